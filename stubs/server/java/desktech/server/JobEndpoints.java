// Part of the stand-in for the app's backend (no real server is available).
// Job endpoints: the assigned technician works a ticket: follow-up, work type, schedule, depart, arrive, start,
// the finish report with its files, the process note and reset, and the read flags of the process screens.
package desktech.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;

import static desktech.server.Store.str;

public final class JobEndpoints {
    private static final DateTimeFormatter JADWAL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final List<String> PROCESS = List.of("work_type", "remote_schedule", "visit_schedule", "visit_go_time",
            "visit_arrived_time", "start_repair", "end_repair");

    private JobEndpoints() {}

    /** A step of the job on the caller's own open ticket; returns the reply, or null when done. */
    @FunctionalInterface
    interface Step {
        Reply apply(JsonObject ticket, Request r, JsonObject user);
    }

    public static void register(StubServer server) {
        Store store = server.store();
        job(server, "tindaklanjutteknisi", JobEndpoints::followUp);
        job(server, "remoteteknisi", (t, r, u) -> workType(t, "REMOTE"));
        job(server, "visitteknisi", (t, r, u) -> workType(t, "VISIT"));
        job(server, "jadwalremoteteknisi", (t, r, u) -> schedule(t, r, "REMOTE", "remote_schedule"));
        job(server, "jadwalvisitteknisi", (t, r, u) -> schedule(t, r, "VISIT", "visit_schedule"));
        job(server, "berangkatvisitteknisi", (t, r, u) -> step(t, "VISIT", "visit_schedule", "visit_go_time", "Departed for the visit"));
        job(server, "datangvisitteknisi", (t, r, u) -> step(t, "VISIT", "visit_go_time", "visit_arrived_time", "Arrived at the client"));
        job(server, "mulairemoteteknisi", (t, r, u) -> step(t, "REMOTE", "remote_schedule", "start_repair", "Repair started"));
        job(server, "mulaivisitteknisi", (t, r, u) -> step(t, "VISIT", "visit_arrived_time", "start_repair", "Repair started"));
        job(server, "selesairemoteteknisi", (t, r, u) -> finish(server, t, r, "REMOTE"));
        job(server, "selesaivisitteknisi", (t, r, u) -> finish(server, t, r, "VISIT"));
        job(server, "cancel_process_teknisi", JobEndpoints::reset);
        job(server, "UpdateProcessNotes", (t, r, u) -> {
            t.addProperty("notes", r.param("notes") == null ? "" : r.param("notes"));
            return null;
        });
        for (String role : List.of("teknisi", "tekmgr", "super"))
            server.registerWithToken("read_flag_process_" + role, (r, u) -> {
                Object found = TicketEndpoints.ticketOrReply(store, r, u);
                if (found instanceof Reply reply) return reply;
                ((JsonObject) found).addProperty(role + "_read_process", 1);
                return Reply.success("Process read");
            });
    }

    /** Registers a step that only the ticket's technician may take, and only while the ticket is open. */
    static void job(StubServer server, String name, Step step) {
        server.registerWithToken(name, (r, u) -> {
            Object found = TicketEndpoints.ticketOrReply(server.store(), r, u);
            if (found instanceof Reply reply) return reply;
            JsonObject t = (JsonObject) found;
            String id = str(t, "ticket_id");
            if (!str(u, "tech_id").equals(str(t, "tech_id"))) return Reply.error("error_002", "Ticket " + id + " is assigned to another technician");
            int status = t.get("status").getAsInt();
            if (status == 0 || status == 4 || status == 5) return Reply.error("error_002", "Ticket " + id + " is already closed");
            Reply reply = step.apply(t, r, u);
            return reply != null ? reply : Reply.success("Ticket " + id + " updated");
        });
    }

    static Reply followUp(JsonObject t, Request r, JsonObject u) {
        if (t.get("ticket_progress_id").getAsInt() < 3) return Reply.error("failed", "The ticket is not assigned yet");
        if (finished(t)) return Reply.error("failed", "The job is already finished");
        if (t.get("ticket_progress_id").getAsInt() == 3) TicketEndpoints.log(t, "Followed up by " + str(u, "tech_name"));
        t.addProperty("ticket_progress_id", 4);
        t.addProperty("status", 2);
        return null;
    }

    static Reply workType(JsonObject t, String type) {
        if (t.get("ticket_progress_id").getAsInt() < 4) return Reply.error("failed", "Follow the ticket up first");
        if (finished(t)) return Reply.error("failed", "The job is already finished");
        if (!type.equals(str(t, "work_type"))) TicketEndpoints.log(t, "Work type set to " + type);
        t.addProperty("work_type", type);
        t.addProperty("status", 2);
        return null;
    }

    /** Sets the schedule from jadwal ("yyyy-MM-dd HH:mm") until the work has started. */
    static Reply schedule(JsonObject t, Request r, String type, String key) {
        if (!type.equals(str(t, "work_type"))) return Reply.error("failed", "The ticket is not a " + type.toLowerCase() + " job");
        if (str(t, "start_repair") != null || str(t, "visit_go_time") != null) return Reply.error("failed", "The work has already started");
        LocalDateTime at;
        try {
            at = LocalDateTime.parse(r.param("jadwal") == null ? "" : r.param("jadwal").trim(), JADWAL);
        } catch (DateTimeParseException e) {
            return Reply.error("failed", "Invalid schedule");
        }
        t.addProperty(key, at.format(Tickets.DATE));
        TicketEndpoints.log(t, "Scheduled for " + at.format(JADWAL));
        return null;
    }

    /** Records the time of a step once the step before it is done. */
    static Reply step(JsonObject t, String type, String before, String key, String text) {
        if (!type.equals(str(t, "work_type"))) return Reply.error("failed", "The ticket is not a " + type.toLowerCase() + " job");
        if (str(t, before) == null) return Reply.error("failed", "The step before is not done yet");
        if (str(t, key) == null) {
            t.addProperty(key, Tickets.now());
            TicketEndpoints.log(t, text);
        }
        return null;
    }

    static boolean finished(JsonObject t) { return str(t, "end_repair") != null; }

    /** The job report: end_repair now, the report and its files stored, the ticket waits for confirmation (progress 6). */
    static Reply finish(StubServer server, JsonObject t, Request r, String type) {
        if (!type.equals(str(t, "work_type"))) return Reply.error("failed", "The ticket is not a " + type.toLowerCase() + " job");
        if (str(t, "start_repair") == null) return Reply.error("failed", "The repair has not started");
        if (finished(t)) return Reply.error("failed", "The job is already finished");
        String cause = r.param("cause"), solution = r.param("solution");
        if (cause == null || cause.isBlank() || solution == null || solution.isBlank())
            return Reply.error("failed", "Cause and solution are required");
        String id = str(t, "ticket_id"), now = Tickets.now();
        t.addProperty("cause", cause);
        t.addProperty("solution", solution);
        if (r.param("notes") != null && !r.param("notes").isBlank()) t.addProperty("notes", r.param("notes"));
        t.addProperty("workaround", r.param("workaround") == null ? "" : r.param("workaround"));
        if (r.param("pending_item") != null && !r.param("pending_item").isBlank()) {
            t.addProperty("pending_item", r.param("pending_item"));
            t.addProperty("pending_date", now);
        }
        for (int i = 1; i <= 3; i++) {
            for (String kind : List.of("img", "doc")) {
                byte[] data = r.file("file_" + kind + i);
                if (data == null) continue;
                String url = server.putFile("tickets/" + id + "_" + r.fileName("file_" + kind + i), data);
                String list = kind.equals("img") ? "tech_files" : "tech_docs";
                if (!t.has(list) || !t.get(list).isJsonArray()) t.add(list, new JsonArray());
                JsonObject file = new JsonObject();
                file.addProperty(kind.equals("img") ? "file_name" : "doc_name", url);
                t.getAsJsonArray(list).add(file);
            }
        }
        t.addProperty("end_repair", now);
        t.addProperty("ticket_progress_id", 6);
        t.addProperty("user_read", 0);
        TicketEndpoints.log(t, "Job finished, waiting for confirmation");
        return null;
    }

    /** Resets the process: no work type, schedule or times; the ticket is back at assigned (progress 3). */
    static Reply reset(JsonObject t, Request r, JsonObject u) {
        int progress = t.get("ticket_progress_id").getAsInt();
        if (progress == 6 || progress == 7 || finished(t)) return Reply.error("failed", "The job can no longer be reset");
        for (String k : PROCESS) t.add(k, JsonNull.INSTANCE);
        t.addProperty("ticket_progress_id", 3);
        t.addProperty("status", 1);
        TicketEndpoints.log(t, "Process reset by " + str(u, "tech_name"));
        return null;
    }
}
