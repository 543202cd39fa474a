/*
 * Stand-in for the app's server (NBQXService): the paths of port live data, port forecast map and weather reports (issue 12). Not part of the app.
 */
package nbqxservice;

import java.util.Map;

final class PortScreens {

    private PortScreens() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
    }
}
