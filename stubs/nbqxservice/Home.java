/*
 * Stand-in for the app's server (NBQXService): the zy home screen's data and live pictures. Not
 * part of the app.
 */
package nbqxservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class Home {

    private Home() {
    }

    /**
     * app/zy/main {zoneId, models, userId, imei}: that zone's entry of data/app/zy/main.json
     * (by zoneId), with only the keys listed in models (all when models is absent); ResultStatus 2
     * ("logged in elsewhere") when the imei differs from the device of the user's last login ("sessions").
     */
    static Object main(Req req) throws IOException {
        JsonElement device = NBQXService.read("sessions", req).getAsJsonObject().get(String.valueOf(req.param("userId")));
        if (device != null && req.param("imei") != null && !device.getAsString().equals(req.param("imei"))) {
            return Reply.status(2, null);
        }
        JsonElement zone = req.dataBy("zoneId");
        if (zone == null) {
            return null;
        }
        String models = req.param("models");
        if (models == null) {
            return zone;
        }
        JsonObject out = new JsonObject();
        for (String model : models.split(",")) {
            if (zone.getAsJsonObject().has(model.trim())) {
                out.add(model.trim(), zone.getAsJsonObject().get(model.trim()));
            }
        }
        return out;
    }

    /** app/zy/main/skt {productType, userId}: the product's picture itself (data/app/zy/main/skt.json maps names to files). */
    static Object skt(Req req) throws IOException {
        JsonElement file = req.dataBy("productType");
        return file == null ? null : NBQXService.file(file.getAsString(), req);
    }

    /** app/zy/qdlfx {picName}: [{"picPath"}] of that strong-convection product (data/app/zy/qdlfx.json, by picName). */
    static Object qdlfx(Req req) throws IOException {
        return req.dataBy("picName");
    }
}
