// Part of the stand-in for the app's backend (no real server is available).
// The tickets of data.json: which ones a user sees, and a ticket in the JSON form the app reads
// (CommonUtils.ticketFromJson), with the names of its client, service, problem, technician and reporter joined in.
package desktech.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static desktech.server.Store.str;

public final class Tickets {
    /** The app's date form, e.g. 2026-12-18T08:15:00.000. */
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    static final Map<Integer, String> PROGRESS = Map.of(1, "NEW", 2, "READ", 3, "ASSIGNED", 4, "FOLLOW UP",
            5, "IN PROCESS", 6, "WAIT CONFIRM", 7, "REJECTED", 8, "FINISH");
    private static final List<String> PROCESS = List.of("remote_schedule", "visit_schedule", "visit_go_time",
            "visit_arrived_time", "start_repair", "end_repair", "work_type");
    private static final List<String> ARRAYS = List.of("progress", "files", "tech_files", "docs", "tech_docs");

    private Tickets() {}

    public static String now() { return LocalDateTime.now().format(DATE); }

    public static LocalDateTime parse(String date) { return date == null ? null : LocalDateTime.parse(date, DATE); }

    /** The user's vendor and its child vendors: the vendors whose services a manager or supervisor oversees. */
    public static Set<String> vendorScope(Store store, JsonObject user) {
        String vendorId = str(user, "vendor_id");
        Set<String> vendors = new HashSet<>();
        vendors.add(vendorId);
        for (JsonObject v : store.where("vendors", v -> vendorId != null && vendorId.equals(str(v, "parent_vendor_id"))))
            vendors.add(str(v, "vendor_id"));
        return vendors;
    }

    /** True for the roles that oversee their vendors' tickets (technician manager, supervisor). */
    public static boolean isLead(JsonObject user) {
        String role = str(user, "tech_role");
        return "tekmgr".equals(role) || "super".equals(role);
    }

    /** The tickets the user sees: a technician those assigned to them; a lead those of the services of their vendor scope. */
    public static List<JsonObject> visibleTo(Store store, JsonObject user) {
        String me = str(user, "tech_id");
        if (!isLead(user)) return store.where("tickets", t -> me != null && me.equals(str(t, "tech_id")));
        Set<String> vendors = vendorScope(store, user);
        return store.where("tickets", t -> vendors.contains(str(store.find("services", "service_id", str(t, "service_id")), "vendor_id")));
    }

    /** The visible ticket with this id, or null. */
    public static JsonObject find(Store store, JsonObject user, String ticketId) {
        for (JsonObject t : visibleTo(store, user)) if (str(t, "ticket_id").equals(ticketId)) return t;
        return null;
    }

    /** The ticket as the app reads it: the stored keys, an unset work type or time as JSON null, and the joined names and figures. */
    public static JsonObject toJson(Store store, JsonObject t) {
        JsonObject o = t.deepCopy();
        for (String k : PROCESS) if (!o.has(k)) o.add(k, JsonNull.INSTANCE);
        for (String k : ARRAYS) if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        JsonObject service = store.find("services", "service_id", str(t, "service_id"));
        JsonObject vendor = store.find("vendors", "vendor_id", str(service, "vendor_id"));
        JsonObject problem = store.find("problems", "problem_id", str(t, "problem_id"));
        JsonObject tech = store.userById(str(t, "tech_id"));
        JsonObject reporter = store.find("client_users", "user_id", str(t, "user_id"));
        o.addProperty("service_name", text(service, "service_name"));
        o.addProperty("client_name", text(store.find("clients", "client_id", str(t, "client_id")), "client_name"));
        o.addProperty("vendor_name", text(vendor, "vendor_name"));
        o.addProperty("vendor_parent_name", text(store.find("vendors", "vendor_id", str(vendor, "parent_vendor_id")), "vendor_name"));
        o.addProperty("problem_name", text(problem, "problem_name"));
        o.addProperty("problem_limit_hours", problem == null ? 0 : problem.get("problem_limit_hours").getAsInt());
        o.addProperty("problem_type", problem == null ? 1 : problem.get("problem_type").getAsInt());
        if (tech == null) o.addProperty("tech_id", "");
        for (String k : List.of("tech_name", "tech_email", "tech_phone", "birthdate", "gender", "tech_file", "tech_job"))
            o.addProperty(k, text(tech, k));
        o.addProperty("status_tech", text(tech, "tech_status"));
        for (String k : List.of("user_name", "user_email", "user_phone", "user_status")) o.addProperty(k, text(reporter, k));
        o.addProperty("ticket_progress", PROGRESS.getOrDefault(o.get("ticket_progress_id").getAsInt(), ""));

        LocalDateTime created = parse(str(t, "created_date")), target = parse(str(t, "target_end_date"));
        LocalDateTime start = parse(str(t, "start_repair")), end = parse(str(t, "end_repair"));
        LocalDateTime until = end != null ? end : LocalDateTime.now();
        boolean overdue = target != null && until.isAfter(target) && o.get("status").getAsInt() != 0;
        o.addProperty("overdue", overdue ? 1 : 0);
        o.addProperty("overdue_info", overdue ? span(target, until) : "");
        o.addProperty("target_info", target == null ? "" : overdue ? "Target missed" : "Within target");
        o.addProperty("durasi", start == null ? "" : span(start, until));
        o.addProperty("durasi_ticket", created == null ? "" : span(created, until));
        return o;
    }

    /** The stored ticket's JSON form for each of the tickets. */
    public static JsonArray toJson(Store store, List<JsonObject> tickets) {
        JsonArray out = new JsonArray();
        for (JsonObject t : tickets) out.add(toJson(store, t));
        return out;
    }

    /** "3 hours 5 minutes" between two times. */
    static String span(LocalDateTime from, LocalDateTime to) {
        long minutes = Math.max(0, Duration.between(from, to).toMinutes());
        long days = minutes / 1440, hours = minutes % 1440 / 60;
        return (days > 0 ? days + " days " : "") + hours + " hours " + minutes % 60 + " minutes";
    }

    private static String text(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? "" : s;
    }

}
