// Stand-in for the app's server: the in-memory data, seeded from seed.json at start.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Collections of JSON objects by name (the names are the top-level arrays of seed.json; a row with
 * daysAgo and minutes gets its startTime and endTime from the time the store is made, one with
 * minutesAgo its purchaseTime), plus the
 * session tokens, issued validation codes and uploaded files. The seed file is read from
 * -Dstub.seed, else stubs/server/seed.json under the working directory, else /server/seed.json on
 * the class path.
 */
class Store {
    static final Object LOCK = new Object();

    final Map<String, List<JsonObject>> cols = new HashMap<>();
    final Map<String, JsonObject> singles = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> outbox = new HashMap<>();
    final Map<String, JsonObject> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    private int nextId = 100000;

    Store() {
        JsonObject seed = readSeed();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonObject o : Json.objects(seed, e.getKey())) {
                    if (o.has("daysAgo")) {
                        // times relative to the start: ends daysAgo days before now, lasting minutes
                        long end = System.currentTimeMillis() - Json.l(o, "daysAgo") * 86400000L;
                        if (Json.l(o, "daysAgo") == 0) {
                            // a row of today starts no earlier than today's midnight, so it stays today's
                            java.util.Calendar midnight = java.util.Calendar.getInstance();
                            midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
                            midnight.set(java.util.Calendar.MINUTE, 0);
                            midnight.set(java.util.Calendar.SECOND, 0);
                            midnight.set(java.util.Calendar.MILLISECOND, 0);
                            end = Math.max(end, midnight.getTimeInMillis() + Json.l(o, "minutes") * 60000L);
                        }
                        o.addProperty("endTime", end);
                        o.addProperty("startTime", end - Json.l(o, "minutes") * 60000L);
                        o.addProperty("uploadedTime", end);
                        o.remove("daysAgo");
                        o.remove("minutes");
                    }
                    if (o.has("minutesAgo")) {
                        o.addProperty("purchaseTime", System.currentTimeMillis() - Json.l(o, "minutesAgo") * 60000L);
                        o.remove("minutesAgo");
                    }
                    list(e.getKey()).add(o);
                }
            } else if (e.getValue().isJsonObject()) {
                singles.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
    }

    private static JsonObject readSeed() {
        String prop = System.getProperty("stub.seed");
        Path file = Paths.get(prop != null ? prop : "stubs/server/seed.json");
        try {
            if (java.nio.file.Files.exists(file)) {
                try (Reader r = java.nio.file.Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(r).getAsJsonObject();
                }
            }
            try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
                if (in == null) throw new IllegalStateException("seed.json not found (" + file.toAbsolutePath() + ")");
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    List<JsonObject> list(String name) {
        return cols.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject single(String name) {
        return singles.computeIfAbsent(name, k -> new JsonObject());
    }

    JsonObject find(String name, String key, Object value) {
        if (value == null) return null;
        for (JsonObject o : list(name)) {
            if (value.toString().equals(Json.s(o, key))) return o;
        }
        return null;
    }

    List<JsonObject> where(String name, String key, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(name)) {
            if (value != null && value.toString().equals(Json.s(o, key))) out.add(o);
        }
        return out;
    }

    int nextId() {
        return nextId++;
    }

    /** Adds o to the collection, giving it a numeric id when it has none. */
    JsonObject add(String name, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", nextId());
        list(name).add(o);
        return o;
    }

    JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, Json.i(user, "id"));
        return token;
    }

    JsonObject userByAccount(String account) {
        if (account == null) return null;
        for (JsonObject u : list("users")) {
            if (Json.bool(u, "anonymous")) continue;
            if (account.equals(Json.s(u, "phone")) || account.equalsIgnoreCase(String.valueOf(Json.s(u, "email")))
                    || account.equals(Json.s(u, "userName"))) {
                return u;
            }
        }
        return null;
    }

    /** The seeded member account (first user of seed.json). */
    JsonObject seedUser() {
        return list("users").isEmpty() ? null : list("users").get(0);
    }

    String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }
}
