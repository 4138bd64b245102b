// Part of the stand-in for the app's backend (no real server is available).
// Message endpoints: the caller's conversations (message_list_tek), the personal chat with one user
// (chat_teknisi, chat_add_teknisi), a client's group chat (chatclient_teknisi, chatclient_add_teknisi)
// and the client list (client_list, client_list_desc). Messages are kept in "chat_messages": a
// group message under its client's id, a personal one under the two users' ids ("M001_T001").
package desktech.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static desktech.server.Store.str;

public final class MessageEndpoints {
    private MessageEndpoints() {}

    public static void register(StubServer server) {
        Store store = server.store();
        server.registerWithToken("message_list_tek", (r, u) -> conversations(store, u));
        server.registerWithToken("chat_teknisi", (r, u) -> personal(store, r, u, false));
        server.registerWithToken("chat_add_teknisi", (r, u) -> personal(store, r, u, true));
        server.registerWithToken("chatclient_teknisi", (r, u) -> group(store, r, u, false));
        server.registerWithToken("chatclient_add_teknisi", (r, u) -> group(store, r, u, true));
        server.registerWithToken("client_list", (r, u) -> clients(store, u, false));
        server.registerWithToken("client_list_desc", (r, u) -> clients(store, u, true));
    }

    /** The clients whose services the user works on (a lead: the services of the vendor scope), in seed order. */
    static List<JsonObject> clientsOf(Store store, JsonObject user) {
        boolean lead = Tickets.isLead(user);
        Set<String> vendors = Tickets.vendorScope(store, user);
        JsonPrimitive me = new JsonPrimitive(str(user, "tech_id"));
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject s : store.where("services", s -> lead ? vendors.contains(str(s, "vendor_id"))
                : s.has("tech_ids") && s.getAsJsonArray("tech_ids").contains(me)))
            ids.add(str(s, "client_id"));
        return store.where("clients", c -> ids.contains(str(c, "client_id")));
    }

    static String chatName(JsonObject client) {
        return client.has("chat_name") ? str(client, "chat_name") : str(client, "client_name");
    }

    static Reply clients(Store store, JsonObject u, boolean descending) {
        List<JsonObject> clients = clientsOf(store, u);
        Comparator<JsonObject> byName = Comparator.comparing(c -> str(c, "client_name"));
        clients.sort(descending ? byName.reversed() : byName);
        JsonArray out = new JsonArray();
        for (JsonObject c : clients) {
            JsonObject o = new JsonObject();
            o.addProperty("client_id", str(c, "client_id"));
            o.addProperty("client_name", str(c, "client_name"));
            o.addProperty("chat_name", chatName(c));
            o.addProperty("client_email", str(c, "client_email"));
            out.add(o);
        }
        return Reply.success("", out);
    }

    /** A technician (users) or a client's user (client_users) as {id, name, role}, or null. */
    static String[] member(Store store, String id) {
        JsonObject tech = store.userById(id);
        if (tech != null) return new String[]{id, str(tech, "tech_name"), str(tech, "tech_role")};
        JsonObject user = store.find("client_users", "user_id", id);
        return user == null ? null : new String[]{id, str(user, "user_name"), "user"};
    }

    /** The personal conversation's key: the two ids in order, joined by "_". */
    static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
    }

    static List<JsonObject> messagesOf(Store store, String groupId) {
        return store.where("chat_messages", m -> groupId.equals(str(m, "groupid")));
    }

    static boolean unread(JsonObject m, String reader) {
        return !reader.equals(str(m, "member_id"))
                && !(m.has("read_by") && m.getAsJsonArray("read_by").contains(new JsonPrimitive(reader)));
    }

    /** The caller's client groups and personal conversations, the latest first, each with its unread count. */
    static Reply conversations(Store store, JsonObject u) {
        String me = str(u, "tech_id");
        List<JsonObject> chats = new ArrayList<>();
        for (JsonObject c : clientsOf(store, u)) chats.add(chat(store, str(c, "client_id"), chatName(c), "group", str(c, "client_id"), me));
        Set<String> partners = new LinkedHashSet<>();
        for (JsonObject m : store.where("chat_messages", m -> "personal".equals(str(m, "chat_type")))) {
            String[] ids = str(m, "groupid").split("_", 2);
            if (ids[0].equals(me)) partners.add(ids[1]);
            else if (ids[1].equals(me)) partners.add(ids[0]);
        }
        for (String id : partners) {
            String[] partner = member(store, id);
            chats.add(chat(store, id, partner == null ? id : partner[1], "personal", pair(me, id), me));
        }
        chats.sort(Comparator.comparing((JsonObject c) -> str(c, "last")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject c : chats) {
            c.remove("last");
            out.add(c);
        }
        return Reply.success("", out);
    }

    private static JsonObject chat(Store store, String id, String name, String type, String groupId, String me) {
        List<JsonObject> messages = messagesOf(store, groupId);
        JsonObject o = new JsonObject();
        o.addProperty("chat_id", id);
        o.addProperty("chat_name", name);
        o.addProperty("chat_type", type);
        o.addProperty("unread_message", messages.stream().filter(m -> unread(m, me)).count());
        o.addProperty("last", messages.isEmpty() ? "" : str(messages.get(messages.size() - 1), "timeline"));
        return o;
    }

    static Reply personal(Store store, Request r, JsonObject u, boolean send) {
        String me = str(u, "tech_id"), id = r.param("user_id");
        String[] partner = id == null || id.equals(me) ? null : member(store, id);
        if (partner == null) return Reply.error("failed", "User " + id + " not found");
        return send ? send(store, r, u, pair(me, id), "personal") : Reply.success("", newMessages(store, pair(me, id), r.param("lasttime"), me));
    }

    static Reply group(Store store, Request r, JsonObject u, boolean send) {
        String id = r.param("client_id");
        if (id == null || clientsOf(store, u).stream().noneMatch(c -> id.equals(str(c, "client_id"))))
            return Reply.error("failed", "Client group " + id + " not found");
        return send ? send(store, r, u, id, "group") : Reply.success("", newMessages(store, id, r.param("lasttime"), str(u, "tech_id")));
    }

    /** The conversation's messages after lasttime (all without it); the reader has now read them all. */
    static JsonArray newMessages(Store store, String groupId, String lasttime, String reader) {
        LocalDateTime after = lasttime == null || lasttime.isBlank() ? null : Tickets.parse(lasttime);
        JsonArray out = new JsonArray();
        for (JsonObject m : messagesOf(store, groupId)) {
            if (unread(m, reader)) {
                if (!m.has("read_by")) m.add("read_by", new JsonArray());
                m.getAsJsonArray("read_by").add(reader);
            }
            if (after != null && !Tickets.parse(str(m, "timeline")).isAfter(after)) continue;
            JsonObject o = m.deepCopy();
            o.remove("read_by");
            o.remove("chat_type");
            out.add(o);
        }
        return out;
    }

    /** Adds the caller's text message and answers the messages after lasttime, the new one included. */
    static Reply send(Store store, Request r, JsonObject u, String groupId, String type) {
        String text = r.param("message");
        if (text == null || text.isBlank()) return Reply.error("failed", "The message is empty");
        JsonArray all = store.list("chat_messages");
        int id = 0;
        for (JsonObject m : store.where("chat_messages", m -> true)) id = Math.max(id, m.get("message_id").getAsInt());
        List<JsonObject> earlier = messagesOf(store, groupId);
        LocalDateTime now = LocalDateTime.now();
        if (!earlier.isEmpty()) {
            LocalDateTime last = Tickets.parse(str(earlier.get(earlier.size() - 1), "timeline"));
            if (!now.isAfter(last)) now = last.plusNanos(1_000_000);
        }
        JsonObject m = new JsonObject();
        m.addProperty("groupid", groupId);
        m.addProperty("chat_type", type);
        m.addProperty("member_id", str(u, "tech_id"));
        m.addProperty("member_role", str(u, "tech_role"));
        m.addProperty("member_name", str(u, "tech_name"));
        m.addProperty("message_id", id + 1);
        m.addProperty("message", text);
        m.addProperty("timeline", now.format(Tickets.DATE));
        m.addProperty("type", "text");
        all.add(m);
        return Reply.success("Message sent", newMessages(store, groupId, r.param("lasttime"), str(u, "tech_id")));
    }
}
