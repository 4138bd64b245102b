// Part of the stand-in for the app's backend (no real server is available).
// The in-memory data, seeded from data.json and kept as Gson JsonObject/JsonArray; changes are not written back.
package desktech.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

public final class Store {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final JsonObject root;

    public Store(JsonObject root) { this.root = root; }

    public static Store load(Path file) throws IOException {
        return new Store(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
    }

    /** Runs work while holding the store's lock; StubServer runs every handler this way. */
    public synchronized <T> T locked(Callable<T> work) throws Exception { return work.call(); }

    /** The top-level array with this name (created empty if missing). */
    public synchronized JsonArray list(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    public synchronized List<JsonObject> where(String list, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) if (e.isJsonObject() && test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    /** The first object in the list whose key has this string value, or null. */
    public synchronized JsonObject find(String list, String key, String value) {
        if (value == null) return null;
        List<JsonObject> hits = where(list, o -> value.equals(str(o, key)));
        return hits.isEmpty() ? null : hits.get(0);
    }

    public JsonObject userById(String id) { return find("users", "tech_id", id); }

    public JsonObject userByToken(String token) {
        return token == null || token.isBlank() ? null : find("users", "token_id", token.trim());
    }

    /** A fresh token for the user, replacing any earlier one. */
    public synchronized String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        user.addProperty("token_id", token);
        return token;
    }

    /** A member as a string, or null if absent or JSON null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Local time as "yyyy-MM-dd HH:mm:ss". */
    public static String now() { return LocalDateTime.now().format(TIME); }
}
