/*
 * Stand-in for the app's server (NBQXService): one request as its handlers see it. Not part of
 * the app.
 */
package nbqxservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.Map;

public final class Req {

    /** GET or POST. */
    public final String method;
    /** The path under /NBQXService/, e.g. "app/zy/main". */
    public final String path;
    /** The query's and the form body's params, decoded (the body's win). */
    public final Map<String, String> params;
    /** The Host header the client used, e.g. "api.service.example:15813". */
    public final String host;

    Req(String method, String path, Map<String, String> params, String host) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.host = host;
    }

    /** The param's value, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** "http://&lt;Host&gt;/NBQXService/": the start of any address put in a reply. */
    public String base() {
        return "http://" + host + NBQXService.ROOT;
    }

    /** This path's data ({@code <data>/<path>.json}, or what was written under the path). */
    public JsonElement data() throws IOException {
        return NBQXService.read(path, this);
    }

    /** The entry of this path's data (an object keyed by that param's values) for the param's value; null: none. */
    public JsonElement dataBy(String name) throws IOException {
        return data().getAsJsonObject().get(String.valueOf(param(name)));
    }

    /** Page {pageNo, pageSize} of the rows (all rows without pageSize, page 1 without pageNo); may be empty. */
    public JsonArray page(JsonArray rows) {
        int size = param("pageSize") == null ? rows.size() : Integer.parseInt(param("pageSize"));
        int no = param("pageNo") == null ? 1 : Integer.parseInt(param("pageNo"));
        JsonArray out = new JsonArray();
        for (int i = (no - 1) * size; i < rows.size() && i < no * size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }
}
