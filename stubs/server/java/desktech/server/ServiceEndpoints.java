// Part of the stand-in for the app's backend (no real server is available).
// Service endpoints: the user's services list (teknisi_service_list, and _desc for the reverse order),
// one row per contract of the services the user works on, with the service's client.
package desktech.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static desktech.server.Store.str;

public final class ServiceEndpoints {
    private ServiceEndpoints() {}

    public static void register(StubServer server) {
        Store store = server.store();
        server.registerWithToken("teknisi_service_list", (r, u) -> list(store, u, false));
        server.registerWithToken("teknisi_service_list_desc", (r, u) -> list(store, u, true));
    }

    /** The user's service contracts by service name, then client name (reversed for _desc). */
    static Reply list(Store store, JsonObject user, boolean descending) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : TicketEndpoints.servicesOf(store, user)) {
            for (JsonObject c : store.where("contracts", c -> str(s, "service_id").equals(str(c, "service_id")))) {
                JsonObject row = new JsonObject();
                row.addProperty("service_id", str(s, "service_id"));
                row.addProperty("service_name", str(s, "service_name"));
                row.addProperty("client_name", str(store.find("clients", "client_id", str(s, "client_id")), "client_name"));
                row.addProperty("contract_service_id", str(c, "contract_service_id"));
                rows.add(row);
            }
        }
        Comparator<JsonObject> order = Comparator.comparing((JsonObject o) -> str(o, "service_name"), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(o -> str(o, "client_name"), String.CASE_INSENSITIVE_ORDER);
        rows.sort(descending ? order.reversed() : order);
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        return Reply.success("Services", data);
    }
}
