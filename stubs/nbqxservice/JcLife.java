/*
 * Stand-in for the app's server (NBQXService): the paths of life index, city weather, history data and disaster upload (issue 10). Not part of the app.
 */
package nbqxservice;

import java.util.Map;

final class JcLife {

    private JcLife() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
    }
}
