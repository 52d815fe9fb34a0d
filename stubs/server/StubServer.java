// Stand-in for the app's server: a small HTTP server on 127.0.0.1 that answers the app's API paths from an in-memory store seeded from seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@code StubServer.start(port)} (tests) or {@code main} (port from the first argument,
 * else the system property {@code stub.port}, else 8089). "{base}" in stored data is sent as this
 * server's address, so links in the data file follow the host and port; "{ws}" as the address of
 * the chat rooms' WebSocket server (ChatRoom, on the next port) and "{host}" as the host name. Every answer is the app's JsonResult
 * envelope {"hr":0,"message":"","data":...}; hr other than 0 is a refusal with a message. A request
 * that needs a user and carries no valid Authorization-QS token gets HTTP 401 with the
 * Authorization-QS-Code header.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 8089;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    /** A refusal: sent as HTTP 200 with a non-zero hr, as the app expects. */
    static class Fail extends RuntimeException {
        final int hr;
        final JsonElement data;

        Fail(int hr, String message) {
            this(hr, message, null);
        }

        Fail(int hr, String message, JsonElement data) {
            super(message);
            this.hr = hr;
            this.data = data;
        }
    }

    static class Unauthorized extends RuntimeException {
    }

    private static HttpServer http;
    private static ChatRoom chat;
    private static ExecutorService executor;
    private static Store store;
    private static final Map<String, Handler> routes = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", DEFAULT_PORT);
        start(port);
        JsonObject u = store.seedUser();
        System.out.println("Stub server on http://127.0.0.1:" + port + "/ (seeded account "
                + Json.s(u, "phone") + " / " + Json.s(u, "password") + ")");
    }

    public static synchronized void start(int port) throws IOException {
        if (http != null) {
            stop();
        }
        store = new Store();
        routes.clear();
        Accounts.register(routes);
        Catalogs.register(routes);
        Learning.register(routes);
        Community.register(routes);
        Commerce.register(routes);
        Files.register(routes);
        routes.put("_stub/outbox", r -> new JsonPrimitive(String.valueOf(store.outbox.get(r.s("recv")))));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", StubServer::dispatch);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        chat = new ChatRoom(port + 1);
        chat.start();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
        if (chat != null) {
            try {
                chat.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            chat = null;
        }
    }

    public static int port() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** The last validation code issued for a phone or e-mail (what the user would read from the SMS, mail or image); also GET _stub/outbox?recv=. */
    public static String outbox(String recv) {
        synchronized (Store.LOCK) {
            return store == null ? null : store.outbox.get(recv);
        }
    }

    /** Publishes a new app release (what an admin would do); x/checkAppUpdates then answers with it. */
    public static void publishRelease(int version, String description, boolean forceUpdate) {
        synchronized (Store.LOCK) {
            JsonObject rel = new JsonObject();
            rel.addProperty("clientType", 2);
            rel.addProperty("version", version);
            rel.addProperty("url", "{base}media/app-" + version + ".apk");
            rel.addProperty("description", description);
            rel.addProperty("forceUpdate", forceUpdate);
            store.list("appReleases").add(rel);
        }
    }

    static Store store() {
        return store;
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject out = new JsonObject();
        byte[] raw = null;
        String contentType = "application/json; charset=utf-8";
        try {
            Req r = new Req(ex);
            Handler h = routes.get(r.path);
            if (h == null && r.path.indexOf('/') > 0) {
                h = routes.get(r.path.substring(0, r.path.indexOf('/') + 1));
            }
            if (h == null) {
                status = 404;
                out.addProperty("hr", -1);
                out.addProperty("message", "no such endpoint: " + r.path);
            } else {
                JsonElement data;
                synchronized (Store.LOCK) {
                    data = h.handle(r);
                }
                if (r.rawOut != null) {
                    for (Map.Entry<String, String> hd : r.rawHeaders.entrySet()) ex.getResponseHeaders().add(hd.getKey(), hd.getValue());
                    raw = r.rawOut;
                    contentType = r.rawType;
                    status = r.rawStatus;
                } else {
                    out.addProperty("hr", 0);
                    out.addProperty("message", "");
                    out.add("data", data == null ? JsonNull.INSTANCE : data);
                }
            }
        } catch (Unauthorized e) {
            status = 401;
            ex.getResponseHeaders().add("Authorization-QS-Code", "1");
            out.addProperty("hr", -1);
            out.addProperty("message", "login required");
        } catch (Fail e) {
            out.addProperty("hr", e.hr);
            out.addProperty("message", e.getMessage());
            out.add("data", e.data == null ? JsonNull.INSTANCE : e.data);
        } catch (Exception e) {
            status = 500;
            out.addProperty("hr", -1);
            out.addProperty("message", String.valueOf(e));
        }
        if (raw == null) {
            String host = ex.getRequestHeaders().getFirst("Host");
            String hostPort = host == null ? "127.0.0.1:" + port() : host;
            String hostName = hostPort.contains(":") ? hostPort.substring(0, hostPort.lastIndexOf(':')) : hostPort;
            raw = GSON.toJson(out).replace("{base}", "http://" + hostPort + "/")
                    .replace("{ws}", "ws://" + hostName + ":" + (port() + 1) + "/")
                    .replace("{host}", hostName).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", contentType);
        ex.sendResponseHeaders(status, raw.length == 0 ? -1 : raw.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw);
        }
    }

    /** One request: query and JSON body fields read through one lookup, plus the caller's token. */
    static class Req {
        final String method;
        final String path;
        final String base;
        final String token;
        final byte[] body;
        final JsonElement json;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        byte[] rawOut;
        String rawType;
        int rawStatus = 200;
        final Map<String, String> rawHeaders = new LinkedHashMap<>();
        final Map<String, String> contentType = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getPath();
            path = p.startsWith("/") ? p.substring(1) : p;
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null) contentType.put("Content-Type", ct);
            String t = ex.getRequestHeaders().getFirst("Authorization-QS");
            token = t == null || t.isEmpty() ? null : t;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    if (i <= 0) continue;
                    String k = URLDecoder.decode(pair.substring(0, i), "UTF-8");
                    String v = URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                    query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
            body = readAll(ex.getRequestBody());
            JsonElement parsed = null;
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.startsWith("{") || s.startsWith("[") || s.startsWith("\"")) {
                try {
                    parsed = JsonParser.parseString(s);
                } catch (RuntimeException ignored) {
                }
            }
            json = parsed;
        }

        JsonObject obj() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** A field from the query (k, k[]) or from the JSON body; null when absent or JSON null. */
        JsonElement get(String k) {
            List<String> v = query.containsKey(k) ? query.get(k) : query.get(k + "[]");
            if (v != null) {
                return v.size() == 1 ? new JsonPrimitive(v.get(0)) : Json.strings(v);
            }
            JsonElement e = obj().get(k);
            return e == null || e.isJsonNull() ? null : e;
        }

        String s(String... keys) {
            for (String k : keys) {
                JsonElement e = get(k);
                if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty() && !"null".equals(e.getAsString())) {
                    return e.getAsString();
                }
            }
            return null;
        }

        Integer i(String... keys) {
            String v = s(keys);
            if (v == null) return null;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        int i(String k, int def) {
            Integer v = i(k);
            return v == null ? def : v;
        }

        Long l(String k) {
            String v = s(k);
            try {
                return v == null ? null : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        Boolean b(String k) {
            String v = s(k);
            return v == null ? null : Boolean.valueOf(v);
        }

        /** A list field: repeated keys, k[] keys, a JSON array, "[a, b]" or "a,b". */
        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            JsonElement e = get(k);
            if (e == null) return out;
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (!x.isJsonNull()) out.add(x.getAsString());
                }
                if (query.containsKey(k) || query.containsKey(k + "[]")) {
                    List<String> split = new ArrayList<>();
                    for (String s : out) split.addAll(splitList(s));
                    return split;
                }
                return out;
            }
            return splitList(e.getAsString());
        }

        private static List<String> splitList(String s) {
            List<String> out = new ArrayList<>();
            s = s.trim();
            if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length() - 1);
            for (String p : s.split(",")) {
                p = p.trim();
                if (!p.isEmpty() && !"null".equals(p)) out.add(p);
            }
            return out;
        }

        /** The signed-in (or anonymous) user of the token, or null. */
        JsonObject user() {
            return store.userByToken(token);
        }

        /** The user of the token; 401 without one. */
        JsonObject needUser() {
            JsonObject u = user();
            if (u == null) throw new Unauthorized();
            return u;
        }

        /** A registered (not anonymous) user; 401 without a token, a refusal for an anonymous one. */
        JsonObject needMember() {
            JsonObject u = needUser();
            if (Json.bool(u, "anonymous")) throw new Fail(-2147467259, "please log in first");
            return u;
        }

        int userId() {
            JsonObject u = user();
            return u == null ? 0 : Json.i(u, "id");
        }

        void sendRaw(byte[] bytes, String type) {
            rawOut = bytes;
            rawType = type;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** A page of rows as {"rows":[...],"total":n}; pageIndex counts from 0, offset/limit also work. */
    static JsonObject page(Req r, List<JsonObject> rows) {
        int size = r.i("pageSize", r.i("limit", 20));
        int from = r.i("offset") != null ? r.i("offset", 0) : r.i("pageIndex", 0) * size;
        JsonArray arr = new JsonArray();
        for (int i = Math.max(0, from); i < rows.size() && i < from + size; i++) {
            arr.add(rows.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("rows", arr);
        o.addProperty("total", rows.size());
        return o;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }
}
