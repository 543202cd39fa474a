/*
 * Stand-in for the app's server (NBQXService): the paths of live alerts, alert subscription and strong convection (issue 6). Not part of the app.
 */
package nbqxservice;

import java.util.Map;

final class Alerts {

    private Alerts() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
    }
}
