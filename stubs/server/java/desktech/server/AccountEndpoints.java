// Part of the stand-in for the app's backend (no real server is available).
// Account endpoints: login, forgotten password, and the technician's location report.
package desktech.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static desktech.server.Store.str;

public final class AccountEndpoints {
    private static final String NUM = "(-?\\d+(?:\\.\\d+)?(?:[eE][-+]?\\d+)?)";
    private static final Pattern LAT_LNG = Pattern.compile("\\s*" + NUM + "\\s*,\\s*" + NUM + "\\s*");

    private AccountEndpoints() {}

    public static void register(StubServer server) {
        Store store = server.store();
        server.register("loginteknisi", r -> login(store, r));
        server.register("lupapassword_teknisi", r -> forgotPassword(store, r));
        server.registerWithToken("post_teknisi_location", AccountEndpoints::postLocation);
    }

    static Reply login(Store store, Request r) {
        String id = trimmed(r.param("tech_id"));
        if (id.isEmpty()) return Reply.fail(400, "User id is required");
        JsonObject u = store.userById(id);
        String password = r.param("tech_password");
        if (u == null || password == null || !password.equals(str(u, "password")))
            return Reply.error("failed", "Wrong user id or password");
        u.addProperty("last_login", Store.now());
        if (r.param("tech_agent") != null) u.addProperty("last_agent", r.param("tech_agent"));

        JsonObject vendor = store.find("vendors", "vendor_id", str(u, "vendor_id"));
        JsonObject parent = store.find("vendors", "vendor_id", str(vendor, "parent_vendor_id"));
        JsonObject d = new JsonObject();
        d.addProperty("tech_id", str(u, "tech_id"));
        d.addProperty("token_id", store.newToken(u));
        for (String k : List.of("tech_role", "tech_name", "tech_email", "tech_phone", "tech_file", "birthdate"))
            d.addProperty(k, text(u, k));
        d.addProperty("vendor_name", text(vendor, "vendor_name"));
        d.addProperty("vendor_parent_name", text(parent, "vendor_name"));
        for (String k : List.of("tech_status", "gender", "tech_job", "tech_location")) d.addProperty(k, text(u, k));
        d.addProperty("is_live", u.has("is_live") ? u.get("is_live").getAsInt() : 0);
        d.add("services", servicesOf(store, u));
        return Reply.success("Login success", d);
    }

    /** A technician's assigned services; a manager's or supervisor's are those of their vendor and its child vendors. */
    static JsonArray servicesOf(Store store, JsonObject user) {
        boolean lead = Tickets.isLead(user);
        Set<String> vendors = Tickets.vendorScope(store, user);
        JsonPrimitive me = new JsonPrimitive(str(user, "tech_id"));
        JsonArray out = new JsonArray();
        for (JsonObject s : store.where("services", s -> lead ? vendors.contains(str(s, "vendor_id"))
                : s.has("tech_ids") && s.getAsJsonArray("tech_ids").contains(me))) {
            JsonObject item = new JsonObject();
            item.addProperty("service_name", text(s, "service_name"));
            item.addProperty("client_name", text(store.find("clients", "client_id", str(s, "client_id")), "client_name"));
            out.add(item);
        }
        return out;
    }

    static Reply forgotPassword(Store store, Request r) {
        String id = trimmed(r.param("tech_id"));
        if (id.isEmpty()) return Reply.fail(400, "User id is required");
        JsonObject u = store.userById(id);
        if (u == null) return Reply.error("failed", "User id not found");
        u.addProperty("reset_requested", Store.now());
        if (r.param("user_agent") != null) u.addProperty("reset_agent", r.param("user_agent"));
        return Reply.success("Password reset instructions were sent to " + maskEmail(text(u, "tech_email")));
    }

    static Reply postLocation(Request r, JsonObject u) {
        Matcher m = LAT_LNG.matcher(trimmed(r.param("location")));
        if (!m.matches()) return Reply.error("failed", "Invalid location");
        double lat = Double.parseDouble(m.group(1)), lng = Double.parseDouble(m.group(2));
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) return Reply.error("failed", "Invalid location");
        u.addProperty("tech_location", m.group(1) + "," + m.group(2));
        u.addProperty("location_time", Store.now());
        if (r.param("user_agent") != null) u.addProperty("last_agent", r.param("user_agent"));
        return Reply.success("Location updated");
    }

    /** "john@example.com" -> "j***@example.com". */
    static String maskEmail(String email) {
        int at = email.indexOf('@');
        return at < 1 ? "***" + (at < 0 ? "" : email.substring(at)) : email.charAt(0) + "***" + email.substring(at);
    }

    private static String text(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? "" : s;
    }

    private static String trimmed(String s) { return s == null ? "" : s.trim(); }
}
