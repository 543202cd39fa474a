/*
 * Stand-in for the app's server (NBQXService): a reply that a handler returns when it is not plain
 * ResultData. Not part of the app.
 */
package nbqxservice;

public final class Reply {

    final int code;
    final int status;
    final Object data;
    final byte[] body;
    final String type;

    private Reply(int code, int status, Object data, byte[] body, String type) {
        this.code = code;
        this.status = status;
        this.data = data;
        this.body = body;
        this.type = type;
    }

    /** {"ResultStatus":status,"ResultData":data}, e.g. status 2 for "logged in elsewhere". */
    public static Reply status(int status, Object data) {
        return new Reply(200, status, data, null, null);
    }

    /** The bytes themselves (a picture, a file), with their Content-Type. */
    public static Reply raw(byte[] body, String type) {
        return new Reply(200, 0, null, body, type);
    }

    static Reply error(int code, String text) {
        return new Reply(code, 0, null, (text + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
    }
}
