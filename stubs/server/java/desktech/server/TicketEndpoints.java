// Part of the stand-in for the app's backend (no real server is available).
// Ticket endpoints: the ticket lists by status, pending and in-process work, search, the ticket detail with its
// read flags, comments, reassigning and rejecting a ticket, and the client and service detail a ticket links to.
package desktech.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static desktech.server.Store.str;

public final class TicketEndpoints {
    private TicketEndpoints() {}

    public static void register(StubServer server) {
        Store store = server.store();
        for (String name : List.of("progrestiketteknisi", "progrestiketteknisi_mgr", "progrestiketteknisi_spr"))
            server.registerWithToken(name, (r, u) -> byStatus(store, r, u));
        for (String role : List.of("tek", "tekmgr")) {
            server.registerWithToken("listpending_" + role + "_current", (r, u) -> list(store, u, TicketEndpoints::currentPending));
            server.registerWithToken("listpending_" + role + "_old", (r, u) -> list(store, u, TicketEndpoints::oldPending));
        }
        for (String suffix : List.of("", "_mgr")) {
            server.registerWithToken("listremote" + suffix, (r, u) -> list(store, u, t -> inProcess(t, "REMOTE")));
            server.registerWithToken("listvisit" + suffix, (r, u) -> list(store, u, t -> inProcess(t, "VISIT")));
        }
        for (String name : List.of("caritiketteknisi", "caritiketteknisi_mgr", "caritiketteknisi_spr"))
            server.registerWithToken(name, (r, u) -> list(store, u, t -> true));

        server.registerWithToken("viewticketdetail_teknisi", (r, u) -> detail(store, r, u, false));
        server.registerWithToken("viewticketdetail_teknisi_mgr", (r, u) -> detail(store, r, u, true));
        server.registerWithToken("readnotificationteknisi_mgr", (r, u) -> readNotification(store, r, u));
        server.registerWithToken("read_flag_teknisi", (r, u) -> readFlag(store, r, u, "teknisi_read"));
        server.registerWithToken("read_flag_tekmgr", (r, u) -> readFlag(store, r, u, "tekmgr_read"));
        server.registerWithToken("read_flag_super", (r, u) -> readFlag(store, r, u, "super_read"));
        server.registerWithToken("ticketcomment_check_teknisi", (r, u) -> commentCount(store, r, u));
        server.registerWithToken("ticketcomment_teknisi", (r, u) -> comments(store, r, u));
        server.registerWithToken("ticketcomment_add_teknisi", (r, u) -> addComment(store, r, u));
        server.registerWithToken("assignteknisi", (r, u) -> assign(store, r, u));
        server.registerWithToken("tiketcancel_teknisi", (r, u) -> reject(store, r, u));
        server.registerWithToken("viewclient_teknisi", (r, u) -> client(store, r, u));
        server.registerWithToken("viewservice_teknisi", (r, u) -> service(store, r, u));
        server.registerWithToken("UpdateMaintenanceRemain", (r, u) -> maintenanceRemain(store, r, u));
    }

    // ---- lists

    static Reply byStatus(Store store, Request r, JsonObject u) {
        String status = r.param("status");
        return list(store, u, t -> String.valueOf(t.get("status").getAsInt()).equals(status));
    }

    /** The visible tickets that pass the test, newest first, in the app's JSON form. */
    static Reply list(Store store, JsonObject u, Predicate<JsonObject> test) {
        List<JsonObject> tickets = new ArrayList<>();
        for (JsonObject t : Tickets.visibleTo(store, u)) if (test.test(t)) tickets.add(t);
        tickets.sort(Comparator.comparing((JsonObject t) -> str(t, "created_date")).reversed());
        return Reply.success("", Tickets.toJson(store, tickets));
    }

    static boolean pending(JsonObject t) {
        String item = str(t, "pending_item");
        return item != null && !item.isBlank();
    }

    /** A pending item still to deliver: its ticket is open, in process or waiting for approval. */
    static boolean currentPending(JsonObject t) {
        int status = t.get("status").getAsInt();
        return pending(t) && (status == 1 || status == 2 || status == 5);
    }

    /** A pending item of a closed ticket. */
    static boolean oldPending(JsonObject t) { return pending(t) && t.get("status").getAsInt() == 4; }

    static boolean inProcess(JsonObject t, String workType) {
        return t.get("status").getAsInt() == 2 && workType.equals(str(t, "work_type"));
    }

    // ---- detail

    /** The ticket of the request's ticket_id the user sees; else the reply that says why not. */
    static Object ticketOrReply(Store store, Request r, JsonObject u) {
        String id = r.param("ticket_id");
        JsonObject t = store.find("tickets", "ticket_id", id);
        if (t == null) return Reply.error("failed", "Ticket " + id + " not found");
        if (Tickets.find(store, u, id) == null) return Reply.error("error_002", "You have no access to ticket " + id);
        return t;
    }

    static Reply detail(Store store, Request r, JsonObject u, boolean manager) {
        Object found = ticketOrReply(store, r, u);
        if (found instanceof Reply reply) return reply;
        JsonObject t = (JsonObject) found;
        JsonObject o = Tickets.toJson(store, t);
        if (manager) o.add("service_teknisi", availableTechs(store, t));
        return Reply.success("", o);
    }

    /** The active technicians of the ticket's service other than its own, each with the tickets they handle. */
    static JsonArray availableTechs(Store store, JsonObject t) {
        JsonObject service = store.find("services", "service_id", str(t, "service_id"));
        JsonArray techs = new JsonArray();
        if (service != null && service.has("tech_ids")) {
            for (JsonElement id : service.getAsJsonArray("tech_ids")) {
                JsonObject tech = store.userById(id.getAsString());
                if (tech == null || !"AKTIF".equals(str(tech, "tech_status")) || id.getAsString().equals(str(t, "tech_id"))) continue;
                List<JsonObject> handled = store.where("tickets", x -> id.getAsString().equals(str(x, "tech_id")));
                JsonObject o = new JsonObject();
                o.addProperty("tech_id", str(tech, "tech_id"));
                o.addProperty("tech_name", str(tech, "tech_name"));
                o.addProperty("ticket_handle", handled.stream().filter(x -> open(x)).count());
                o.addProperty("total_ticket_handle", handled.size());
                techs.add(o);
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("service_id", str(t, "service_id"));
        group.add("teknisi_available", techs);
        JsonArray out = new JsonArray();
        out.add(group);
        return out;
    }

    static String statusLabel(JsonObject t) {
        return switch (t.get("status").getAsInt()) {
            case 0 -> "canceled"; case 1 -> "new"; case 2 -> "in process"; case 4 -> "closed"; case 5 -> "wait approval";
            default -> "expired";
        };
    }

    static boolean open(JsonObject t) {
        int status = t.get("status").getAsInt();
        return status == 1 || status == 2;
    }

    /** A technician manager opening a new ticket marks it read (progress 1 -> 2). */
    static Reply readNotification(Store store, Request r, JsonObject u) {
        if (!"tekmgr".equals(str(u, "tech_role"))) return Reply.error("failed", "Only a technician manager reads notifications");
        Object found = ticketOrReply(store, r, u);
        if (found instanceof Reply reply) return reply;
        JsonObject t = (JsonObject) found;
        if (t.get("ticket_progress_id").getAsInt() == 1) {
            t.addProperty("ticket_progress_id", 2);
            log(t, "Read by " + str(u, "tech_name"));
        }
        return Reply.success("Notification read");
    }

    static Reply readFlag(Store store, Request r, JsonObject u, String flag) {
        Object found = ticketOrReply(store, r, u);
        if (found instanceof Reply reply) return reply;
        ((JsonObject) found).addProperty(flag, 1);
        return Reply.success("Ticket read");
    }

    // ---- comments

    static List<JsonObject> commentsOf(Store store, String ticketId) {
        List<JsonObject> out = store.where("ticket_comments", c -> ticketId.equals(str(c, "ticket_id")));
        out.sort(Comparator.comparing(c -> str(c, "timeline")));
        return out;
    }

    static boolean readBy(JsonObject c, String userId) {
        return userId.equals(str(c, "tech_id")) || (c.has("read_by") && c.getAsJsonArray("read_by").contains(new JsonPrimitive(userId)));
    }

    static Reply commentCount(Store store, Request r, JsonObject u) {
        Object found = ticketOrReply(store, r, u);
        if (found instanceof Reply reply) return reply;
        String me = str(u, "tech_id");
        JsonObject data = new JsonObject();
        data.addProperty("count", commentsOf(store, str((JsonObject) found, "ticket_id")).stream().filter(c -> !readBy(c, me)).count());
        return Reply.success("", data);
    }

    /** The ticket's comments after lasttime (all without it); the caller has now read them all. */
    static Reply comments(Store store, Request r, JsonObject u) {
        Object found = ticketOrReply(store, r, u);
        if (found instanceof Reply reply) return reply;
        return Reply.success("", newComments(store, str((JsonObject) found, "ticket_id"), r.param("lasttime"), str(u, "tech_id")));
    }

    static JsonArray newComments(Store store, String ticketId, String lasttime, String reader) {
        LocalDateTime after = lasttime == null || lasttime.isBlank() ? null : Tickets.parse(lasttime);
        JsonArray out = new JsonArray();
        for (JsonObject c : commentsOf(store, ticketId)) {
            if (!readBy(c, reader)) {
                if (!c.has("read_by")) c.add("read_by", new JsonArray());
                c.getAsJsonArray("read_by").add(reader);
            }
            if (after != null && !Tickets.parse(str(c, "timeline")).isAfter(after)) continue;
            JsonObject o = c.deepCopy();
            o.remove("read_by");
            out.add(o);
        }
        return out;
    }

    static Reply addComment(Store store, Request r, JsonObject u) {
        Object found = ticketOrReply(store, r, u);
        if (found instanceof Reply reply) return reply;
        JsonObject t = (JsonObject) found;
        String text = r.param("comment");
        if (text == null || text.isBlank()) return Reply.error("failed", "The comment is empty");
        int status = t.get("status").getAsInt();
        if (status == 0 || status == 4) return Reply.error("failed", "Ticket " + str(t, "ticket_id") + " is closed");
        List<JsonObject> earlier = commentsOf(store, str(t, "ticket_id"));
        LocalDateTime now = LocalDateTime.now();
        if (!earlier.isEmpty()) {
            LocalDateTime last = Tickets.parse(str(earlier.get(earlier.size() - 1), "timeline"));
            if (!now.isAfter(last)) now = last.plusNanos(1_000_000);
        }
        JsonObject c = new JsonObject();
        c.addProperty("ticket_id", str(t, "ticket_id"));
        c.addProperty("comment", text);
        c.add("user_id", JsonNull.INSTANCE);
        c.addProperty("tech_id", str(u, "tech_id"));
        c.addProperty("timeline", now.format(Tickets.DATE));
        c.add("user_name", JsonNull.INSTANCE);
        c.add("user_role", JsonNull.INSTANCE);
        c.addProperty("tech_name", str(u, "tech_name"));
        c.addProperty("tech_role", str(u, "tech_role"));
        store.list("ticket_comments").add(c);
        return Reply.success("Comment sent", newComments(store, str(t, "ticket_id"), r.param("lasttime"), str(u, "tech_id")));
    }

    // ---- reassign, reject

    /** A technician manager gives the ticket to another active technician of its service. Failures answer HTTP 400. */
    static Reply assign(Store store, Request r, JsonObject u) {
        if (!"tekmgr".equals(str(u, "tech_role"))) return Reply.fail(403, "Only a technician manager assigns tickets");
        Object found = ticketOrReply(store, r, u);
        if (found instanceof Reply) return Reply.fail(400, "Ticket " + r.param("ticket_id") + " not found");
        JsonObject t = (JsonObject) found;
        int status = t.get("status").getAsInt();
        if (status == 0 || status == 4 || status == 5) return Reply.fail(400, "Ticket " + str(t, "ticket_id") + " is closed");
        JsonObject tech = store.userById(r.param("tech_id"));
        boolean available = false;
        for (JsonElement e : availableTechs(store, t).get(0).getAsJsonObject().getAsJsonArray("teknisi_available"))
            available |= e.getAsJsonObject().get("tech_id").getAsString().equals(r.param("tech_id"));
        if (tech == null || !available) return Reply.fail(400, "The technician is not available for this service");
        t.addProperty("tech_id", str(tech, "tech_id"));
        t.addProperty("ticket_progress_id", 3);
        t.addProperty("teknisi_read", 0);
        log(t, "Assigned to " + str(tech, "tech_name"));
        return Reply.success("Ticket assigned to " + str(tech, "tech_name"));
    }

    /** The assigned technician rejects the ticket with a reason: it is canceled (status 0, progress 7). */
    static Reply reject(Store store, Request r, JsonObject u) {
        Object found = ticketOrReply(store, r, u);
        if (found instanceof Reply reply) return reply;
        JsonObject t = (JsonObject) found;
        String reason = r.param("komentar");
        if (reason == null || reason.isBlank()) return Reply.error("failed", "Please give the reason");
        if (!str(u, "tech_id").equals(str(t, "tech_id"))) return Reply.error("failed", "Ticket " + str(t, "ticket_id") + " is not yours");
        int status = t.get("status").getAsInt(), progress = t.get("ticket_progress_id").getAsInt();
        if (status == 0 || status == 4 || status == 5 || progress == 6 || progress == 7)
            return Reply.error("failed", "Ticket " + str(t, "ticket_id") + " can no longer be rejected");
        t.addProperty("status", 0);
        t.addProperty("ticket_progress_id", 7);
        t.addProperty("cancel_reason", reason);
        t.addProperty("user_read", 0);
        log(t, "Rejected by " + str(u, "tech_name") + ": " + reason);
        JsonObject reporter = store.find("client_users", "user_id", str(t, "user_id"));
        return Reply.success("Ticket " + str(t, "ticket_id") + " is rejected. Please inform "
                + (reporter == null ? "the reporter" : str(reporter, "user_name")) + ".");
    }

    static void log(JsonObject t, String text) {
        JsonObject entry = new JsonObject();
        entry.addProperty("timeline", Tickets.now());
        entry.addProperty("description", text);
        if (!t.has("progress") || !t.get("progress").isJsonArray()) t.add("progress", new JsonArray());
        t.getAsJsonArray("progress").add(entry);
    }

    // ---- client, service

    /** The services the user works on: a technician's assigned ones, a lead's those of their vendor scope. */
    static List<JsonObject> servicesOf(Store store, JsonObject u) {
        Set<String> vendors = Tickets.vendorScope(store, u);
        JsonPrimitive me = new JsonPrimitive(str(u, "tech_id"));
        return store.where("services", s -> Tickets.isLead(u) ? vendors.contains(str(s, "vendor_id"))
                : s.has("tech_ids") && s.getAsJsonArray("tech_ids").contains(me));
    }

    static Reply client(Store store, Request r, JsonObject u) {
        String id = r.param("client_id");
        JsonObject client = store.find("clients", "client_id", id);
        List<String> services = new ArrayList<>();
        for (JsonObject s : servicesOf(store, u)) if (id != null && id.equals(str(s, "client_id"))) services.add(str(s, "service_name"));
        if (client == null || services.isEmpty()) return Reply.error("failed", "Client " + id + " not found");
        List<String> contacts = new ArrayList<>();
        for (JsonObject c : store.where("client_users", c -> id.equals(str(c, "client_id"))))
            contacts.add(str(c, "user_name") + " (" + str(c, "user_phone") + ")");
        JsonObject o = new JsonObject();
        o.addProperty("client_id", id);
        o.addProperty("client_name", str(client, "client_name"));
        o.addProperty("chat_name", client.has("chat_name") ? str(client, "chat_name") : str(client, "client_name"));
        o.addProperty("client_email", str(client, "client_email"));
        o.addProperty("services", String.join(", ", services));
        o.addProperty("contacts", String.join(", ", contacts));
        o.addProperty("open_tickets", Tickets.visibleTo(store, u).stream().filter(t -> id.equals(str(t, "client_id")) && open(t)).count());
        return Reply.success("", o);
    }

    static JsonObject contractOf(Store store, JsonObject service, String contractServiceId) {
        JsonObject c = store.find("contracts", "contract_service_id", contractServiceId);
        return c != null ? c : store.find("contracts", "service_id", str(service, "service_id"));
    }

    static Reply service(Store store, Request r, JsonObject u) {
        String id = r.param("service_id");
        JsonObject s = servicesOf(store, u).stream().filter(x -> str(x, "service_id").equals(id)).findFirst().orElse(null);
        if (s == null) return Reply.error("error_000", "Service " + id + " not found");
        JsonObject c = contractOf(store, s, r.param("contract_service_id"));
        List<JsonObject> tickets = store.where("tickets", t -> id.equals(str(t, "service_id")));
        tickets.sort(Comparator.comparing((JsonObject t) -> str(t, "created_date")).reversed());

        JsonObject o = new JsonObject();
        o.addProperty("service_name", str(s, "service_name"));
        o.addProperty("service_status", str(c, "contract_status"));
        o.addProperty("service_start", str(c, "contract_start"));
        o.addProperty("service_end", str(c, "contract_end"));
        for (String k : List.of("contract_id", "contract_name", "contract_start", "contract_end", "contract_service_id", "sla_type"))
            o.addProperty(k, str(c, k));
        o.addProperty("contract_note", str(c, "contract_sla_note"));
        o.addProperty("contract_status", c == null ? null : switch (str(c, "contract_status")) {
            case "0" -> "Not Active"; case "5" -> "Warning"; default -> "Active"; });
        if (c != null) {
            double allowed = Double.parseDouble(str(c, "sla_hour_year")) * (100 - Double.parseDouble(str(c, "sla_percent_year"))) / 100;
            double down = 0;
            for (JsonObject t : tickets) {
                LocalDateTime start = Tickets.parse(str(t, "start_repair")), end = Tickets.parse(str(t, "end_repair"));
                if (start != null && end != null) down += Duration.between(start, end).toMinutes() / 60.0;
            }
            o.addProperty("sla_year_hour", str(c, "sla_hour_year"));
            o.addProperty("sla_hour_remain", String.format("%.1f", allowed - down));
            o.addProperty("sla_status", allowed - down >= 0 ? "Achieved" : "Missed");
            o.addProperty("maintenance", c.get("maintenance").getAsInt());
            o.addProperty("maintenance_remain", c.get("maintenance_remain").getAsInt());
        }
        List<String> history = new ArrayList<>(), maintenance = new ArrayList<>();
        for (JsonObject t : tickets) {
            JsonObject problem = store.find("problems", "problem_id", str(t, "problem_id"));
            String line = "#" + str(t, "ticket_id") + " " + str(problem, "problem_name") + " (" + statusLabel(t) + ")";
            history.add(line);
            if (problem != null && problem.get("problem_type").getAsInt() == 0) maintenance.add(line);
        }
        o.addProperty("service_history", String.join("\n", history));
        o.addProperty("contract_history", c == null ? null : str(c, "contract_name") + ", " + str(c, "contract_start") + " to "
                + str(c, "contract_end") + (maintenance.isEmpty() ? "" : "\nMaintenance:\n" + String.join("\n", maintenance)));
        JsonArray data = new JsonArray();
        data.add(o);
        return Reply.success("", data);
    }

    /** The maintenance visits left on the service's contract, kept within 0..maintenance. */
    static Reply maintenanceRemain(Store store, Request r, JsonObject u) {
        String id = r.param("service_id");
        JsonObject s = servicesOf(store, u).stream().filter(x -> str(x, "service_id").equals(id)).findFirst().orElse(null);
        JsonObject c = s == null ? null : contractOf(store, s, r.param("contract_service_id"));
        if (c == null) return Reply.error("failed", "Contract not found");
        int remain;
        try {
            remain = Integer.parseInt(r.param("maintenance_remain").trim());
        } catch (RuntimeException e) {
            return Reply.error("failed", "Invalid maintenance value");
        }
        if (remain < 0 || remain > c.get("maintenance").getAsInt()) return Reply.error("failed", "Maintenance value out of range");
        c.addProperty("maintenance_remain", remain);
        return Reply.success("Maintenance updated");
    }
}
