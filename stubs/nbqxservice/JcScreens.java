/*
 * Stand-in for the app's server (NBQXService): the paths of the jc home screen, forecasts, warnings, decision services, hydrology and ocean. Not part of the app.
 */
package nbqxservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Paths served from the data folder as they are: app/jc/tqyb/rgyb, app/jc/tqyb/xzjxh,
 * app/jc/zhyj/yjxh/ditu, app/jc/zhyj/dzzh, app/jc/jcfu/jcdx, app/jc/swhy/sw, app/jc/swhy/hy.
 */
final class JcScreens {

    private JcScreens() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
        handlers.put("app/jc/main", JcScreens::main);
        handlers.put("app/jc/updateUserZone", JcScreens::updateUserZone);
        handlers.put("app/jc/tqyb/dlyb", JcScreens::byKey);
        handlers.put("app/jc/tqyb/zdsj", JcScreens::zdsj);
        handlers.put("app/jc/zhyj/yjxh/liebiao", JcScreens::paged);
        handlers.put("app/jc/jcfu/jccl", JcScreens::jccl);
        handlers.put("app/jc/jcfu/qxyb", JcScreens::paged);
        handlers.put("app/jc/swhy/sk", JcScreens::byKey);
    }

    /**
     * app/jc/main {zoneId, userId, models}: that zone's entry of data/app/jc/main.json (by zoneId),
     * with only the keys listed in models.
     */
    static Object main(Req req) throws IOException {
        JsonElement zone = req.dataBy("zoneId");
        if (zone == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        for (String model : String.valueOf(req.param("models")).split(",")) {
            if (zone.getAsJsonObject().has(model.trim())) {
                out.add(model.trim(), zone.getAsJsonObject().get(model.trim()));
            }
        }
        return out;
    }

    /** app/jc/updateUserZone {zoneId, userId}: keeps the zone as that user's zoneId in "users". */
    static Object updateUserZone(Req req) throws IOException {
        JsonArray users = NBQXService.read("users", req).getAsJsonArray();
        for (JsonElement e : users) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("userId").getAsString().equals(req.param("userId"))) {
                user.addProperty("zoneId", Integer.parseInt(req.param("zoneId")));
                NBQXService.write("users", users);
                return new JsonObject();
            }
        }
        return null;
    }

    /**
     * app/jc/tqyb/dlyb {picName}, app/jc/swhy/sk {stationName}: the entry of the path's data
     * object under the one param's value.
     */
    static Object byKey(Req req) throws IOException {
        String key = req.params.isEmpty() ? null : req.params.values().iterator().next();
        return req.data().getAsJsonObject().get(String.valueOf(key));
    }

    /** app/jc/tqyb/zdsj {stationNo}: that station's hourly rows (data: object by stationNo). */
    static Object zdsj(Req req) throws IOException {
        return req.dataBy("stationNo");
    }

    /** A list path {pageSize, pageNo}: that page of the data's array; no rows: ResultStatus 0. */
    static Object paged(Req req) throws IOException {
        return page(req.data().getAsJsonArray(), req);
    }

    /**
     * app/jc/jcfu/jccl {zoneId, userId} or {pageSize, pageNo}: the files of that zone (each row's
     * zoneId), or that page of all files.
     */
    static Object jccl(Req req) throws IOException {
        JsonArray files = req.data().getAsJsonArray();
        if (req.param("zoneId") != null && req.param("pageNo") == null) {
            JsonArray out = new JsonArray();
            for (JsonElement e : files) {
                if (e.getAsJsonObject().get("zoneId").getAsString().equals(req.param("zoneId"))) {
                    out.add(e);
                }
            }
            return out.size() == 0 ? null : out;
        }
        return page(files, req);
    }

    private static JsonArray page(JsonArray rows, Req req) {
        JsonArray out = req.page(rows);
        return out.size() == 0 ? null : out;
    }
}
