/*
 * Stand-in for the app's server (NBQXService): the paths of radar, satellite, typhoon, numeric forecast and emergency plans. Not part of the app.
 */
package nbqxservice;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.Map;

/**
 * app/jc/tfxx/tflj (typhoon tracks), app/jc/tfxx/bgd (typhoon bulletins), app/zy/szyb/select/first
 * and app/zy/yjya/select are served from their data files as they are; the paths below pick from
 * theirs by the request's params.
 */
final class Products {

    private Products() {
    }

    static void register(Map<String, NBQXService.Handler> handlers) {
        handlers.put("app/common/wxyt/radarpic", Products::radarpic);
        handlers.put("app/common/wxyt/satellitepic", Products::satellitepic);
        handlers.put("app/zy/szyb/select/second", Products::szybSecond);
        handlers.put("app/zy/szyb/select/three", Products::szybThree);
    }

    /** {radar, model}: [{"path","publishTime"}] of data[radar][model]; a radar without products (no model sent) is data[radar]. */
    static Object radarpic(Req req) throws IOException {
        return pick(req, "radar", "model");
    }

    /** {satellite, model}: [{"path","publishTime"}] of data[satellite][model]. */
    static Object satellitepic(Req req) throws IOException {
        return pick(req, "satellite", "model");
    }

    /** {firstId}: [{"id","name"}] of data[firstId]. */
    static Object szybSecond(Req req) throws IOException {
        return pick(req, "firstId");
    }

    /** {secondId}: [{"path","publishTime"}] of data[secondId]. */
    static Object szybThree(Req req) throws IOException {
        return pick(req, "secondId");
    }

    /** The path's data, entered by the values of the params in turn while it is an object; null (ResultStatus 0) where a value has no entry. */
    private static JsonElement pick(Req req, String... params) throws IOException {
        JsonElement data = req.data();
        for (String param : params) {
            if (data == null || !data.isJsonObject()) {
                break;
            }
            data = data.getAsJsonObject().get(String.valueOf(req.param(param)));
        }
        return data;
    }
}
