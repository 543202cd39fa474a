/*
 * Stand-in for the app's server (NBQXService): the paths of life index, city weather, history data and disaster upload. Not part of the app.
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
 * Cities: data/app/jc/cstq/city.json ({@code [{"id","cityName","stationNo","latitude","longitude"}]}).
 * Disaster reports: data/system/audit/selectall.json plus the uploaded ones, kept under "zqsc/uploads".
 * app/common/shzs/data is served from its data file.
 */
final class JcLife {

    private static final String UPLOADS = "zqsc/uploads";

    private JcLife() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
        handlers.put("app/jc/cstq/jwdss", JcLife::jwdss);
        handlers.put("app/jc/cstq/csss", JcLife::csss);
        handlers.put("app/jc/cstq/cid", JcLife::cid);
        handlers.put("app/common/history/tqtq", JcLife::tqtq);
        handlers.put("app/common/history/sjtj", JcLife::sjtj);
        handlers.put("system/audit/selectall", JcLife::selectall);
        handlers.put("app/jc/zqsc/sczq/text", JcLife::upload);
    }

    /** app/jc/cstq/jwdss {longitude, latitude, district}: [{"id","cityName","stationNo"}] of the nearest city. */
    static Object jwdss(Req req) throws IOException {
        double lat = Double.parseDouble(req.param("latitude"));
        double lng = Double.parseDouble(req.param("longitude"));
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : cities(req)) {
            JsonObject city = e.getAsJsonObject();
            double dLat = city.get("latitude").getAsDouble() - lat;
            double dLng = city.get("longitude").getAsDouble() - lng;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = city;
            }
        }
        JsonArray out = new JsonArray();
        if (nearest != null) {
            out.add(city(nearest));
        }
        return out;
    }

    /** app/jc/cstq/csss {cityName}: [{"id","cityName","stationNo"}] of the cities whose name contains it. */
    static Object csss(Req req) throws IOException {
        String name = req.param("cityName");
        JsonArray out = new JsonArray();
        for (JsonElement e : cities(req)) {
            if (name != null && e.getAsJsonObject().get("cityName").getAsString().contains(name)) {
                out.add(city(e.getAsJsonObject()));
            }
        }
        return out;
    }

    /** app/jc/cstq/cid {stationNo}: {"QxStationData","QxStationFcst"} of that station (data by stationNo). */
    static Object cid(Req req) throws IOException {
        return req.dataBy("stationNo");
    }

    /** app/common/history/tqtq {type}: [{"stationName","todayData","yesterdayData","historyData"}] of that element. */
    static Object tqtq(Req req) throws IOException {
        return req.dataBy("type");
    }

    /** app/common/history/sjtj {timeType, timeValue}: the station figures of that period (data by "timeType timeValue"). */
    static Object sjtj(Req req) throws IOException {
        return req.data().getAsJsonObject().get(req.param("timeType") + " " + req.param("timeValue"));
    }

    /** system/audit/selectall {maxHour}: the reports of the last maxHour hours (all when absent), oldest first. */
    static Object selectall(Req req) throws IOException {
        JsonArray all = req.data().getAsJsonArray();
        JsonElement uploads = NBQXService.read(UPLOADS, req);
        if (uploads != null) {
            all.addAll(uploads.getAsJsonArray());
        }
        long from = req.param("maxHour") == null ? Long.MIN_VALUE
                : System.currentTimeMillis() - Long.parseLong(req.param("maxHour")) * 3600000L;
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("insertTime").getAsLong() >= from) {
                found.add(e);
            }
        }
        found.sort(Comparator.comparingLong(e -> e.getAsJsonObject().get("insertTime").getAsLong()));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return out;
    }

    /**
     * app/jc/zqsc/sczq/text, multipart {userId, longitude, latitude, location, content, file…}: keeps
     * the report (area = location, description = content, pictures = number of files) and returns it.
     */
    static synchronized Object upload(Req req) throws IOException {
        JsonObject report = new JsonObject();
        report.addProperty("latitude", Double.parseDouble(req.params.getOrDefault("latitude", "0")));
        report.addProperty("longitude", Double.parseDouble(req.params.getOrDefault("longitude", "0")));
        report.addProperty("area", req.param("location"));
        report.addProperty("description", req.param("content"));
        report.addProperty("insertTime", System.currentTimeMillis());
        report.addProperty("userId", req.param("userId"));
        report.addProperty("pictures", req.param("file") == null ? 0 : req.param("file").split(",").length);
        JsonElement kept = NBQXService.read(UPLOADS, req);
        JsonArray uploads = kept == null ? new JsonArray() : kept.getAsJsonArray();
        uploads.add(report);
        NBQXService.write(UPLOADS, uploads);
        return report;
    }

    private static JsonArray cities(Req req) throws IOException {
        return NBQXService.read("app/jc/cstq/city", req).getAsJsonArray();
    }

    private static JsonObject city(JsonObject city) {
        JsonObject out = new JsonObject();
        out.add("id", city.get("id"));
        out.add("cityName", city.get("cityName"));
        out.add("stationNo", city.get("stationNo"));
        return out;
    }
}
