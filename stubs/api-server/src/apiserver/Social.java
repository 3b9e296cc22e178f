/* Part of the REST stand-in (see ApiServer): posts, uploads, likes, comments, follows, blocks, polls, search. */
package apiserver;

import static apiserver.ApiServer.el;
import static apiserver.ApiServer.o;
import static apiserver.ApiServer.on;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.store;
import static apiserver.ApiServer.str;

import apiserver.ApiServer.Page;
import apiserver.ApiServer.Req;
import apiserver.ApiServer.Resp;
import apiserver.Store.Card;
import apiserver.Store.Comment;
import apiserver.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Social {
    static final int PAGE = 20;

    static void register() {
        // ---- posts ----
        on("POST", "/v1/post", r -> upload(r, ""));
        on("POST", "/v1/post/image", r -> upload(r, "UGC_IMAGE"));
        on("POST", "/v1/post/media_source", r -> upload(r, ""));
        on("POST", "/v1/post/video/comments", r -> upload(r, "UGC_REPLY"));
        on("POST", "/v1/post/text", r -> {
            User me = r.user();
            String type = r.s("card_type").isEmpty() ? "UGC_TEXT" : r.s("card_type");
            Card c = store.addCard(me, type, r.lang(), place(r, r.s("user_selected_location")), r.s("caption"),
                    o("text_post_bg_color", "#1E88E5", "text_post_color", "#FFFFFF"));
            c.group = r.s("groups");
            notifyMentions(c);
            return o("id", c.id);
        });
        on("POST", "/v1/post/video/repost", r -> {
            User me = r.user();
            Card parent = store.cards.get(r.s("parent_id"));
            JsonObject data = new JsonObject();
            if (parent != null) {
                JsonObject p = Feeds.served(parent, me);
                JsonObject pd = p.getAsJsonObject("data");
                data = o("video_url", str(pd, "video_url"), "thumbnail_url", str(pd, "thumbnail_url"),
                        "parent_card_title", str(p, "title"), "parent_user_id", parent.author.id,
                        "parent_user_name", parent.author.displayName(), "parent_user_photo", parent.author.photo,
                        "parent_user_verified", parent.author.verified);
            }
            Card c = store.addCard(me, "UGC_REPOST", r.lang(), place(r, r.s("user_selected_location")), r.s("caption"), data);
            c.obj.addProperty("parent_id", r.s("parent_id"));
            if (parent != null) {
                store.notify(parent.author, me, "REPOST", "reposted your video", parent.id);
            }
            return Resp.status(200);
        });
        on("PUT", "/v1/post/{cardId}", r -> {
            Card c = store.cards.get(r.p("cardId"));
            if (c == null) {
                return Resp.status(404);
            }
            JsonObject body = r.json();
            if (body.has("caption")) {
                c.obj.addProperty("title", r.s("caption"));
                c.obj.add("tags", el(Store.hashTags(r.s("caption"))));
            }
            if (body.has("summary_text")) {
                c.obj.addProperty("summary_text", r.s("summary_text"));
            }
            if (body.has("location_name") && !r.s("location_name").isEmpty()) {
                c.obj.addProperty("location_name", r.s("location_name"));
            }
            c.version++;
            return o("id", c.id, "version", c.version);
        });
        on("DELETE", "/v1/post/{cardId}", r -> deleteCard(r, r.p("cardId")));
        on("DELETE", "/v1/post/video/comments/{cardId}", r -> deleteCard(r, r.p("cardId")));
        on("DELETE", "/v1/poll/{id}", r -> deleteCard(r, r.p("id")));
        on("POST", "/v1/poll", r -> {
            User me = r.user();
            JsonArray questions = new JsonArray();
            for (JsonElement opt : r.json().has("poll_options") ? r.json().getAsJsonArray("poll_options") : new JsonArray()) {
                questions.add(o("poll_answer_id", "a" + (questions.size() + 1), "poll_answer_value", str(opt.getAsJsonObject(), "poll_answer_value")));
            }
            Card c = store.addCard(me, "POLL_CARD", r.lang(), place(r, ""), r.s("caption"), o("poll_questions", questions.toString()));
            return o("id", c.id);
        });
        on("POST", "/v1/poll/answer/{id}", r -> {
            Card c = store.cards.get(r.p("id"));
            if (c == null) {
                return Resp.status(404);
            }
            User me = r.user();
            synchronized (c) {
                c.answers.put(me.id, r.s("poll_answer_id"));
            }
            return Feeds.served(c, me);
        });

        // ---- likes and comments ----
        on("POST", "/v1/post/likes", r -> {
            User me = r.user();
            for (String id : r.list("like_ids")) {
                Card c = store.cards.get(id);
                if (c != null && c.likes.add(me.id)) {
                    store.notify(c.author, me, "LIKE", "liked your post", c.id);
                }
            }
            for (String id : r.list("unlike_ids")) {
                Card c = store.cards.get(id);
                if (c != null) {
                    c.likes.remove(me.id);
                }
            }
            return o();
        });
        on("POST", "/v1/comments/likes", r -> {
            User me = r.user();
            for (String id : r.list("like_ids")) {
                Comment c = store.comments.get(id);
                if (c != null && c.likes.add(me.id)) {
                    store.notify(c.by, me, "COMMENT_LIKE", "liked your comment", c.card);
                }
            }
            for (String id : r.list("unlike_ids")) {
                Comment c = store.comments.get(id);
                if (c != null) {
                    c.likes.remove(me.id);
                }
            }
            return o();
        });
        on("GET", "/v1/card_comments/{card_id}", r -> {
            Card c = store.cards.get(r.p("card_id"));
            return comments(r, c == null ? List.of() : c.comments, r.q("comment_offset"));
        });
        on("GET", "/v1/inner/card_comments/{comment_id}", r -> {
            Comment c = store.comments.get(r.p("comment_id"));
            return comments(r, c == null ? List.of() : c.inner, r.q("comment_offset"));
        });
        on("POST", "/v1/post/comments", r -> {
            User me = r.user();
            Card card = store.cards.get(r.s("post_id"));
            if (card == null) {
                return Resp.status(404);
            }
            Comment c = new Comment(store.newId("cm-"), card.id, "", me, r.s("comment"));
            store.comments.put(c.id, c);
            synchronized (card) {
                card.comments.add(c.id);
            }
            store.notify(card.author, me, "COMMENT", "commented: " + c.text, card.id);
            return comments(r, card.comments, "");
        });
        on("POST", "/v1/post/inner/comments", r -> {
            User me = r.user();
            Comment parent = store.comments.get(r.s("parent_id"));
            if (parent == null) {
                return Resp.status(404);
            }
            Comment c = new Comment(store.newId("cm-"), parent.card, parent.id, me, r.s("comment"));
            store.comments.put(c.id, c);
            parent.inner.add(c.id);
            store.notify(parent.by, me, "COMMENT_REPLY", "replied: " + c.text, parent.card);
            return comments(r, parent.inner, "");
        });
        on("DELETE", "/v1/post/comments/{commentId}", r -> deleteComment(r));
        on("DELETE", "/v1/post/inner/comments/{commentId}", r -> deleteComment(r));
        on("GET", "/v1/likes/{cardId}", r -> {
            Card c = store.cards.get(r.p("cardId"));
            List<User> likers = new ArrayList<>();
            if (c != null) {
                for (String id : c.likes) {
                    likers.add(store.users.get(id));
                }
            }
            return userList(likers, r.user(), r.q("offset"));
        });

        // ---- follows, groups, blocks ----
        on("POST", "/v1/post/follow/user", r -> {
            User me = r.user();
            for (String id : r.list("follow_ids")) {
                User u = store.user(id);
                if (u != null && u != me && u.followers.add(me.id)) {
                    me.following.add(u.id);
                    store.notify(u, me, "FOLLOW", "started following you", null);
                }
            }
            for (String id : r.list("unfollow_ids")) {
                User u = store.user(id);
                if (u != null) {
                    u.followers.remove(me.id);
                    me.following.remove(u.id);
                }
            }
            return o();
        });
        on("POST", "/v1/post/follow/tag", r -> {
            User me = r.user();
            for (String t : r.list("follow_ids")) {
                store.tagFollowers.computeIfAbsent(tagName(t), k -> new java.util.LinkedHashSet<>()).add(me.id);
            }
            for (String t : r.list("unfollow_ids")) {
                store.tagFollowers.computeIfAbsent(tagName(t), k -> new java.util.LinkedHashSet<>()).remove(me.id);
            }
            return o();
        });
        on("POST", "/v1/group/follow", r -> {
            User me = r.user();
            r.list("follow_list").forEach(me.groups::add);
            r.list("unfollow_list").forEach(me.groups::remove);
            return o();
        });
        on("GET", "/v1/post/follow/user/{userId}", r -> {
            User u = store.user(r.p("userId"));
            return userList(u == null ? List.of() : users(u.followers), r.user(), r.q("offset"));
        });
        on("GET", "/v1/post/following/user/{userId}", r -> {
            User u = store.user(r.p("userId"));
            return userList(u == null ? List.of() : users(u.following), r.user(), r.q("offset"));
        });
        on("GET", "/v1/post/follow/tag/{userId}", r -> {
            User u = store.user(r.p("userId"));
            List<JsonObject> tags = new ArrayList<>();
            for (Map.Entry<String, java.util.Set<String>> t : store.tagFollowers.entrySet()) {
                if (u != null && t.getValue().contains(u.id)) {
                    tags.add(tagJson(t.getKey(), r.user()));
                }
            }
            Page<JsonObject> p = page(tags, r.q("offset"), PAGE);
            return o("tag_list", p.map(x -> x), "offset", p.next, "count", tags.size(), "reload_required", !p.next.isEmpty());
        });
        on("GET", "/v1/group/user/{userId}", r -> {
            User u = store.user(r.p("userId"));
            List<JsonObject> mine = new ArrayList<>();
            if (u != null) {
                u.groups.forEach(g -> {
                    if (store.groups.containsKey(g)) {
                        mine.add(store.groups.get(g));
                    }
                });
            }
            return groupList(mine, r.user(), r.q("offset"));
        });
        on("GET", "/v1/group/members/{group_id}", r -> {
            List<User> members = new ArrayList<>();
            for (User u : store.users.values()) {
                if (u.groups.contains(r.p("group_id"))) {
                    members.add(u);
                }
            }
            return userList(members, r.user(), r.q("offset"));
        });
        on("GET", "/v1/popular/groups", r -> groupList(byFollowers(), r.user(), r.q("offset")));
        on("GET", "/v1/trending/groups", r -> groupList(byFollowers(), r.user(), r.q("offset")));
        on("GET", "/v1/suggested/groups", r -> {
            User me = r.user();
            List<JsonObject> notJoined = new ArrayList<>();
            for (JsonObject g : byFollowers()) {
                if (!me.groups.contains(str(g, "group_id"))) {
                    notJoined.add(g);
                }
            }
            return groupList(notJoined, me, r.q("offset"));
        });
        on("GET", "/v1/popular/users", r -> popularUsers(r.user(), r.q("offset")));
        on("GET", "/v1/popular/tags", r -> o("tag_list", popularTags(r.user(), r.lang()), "headers_list", new JsonArray(), "offset", ""));
        on("GET", "/v1/dyn_headers", r -> {
            JsonArray headers = new JsonArray();
            for (JsonElement t : popularTags(r.user(), r.lang())) {
                JsonObject h = t.getAsJsonObject();
                h.addProperty("type", "TAG");
                h.addProperty("internal_id", str(h, "tag"));
                headers.add(h);
                if (headers.size() == 5) {
                    break;
                }
            }
            return o("headers_list", headers, "tag_list", new JsonArray(), "offset", "");
        });
        on("POST", "/v1/post/block/user", r -> {
            User me = r.user();
            r.list("block_ids").forEach(id -> {
                User u = store.user(id);
                if (u != null) {
                    me.blocked.add(u.id);
                    u.followers.remove(me.id);
                    me.following.remove(u.id);
                }
            });
            r.list("unblock_ids").forEach(id -> {
                User u = store.user(id);
                me.blocked.remove(u == null ? id : u.id);
            });
            return Resp.status(200);
        });
        on("GET", "/v1/post/block/user", r -> {
            User me = r.user();
            JsonArray blocked = new JsonArray();
            users(me.blocked).forEach(u -> blocked.add(u.toJson(me, store)));
            JsonArray by = new JsonArray();
            store.users.values().stream().filter(u -> u.blocked.contains(me.id)).forEach(u -> by.add(u.toJson(me, store)));
            return o("blocked_users", blocked, "blocked_by_users", by);
        });

        // ---- reports and search ----
        on("POST", "/v1/report/user", r -> keep(r, "report_user"));
        on("POST", "/v1/report/comment", r -> keep(r, "report_comment"));
        on("POST", "/v1/report/post", r -> keep(r, "report_post"));
        on("POST", "/v1/search", r -> {
            User me = r.user();
            String q = r.s("query").toLowerCase(Locale.ROOT).replace("#", "").replace("@", "");
            JsonObject out = new JsonObject();
            if (r.json().has("search_card") ? r.json().get("search_card").getAsBoolean() : true) {
                JsonArray cards = new JsonArray();
                for (Card c : Feeds.localCards(r, c -> c.parent.isEmpty() && str(c.obj, "title").toLowerCase(Locale.ROOT).contains(q))) {
                    JsonObject s = Feeds.served(c, me);
                    cards.add(o("id", c.id, "name", str(s, "title"), "user_name", c.author == null ? "" : c.author.userName,
                            "photo_url", str(s, "thumbnail_url"), "created_at", c.createdAt, "rank", cards.size() + 1));
                }
                out.add("cards_response", o("offset", "", "cards", cards));
            }
            JsonArray users = matchUsers(q, me);
            JsonArray tags = matchTags(q, me);
            out.add("users_response", o("offset", "", "users", users));
            out.add("tags_response", o("offset", "", "tags", tags));
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject g : store.groups.values()) {
                if (str(g, "name").toLowerCase(Locale.ROOT).contains(q)) {
                    groups.add(g);
                }
            }
            JsonArray groupsFound = groupList(groups, me, "").get("group_list").getAsJsonArray();
            out.add("groups_response", o("offset", "", "groups", groupsFound));
            // The Top tab's list (the app's RecentSearchModel): every kind found, each with its type.
            JsonArray top = new JsonArray();
            users.forEach(u -> top.add(topItem(u, "USER", top)));
            tags.forEach(t -> top.add(topItem(t, "TAG", top, "photo_url", "tag_image_url", "post_count", "users_post_count")));
            groupsFound.forEach(g -> top.add(topItem(g, "GROUP", top, "id", "group_id", "photo_url", "image_url")));
            if (out.has("cards_response")) {
                out.getAsJsonObject("cards_response").getAsJsonArray("cards").forEach(c -> top.add(topItem(c, "CARD", top, "createdAt", "created_at")));
            }
            out.add("top_response", top);
            return out;
        });
        on("POST", "/v1/search/user", r -> o("users_response", o("offset", "", "users", matchUsers(r.s("query").toLowerCase(Locale.ROOT).replace("@", ""), r.user()))));
        on("POST", "/v1/search/tag", r -> o("tags_response", o("offset", "", "tags", matchTags(r.s("query").toLowerCase(Locale.ROOT).replace("#", ""), r.user()))));

        // ---- notifications ----
        on("GET", "/notification/poll", r -> o("response", ApiServer.arr(r.user().notifications)));
    }

    static String place(Req r, String chosen) {
        return chosen.isEmpty() ? r.place() : chosen;
    }

    static Object keep(Req r, String kind) {
        JsonObject kept = r.json().deepCopy();
        kept.addProperty("by", r.user().id);
        kept.addProperty("created_at", System.currentTimeMillis());
        kept.addProperty("incident_num", store.ids.incrementAndGet());
        // Whose post, comment or profile it is about, for their support inbox.
        Card card = store.cards.get(str(kept, "card_id"));
        Comment comment = store.comments.get(str(kept, "reported_comment_id"));
        User owner = comment != null ? comment.by : card != null ? card.author : store.user(str(kept, "reported_user_id"));
        kept.addProperty("owner", owner == null ? "" : owner.id);
        if (card != null) {
            kept.addProperty("base_description", str(card.obj, "title"));
        }
        store.keep(kind, kept);
        return o("status", "ok");
    }

    static Object deleteCard(Req r, String id) {
        Card c = store.cards.get(id);
        if (c == null || c.author != r.user()) {
            return Resp.status(c == null ? 404 : 403);
        }
        c.deleted = true;
        return o();
    }

    static Object deleteComment(Req r) {
        Comment c = store.comments.get(r.p("commentId"));
        if (c == null) {
            return Resp.status(404);
        }
        c.deleted = true;
        Card card = store.cards.get(c.card);
        if (c.parent.isEmpty()) {
            return comments(r, card == null ? List.of() : card.comments, "");
        }
        return comments(r, store.comments.get(c.parent).inner, "");
    }

    /** A multipart post: kept files become the card's media, served back from /files/. */
    static Object upload(Req r, String forcedType) throws Exception {
        User me = r.user();
        Multipart m = r.multipart();
        Map<String, String> urls = new LinkedHashMap<>();
        for (Map.Entry<String, Object[]> f : m.files.entrySet()) {
            urls.put(f.getKey(), store.putFile((String) f.getValue()[0], (byte[]) f.getValue()[1]));
        }
        String type = !forcedType.isEmpty() ? forcedType : m.f("card_type").isEmpty() ? "UGC_VIDEO" : m.f("card_type");
        JsonObject data = new JsonObject();
        String video = urls.getOrDefault("video_file", "");
        String thumb = urls.getOrDefault("thumbnail_image_file", urls.getOrDefault("image_file", ""));
        if (!video.isEmpty()) {
            data.addProperty("video_url", video);
            data.addProperty("video_url_fs", urls.getOrDefault("video_fullscreen_file", video));
        }
        if (!thumb.isEmpty()) {
            data.addProperty("thumbnail_url", thumb);
        }
        if (urls.containsKey("image_file")) {
            data.addProperty("image_url", urls.get("image_file"));
        }
        data.addProperty("has_audio", !"false".equals(m.f("has_audio")));
        String link = m.f("media_link");
        if (!link.isEmpty()) {
            if (type.equals("YOUTUBE_VIDEO")) {
                data.addProperty("youtube_url", link);
            } else {
                data.addProperty("image_url", link);
                data.addProperty("thumbnail_url", link);
            }
        }
        if (!m.f("bg_music_url").isEmpty()) {
            data.addProperty("bg_music_url", m.f("bg_music_url"));
        }
        Card c = store.addCard(me, type, r.lang(), place(r, m.f("user_selected_location")), m.f("caption"), data);
        StringBuilder kept = new StringBuilder("  multipart: card " + c.id + " " + type + ", fields");
        m.fields.forEach((k, v) -> kept.append(' ').append(k).append('=').append(v.length() > 60 ? v.substring(0, 57) + "..." : v));
        m.files.forEach((k, f) -> kept.append(", file ").append(k).append('=').append(f[0]).append(" (").append(((byte[]) f[1]).length).append(" bytes)"));
        System.out.println(kept.toString().replace('\n', ' '));
        c.obj.addProperty("summary_text", m.f("summary_text"));
        c.obj.addProperty("location_name", m.f("location_name").isEmpty() ? store.placeName(c.place) : m.f("location_name"));
        if (!m.f("hw_ratio").isEmpty()) {
            c.obj.addProperty("hw_ratio", Float.parseFloat(m.f("hw_ratio")));
        }
        if (!video.isEmpty()) {
            c.obj.addProperty("youtube_url", "");
        }
        c.group = m.f("group_id");
        if (!m.f("parent_id").isEmpty() && (type.equals("UGC_REPLY") || forcedType.equals("UGC_REPLY"))) {
            c.parent = m.f("parent_id");
            Card parent = store.cards.get(c.parent);
            if (parent != null) {
                store.notify(parent.author, me, "REPLY", "replied to your video", parent.id);
            }
        }
        JsonArray media = new JsonArray();
        for (int i = 0; !m.f("media_id_" + i).isEmpty() || i == 0; i++) {
            String mediaUrl = Accounts.MEDIA.get(m.f("media_id_" + i));
            if (mediaUrl != null) {
                media.add(o("media_url", mediaUrl, "thumbnail_url", mediaUrl, "type", mediaUrl.matches(".*\\.(mp4|3gp|webm)$") ? "VIDEO" : "IMAGE", "hw_ratio", 1.0));
            }
            if (m.f("media_id_" + i).isEmpty()) {
                break;
            }
        }
        if (media.size() > 0) {
            c.obj.add("media_list", media);
            c.obj.addProperty("thumbnail_url", str(media.get(0).getAsJsonObject(), "thumbnail_url"));
        }
        notifyMentions(c);
        return o("id", c.id, "upload_id", m.f("upload_id"), "status", "UPLOADED");
    }

    static void notifyMentions(Card c) {
        for (User u : store.users.values()) {
            if (!u.userName.isEmpty() && str(c.obj, "title").contains("@" + u.userName)) {
                store.notify(u, c.author, "MENTION", "mentioned you", c.id);
            }
        }
    }

    static JsonObject comments(Req r, List<String> ids, String offset) {
        User me = r.user();
        List<Comment> live = new ArrayList<>();
        synchronized (ids) {
            for (int i = ids.size() - 1; i >= 0; i--) {
                Comment c = store.comments.get(ids.get(i));
                if (!c.deleted) {
                    live.add(c);
                }
            }
        }
        Page<Comment> p = page(live, offset, PAGE);
        return o("comment_count", live.size(), "min_offset", p.next, "reload_required", !p.next.isEmpty(),
                "user_comments", p.map(c -> {
                    int inner = 0;
                    for (String id : c.inner) {
                        inner += store.comments.get(id).deleted ? 0 : 1;
                    }
                    return o("comment", c.text, "comment_id", c.id, "created_at", c.createdAt, "inner_comment_count", inner,
                            "is_liked", c.likes.contains(me.id), "like_count", c.likes.size(), "post_id", c.card,
                            "user_id", c.by.id, "user_name", c.by.displayName(), "user_photo", c.by.photo, "distance", "");
                }));
    }

    static List<User> users(java.util.Collection<String> ids) {
        List<User> out = new ArrayList<>();
        for (String id : ids) {
            User u = store.users.get(id);
            if (u != null) {
                out.add(u);
            }
        }
        return out;
    }

    static JsonObject userList(List<User> all, User me, String offset) {
        Page<User> p = page(all, offset, PAGE);
        return o("user_list", p.map(u -> u.toJson(me, store)), "offset", p.next, "count", all.size(),
                "reload_required", !p.next.isEmpty(), "show_loader", !p.next.isEmpty());
    }

    /** People to follow: the others with the most followers first, not blocked, not yet followed. */
    static JsonObject popularUsers(User me, String offset) {
        List<User> all = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u != me && !u.deactivated && !me.blocked.contains(u.id) && !u.followers.contains(me.id) && !u.name.isEmpty()) {
                all.add(u);
            }
        }
        all.sort((a, b) -> Integer.compare(b.followers.size(), a.followers.size()));
        return userList(all, me, offset);
    }

    /** A search result as a Top tab entry: its type, its rank there, and the keys given in pairs (the entry's, the result's). */
    static JsonObject topItem(JsonElement result, String type, JsonArray top, String... keys) {
        JsonObject j = result.getAsJsonObject().deepCopy();
        j.addProperty("type", type);
        j.addProperty("rank", top.size() + 1);
        for (int i = 0; i < keys.length; i += 2) {
            if (j.has(keys[i + 1])) {
                j.add(keys[i], j.get(keys[i + 1]));
            }
        }
        return j;
    }

    static JsonArray matchUsers(String q, User me) {
        JsonArray out = new JsonArray();
        for (User u : store.users.values()) {
            if (!u.name.isEmpty() && (u.userName.toLowerCase(Locale.ROOT).contains(q) || u.name.toLowerCase(Locale.ROOT).contains(q))) {
                JsonObject j = u.toJson(me, store);
                j.addProperty("rank", out.size() + 1);
                out.add(j);
            }
        }
        return out;
    }

    static JsonArray matchTags(String q, User me) {
        JsonArray out = new JsonArray();
        for (String t : allTags()) {
            if (t.contains(q)) {
                JsonObject j = tagJson(t, me);
                j.addProperty("rank", out.size() + 1);
                out.add(j);
            }
        }
        return out;
    }

    static String tagName(String t) {
        return t.toLowerCase(Locale.ROOT).replace("#", "");
    }

    static List<String> allTags() {
        java.util.Set<String> tags = new java.util.LinkedHashSet<>(store.tagFollowers.keySet());
        for (Card c : store.cards.values()) {
            if (!c.deleted && !Feeds.DECKS.contains(c.type)) {
                tags.addAll(c.tags());
            }
        }
        return new ArrayList<>(tags);
    }

    /** Tags by the number of posts in the language asked. */
    static JsonArray popularTags(User me, String lang) {
        List<String> tags = allTags();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String t : tags) {
            counts.put(t, store.cardsWhere(c -> c.tags().contains(t) && (c.tenant.isEmpty() || c.tenant.equals(lang))).size());
        }
        tags.sort((a, b) -> Integer.compare(counts.get(b), counts.get(a)));
        JsonArray out = new JsonArray();
        for (String t : tags) {
            JsonObject j = tagJson(t, me);
            j.addProperty("rank", out.size() + 1);
            out.add(j);
        }
        return out;
    }

    static JsonObject tagJson(String tag, User me) {
        java.util.Set<String> followers = store.tagFollowers.getOrDefault(tag, java.util.Set.of());
        int posts = store.cardsWhere(c -> c.tags().contains(tag)).size();
        return o("tag", tag, "id", tag, "name", "#" + tag, "internal_id", tag, "type", "TAG",
                "users_post_count", posts, "users_followers_count", followers.size(),
                "is_followed", me != null && followers.contains(me.id), "is_new", false,
                "tag_image_url", ApiServer.baseUrl + "/media/img/tag-" + tag + ".png");
    }

    static List<JsonObject> byFollowers() {
        List<JsonObject> all = new ArrayList<>(store.groups.values());
        all.sort((a, b) -> Integer.compare(members(str(b, "group_id")), members(str(a, "group_id"))));
        return all;
    }

    static int members(String groupId) {
        int n = 0;
        for (User u : store.users.values()) {
            n += u.groups.contains(groupId) ? 1 : 0;
        }
        return n;
    }

    static JsonObject groupJson(JsonObject g, User me) {
        JsonObject j = g.deepCopy();
        String id = str(g, "group_id");
        j.addProperty("users_followers_count", members(id));
        j.addProperty("is_followed", me != null && me.groups.contains(id));
        j.addProperty("new_post_count", store.cardsWhere(c -> id.equals(c.group)).size());
        return j;
    }

    static JsonObject groupList(List<JsonObject> all, User me, String offset) {
        Page<JsonObject> p = page(all, offset, PAGE);
        return o("group_list", p.map(g -> groupJson(g, me)), "offset", p.next, "reload_required", !p.next.isEmpty());
    }

    /** A poll's results: each answer's share of the votes, and whether the viewer has answered. */
    static void pollResults(Card c, User me, JsonObject obj, JsonObject data) {
        JsonArray questions = new JsonArray();
        try {
            questions = com.google.gson.JsonParser.parseString(str(c.obj.getAsJsonObject("data"), "poll_questions")).getAsJsonArray();
        } catch (RuntimeException ignored) {
        }
        String mine = me == null ? null : c.answers.get(me.id);
        JsonArray response = new JsonArray();
        for (JsonElement q : questions) {
            String id = str(q.getAsJsonObject(), "poll_answer_id");
            long votes = c.answers.values().stream().filter(id::equals).count();
            float pct = c.answers.isEmpty() ? 0f : Math.round(votes * 1000f / c.answers.size()) / 10f;
            response.add(o("poll_answer_id", id, "poll_percentage", pct, "is_answered", id.equals(mine)));
        }
        data.addProperty("poll_response", response.toString());
        obj.addProperty("answered", mine != null);
        obj.addProperty("view_count", c.answers.size());
    }
}
