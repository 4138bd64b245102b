// Part of the stand-in for the app's backend (no real server is available).
// Chart endpoints: the filters of the statistics screen (chart_init_teknisi) and each chart's figures
// (chart_<name>_teknisi, and _teknisimgr for technician managers), counted from the caller's tickets
// created in the date range that pass the filters sent.
package desktech.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import static desktech.server.Store.str;

public final class ChartEndpoints {
    private static final String[] SPANS = {"jumlah_less_1h", "jumlah_less_8h", "jumlah_less_24h", "jumlah_less_1week",
            "jumlah_less_1month", "jumlah_more_1month"};

    private ChartEndpoints() {}

    public static void register(StubServer server) {
        Store store = server.store();
        server.registerWithToken("chart_init_teknisi", (r, u) -> init(store, u));
        for (String chart : List.of("status", "priority", "resolution", "overdue", "progress", "response"))
            for (String role : List.of("_teknisi", "_teknisimgr"))
                server.registerWithToken("chart_" + chart + role, (r, u) -> chart(store, r, u, chart));
    }

    /** The clients of the user's services, each with its services and their problems; for a lead also their technicians. */
    static Reply init(Store store, JsonObject user) {
        boolean lead = Tickets.isLead(user);
        Set<String> vendors = Tickets.vendorScope(store, user);
        JsonPrimitive me = new JsonPrimitive(str(user, "tech_id"));
        List<JsonObject> mine = store.where("services", s -> lead ? vendors.contains(str(s, "vendor_id"))
                : s.has("tech_ids") && s.getAsJsonArray("tech_ids").contains(me));
        JsonArray clients = new JsonArray();
        for (JsonObject c : store.where("clients", c -> true)) {
            JsonArray services = new JsonArray();
            for (JsonObject s : mine) {
                if (!str(c, "client_id").equals(str(s, "client_id"))) continue;
                JsonObject contract = store.find("contracts", "service_id", str(s, "service_id"));
                JsonObject item = new JsonObject();
                item.addProperty("service_id", str(s, "service_id"));
                item.addProperty("service_name", str(s, "service_name"));
                item.addProperty("contract_service_id", contract == null ? "" : str(contract, "contract_service_id"));
                JsonArray problems = new JsonArray();
                for (JsonObject p : store.where("problems", p -> str(s, "service_id").equals(str(p, "service_id"))))
                    problems.add(p.deepCopy());
                item.add("problems", problems);
                services.add(item);
            }
            if (services.isEmpty()) continue;
            JsonObject client = new JsonObject();
            client.addProperty("client_id", str(c, "client_id"));
            client.addProperty("client_name", str(c, "client_name"));
            client.add("services", services);
            clients.add(client);
        }
        Reply reply = Reply.success("Chart filters", clients);
        if (lead) {
            JsonArray techs = new JsonArray();
            for (JsonObject t : store.where("users", t -> "teknisi".equals(str(t, "tech_role")) && vendors.contains(str(t, "vendor_id")))) {
                JsonObject item = new JsonObject();
                item.addProperty("tech_id", str(t, "tech_id"));
                item.addProperty("tech_name", str(t, "tech_name"));
                techs.add(item);
            }
            reply.body().add("teknisi", techs);
        }
        return reply;
    }

    /** One chart's counts over the user's tickets created from start_date to end_date that pass the filters. */
    static Reply chart(Store store, Request r, JsonObject user, String chart) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(String.valueOf(r.param("start_date")));
            to = LocalDate.parse(String.valueOf(r.param("end_date")));
        } catch (DateTimeParseException e) {
            return Reply.error("failed", "Invalid date range");
        }
        List<JsonObject> inRange = new ArrayList<>(), tickets = new ArrayList<>();
        for (JsonObject t : Tickets.visibleTo(store, user)) {
            LocalDate created = Tickets.parse(str(t, "created_date")).toLocalDate();
            if (created.isBefore(from) || created.isAfter(to)) continue;
            inRange.add(t);
            JsonObject problem = store.find("problems", "problem_id", str(t, "problem_id"));
            if (matches(r, "client_id", str(t, "client_id")) && matches(r, "service_id", str(t, "service_id"))
                    && matches(r, "problem_id", str(t, "problem_id")) && matches(r, "tech_id", str(t, "tech_id"))
                    && matches(r, "problem_type", str(problem, "problem_type")))
                tickets.add(t);
        }
        JsonObject d = new JsonObject();
        switch (chart) {
            case "status" -> count(d, tickets, t -> switch (t.get("status").getAsInt()) {
                case 0 -> "jumlah_cancel";
                case 1 -> "jumlah_new";
                case 4 -> "jumlah_close";
                default -> "jumlah_in_progress";
            }, "jumlah_new", "jumlah_in_progress", "jumlah_close", "jumlah_cancel");
            case "priority" -> count(d, tickets, t -> switch (String.valueOf(str(t, "priority"))) {
                case "1" -> "jumlah_high";
                case "2" -> "jumlah_medium";
                default -> "jumlah_low";
            }, "jumlah_high", "jumlah_medium", "jumlah_low");
            case "overdue" -> count(d, tickets, t -> Tickets.toJson(store, t).get("overdue").getAsInt() == 1
                    ? "jumlah_overdue" : "jumlah_normal", "jumlah_overdue", "jumlah_normal");
            case "progress" -> count(d, tickets, ChartEndpoints::progress, "jumlah_ticket_diterima", "jumlah_ticket_dibaca",
                    "jumlah_ticket_diassign", "jumlah_ticket_ditindaklanjuti", "jumlah_ticket_selesai", "jumlah_ticket_dikembalikan",
                    "jumlah_ticket_solve", "jumlah_ticket_solve_pending", "jumlah_ticket_workaround");
            case "resolution" -> count(d, tickets, t -> span(t, Tickets.parse(str(t, "end_repair")), "jumlah_not_finish"),
                    spans("jumlah_not_finish"));
            default -> count(d, tickets, t -> span(t, firstResponse(t), "jumlah_no_response"), spans("jumlah_no_response"));
        }
        d.addProperty("jumlah_total", tickets.size());
        d.addProperty("persen_total", inRange.isEmpty() ? 0 : Math.round(100f * tickets.size() / inRange.size()));
        Reply reply = Reply.success("Chart data", d);
        if (chart.equals("resolution")) reply.body().add("ass", assessment(tickets));
        return reply;
    }

    /** True when the filter is absent or ALL, or equals the ticket's value. */
    private static boolean matches(Request r, String filter, String value) {
        String wanted = r.param(filter);
        return wanted == null || wanted.isEmpty() || wanted.equals("ALL") || wanted.equals(value);
    }

    /** Sets each key to 0, then counts each ticket under the key it maps to. */
    private static void count(JsonObject d, List<JsonObject> tickets, Function<JsonObject, String> key, String... keys) {
        for (String k : keys) d.addProperty(k, 0);
        for (JsonObject t : tickets) {
            String k = key.apply(t);
            d.addProperty(k, (d.has(k) ? d.get(k).getAsInt() : 0) + 1);
        }
    }

    /** A closed ticket counts by how it was solved; any other by its progress step. */
    private static String progress(JsonObject t) {
        if (t.get("status").getAsInt() == 4) {
            String result = String.valueOf(str(t, "workaround"));
            if (result.equals("solved") || result.equals("solved_pending") || result.equals("workaround"))
                return "jumlah_ticket_" + result.replace("solved", "solve");
            if (str(t, "pending_item") != null && !str(t, "pending_item").isEmpty()) return "jumlah_ticket_solve_pending";
            return result.isEmpty() || result.equals("null") ? "jumlah_ticket_solve" : "jumlah_ticket_workaround";
        }
        return switch (t.get("ticket_progress_id").getAsInt()) {
            case 1 -> "jumlah_ticket_diterima";
            case 2 -> "jumlah_ticket_dibaca";
            case 3 -> "jumlah_ticket_diassign";
            case 6, 8 -> "jumlah_ticket_selesai";
            case 7 -> "jumlah_ticket_dikembalikan";
            default -> "jumlah_ticket_ditindaklanjuti";
        };
    }

    /** The first progress step logged after the ticket was created, or null. */
    private static LocalDateTime firstResponse(JsonObject t) {
        LocalDateTime created = Tickets.parse(str(t, "created_date")), first = null;
        if (t.has("progress") && t.get("progress").isJsonArray())
            for (JsonElement p : t.getAsJsonArray("progress")) {
                LocalDateTime at = Tickets.parse(str(p.getAsJsonObject(), "timeline"));
                if (at != null && at.isAfter(created) && (first == null || at.isBefore(first))) first = at;
            }
        return first;
    }

    /** The keys of the time spans, and the one for tickets without the time. */
    private static String[] spans(String none) {
        String[] keys = Arrays.copyOf(SPANS, SPANS.length + 1);
        keys[SPANS.length] = none;
        return keys;
    }

    /** The key of the time from the ticket's creation to the given time, or none when there is no time. */
    private static String span(JsonObject t, LocalDateTime until, String none) {
        if (until == null) return none;
        long minutes = Duration.between(Tickets.parse(str(t, "created_date")), until).toMinutes();
        long[] limits = {60, 8 * 60, 24 * 60, 7 * 24 * 60, 30 * 24 * 60};
        for (int i = 0; i < limits.length; i++) if (minutes < limits[i]) return SPANS[i];
        return SPANS[5];
    }

    /** The share of finished tickets that were finished by their target time, and its grade. */
    private static JsonObject assessment(List<JsonObject> tickets) {
        int finished = 0, onTime = 0;
        for (JsonObject t : tickets) {
            LocalDateTime end = Tickets.parse(str(t, "end_repair")), target = Tickets.parse(str(t, "target_end_date"));
            if (end == null) continue;
            finished++;
            if (target == null || !end.isAfter(target)) onTime++;
        }
        JsonObject ass = new JsonObject();
        int percent = finished == 0 ? -1 : Math.round(100f * onTime / finished);
        ass.addProperty("assessment", percent < 0 ? "-" : percent + "% finished on time");
        ass.addProperty("grade", percent < 0 ? "-" : percent >= 90 ? "A" : percent >= 75 ? "B" : percent >= 50 ? "C" : "D");
        return ass;
    }
}
