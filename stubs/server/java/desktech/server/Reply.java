// Part of the stand-in for the app's backend (no real server is available).
// An HTTP status code plus the JSON envelope {"status","msg","data"} the app parses.
package desktech.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public record Reply(int code, JsonObject body) {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public String json() { return GSON.toJson(body); }

    /** HTTP 200 with the given body as is. */
    public static Reply ok(JsonObject body) { return new Reply(200, body); }

    /** HTTP 200 {"status":"success","msg":msg} plus "data" when data is not null. */
    public static Reply success(String msg, JsonElement data) {
        JsonObject o = envelope("success", msg);
        if (data != null) o.add("data", data);
        return ok(o);
    }

    public static Reply success(String msg) { return success(msg, null); }

    /** Non-success HTTP code with {"status":"Failed","msg":msg}. */
    public static Reply fail(int code, String msg) { return new Reply(code, envelope("Failed", msg)); }

    /** HTTP 200 with an app-level status, e.g. "failed" or "error_001". */
    public static Reply error(String status, String msg) { return ok(envelope(status, msg)); }

    /** The invalid-token answer; the app shows its re-login dialog. */
    public static Reply sessionExpired() { return error("error_001", "Your session has expired, please login again"); }

    private static JsonObject envelope(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }
}
