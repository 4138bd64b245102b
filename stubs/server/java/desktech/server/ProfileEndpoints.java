// Part of the stand-in for the app's backend (no real server is available).
// Profile endpoints: a technician's profile, its services, photo and changes, the positions of technicians and ticket reporters,
// and a technician manager's list of technicians with their active status.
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
    static final String ACTIVE = "AKTIF", INACTIVE = "TIDAK AKTIF";

    private ProfileEndpoints() {}

    public static void register(StubServer server) {
        Store store = server.store();
        server.registerWithToken("myprofile_teknisi", (r, u) -> Reply.success("", profile(store, u)));
        server.registerWithToken("viewteknisi", (r, u) -> viewTechnician(store, r, u));
        server.registerWithToken("get_tech_location_teknisi", (r, u) -> techLocation(store, r, u));
        server.registerWithToken("get_user_location", (r, u) -> userLocation(store, r, u));
        server.registerWithToken("foto_profile_teknisi", (r, u) -> uploadPhoto(server, r, u));
        server.registerWithToken("profileteknisi", (r, u) -> updateProfile(r, u));
        server.registerWithToken("editstatusteknisi", (r, u) -> setOwnStatus(r, u));
        server.registerWithToken("listteknisi", (r, u) -> listTechnicians(store, u));
        server.registerWithToken("editstatusteknisi_mgr", (r, u) -> setTechnicianStatus(store, r, u));
    }

    /** Keeps the uploaded photo (file part tech_file1) and makes it the user's; the reply's data is its URL. */
    static Reply uploadPhoto(StubServer server, Request r, JsonObject u) {
        byte[] photo = r.file("tech_file1");
        if (photo == null || photo.length == 0) return Reply.error("failed", "No photo received");
        String name = trimmed(r.fileName("tech_file1"));
        if (!name.matches("[\\w.-]+")) name = str(u, "tech_id") + "_" + System.currentTimeMillis() + ".jpg";
        String url = server.putFile(name, photo);
        u.addProperty("tech_file", url);
        return Reply.success("Photo updated", new JsonPrimitive(url));
    }

    /** Saves the profile form; the birthdate comes as yyyy-MM-dd, the position only while not live ("0.0,0.0": no fix, kept as it was). */
    static Reply updateProfile(Request r, JsonObject u) {
        String name = trimmed(r.param("tech_name")), email = trimmed(r.param("tech_email")), phone = trimmed(r.param("tech_phone"));
        if (name.isEmpty() || email.isEmpty() || phone.isEmpty()) return Reply.error("failed", "Name, email and phone are required");
        String gender = r.param("gender"), live = r.param("is_live"), location = trimmed(r.param("tech_location"));
        if (!"MALE".equals(gender) && !"FEMALE".equals(gender)) return Reply.error("failed", "Invalid gender");
        if (!"1".equals(live) && !"0".equals(live)) return Reply.error("failed", "Invalid live setting");
        if (birthdate(r.param("birthdate")).isEmpty()) return Reply.error("failed", "Invalid birthdate");
        if (!location.isEmpty() && !location.matches("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?")) return Reply.error("failed", "Invalid location");
        u.addProperty("tech_name", name);
        u.addProperty("tech_email", email);
        u.addProperty("tech_phone", phone);
        u.addProperty("tech_job", trimmed(r.param("tech_job")));
        u.addProperty("gender", gender);
        u.addProperty("birthdate", r.param("birthdate"));
        u.addProperty("is_live", Integer.parseInt(live));
        if ("0".equals(live) && !location.isEmpty() && !location.equals("0.0,0.0")) u.addProperty("tech_location", location);
        if (r.param("tech_password") != null) u.addProperty("password", r.param("tech_password"));
        return Reply.success("Profile updated");
    }

    /** A technician manager sets their own status: 1 active, 0 not active. */
    static Reply setOwnStatus(Request r, JsonObject u) {
        if (!"tekmgr".equals(str(u, "tech_role"))) return Reply.error("failed", "Only a technician manager sets their own status");
        String status = r.param("status");
        if (!"1".equals(status) && !"0".equals(status)) return Reply.error("failed", "Invalid status");
        u.addProperty("tech_status", "1".equals(status) ? ACTIVE : INACTIVE);
        return Reply.success("Your status is now " + ("1".equals(status) ? "active" : "not active"));
    }

    /** The technicians whose manager is the caller; their switches are enabled while the manager is active. */
    static Reply listTechnicians(Store store, JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonObject t : store.where("users", t -> str(u, "tech_id").equals(str(t, "manager_id")))) {
            JsonObject item = new JsonObject();
            item.addProperty("tech_id", str(t, "tech_id"));
            item.addProperty("tech_name", text(t, "tech_name"));
            item.addProperty("tech_status", ACTIVE.equals(str(t, "tech_status")) ? "1" : "0");
            item.addProperty("tech_job", text(t, "tech_job"));
            list.add(item);
        }
        JsonObject o = Reply.success("", list).body();
        o.addProperty("tech_mgr_active", ACTIVE.equals(str(u, "tech_status")) ? "1" : "0");
        return Reply.ok(o);
    }

    static Reply setTechnicianStatus(Store store, Request r, JsonObject u) {
        JsonObject tech = store.userById(r.param("tech_id"));
        if (tech == null || !str(u, "tech_id").equals(str(tech, "manager_id"))) return Reply.error("failed", "Technician not found");
        if (!ACTIVE.equals(str(u, "tech_status"))) return Reply.error("failed", "Your account is not active");
        String status = r.param("status");
        if (!"1".equals(status) && !"0".equals(status)) return Reply.error("failed", "Invalid status");
        tech.addProperty("tech_status", "1".equals(status) ? ACTIVE : INACTIVE);
        return Reply.success("Status of " + text(tech, "tech_name") + " set to " + ("1".equals(status) ? "active" : "inactive"));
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

    private static String trimmed(String s) { return s == null ? "" : s.trim(); }

    private static String text(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? "" : s;
    }
}
