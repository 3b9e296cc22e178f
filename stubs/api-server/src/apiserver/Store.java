/* Part of the REST stand-in (see ApiServer): everything it keeps, in memory, seeded from data/. */
package apiserver;

import static apiserver.ApiServer.el;
import static apiserver.ApiServer.o;
import static apiserver.ApiServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

final class Store {
    static final Map<String, String> TENANT_CODES = Map.ofEntries(Map.entry("ENGLISH", "en"), Map.entry("HINDI", "hi"),
            Map.entry("TELUGU", "te"), Map.entry("BENGALI", "bn"), Map.entry("GUJARATI", "gu"), Map.entry("MALAYALAM", "ml"),
            Map.entry("MARATHI", "mr"), Map.entry("KANNADA", "kn"), Map.entry("ORIYA", "or"), Map.entry("ASSAMESE", "as"),
            Map.entry("BAHASA", "id"), Map.entry("SUNDANESE", "su"), Map.entry("PUNJABI", "pa"), Map.entry("TAMIL", "ta"));

    /** A tenant's name ("ENGLISH"), as the app matches it, from its language code ("en"). */
    static String tenantName(String code) {
        return TENANT_CODES.entrySet().stream().filter(e -> e.getValue().equals(code)).findFirst().get().getKey();
    }

    final Path dir;
    final String base;
    final AtomicLong ids = new AtomicLong(1000);
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, JsonObject> groups = new LinkedHashMap<>();
    /** Tag name -> followers. */
    final Map<String, Set<String>> tagFollowers = new LinkedHashMap<>();
    final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** Kept as sent: reports, analytics batches, contacts, overlays, sdk logs, ... by kind. */
    final Map<String, List<JsonElement>> kept = new LinkedHashMap<>();
    final JsonObject places;

    Store(Path dir, String base) throws IOException {
        this.dir = dir;
        this.base = base;
        places = read("places.json").getAsJsonObject();
        for (JsonElement u : read("users.json").getAsJsonArray()) {
            JsonObject j = u.getAsJsonObject();
            User user = new User(str(j, "id"));
            user.userName = str(j, "user_name");
            user.name = str(j, "name");
            user.bio = str(j, "bio");
            user.photo = str(j, "photo_url");
            user.place = str(j, "place");
            user.verified = j.has("verified") && j.get("verified").getAsBoolean();
            users.put(user.id, user);
        }
        for (JsonElement g : read("groups.json").getAsJsonArray()) {
            JsonObject group = g.getAsJsonObject();
            group.add("members", new JsonArray());
            groups.put(str(group, "group_id"), group);
        }
        for (JsonElement t : read("tags.json").getAsJsonArray()) {
            tagFollowers.put(t.getAsString(), new LinkedHashSet<>());
        }
        long now = System.currentTimeMillis();
        for (JsonElement c : read("cards.json").getAsJsonArray()) {
            JsonObject j = c.getAsJsonObject();
            long at = now - j.get("minutes_ago").getAsLong() * 60_000L;
            j.remove("minutes_ago");
            Card card = new Card(str(j, "id"), users.get(str(j, "user")), str(j, "type"), str(j, "tenant"), str(j, "place"), at);
            j.remove("user");
            j.remove("place");
            card.group = str(j, "group");
            j.remove("group");
            card.views = j.has("view_count") ? j.remove("view_count").getAsInt() : 0;
            card.obj = j;
            cards.put(card.id, card);
        }
    }

    /** A data file, with {base} read as this server's address. */
    JsonElement read(String name) throws IOException {
        String text = Files.readString(dir.resolve(name), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base));
    }

    JsonElement data(String name) {
        try {
            return read(name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    synchronized void keep(String kind, JsonElement what) {
        kept.computeIfAbsent(kind, k -> new ArrayList<>()).add(what);
    }

    synchronized List<JsonElement> kept(String kind) {
        return kept.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** Stores an uploaded file; answers the absolute URL it is served back on. */
    synchronized String putFile(String fileName, byte[] bytes) {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String key = newId("f") + ext;
        files.put(key, bytes);
        return base + "/files/" + key;
    }

    /** Signed out (no x-user-id; the app still sends the last account's x-auth-token), the device's own account. */
    synchronized User userFor(String userId, String deviceId) {
        String id = !userId.isEmpty() ? userId : !deviceId.isEmpty() ? "device-" + deviceId : "anonymous";
        User u = users.get(id);
        if (u == null) {
            u = new User(id);
            u.device = deviceId;
            u.userName = "user" + Math.abs(id.hashCode() % 100000);
            users.put(id, u);
        }
        return u;
    }

    synchronized User user(String idOrName) {
        User u = users.get(idOrName);
        if (u == null) {
            for (User each : users.values()) {
                if (idOrName.equalsIgnoreCase(each.userName)) {
                    return each;
                }
            }
        }
        return u;
    }

    /** The place tree's node with this idx, with the names of the nodes above it. */
    JsonObject findPlace(String idx) {
        return findPlace(places.getAsJsonArray("states"), idx, new ArrayList<>());
    }

    private JsonObject findPlace(JsonArray nodes, String idx, List<String> above) {
        if (nodes == null) {
            return null;
        }
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "idx").equals(idx)) {
                JsonObject found = n.deepCopy();
                found.add("path", el(above));
                return found;
            }
            List<String> deeper = new ArrayList<>(above);
            deeper.add(str(n, "name"));
            JsonObject f = findPlace(n.getAsJsonArray("sub_locations"), idx, deeper);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The idx of the area (a place with no sub_locations) nearest to the coordinates, null when none. */
    String nearestPlace(double lat, double lng) {
        String best = null;
        double bestD = Double.MAX_VALUE;
        List<JsonArray> todo = new ArrayList<>(List.of(places.getAsJsonArray("states")));
        while (!todo.isEmpty()) {
            for (JsonElement e : todo.remove(0)) {
                JsonObject n = e.getAsJsonObject();
                if (n.has("sub_locations")) {
                    todo.add(n.getAsJsonArray("sub_locations"));
                } else if (n.has("latitude")) {
                    double d = Math.hypot(n.get("latitude").getAsDouble() - lat, n.get("longitude").getAsDouble() - lng);
                    if (d < bestD) {
                        bestD = d;
                        best = str(n, "idx");
                    }
                }
            }
        }
        return best;
    }

    /** A place's name, "" when unknown. */
    String placeName(String idx) {
        JsonObject p = idx == null || idx.isEmpty() ? null : findPlace(idx);
        return p == null ? "" : str(p, "name");
    }

    synchronized Card addCard(User by, String type, String lang, String place, String title, JsonObject data) {
        Card card = new Card(newId("card-"), by, type, lang, place, System.currentTimeMillis());
        JsonObject obj = o("id", card.id, "type", type, "title", title, "summary_text", "", "version", 1,
                "location_code", place, "location_name", placeName(place), "tenant", lang,
                "share_text", title, "tags", el(hashTags(title)));
        obj.add("data", data);
        card.obj = obj;
        cards.put(card.id, card);
        by.posts++;
        return card;
    }

    static List<String> hashTags(String text) {
        List<String> tags = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("#(\\w+)", java.util.regex.Pattern.UNICODE_CHARACTER_CLASS).matcher(text == null ? "" : text);
        while (m.find()) {
            tags.add(m.group(1).toLowerCase());
        }
        return tags;
    }

    synchronized void notify(User to, User from, String kind, String text, String cardId) {
        if (to == null || from == null || to == from) {
            return;
        }
        // As NotificationUtils shows them (body; a chat: title, inshorts_title in the inshorts style, over body) and
        // HomeActivity opens them: a follow the follower's profile, a message the chat with user_id, the rest their card.
        String event = kind.equals("FOLLOW") ? "SOCIAL_NOTIFICATION" : kind.equals("MESSAGE") ? "CHAT_NOTIFICATION" : kind;
        to.notifications.add(0, o("push_id", newId("n-"), "notification_time", System.currentTimeMillis(),
                "title", from.displayName(), "inshorts_title", from.displayName(),
                "body", kind.equals("MESSAGE") ? text : from.displayName() + " " + text, "message_body", from.displayName() + " " + text,
                "notification_type", kind, "event_name", event, "action", cardId == null ? "PROFILE" : "CARD",
                "key_ref", cardId, "open_comments", kind.startsWith("COMMENT"),
                "original_id", cardId, "user_id", from.id, "user_name", from.userName, "user_photo", from.photo,
                "tenant", tenantName(to.tenant), "force_show", true));
    }

    synchronized List<Card> cardsWhere(java.util.function.Predicate<Card> keep) {
        List<Card> out = new ArrayList<>();
        for (Card c : cards.values()) {
            if (!c.deleted && keep.test(c)) {
                out.add(c);
            }
        }
        out.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        return out;
    }

    static final class User {
        final String id;
        String userName = "";
        String name = "";
        String bio = "";
        String photo = "";
        String device = "";
        String phone = "";
        String email = "";
        String token;
        String place = "";
        String tenant = "hi";
        boolean verified;
        boolean deactivated;
        int posts;
        final Set<String> followers = new LinkedHashSet<>();
        final Set<String> following = new LinkedHashSet<>();
        final Set<String> groups = new LinkedHashSet<>();
        final Set<String> blocked = new LinkedHashSet<>();
        final List<JsonObject> notifications = new ArrayList<>();
        final Set<String> addedAccounts = new LinkedHashSet<>();

        User(String id) {
            this.id = id;
        }

        String displayName() {
            return name.isEmpty() ? userName : name;
        }

        /** The user as the app's UserProfile reads it, as the viewer sees it. */
        JsonObject toJson(User viewer, Store store) {
            int postCount = 0;
            int mentions = 0;
            int replies = 0;
            for (Card c : store.cards.values()) {
                if (c.deleted) {
                    continue;
                }
                if (c.author == this) {
                    if (c.parent.isEmpty()) {
                        postCount++;
                    } else {
                        replies++;
                    }
                } else if (str(c.obj, "title").contains("@" + userName)) {
                    mentions++;
                }
            }
            JsonObject j = o("id", id, "user_name", userName, "name", displayName(), "bio", bio, "photo_url", photo,
                    "post_count", postCount, "mentions_count", mentions, "reply_count", replies,
                    "is_blocked", viewer != null && viewer.blocked.contains(id),
                    "is_user_verified_v2", verified, "user_verified_value", verified ? 1 : 0,
                    "is_followed", viewer != null && followers.contains(viewer.id),
                    "users_followers_count", followers.size(), "users_following_count", following.size(),
                    "group_count", groups.size(), "share_text", displayName() + " (@" + userName + ")",
                    "sub_bio", store.placeName(place), "enable_profile_grid_view", false);
            if (viewer == this) {
                // Own profile: the news and ads earnings totals (nothing is paid here, as in Accounts.paymentInfo).
                j.addProperty("total_news", "0");
                j.addProperty("total_ads", "0");
            }
            return j;
        }

        /** The short form (UserDetails) that cards and lists carry. */
        JsonObject brief(User viewer) {
            return o("id", id, "name", displayName(), "user_name", userName, "bio", bio, "photo_url", photo,
                    "is_followed", viewer != null && followers.contains(viewer.id));
        }
    }

    static final class Card {
        final String id;
        final User author;
        final String type;
        final String tenant;
        final String place;
        final long createdAt;
        JsonObject obj;
        String group = "";
        String parent = "";
        int version = 1;
        /** Poll: the viewer's answer and the votes it last served (see Feeds.version). */
        String served = "";
        int views;
        boolean deleted;
        final Set<String> likes = new LinkedHashSet<>();
        final List<String> comments = new ArrayList<>();
        /** Poll: user id -> answer id. */
        final Map<String, String> answers = new LinkedHashMap<>();

        Card(String id, User author, String type, String tenant, String place, long createdAt) {
            this.id = id;
            this.author = author;
            this.type = type;
            this.tenant = tenant;
            this.place = place;
            this.createdAt = createdAt;
        }

        List<String> tags() {
            List<String> tags = ApiServer.strings(obj.get("tags"));
            List<String> lower = new ArrayList<>();
            tags.forEach(t -> lower.add(t.toLowerCase()));
            return lower;
        }
    }

    static final class Comment {
        final String id;
        final String card;
        final String parent;
        final User by;
        final String text;
        final long createdAt = System.currentTimeMillis();
        final Set<String> likes = new LinkedHashSet<>();
        final List<String> inner = Collections.synchronizedList(new ArrayList<>());
        boolean deleted;

        Comment(String id, String card, String parent, User by, String text) {
            this.id = id;
            this.card = card;
            this.parent = parent;
            this.by = by;
            this.text = text;
        }
    }
}
