/*
 * Stand-in for the app's server (NBQXService): the paths of port live data, port forecast map and weather reports (issue 12). Not part of the app.
 */
package nbqxservice;

import com.google.gson.JsonArray;

import java.io.IOException;
import java.util.Map;

final class PortScreens {

    private PortScreens() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
        handlers.put("app/zy/gqsk/selectf", PortScreens::selectf);
        handlers.put("app/zy/gqsk/tqzk", PortScreens::tqzk);
        handlers.put("app/zy/qxzb/select", PortScreens::qxzb);
    }

    /** app/zy/gqsk/selectf {stationNo}: that station's series of data/app/zy/gqsk/selectf.json (null: unknown station). */
    static Object selectf(Req req) throws IOException {
        return req.data().getAsJsonObject().get(String.valueOf(req.param("stationNo")));
    }

    /** app/zy/gqsk/tqzk {maxHour}: the ports' forecasts up to that hour, data/app/zy/gqsk/tqzk.json by maxHour. */
    static Object tqzk(Req req) throws IOException {
        return req.data().getAsJsonObject().get(String.valueOf(req.param("maxHour")));
    }

    /** app/zy/qxzb/select {pageNo, pageSize}: that page of data/app/zy/qxzb/select.json, newest first. */
    static Object qxzb(Req req) throws IOException {
        JsonArray all = req.data().getAsJsonArray();
        int pageNo = Integer.parseInt(req.param("pageNo"));
        int pageSize = Integer.parseInt(req.param("pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
            page.add(all.get(i));
        }
        return page;
    }
}
