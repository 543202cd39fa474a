/*
 * Stand-in for the app's server (NBQXService): the paths of the push settings, feedback and update check. Not part of the app.
 */
package nbqxservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Settings {

    private Settings() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
        handlers.put("app/push/getConfig", Settings::getConfig);
        handlers.put("app/push/updateConfig", Settings::updateConfig);
        handlers.put("app/common/feedback", Settings::feedback);
        handlers.put("version/jc.txt", Settings::version);
        handlers.put("version/zy.txt", Settings::version);
        handlers.put("version/zh.txt", Settings::version);
    }

    /** app/push/getConfig {userId}: the user's push switches as last saved, else data/app/push/getConfig.json. */
    static Object getConfig(Req req) throws IOException {
        JsonElement config = NBQXService.read("app/push/config/" + req.param("userId"), req);
        if (config == null) {
            config = req.data();
            config.getAsJsonObject().addProperty("userId", Integer.parseInt(req.param("userId")));
        }
        return config;
    }

    /**
     * app/push/updateConfig {userConfig}: keeps the switches (a TuiSongBean's JSON) under its userId,
     * unless a newer one (by its updateTime) is kept already: the app's requests may arrive out of order.
     */
    static Object updateConfig(Req req) throws IOException {
        JsonObject config = JsonParser.parseString(req.param("userConfig")).getAsJsonObject();
        String name = "app/push/config/" + config.get("userId").getAsString();
        synchronized (Settings.class) {
            JsonElement kept = NBQXService.read(name, req);
            if (kept != null && kept.getAsJsonObject().has("updateTime") && config.has("updateTime")
                    && kept.getAsJsonObject().get("updateTime").getAsLong() > config.get("updateTime").getAsLong()) {
                return kept;
            }
            NBQXService.write(name, config);
        }
        return config;
    }

    /** app/common/feedback {userId, content}: keeps the text (state "app/common/feedback") and answers with a message. */
    static Object feedback(Req req) throws IOException {
        String content = req.param("content");
        if (content == null || content.isEmpty()) {
            return null;
        }
        JsonElement kept = NBQXService.read("app/common/feedback", req);
        JsonArray all = kept == null || !kept.isJsonArray() ? new JsonArray() : kept.getAsJsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("userId", req.param("userId"));
        item.addProperty("content", content);
        all.add(item);
        NBQXService.write("app/common/feedback", all);
        return "提交成功，感谢您的反馈！";
    }

    /**
     * version/&lt;jc|zy|zh&gt;.txt: the version text ("code,name;apkUrl;force;0;description"), a text written
     * under that path in the state first (a newer version), else the data folder's file.
     */
    static Object version(Req req) throws IOException {
        JsonElement kept = NBQXService.read(req.path, req);
        if (kept != null && kept.isJsonPrimitive()) {
            return Reply.raw(NBQXService.expand(kept.getAsString(), req).getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
        }
        return NBQXService.file(req.path, req);
    }
}
