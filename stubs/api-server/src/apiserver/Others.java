/*
 * Part of the REST stand-in (see ApiServer): files and media, the support inbox, widgets, the
 * inbox module's threads, the analytics uploader, the sign-in's phone lookup, and the ad
 * networks' own servers (which fill nothing).
 */
package apiserver;

import static apiserver.ApiServer.o;
import static apiserver.ApiServer.on;
import static apiserver.ApiServer.store;
import static apiserver.ApiServer.str;

import apiserver.ApiServer.Req;
import apiserver.ApiServer.Resp;
import apiserver.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class Others {
    /** Thread id -> messages, oldest first. */
    static final Map<String, List<JsonObject>> THREADS = new ConcurrentHashMap<>();
    static final Map<String, Boolean> BLOCKED_THREADS = new ConcurrentHashMap<>();
    static final Map<String, byte[]> MEDIA_CACHE = new ConcurrentHashMap<>();

    static void register() {
        // ---- files kept from uploads, and the placeholder media the starting cards name ----
        on("GET", "/files/{key}", r -> {
            byte[] bytes = store.files.get(r.p("key"));
            if (bytes == null && r.p("key").endsWith(".webp")) {
                bytes = webpCopy(r.p("key"));
            }
            return bytes == null ? Resp.status(404) : ranged(r, bytes, type(r.p("key")));
        });
        on("GET", "/media/img/{name}", r -> ranged(r, image(r.p("name")), "image/png"));
        on("GET", "/media/video/{name}", r -> media(r, r.p("name"), "video/mp4",
                "-f lavfi -i color=c=0x%s:s=360x640:d=4 -f lavfi -i sine=frequency=440:duration=4 -shortest -c:v libx264 -pix_fmt yuv420p -c:a aac -movflags +faststart"));
        on("GET", "/media/audio/{name}", r -> media(r, r.p("name"), "audio/mp4", "-f lavfi -i sine=frequency=%s:duration=20 -c:a aac"));
        on("GET", "/pages/{name}", r -> Resp.html("<html><head><meta name='viewport' content='width=device-width'></head><body style='font-family:sans-serif'><h2>"
                + r.p("name").replace('-', ' ') + "</h2><p>A page of the local server.</p></body></html>"));

        // ---- magazines, widgets, scores ----
        on("GET", "/v1/config/featured_card_individual_native/{magazine_id}", r -> {
            JsonElement mag = store.data("magazines.json").getAsJsonObject().get(r.p("magazine_id"));
            return mag == null ? Resp.status(404) : mag;
        });
        on("GET", "/v1/bg/audio", r -> store.data("audio.json"));
        on("GET", "/v1/corona", r -> {
            // The country's case counts, and those of the state the user's place lies in.
            JsonObject counts = store.data("corona.json").getAsJsonObject();
            User me = r.user();
            String place = me == null || me.place.isEmpty() ? r.place() : me.place;
            return o("all", counts.get("all"), "state", counts.getAsJsonObject("states").get(place.split("_")[0]));
        });
        on("GET", "/cricket/cwc/score/{match_id}", r -> Resp.status(404));
        on("POST", "/v1/feed/rate_monitor", r -> o("rate_monitors", new JsonArray()));

        // ---- support inbox: the reports the user made and those made on the user's posts ----
        on("GET", "/support_inbox/incidents", r -> {
            User me = r.user();
            List<JsonObject> mine = new ArrayList<>();
            for (String kind : new String[] {"report_post", "report_comment", "report_user"}) {
                for (JsonElement e : store.kept(kind)) {
                    JsonObject rep = e.getAsJsonObject();
                    if (!rep.has("deleted") && (me.id.equals(str(rep, "by")) || me.id.equals(str(rep, "owner")))) {
                        mine.add(incident(rep, kind));
                    }
                }
            }
            mine.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
            ApiServer.Page<JsonObject> p = ApiServer.page(mine, r.q("incident_offset"), 20);
            return o("incident_list", p.map(x -> x), "reload_required", r.q("incident_offset").isEmpty(), "min_incident_offset", p.next);
        });
        on("DELETE", "/report/incident/{incidentNum}", r -> {
            for (String kind : new String[] {"report_post", "report_comment", "report_user"}) {
                for (JsonElement e : store.kept(kind)) {
                    if (str(e.getAsJsonObject(), "incident_num").equals(r.p("incidentNum"))) {
                        e.getAsJsonObject().addProperty("deleted", true);
                        return Resp.status(200);
                    }
                }
            }
            return Resp.status(404);
        });

        // ---- the inbox module (postal.base_url) ----
        on("POST", "/v1/mqtt/register", r -> o("token", "mqtt-" + r.user().id, "subscribe", ApiServer.el(List.of("inbox/" + r.user().id))));
        on("POST", "/v1/messages", r -> {
            User me = r.user();
            User to = store.user(r.s("receiverId"));
            if (to == null) {
                return Resp.status(404);
            }
            String thread = threadId(me, to);
            if (BLOCKED_THREADS.containsKey(thread)) {
                return Resp.status(403);
            }
            JsonObject msg = o("id", store.newId("msg-"), "message", r.s("message"), "createdAt", System.currentTimeMillis(),
                    "senderId", me.id, "receiverId", to.id, "threadId", thread, "sender", chatUser(me, thread), "receiver", chatUser(to, thread));
            THREADS.computeIfAbsent(thread, k -> new ArrayList<>()).add(msg);
            store.notify(to, me, "MESSAGE", r.s("message"), null);
            return msg;
        });
        on("GET", "/v1/inbox", r -> {
            User me = r.user();
            List<JsonObject> threads = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> t : THREADS.entrySet()) {
                List<JsonObject> msgs = t.getValue();
                if (t.getKey().contains("~" + me.id + "~") && !msgs.isEmpty()) {
                    JsonObject last = msgs.get(msgs.size() - 1);
                    long at = last.get("createdAt").getAsLong();
                    if (inWindow(at, r.q("minOffset"), r.q("maxOffset"))) {
                        threads.add(thread(t.getKey(), List.of(last)));
                    }
                }
            }
            threads.sort((a, b) -> Long.compare(Long.parseLong(str(b, "maxOffset")), Long.parseLong(str(a, "maxOffset"))));
            JsonArray out = new JsonArray();
            threads.stream().limit(20).forEach(out::add);
            return out;
        });
        on("GET", "/v1/threads/friend/{friendId}", r -> {
            User friend = store.user(r.p("friendId"));
            if (friend == null) {
                return Resp.status(404);
            }
            String id = threadId(r.user(), friend);
            return thread(id, THREADS.getOrDefault(id, List.of()));
        });
        on("GET", "/v1/threads/{threadId}", r -> {
            List<JsonObject> msgs = new ArrayList<>();
            for (JsonObject m : THREADS.getOrDefault(r.p("threadId"), List.of())) {
                if (inWindow(m.get("createdAt").getAsLong(), r.q("minOffset"), r.q("maxOffset"))) {
                    msgs.add(m);
                }
            }
            return thread(r.p("threadId"), msgs.subList(Math.max(0, msgs.size() - 30), msgs.size()));
        });
        on("POST", "/v1/threads/{threadId}/block", r -> {
            BLOCKED_THREADS.put(r.p("threadId"), true);
            return Resp.status(200);
        });

        // ---- analytics uploader, sign-in lookup, the ad networks' servers ----
        on("POST", "/v1/batch", r -> {
            store.keep("analytics", r.json());
            JsonElement events = r.json().get("batch");
            return o("status", "ok", "received", events != null && events.isJsonArray() ? events.getAsJsonArray().size() : 1);
        });
        on("POST", "/v1/phone_lookup", r -> {
            JsonObject sent = r.json();
            store.keep("phone_lookups", o("userId", str(sent, "userId"), "providerType", str(sent, "providerType"), "name", str(sent, "name")));
            User u = store.user(str(sent, "userId"));
            if (u != null && sent.has("isNameUpdated") && sent.get("isNameUpdated").getAsBoolean()) {
                u.name = str(sent, "name");
            }
            return o("valid", !str(sent, "token").isEmpty(), "userId", str(sent, "userId"));
        });
        on("POST", "/v1/sdklog", r -> {
            store.keep("sdk_logs", r.json());
            return Resp.status(200);
        });
        on("GET", "/v1/rapi", r -> Resp.status(204));
        on("POST", "/bid/t/b8fcf02", r -> Resp.status(204));
    }

    static JsonObject incident(JsonObject rep, String kind) {
        String base = str(rep, kind.equals("report_user") ? "reported_user_id" : kind.equals("report_comment") ? "reported_comment_id" : "card_id");
        long at = rep.get("created_at").getAsLong();
        return o("incident_num", rep.get("incident_num").getAsLong(), "base_id", base, "base_type", kind.substring(7).toUpperCase(),
                "status", "OPEN", "report_tag", str(rep, "tag_name"), "report_text", str(rep, "message"), "created_at", at,
                "action_taken", "OPEN", "action_text", "Reported", "action_at", at, "base_description", str(rep, "base_description"),
                "base_photo_url", str(rep, "base_photo_url"),
                "action_history", ApiServer.el(List.of(o("action_taken", "OPEN", "action_at", at, "action_title", "Reported"))));
    }

    static boolean inWindow(long at, String min, String max) {
        if (!max.isEmpty()) {
            return at > Long.parseLong(max);
        }
        return min.isEmpty() || at < Long.parseLong(min);
    }

    static String threadId(User a, User b) {
        return a.id.compareTo(b.id) < 0 ? "~" + a.id + "~" + b.id + "~" : "~" + b.id + "~" + a.id + "~";
    }

    static JsonObject chatUser(User u, String thread) {
        return o("id", u.id, "name", u.displayName(), "userName", u.userName, "photoUrl", u.photo, "blocked", BLOCKED_THREADS.containsKey(thread));
    }

    static JsonObject thread(String id, List<JsonObject> msgs) {
        JsonArray list = new JsonArray();
        msgs.forEach(list::add);
        String min = msgs.isEmpty() ? "" : str(msgs.get(0), "createdAt");
        String max = msgs.isEmpty() ? "" : str(msgs.get(msgs.size() - 1), "createdAt");
        return o("threadId", id, "minOffset", min, "maxOffset", max, "messages", list);
    }

    static String type(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".webp") ? "image/webp"
                : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".m4a") || n.endsWith(".aac") ? "audio/mp4" : n.endsWith(".mp3") ? "audio/mpeg"
                : n.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    /** Bytes, or the part a Range header asks for. */
    static Resp ranged(Req r, byte[] bytes, String type) {
        String range = r.header("Range");
        // The standard HTTP range forms differ here. A suffix range such as bytes=-500 means the
        // last 500 bytes, but here it is read as bytes 0 to 500. A start at or past the end gets a
        // 200 with the whole body instead of a 416.
        if (range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            int start = se[0].isEmpty() ? 0 : Integer.parseInt(se[0]);
            int end = se.length > 1 && !se[1].isEmpty() ? Math.min(Integer.parseInt(se[1]), bytes.length - 1) : bytes.length - 1;
            if (start < bytes.length) {
                r.ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
                r.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
                return new Resp(206, java.util.Arrays.copyOfRange(bytes, start, end + 1), type);
            }
        }
        r.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        return new Resp(200, bytes, type);
    }

    /** A plain one-colour picture, its colour taken from the name. */
    static byte[] image(String name) throws Exception {
        byte[] cached = MEDIA_CACHE.get("img/" + name);
        if (cached != null) {
            return cached;
        }
        BufferedImage img = new BufferedImage(360, 360, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(colour(name));
        g.fillRect(0, 0, 360, 360);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        MEDIA_CACHE.put("img/" + name, out.toByteArray());
        return out.toByteArray();
    }

    static Color colour(String name) {
        return Color.getHSBColor((Math.abs(name.hashCode()) % 360) / 360f, 0.45f, 0.75f);
    }

    /** The WebP copy kept beside an uploaded JPEG or PNG ("f1.jpg" as "f1.webp"), made once by the machine's ffmpeg; null when none. */
    static byte[] webpCopy(String key) throws Exception {
        String base = key.substring(0, key.length() - ".webp".length());
        for (String ext : new String[] {".jpg", ".jpeg", ".png"}) {
            byte[] original = store.files.get(base + ext);
            if (original != null) {
                File in = File.createTempFile("apiserver-", ext), out = File.createTempFile("apiserver-", ".webp");
                Files.write(in.toPath(), original);
                try {
                    Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-i", in.getPath(), out.getPath())
                            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                    if (p.waitFor() == 0) {
                        store.files.put(key, Files.readAllBytes(out.toPath()));
                    }
                } catch (java.io.IOException noFfmpeg) {
                    return null;
                } finally {
                    in.delete();
                    out.delete();
                }
                return store.files.get(key);
            }
        }
        return null;
    }

    /** A short clip or tone made once by the machine's ffmpeg (a plain colour, a sine tone); 404 without ffmpeg. */
    static Object media(Req r, String name, String type, String args) throws Exception {
        byte[] cached = MEDIA_CACHE.get(name);
        if (cached == null) {
            File out = File.createTempFile("apiserver-", name.substring(name.lastIndexOf('.')));
            String param = type.startsWith("video") ? String.format("%06X", colour(name).getRGB() & 0xFFFFFF) : String.valueOf(220 + Math.abs(name.hashCode()) % 440);
            List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
            cmd.addAll(List.of(String.format(args, param).split(" ")));
            cmd.add(out.getPath());
            try {
                Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (p.waitFor() != 0) {
                    return Resp.status(404);
                }
            } catch (java.io.IOException noFfmpeg) {
                return Resp.status(404);
            }
            cached = Files.readAllBytes(out.toPath());
            out.delete();
            MEDIA_CACHE.put(name, cached);
        }
        return ranged(r, cached, type);
    }
}
