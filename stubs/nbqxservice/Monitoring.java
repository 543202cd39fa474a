/*
 * Stand-in for the app's server (NBQXService): the paths of stations, port forecast, control notices, statistics and environment (issue 7). Not part of the app.
 */
package nbqxservice;

import java.util.Map;

final class Monitoring {

    private Monitoring() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
    }
}
