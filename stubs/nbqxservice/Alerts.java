/*
 * Stand-in for the app's server (NBQXService): the paths of live alerts, alert subscription and strong convection. Not part of the app.
 */
package nbqxservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

/**
 * app/jc/sktx/txnr (the live alerts) is served from data/app/jc/sktx/txnr.json; app/zy/qdlfx is
 * Home.qdlfx.
 */
final class Alerts {

    private Alerts() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
        handlers.put("app/jc/sktx/txnrxq", Alerts::txnrxq);
        handlers.put("app/jc/sktx/dylx", Alerts::dylx);
        handlers.put("app/jc/sktx/insertdylx", Alerts::insertdylx);
    }

    /** app/jc/sktx/txnrxq {id}: [{"stationName","value","observTime"}] of that alert (data/app/jc/sktx/txnrxq.json, by id). */
    static Object txnrxq(Req req) throws IOException {
        return req.dataBy("id");
    }

    /**
     * app/jc/sktx/dylx {userId}: the user's subscription, [{"userId","type","level","value","selected"}]:
     * what insertdylx kept for that user, else the defaults of data/app/jc/sktx/dylx.json.
     */
    static Object dylx(Req req) throws IOException {
        JsonElement kept = NBQXService.read("app/jc/sktx/dylx/" + req.param("userId"), req);
        return kept != null ? kept : req.data();
    }

    /** app/jc/sktx/insertdylx {json: the records of dylx}: keeps them for the records' userId. */
    static Object insertdylx(Req req) throws IOException {
        JsonArray records = JsonParser.parseString(req.param("json")).getAsJsonArray();
        if (records.size() == 0) {
            return null;
        }
        NBQXService.write("app/jc/sktx/dylx/" + records.get(0).getAsJsonObject().get("userId").getAsString(), records);
        return "订阅已保存";
    }
}
