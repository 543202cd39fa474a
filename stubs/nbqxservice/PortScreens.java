/*
 * Stand-in for the app's server (NBQXService): the paths of port live data, port forecast map and weather reports. Not part of the app.
 */
package nbqxservice;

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
        return req.dataBy("stationNo");
    }

    /** app/zy/gqsk/tqzk {maxHour}: the ports' forecasts up to that hour, data/app/zy/gqsk/tqzk.json by maxHour. */
    static Object tqzk(Req req) throws IOException {
        return req.dataBy("maxHour");
    }

    /** app/zy/qxzb/select {pageNo, pageSize}: that page of data/app/zy/qxzb/select.json, newest first. */
    static Object qxzb(Req req) throws IOException {
        return req.page(req.data().getAsJsonArray());
    }
}
