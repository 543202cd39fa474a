/*
 * Stand-in for the app's server (NBQXService): the paths of the jc home screen, forecasts, warnings, decision services, hydrology and ocean (issue 9). Not part of the app.
 */
package nbqxservice;

import java.util.Map;

final class JcScreens {

    private JcScreens() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
    }
}
