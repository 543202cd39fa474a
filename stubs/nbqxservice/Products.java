/*
 * Stand-in for the app's server (NBQXService): the paths of radar, satellite, typhoon, numeric forecast and emergency plans (issue 8). Not part of the app.
 */
package nbqxservice;

import java.util.Map;

final class Products {

    private Products() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
    }
}
