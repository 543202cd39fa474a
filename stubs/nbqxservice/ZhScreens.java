/*
 * Stand-in for the app's server (NBQXService): the paths of the zh home screen, other products, lightning and disaster information. Not part of the app.
 */
package nbqxservice;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.Map;

final class ZhScreens {

    private ZhScreens() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
        handlers.put("app/common/main", req -> entry(req, "zoneId"));
        handlers.put("app/common/cgcpyb", req -> entry(req, "type"));
        handlers.put("app/common/jtqx", req -> entry(req, "type"));
    }

    /** That path's data entry (data/&lt;path&gt;.json is an object) named by the param; null when none. */
    private static JsonElement entry(Req req, String param) throws IOException {
        return req.dataBy(param);
    }
}
