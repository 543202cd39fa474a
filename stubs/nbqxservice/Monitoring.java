/*
 * Stand-in for the app's server (NBQXService): the paths of stations, port forecast, control notices, statistics and environment. Not part of the app.
 */
package nbqxservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Served from the data folder without a handler: app/zy/hyyb/select (the port forecast),
 * app/zy/tjfx/selectzone (the zone's stations), app/jc/hjjc/sk (the air quality now) and
 * app/jc/hjjc/dtlb (the air-quality stations).
 */
final class Monitoring {

    private Monitoring() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
        handlers.put("app/jc/zdzjc/liebiao", Monitoring::stations);
        handlers.put("app/jc/zdzjc/dzx", Monitoring::isoline);
        handlers.put("app/zy/fhxx/show", Monitoring::notices);
        handlers.put("app/zy/tjfx/orderby", Monitoring::ranking);
        handlers.put("app/zy/tjfx/select", Monitoring::hourly);
    }

    /** app/jc/zdzjc/liebiao {element, userId, mapLevel}: {"values":[station…]} of that element (data by element). */
    static Object stations(Req req) throws IOException {
        return req.dataBy("element");
    }

    /** app/jc/zdzjc/dzx {element, userId}: the path of that element's isoline picture (data by element). */
    static Object isoline(Req req) throws IOException {
        return req.dataBy("element");
    }

    /** app/zy/fhxx/show {pageNo, pageSize, type}: that page of the notices of that type, newest first as in the data. */
    static Object notices(Req req) throws IOException {
        JsonArray ofType = new JsonArray();
        for (JsonElement notice : req.data().getAsJsonArray()) {
            if (notice.getAsJsonObject().get("type").getAsString().equals(req.param("type"))) {
                ofType.add(notice);
            }
        }
        JsonArray page = req.page(ofType);
        return page.size() == 0 ? null : page;
    }

    /** app/zy/tjfx/orderby {type, userId}: today's station values ranked by that metric (lowest first for the minima; no value last). */
    static Object ranking(Req req) throws IOException {
        String type = String.valueOf(req.param("type"));
        final String field;
        switch (type) {
            case "日极大风速":
                field = "exmaxWv";
                break;
            case "日最大风速":
                field = "maxWv";
                break;
            case "日降水量":
                field = "rain";
                break;
            case "日最高气温":
                field = "maxTemp";
                break;
            case "日最低气温":
                field = "minTemp";
                break;
            case "日最低能见度":
                field = "visibility";
                break;
            default:
                return null;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : req.data().getAsJsonArray()) {
            rows.add(row.getAsJsonObject());
        }
        final boolean lowest = type.startsWith("日最低");
        Comparator<JsonObject> order = Comparator.comparingDouble(row -> row.get(field).isJsonNull()
                ? (lowest ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY) : row.get(field).getAsDouble());
        rows.sort(lowest ? order : order.reversed());
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** app/zy/tjfx/select {stationNo}: that station's rows of today (data by stationNo). */
    static Object hourly(Req req) throws IOException {
        return req.dataBy("stationNo");
    }
}
