// Part of the stand-in for the app's backend (no real server is available).
// Note endpoints: each user's notes (active 1, deleted 2) with their uploaded photo, voice note and document.
package desktech.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static desktech.server.Store.str;

public final class NoteEndpoints {
    /** The upload fields and the note keys that hold their URLs; hapus_* = "XXX" clears a key. */
    private static final Map<String, String> FILES = Map.of("file_img", "note_image", "file_audio", "note_audio",
            "file_doc", "note_document");
    private static final Map<String, String> REMOVE = Map.of("hapus_img", "note_image", "hapus_audio", "note_audio",
            "hapus_doc", "note_document");

    private NoteEndpoints() {}

    public static void register(StubServer server) {
        Store store = server.store();
        server.registerWithToken("tech_list_active_notes", (r, u) -> list(store, u, 1));
        server.registerWithToken("tech_list_deleted_notes", (r, u) -> list(store, u, 2));
        server.registerWithToken("tech_search_notes", (r, u) -> list(store, u, 0));
        server.registerWithToken("tech_view_notes", (r, u) -> view(store, r, u));
        server.registerWithToken("tech_create_notes", (r, u) -> save(server, r, u, null));
        server.registerWithToken("tech_edit_notes", (r, u) -> {
            JsonObject note = own(store, r, u);
            return note == null ? notFound() : save(server, r, u, note);
        });
        // The list posts tech_*_Notes, the search screen user_*_Notes: the same actions.
        for (String prefix : List.of("tech_", "user_")) {
            server.registerWithToken(prefix + "delete_Notes", (r, u) -> move(store, r, u, 1, 2, "Note moved to trash"));
            server.registerWithToken(prefix + "restore_Notes", (r, u) -> move(store, r, u, 2, 1, "Note restored"));
            server.registerWithToken(prefix + "purge_Notes", (r, u) -> purge(store, r, u));
        }
    }

    /** The user's notes with this status (0 = active and deleted), the latest first. */
    static Reply list(Store store, JsonObject user, int status) {
        JsonArray data = new JsonArray();
        store.where("notes", n -> str(user, "tech_id").equals(str(n, "user_id"))
                        && (status == 0 || n.get("note_status").getAsInt() == status)).stream()
                .sorted(Comparator.comparing((JsonObject n) -> str(n, "created_date")).reversed())
                .forEach(data::add);
        return Reply.success("Notes", data);
    }

    static Reply view(Store store, Request r, JsonObject user) {
        JsonObject note = own(store, r, user);
        if (note == null) return notFound();
        JsonArray data = new JsonArray();
        data.add(note);
        return Reply.success("Note", data);
    }

    /** Creates a note (note == null) or edits it: text, star, new files, and files removed with hapus_*. */
    static Reply save(StubServer server, Request r, JsonObject user, JsonObject note) {
        String title = trimmed(r.param("title")), description = trimmed(r.param("description"));
        if (title.isEmpty()) return Reply.error("failed", "Please fill note title");
        if (description.isEmpty()) return Reply.error("failed", "Please fill note description");
        boolean create = note == null;
        if (create) {
            note = new JsonObject();
            int id = 1;
            for (JsonObject n : server.store().where("notes", n -> true)) id = Math.max(id, n.get("note_id").getAsInt() + 1);
            note.addProperty("note_id", id);
            note.addProperty("user_id", str(user, "tech_id"));
            note.addProperty("note_status", 1);
            for (String key : FILES.values()) note.addProperty(key, "");
            note.addProperty("created_date", Tickets.now());
            note.add("updated_date", JsonNull.INSTANCE);
        } else {
            note.addProperty("updated_date", Tickets.now());
        }
        note.addProperty("note_title", title);
        note.addProperty("note_description", description);
        note.addProperty("note_mark", "1".equals(r.param("note_mark")) ? 1 : 0);
        for (Map.Entry<String, String> f : REMOVE.entrySet()) if ("XXX".equals(r.param(f.getKey()))) note.addProperty(f.getValue(), "");
        for (Map.Entry<String, String> f : FILES.entrySet()) {
            byte[] data = r.file(f.getKey());
            if (data == null) continue;
            String name = String.valueOf(r.fileName(f.getKey())).replaceAll("[^A-Za-z0-9._-]", "_");
            note.addProperty(f.getValue(), server.putFile("notes/" + str(user, "tech_id") + "/" + note.get("note_id")
                    + "_" + name, data));
        }
        if (create) server.store().list("notes").add(note);
        return Reply.success(create ? "Note saved" : "Note updated");
    }

    /** Moves the user's note from one status to the other (to trash and back). */
    static Reply move(Store store, Request r, JsonObject user, int from, int to, String msg) {
        JsonObject note = own(store, r, user);
        if (note == null) return notFound();
        if (note.get("note_status").getAsInt() != from)
            return Reply.error("failed", from == 1 ? "The note is already deleted" : "The note is not deleted");
        note.addProperty("note_status", to);
        return Reply.success(msg);
    }

    /** Removes a deleted note of the user for good. */
    static Reply purge(Store store, Request r, JsonObject user) {
        JsonObject note = own(store, r, user);
        if (note == null) return notFound();
        if (note.get("note_status").getAsInt() != 2) return Reply.error("failed", "Only deleted notes can be removed");
        store.list("notes").remove(note);
        return Reply.success("Note removed");
    }

    /** The caller's note named by note_id, or null. */
    private static JsonObject own(Store store, Request r, JsonObject user) {
        JsonObject note = store.find("notes", "note_id", trimmed(r.param("note_id")));
        return note != null && str(user, "tech_id").equals(str(note, "user_id")) ? note : null;
    }

    private static Reply notFound() { return Reply.error("failed", "Note not found"); }

    private static String trimmed(String s) { return s == null ? "" : s.trim(); }
}
