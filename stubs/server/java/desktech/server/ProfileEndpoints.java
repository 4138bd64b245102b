// Part of the stand-in for the app's backend (no real server is available).
// Profile endpoints: a technician's profile and its services, and the positions of technicians and ticket reporters.
package desktech.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static desktech.server.Store.str;

public final class ProfileEndpoints {
    /** The birthdate as the profile screens read it, e.g. 12-Apr-1990; it is stored and received as yyyy-MM-dd. */
    static final DateTimeFormatter BIRTHDATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);

    private ProfileEndpoints() {}

    public static void register(StubServer server) {
        Store store = server.store();
        server.registerWithToken("viewteknisi", (r, u) -> viewTechnician(store, r, u));
        server.registerWithToken("get_tech_location_teknisi", (r, u) -> techLocation(store, r, u));
        server.registerWithToken("get_user_location", (r, u) -> userLocation(store, r, u));
    }

    static Reply viewTechnician(Store store, Request r, JsonObject u) {
        JsonObject tech = technicianSeenBy(store, u, r.param("tech_id"));
        return tech == null ? Reply.error("failed", "Technician not found") : Reply.success("", profile(store, tech));
    }

    static Reply techLocation(Store store, Request r, JsonObject u) {
        JsonObject tech = technicianSeenBy(store, u, r.param("tech_id"));
        if (tech == null) return Reply.error("failed", "Technician not found");
        JsonObject d = new JsonObject();
        d.addProperty("tech_location", text(tech, "tech_location"));
        return Reply.success("", d);
    }

    /** The position of a client user who reported one of the tickets the caller sees. */
    static Reply userLocation(Store store, Request r, JsonObject u) {
        String id = r.param("user_id");
        boolean reporter = Tickets.visibleTo(store, u).stream().anyMatch(t -> id != null && id.equals(str(t, "user_id")));
        JsonObject user = reporter ? store.find("client_users", "user_id", id) : null;
        if (user == null) return Reply.error("failed", "User not found");
        JsonObject d = new JsonObject();
        d.addProperty("user_location", text(user, "user_location"));
        return Reply.success("", d);
    }

    /** A technician of the caller's vendor or its child vendors, or null. */
    static JsonObject technicianSeenBy(Store store, JsonObject caller, String techId) {
        JsonObject tech = store.userById(techId);
        return tech != null && Tickets.vendorScope(store, caller).contains(str(tech, "vendor_id")) ? tech : null;
    }

    /** The profile as myprofile_teknisi and viewteknisi send it. A top-level vendor is its own parent. */
    static JsonObject profile(Store store, JsonObject u) {
        JsonObject vendor = store.find("vendors", "vendor_id", str(u, "vendor_id"));
        JsonObject parent = store.find("vendors", "vendor_id", str(vendor, "parent_vendor_id"));
        JsonObject manager = store.userById(str(u, "manager_id"));
        JsonObject d = new JsonObject();
        for (String k : List.of("tech_id", "tech_name", "tech_email", "tech_phone", "tech_file", "gender", "tech_job", "tech_location"))
            d.addProperty(k, text(u, k));
        d.addProperty("status", text(u, "tech_status"));
        d.addProperty("birthdate", birthdate(text(u, "birthdate")));
        d.addProperty("manager", manager == null ? "null" : text(manager, "tech_name"));
        d.addProperty("is_live", u.has("is_live") ? u.get("is_live").getAsInt() : 0);
        d.addProperty("vendor_name", text(vendor, "vendor_name"));
        d.addProperty("vendor_parent_name", text(parent != null ? parent : vendor, "vendor_name"));
        d.add("layanan", services(store, u));
        return d;
    }

    /** The user's services (a lead's: those of their vendor scope), each with the count of its tickets the user sees. */
    static JsonArray services(Store store, JsonObject u) {
        boolean lead = Tickets.isLead(u);
        Set<String> vendors = Tickets.vendorScope(store, u);
        JsonPrimitive me = new JsonPrimitive(str(u, "tech_id"));
        List<JsonObject> tickets = Tickets.visibleTo(store, u);
        JsonArray out = new JsonArray();
        for (JsonObject s : store.where("services", s -> lead ? vendors.contains(str(s, "vendor_id"))
                : s.has("tech_ids") && s.getAsJsonArray("tech_ids").contains(me))) {
            JsonObject item = new JsonObject();
            item.addProperty("service_name", text(s, "service_name"));
            item.addProperty("client_name", text(store.find("clients", "client_id", str(s, "client_id")), "client_name"));
            item.addProperty("tickets", String.valueOf(tickets.stream().filter(t -> str(s, "service_id").equals(str(t, "service_id"))).count()));
            out.add(item);
        }
        return out;
    }

    static String birthdate(String stored) {
        try {
            return LocalDate.parse(stored).format(BIRTHDATE);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String text(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? "" : s;
    }
}
