/*
 * Stands in for Pelvovik's ad server (the SDK's BaseConstants.HOST, https://s.pelvovik.ai), which
 * can't be had here. The app's Pelvovik SDK is pointed at it by the pelvovik.base_url system
 * property (ai.pelvovik.common.Configuration.getHost), e.g. http://127.0.0.1:PORT/pelvovik; it is
 * mounted under /pelvovik/ in ApiServer:
 *   POST /pelvovik/config          the SDK's init: {"code":0,"data":{"placements":[...]}}, the
 *                                  placements of data/pelvovik/placements.json, each with the url
 *                                  of its page here
 *   GET  /pelvovik/page/<id>.html  a placement's page: a plain placeholder (one solid block) whose
 *                                  script tells the SDK it has loaded (window.sdk, as its pages do)
 *   POST /pelvovik/event           the SDK's event reports, acknowledged
 * Any other path, or a page of a placement not in the file, answers 404.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class PelvovikAds implements HttpHandler {
    private static final String PREFIX = "/pelvovik";
    private final JsonArray placements;

    public PelvovikAds(Path dataDir) throws IOException {
        placements = JsonParser.parseString(Files.readString(dataDir.resolve("pelvovik/placements.json"))).getAsJsonArray();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            in.readAllBytes(); // the SDK's request fields, encrypted; the placements are the same for every app key
        }
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + PREFIX;
        if (path.equals("/config")) {
            JsonArray withPages = new JsonArray();
            for (JsonElement p : placements) {
                JsonObject placement = p.getAsJsonObject().deepCopy();
                placement.addProperty("url", base + "/page/" + placement.get("id").getAsString() + ".html");
                withPages.add(placement);
            }
            JsonObject data = new JsonObject();
            data.add("placements", withPages);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("data", data);
            send(ex, 200, "application/json; charset=utf-8", answer.toString());
        } else if (path.equals("/event")) {
            send(ex, 200, "application/json; charset=utf-8", "{\"code\":0}");
        } else if (path.startsWith("/page/") && path.endsWith(".html") && known(path.substring(6, path.length() - 5))) {
            send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><body style=\"margin:0\">"
                    + "<div style=\"width:100vw;height:100vh;background:#3367d6\"></div>"
                    + "<script>window.sdk.call('jsLoaded', '{}', '1');</script></body></html>");
        } else {
            send(ex, 404, "text/plain", "");
        }
    }

    private boolean known(String id) {
        for (JsonElement p : placements) {
            if (id.equals(p.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
