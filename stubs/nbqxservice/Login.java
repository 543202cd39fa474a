/*
 * Stand-in for the app's server (NBQXService): login by SMS code and the zone list. Not part of
 * the app.
 */
package nbqxservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Users: "users" ({@code [{"account","userId","zoneId"}]}, data/users.json, new ones kept in the state folder);
 * "sessions" ({@code {"<userId>":"<imei>"}}, data/sessions.json): the device of each user's last login.
 */
final class Login {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The last code sent to each account: {uuId, userId, code}. */
    private static final Map<String, String[]> CODES = new HashMap<>();

    private Login() {
    }

    /** app/zy/login/getValidate {account}: sends a new code to that number; a new number gets a new user. */
    static synchronized Object getValidate(Req req) throws IOException {
        String account = req.param("account");
        if (account == null || account.isEmpty()) {
            return null;
        }
        JsonArray users = NBQXService.read("users", req).getAsJsonArray();
        JsonObject user = user(users, account);
        if (user == null) {
            int max = 0;
            for (JsonElement e : users) {
                max = Math.max(max, e.getAsJsonObject().get("userId").getAsInt());
            }
            user = new JsonObject();
            user.addProperty("account", account);
            user.addProperty("userId", max + 1);
            user.addProperty("zoneId", zones("zy", req).get(0).getAsJsonObject().get("id").getAsInt());
            users.add(user);
            NBQXService.write("users", users);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String uuId = UUID.randomUUID().toString().replace("-", "");
        CODES.put(account, new String[]{uuId, user.get("userId").getAsString(), code});
        System.out.println("SMS to " + account + ": code " + code);
        JsonObject data = new JsonObject();
        data.addProperty("uuId", uuId);
        data.addProperty("userId", user.get("userId").getAsInt());
        return data;
    }

    /**
     * app/zy/login/doLogin {uuId, userId, code, imei}: the user's {userId, zoneId} when the code is the one sent;
     * the imei (when sent) becomes the user's device in "sessions".
     */
    static synchronized Object doLogin(Req req) throws IOException {
        for (Map.Entry<String, String[]> sent : CODES.entrySet()) {
            String[] v = sent.getValue();
            if (v[0].equals(req.param("uuId")) && v[1].equals(req.param("userId")) && v[2].equals(req.param("code"))) {
                JsonObject user = user(NBQXService.read("users", req).getAsJsonArray(), sent.getKey());
                if (req.param("imei") != null) {
                    JsonObject sessions = NBQXService.read("sessions", req).getAsJsonObject();
                    sessions.addProperty(user.get("userId").getAsString(), req.param("imei"));
                    NBQXService.write("sessions", sessions);
                }
                JsonObject data = new JsonObject();
                data.addProperty("userId", user.get("userId").getAsInt());
                data.addProperty("zoneId", user.get("zoneId").getAsInt());
                return data;
            }
        }
        return null;
    }

    /** app/common/zone/select {type: zy/jc/zh}: the zones of that app, [{"id","zoneName","xzFlag"}]. */
    static Object zones(Req req) throws IOException {
        JsonArray zones = zones(req.param("type"), req);
        return zones.size() == 0 ? null : zones;
    }

    private static JsonArray zones(String type, Req req) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : NBQXService.read("app/common/zone/select", req).getAsJsonArray()) {
            JsonObject zone = e.getAsJsonObject();
            if (type == null || zone.getAsJsonArray("types").contains(new JsonPrimitive(type))) {
                zone.remove("types");
                out.add(zone);
            }
        }
        return out;
    }

    private static JsonObject user(JsonArray users, String account) {
        for (JsonElement e : users) {
            if (account.equals(e.getAsJsonObject().get("account").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
