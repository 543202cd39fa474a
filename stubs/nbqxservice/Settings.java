/*
 * Stand-in for the app's server (NBQXService): the paths of the zy home screen, drawer, settings, feedback, update check and weather SMS (issue 5). Not part of the app.
 */
package nbqxservice;

import java.util.Map;

final class Settings {

    private Settings() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
    }
}
