// Part of the stand-in for the app's backend (no real server is available).
// Dashboard endpoints: the caller's ticket summary per client, service and problem (hometeknisi for a technician,
// hometeknisi_mgr for a technician manager, hometeknisi_spr for a supervisor), and the About screen's contact details.
package desktech.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static desktech.server.Store.str;

public final class HomeEndpoints {
    private HomeEndpoints() {}

    public static void register(StubServer server) {
        Store store = server.store();
        server.registerWithToken("hometeknisi", (r, u) -> summary(store, u, "teknisi"));
        server.registerWithToken("hometeknisi_mgr", (r, u) -> summary(store, u, "tekmgr"));
        server.registerWithToken("hometeknisi_spr", (r, u) -> summary(store, u, "super"));
        server.registerWithToken("Contact_Us_Teknisi", (r, u) -> contact(store, u));
    }

    /** The caller's services grouped by client; each with its contract, SLA and the counts of the caller's tickets. */
    static Reply summary(Store store, JsonObject user, String role) {
        if (!role.equals(str(user, "tech_role"))) return Reply.error("failed", "This summary is not for your role");
        List<JsonObject> tickets = new ArrayList<>();
        for (JsonObject t : Tickets.visibleTo(store, user)) tickets.add(Tickets.toJson(store, t));
        boolean lead = Tickets.isLead(user);
        Set<String> vendors = Tickets.vendorScope(store, user);
        JsonPrimitive me = new JsonPrimitive(str(user, "tech_id"));
        Map<String, JsonArray> byClient = new LinkedHashMap<>();
        for (JsonObject s : store.where("services", s -> lead ? vendors.contains(str(s, "vendor_id"))
                : s.has("tech_ids") && s.getAsJsonArray("tech_ids").contains(me))) {
            String serviceId = str(s, "service_id");
            List<JsonObject> ofService = only(tickets, t -> serviceId.equals(str(t, "service_id")));
            JsonObject o = counts(ofService);
            o.addProperty("service_name", str(s, "service_name"));
            JsonObject c = store.find("contracts", "service_id", serviceId);
            o.addProperty("sla_percent_year", c == null ? "0" : str(c, "sla_percent_year"));
            o.addProperty("sla_hour_year", c == null ? "0" : str(c, "sla_hour_year"));
            o.addProperty("sla_hour_remain", c == null ? 0 : hoursRemaining(c, ofService));
            o.addProperty("sla_note", str(c, "contract_sla_note"));
            o.addProperty("sla_type", c == null ? "No Sla" : str(c, "sla_type"));
            for (String k : List.of("contract_id", "contract_name", "contract_start", "contract_end", "contract_status",
                    "contract_sla_note")) o.addProperty(k, str(c, k));
            JsonArray problems = new JsonArray();
            for (JsonObject p : store.where("problems", p -> serviceId.equals(str(p, "service_id")))) {
                JsonObject po = counts(only(ofService, t -> str(p, "problem_id").equals(str(t, "problem_id"))));
                po.addProperty("problem_id", str(p, "problem_id"));
                po.addProperty("problem_name", str(p, "problem_name"));
                po.addProperty("problem_type", p.get("problem_type").getAsInt());
                po.add("total_service", po.get("total"));
                problems.add(po);
            }
            o.add("problems", problems);
            String client = str(store.find("clients", "client_id", str(s, "client_id")), "client_name");
            byClient.computeIfAbsent(client, k -> new JsonArray()).add(o);
        }
        JsonArray data = new JsonArray();
        byClient.forEach((client, services) -> {
            JsonObject o = new JsonObject();
            o.addProperty("client_name", client);
            o.add("service", services);
            data.add(o);
        });
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.addProperty("total_all", tickets.size());
        body.add("data", data);
        return Reply.ok(body);
    }

    /** Tickets by status (1 new, 2 in progress, 4 closed, 0 canceled), the overdue ones and all of them. */
    static JsonObject counts(List<JsonObject> tickets) {
        int[] byStatus = new int[6];
        int overdue = 0;
        for (JsonObject t : tickets) {
            byStatus[t.get("status").getAsInt()]++;
            overdue += t.get("overdue").getAsInt();
        }
        JsonObject o = new JsonObject();
        o.addProperty("new", byStatus[1]);
        o.addProperty("in_progress", byStatus[2]);
        o.addProperty("close", byStatus[4]);
        o.addProperty("cancel", byStatus[0]);
        o.addProperty("overdue", overdue);
        o.addProperty("total", tickets.size());
        return o;
    }

    /** The year's downtime allowance ((100 - SLA %) of the SLA hours) less the hours that finished repairs ran past their target. */
    static int hoursRemaining(JsonObject contract, List<JsonObject> tickets) {
        double allowed = Double.parseDouble(str(contract, "sla_hour_year"))
                * (100 - Double.parseDouble(str(contract, "sla_percent_year"))) / 100;
        for (JsonObject t : tickets) {
            if (t.get("overdue").getAsInt() == 1 && str(t, "end_repair") != null)
                allowed -= Duration.between(Tickets.parse(str(t, "target_end_date")), Tickets.parse(str(t, "end_repair"))).toMinutes() / 60.0;
        }
        return (int) Math.max(0, Math.floor(allowed));
    }

    /** The helpdesk contact of the caller's vendor, or of its parent vendor. */
    static Reply contact(Store store, JsonObject user) {
        JsonObject vendor = store.find("vendors", "vendor_id", str(user, "vendor_id"));
        JsonObject c = store.find("contacts", "vendor_id", str(vendor, "vendor_id"));
        if (c == null) c = store.find("contacts", "vendor_id", str(vendor, "parent_vendor_id"));
        if (c == null) return Reply.error("failed", "No contact details for your company");
        JsonObject d = new JsonObject();
        for (String k : List.of("email", "phone", "website")) d.addProperty(k, str(c, k));
        return Reply.success("Contact details", d);
    }

    private static List<JsonObject> only(List<JsonObject> tickets, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : tickets) if (test.test(t)) out.add(t);
        return out;
    }
}
