/*
 * Stand-in for the app's server (NBQXService): the paths of the zh home screen, other products, lightning and disaster information (issue 11). Not part of the app.
 */
package nbqxservice;

import java.util.Map;

final class ZhScreens {

    private ZhScreens() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
    }
}
