/*
 * Stands in for the app's REST backend, which can't be had here: the hosts in ApiBaseUrl (the
 * app sends each REST request to the API_BASE_URL setting's scheme, host and port, keeping the
 * path), the inbox module's (postal.base_url), the analytics uploader's (analytics.base_url), the
 * sign-in's phone lookup, and the ad networks' own servers (which fill nothing here).
 * One program on 127.0.0.1:PORT, the JDK's HTTP server and Gson; all state lives in memory,
 * starting from the JSON files in the data folder:
 *   java -cp <classes>:gson-2.11.0.jar apiserver.ApiServer PORT stubs/api-server/data
 * Each request is printed with its answer's status.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class ApiServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Language codes the app puts first in tenant paths (Tenant.string()). */
    static final List<String> TENANTS = List.of("en", "hi", "te", "bn", "gu", "ml", "mr", "kn", "or", "as", "id", "su", "pa", "ta");

    /** Path prefix -> handler that takes the whole request (one more area, e.g. an ad server). */
    static final Map<String, HttpHandler> MOUNTS = new LinkedHashMap<>();
    private static final List<Route> ROUTES = new ArrayList<>();
    static String baseUrl;
    private static final Object LOCK = new Object();
    static Store store;

    /** An answer other than a 200 JSON body. */
    static final class Resp {
        final int status;
        final byte[] body;
        final String type;

        Resp(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        static Resp status(int status) {
            return new Resp(status, new byte[0], "text/plain");
        }

        static Resp html(String html) {
            return new Resp(200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }
    }

    /** One request: its path parameters, query, headers, body and the user its headers name. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final String tenant;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final byte[] body;
        private JsonElement json;

        Req(HttpExchange ex, String path, String tenant, byte[] body) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = path;
            this.tenant = tenant;
            this.body = body;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
                    }
                }
            }
        }

        String p(String name) {
            return params.get(name);
        }

        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        JsonObject json() {
            if (json == null) {
                try {
                    json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    json = JsonNull.INSTANCE;
                }
            }
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        String s(String name) {
            return str(json(), name);
        }

        List<String> list(String name) {
            return strings(json().get(name));
        }

        /** The signed-in user (x-user-id) or the device's own user; made on first sight. */
        Store.User user() {
            return store.userFor(header("x-user-id"), header("x-device-id"));
        }

        /** Tenant code of the path, else of the selected-tenant header, else Hindi. */
        String lang() {
            if (tenant != null) {
                return tenant;
            }
            String full = header("x-selected-tenant");
            String code = Store.TENANT_CODES.get(full.toUpperCase());
            return code == null ? "hi" : code;
        }

        String place() {
            return header("x-sub-district-code");
        }

        Multipart multipart() throws IOException {
            return Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.replaceAll("^/", "").split("/");
            this.handler = handler;
        }

        boolean matches(String method, String[] segs, Map<String, String> out) {
            if (!this.method.equals(method) || segs.length != parts.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    out.put(parts[i].substring(1, parts[i].length() - 1), segs[i]);
                } else if (!parts[i].equals(segs[i])) {
                    out.clear();
                    return false;
                }
            }
            return true;
        }
    }

    /** Adds a route; a path segment in braces matches any one segment. */
    static void on(String method, String pattern, Handler handler) {
        ROUTES.add(new Route(method, pattern, handler));
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        String dataDir = args.length > 1 ? args[1] : "stubs/api-server/data";
        baseUrl = "http://127.0.0.1:" + port;
        store = new Store(java.nio.file.Paths.get(dataDir), baseUrl);
        Feeds.register();
        Social.register();
        Accounts.register();
        Bookings.register();
        Others.register();
        MOUNTS.put("/pelvovik/", new PelvovikAds(java.nio.file.Paths.get(dataDir)));
        // One more area: a class whose register() adds its routes with on(...), called here, or
        // MOUNTS.put("/prefix/", handler) for an HttpHandler that takes every request under a prefix.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("api-server: serving on " + baseUrl + " (data " + dataDir + ")");
    }

    private static void serve(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getPath();
        int status = 500;
        try {
            for (Map.Entry<String, HttpHandler> mount : MOUNTS.entrySet()) {
                if (rawPath.startsWith(mount.getKey())) {
                    mount.getValue().handle(ex);
                    status = ex.getResponseCode();
                    return;
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            String path = rawPath.replaceAll("/+", "/");
            String[] segs = path.replaceAll("^/|/$", "").split("/");
            String tenant = null;
            if (segs.length > 1 && TENANTS.contains(segs[0])) {
                tenant = segs[0];
                segs = java.util.Arrays.copyOfRange(segs, 1, segs.length);
            }
            Req req = new Req(ex, path, tenant, body);
            Object answer = null;
            boolean found = false;
            for (Route route : ROUTES) {
                if (route.matches(ex.getRequestMethod(), segs, req.params)) {
                    found = true;
                    if (path.startsWith("/media/") || path.startsWith("/files/")) {
                        answer = route.handler.handle(req);
                    } else {
                        // One request at a time over the kept state; media is made and served alongside.
                        synchronized (LOCK) {
                            answer = route.handler.handle(req);
                        }
                    }
                    break;
                }
            }
            Resp resp;
            if (!found) {
                resp = Resp.status(404);
            } else if (answer instanceof Resp) {
                resp = (Resp) answer;
            } else {
                String text = answer == null ? "{}" : answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer);
                resp = new Resp(200, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            }
            status = resp.status;
            ex.getResponseHeaders().set("Content-Type", resp.type);
            if (resp.body.length == 0) {
                ex.sendResponseHeaders(resp.status, -1);
            } else {
                ex.sendResponseHeaders(resp.status, resp.body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(resp.body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
            }
        } finally {
            String q = ex.getRequestURI().getRawQuery();
            String user = ex.getRequestHeaders().getFirst("x-user-id");
            System.out.println(ex.getRequestMethod() + " " + rawPath + (q == null ? "" : "?" + q) + " -> " + status
                    + (user == null || user.isEmpty() ? "" : "  (user " + user + ")"));
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- JSON helpers ----

    /** An object from key, value pairs; values are Strings, numbers, booleans or JsonElements. */
    static JsonObject o(Object... kv) {
        JsonObject obj = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            obj.add((String) kv[i], el(kv[i + 1]));
        }
        return obj;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object item : (Iterable<?>) v) {
                a.add(el(item));
            }
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static String str(JsonObject obj, String name) {
        JsonElement v = obj == null ? null : obj.get(name);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static List<String> strings(JsonElement v) {
        List<String> out = new ArrayList<>();
        if (v != null && v.isJsonArray()) {
            v.getAsJsonArray().forEach(e -> out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString()));
        }
        return out;
    }

    /** One page of items from offset (a position, "" for the start); the next offset is "" at the end. */
    static <T> Page<T> page(List<T> all, String offset, int size) {
        int from = 0;
        try {
            from = offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset);
        } catch (NumberFormatException ignored) {
        }
        from = Math.max(0, Math.min(from, all.size()));
        int to = Math.min(all.size(), from + size);
        return new Page<>(new ArrayList<>(all.subList(from, to)), from, to < all.size() ? String.valueOf(to) : "");
    }

    static final class Page<T> {
        final List<T> items;
        final int from;
        final String next;

        Page(List<T> items, int from, String next) {
            this.items = items;
            this.from = from;
            this.next = next;
        }

        <R extends JsonElement> JsonArray map(Function<T, R> f) {
            JsonArray a = new JsonArray();
            for (int i = 0; i < items.size(); i++) {
                JsonElement e = f.apply(items.get(i));
                if (e.isJsonObject()) {
                    e.getAsJsonObject().addProperty("rank", from + i + 1);
                }
                a.add(e);
            }
            return a;
        }
    }
}
