/* Part of the REST stand-in (see ApiServer): cards and the feeds computed from the cards kept. */
package apiserver;

import static apiserver.ApiServer.arr;
import static apiserver.ApiServer.el;
import static apiserver.ApiServer.o;
import static apiserver.ApiServer.on;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.store;
import static apiserver.ApiServer.str;

import apiserver.ApiServer.Req;
import apiserver.Store.Card;
import apiserver.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class Feeds {
    static final int PAGE = 15;
    static final List<String> DECKS = List.of("EXPLORE_DECK", "MULTI_DECK", "DECK_CARD");

    static void register() {
        on("POST", "/v1/card/search", r -> cardMap(r, false));
        on("POST", "/v1/deck/search", r -> cardMap(r, true));
        on("POST", "/v1/card/meta/search", r -> {
            List<Card> found = new ArrayList<>();
            for (String id : r.list("card_ids")) {
                Card c = store.cards.get(id);
                if (c != null && !c.deleted) {
                    found.add(c);
                }
            }
            return feed(r, found, true);
        });
        on("POST", "/v1/feed/all_card", r -> feed(r, localCards(r, c -> c.parent.isEmpty()), r.q("include_card_data").equals("true")));
        on("POST", "/v1/feed/trending", r -> {
            List<Card> all = localCards(r, c -> c.parent.isEmpty() && isVideo(c));
            all.sort((a, b) -> Integer.compare(score(b), score(a)));
            return feed(r, all, false);
        });
        on("POST", "/v1/feed/user/{uid}", r -> userFeed(r, c -> c.parent.isEmpty() && c.author == store.user(r.p("uid"))));
        on("POST", "/v1/feed/mentions/user/{uid}", r -> {
            User u = store.user(r.p("uid"));
            return userFeed(r, c -> u != null && c.author != u && str(c.obj, "title").contains("@" + u.userName));
        });
        on("POST", "/v1/feed/replies/user/{uid}", r -> userFeed(r, c -> !c.parent.isEmpty() && c.author == store.user(r.p("uid"))));
        on("POST", "/v1/feed/polls", r -> {
            User me = r.user();
            JsonObject out = feed(r, store.cardsWhere(c -> c.type.equals("POLL_CARD") && c.author == me), false);
            out.add("user_info", me.toJson(me, store));
            return out;
        });
        on("POST", "/v1/feed/payments", r -> {
            User me = r.user();
            JsonObject out = feed(r, store.cardsWhere(c -> c.author == me && c.parent.isEmpty()), r.q("include_card_data").equals("true"));
            out.add("payment_info", Accounts.paymentInfo(me));
            return out;
        });
        on("POST", "/v1/feed/tag/{uid}", r -> {
            String tag = r.p("uid").toLowerCase(Locale.ROOT).replace("#", "");
            JsonObject out = feed(r, localCards(r, c -> c.tags().contains(tag)), r.q("include_card_data").equals("true"));
            out.add("tag_info", Social.tagJson(tag, r.user()));
            return out;
        });
        on("POST", "/v1/feed/dynamic_header", r -> {
            String tag = dynamicTag(r);
            JsonObject out = feed(r, localCards(r, c -> tag.isEmpty() ? c.parent.isEmpty() : c.tags().contains(tag)), r.q("include_card_data").equals("true"));
            out.add("tag_info", Social.tagJson(tag, r.user()));
            return out;
        });
        on("POST", "/v1/feed/group/{group_id}", r -> {
            String g = r.p("group_id");
            JsonObject out = feed(r, store.cardsWhere(c -> g.equals(c.group)), r.q("include_card_data").equals("true"));
            JsonObject group = store.groups.get(g);
            out.add("group_info", group == null ? null : Social.groupJson(group, r.user()));
            return out;
        });
        on("POST", "/v1/feed/deck/{deck_id}", r -> {
            String deck = r.p("deck_id");
            JsonObject info = deckInfo(deck);
            String tag = str(info, "tag");
            JsonObject out = feed(r, localCards(r, c -> c.parent.isEmpty() && !DECKS.contains(c.type) && (tag.isEmpty() || c.tags().contains(tag))), r.q("include_card_data").equals("true"));
            out.add("deck_info", info);
            return out;
        });
        on("GET", "/v1/replies/{cardid}", r -> feed(r, store.cardsWhere(c -> c.parent.equals(r.p("cardid"))), false));
        on("POST", "/v1/feed/discover", r -> {
            User me = r.user();
            List<Card> videos = localCards(r, c -> c.parent.isEmpty() && isVideo(c));
            videos.sort((a, b) -> Integer.compare(score(b), score(a)));
            return o("trending_videos", feed(r, videos, r.q("include_card_data").equals("true")),
                    "popular_tag", o("tag_list", Social.popularTags(me, r.lang()), "offset", ""),
                    "popular_user", o("user_list", Social.popularUsers(me, "").get("user_list"), "offset", ""),
                    "popular_groups", o("group_list", Social.groupList(new ArrayList<>(store.groups.values()), me, "").get("group_list"), "offset", ""),
                    "localization_cards", feed(r, localCards(r, c -> c.parent.isEmpty() && c.place.equals(r.place()) && !r.place().isEmpty()), true));
        });
        on("POST", "/v2/feed/discover", r -> {
            // One grid: trending videos, with a trending tag and a trending person woven in, each kind paged by its own offset.
            User me = r.user();
            List<Card> videos = localCards(r, c -> c.parent.isEmpty() && isVideo(c));
            videos.sort((a, b) -> Integer.compare(score(b), score(a)));
            List<JsonObject> videoItems = new ArrayList<>();
            for (Card c : videos) {
                JsonObject data = served(c, me).getAsJsonObject("data");
                videoItems.add(o("feed_type", "TRENDING_VIDEO", "type", c.type, "id", c.id, "title", str(c.obj, "title"),
                        "photo_url", str(data, "thumbnail_url"), "video_url", str(data, "video_url"), "autoplay_enabled", true));
            }
            List<JsonObject> tagItems = new ArrayList<>();
            for (JsonElement t : Social.popularTags(me, r.lang())) {
                String tag = str(t.getAsJsonObject(), "tag");
                List<Card> tagged = localCards(r, c -> c.tags().contains(tag) && isVideo(c));
                if (!tagged.isEmpty()) {
                    JsonObject data = served(tagged.get(0), me).getAsJsonObject("data");
                    tagItems.add(o("feed_type", "TRENDING_TAG", "type", "TAG", "id", tag, "title", tag,
                            "photo_url", str(data, "thumbnail_url"), "video_url", str(data, "video_url"), "autoplay_enabled", true));
                }
            }
            List<JsonObject> userItems = new ArrayList<>();
            for (JsonElement u : Social.popularUsers(me, "").getAsJsonArray("user_list")) {
                JsonObject j = u.getAsJsonObject();
                userItems.add(o("feed_type", "TRENDING_USER", "type", "USER", "id", str(j, "id"), "title", str(j, "user_name"),
                        "photo_url", str(j, "photo_url"), "video_url", "", "autoplay_enabled", false));
            }
            JsonObject q = r.json();
            ApiServer.Page<JsonObject> vp = page(videoItems, str(q, "trending_videos_offset"), limit(q, "trending_videos_limit", 10));
            ApiServer.Page<JsonObject> tp = page(tagItems, str(q, "trending_tag_offset"), limit(q, "trending_tag_limit", 2));
            ApiServer.Page<JsonObject> up = page(userItems, str(q, "trending_user_offset"), limit(q, "trending_user_limit", 2));
            List<JsonObject> grid = new ArrayList<>(vp.items);
            for (int i = 0; i < tp.items.size(); i++) {
                grid.add(Math.min(grid.size(), 2 + i * 5), tp.items.get(i));
            }
            for (int i = 0; i < up.items.size(); i++) {
                grid.add(Math.min(grid.size(), 4 + i * 5), up.items.get(i));
            }
            ApiServer.Page<JsonObject> all = page(grid, "", grid.size());
            boolean first = str(q, "trending_videos_offset").isEmpty();
            return o("feed_listing", all.map(x -> x),
                    "trending_videos_status", o("reload_required", first, "offset", vp.next),
                    "trending_tag_status", o("reload_required", first, "offset", tp.next),
                    "tags_listing_status", o("reload_required", first, "offset", tp.next),
                    "trending_user_status", o("reload_required", first, "offset", up.next),
                    "users_listing_status", o("reload_required", first, "offset", up.next),
                    "popular_groups_status", o("reload_required", first, "offset", ""));
        });
        on("POST", "/v1/feed/ad_bookings", r -> {
            JsonArray list = new JsonArray();
            for (String id : r.list("booking_ids")) {
                JsonObject b = Bookings.BOOKINGS.get(id);
                if (b != null) {
                    list.add(o("id", id, "cta", b.get("cta")));
                }
            }
            return o("ad_booking_list", list);
        });
        on("POST", "/v1/feed/widgets", r -> o("widgets", new JsonArray()));
    }

    static int limit(JsonObject q, String name, int otherwise) {
        return q.has(name) && q.get(name).getAsInt() > 0 ? q.get(name).getAsInt() : otherwise;
    }

    static boolean isVideo(Card c) {
        return c.type.contains("VIDEO") || c.type.equals("UGC_REPOST");
    }

    static int score(Card c) {
        return c.likes.size() * 3 + c.comments.size() * 2 + c.views / 10;
    }

    /** The dynamic header feed asked for: its tag is the body's internal_id (DynamicHeaderFeedTask). */
    static String dynamicTag(Req r) {
        String id = r.s("internal_id");
        return id.toLowerCase(Locale.ROOT).replace("#", "");
    }

    /** The cards that suggest people and groups are filled, as they are served, from who and what the viewer follows. */
    static void suggestions(Card c, User me, JsonObject obj, JsonObject data) {
        switch (c.type) {
            case "GROUP_SUGGESTION_CARD": {
                JsonArray groups = new JsonArray();
                for (JsonObject g : Social.byFollowers()) {
                    if (me == null || !me.groups.contains(str(g, "group_id"))) {
                        JsonObject j = Social.groupJson(g, me);
                        j.addProperty("rank", groups.size() + 1);
                        groups.add(j);
                    }
                }
                data.addProperty("group_info_list", groups.toString());
                break;
            }
            case "MULTI_INFLUENCER_VIEW":
                data.addProperty("user_info_list", Social.popularUsers(me, "").get("user_list").toString());
                break;
            case "INFLUENCER_VIEW":
            case "USER_STAR_VIEW": {
                // The reporter with the most likes on their posts this week.
                long since = System.currentTimeMillis() - 7 * 24 * 3600_000L;
                java.util.Map<User, Integer> likes = new java.util.HashMap<>();
                for (Card x : store.cardsWhere(x -> x.createdAt > since && x.author != null && x.author != c.author)) {
                    likes.merge(x.author, x.likes.size() + 1, Integer::sum);
                }
                User star = likes.entrySet().stream().max(java.util.Map.Entry.comparingByValue()).map(java.util.Map.Entry::getKey).orElse(null);
                if (star == null) {
                    break;
                }
                data.addProperty("user_info", star.toJson(me, store).toString());
                data.addProperty("top_line", "Reporter of the week");
                data.addProperty("follow_text", "Their reports from your area, first in your feed");
                data.addProperty("place_name", store.placeName(star.place));
                data.addProperty("user_byline", star.bio);
                data.addProperty("date", new java.text.SimpleDateFormat("d MMM").format(new java.util.Date()));
                List<Card> videos = store.cardsWhere(x -> x.author == star && isVideo(x));
                if (!videos.isEmpty()) {
                    data.addProperty("video_url", str(videos.get(0).obj.getAsJsonObject("data"), "video_url"));
                }
                break;
            }
            default:
        }
    }

    static JsonObject deckInfo(String deckId) {
        Card card = store.cards.get(deckId);
        if (card != null && card.type.equals("DECK_CARD")) {
            JsonObject info = card.obj.deepCopy();
            info.addProperty("deck_id", deckId);
            return info;
        }
        for (Card c : store.cards.values()) {
            if (DECKS.contains(c.type)) {
                for (String key : c.obj.keySet()) {
                    JsonElement e = c.obj.get(key);
                    if (e.isJsonObject() && deckId.equals(str(e.getAsJsonObject(), "id"))) {
                        JsonObject info = e.getAsJsonObject().deepCopy();
                        info.addProperty("deck_id", deckId);
                        return info;
                    }
                }
            }
        }
        return o("deck_id", deckId, "title", deckId);
    }

    /** Cards in the language asked (and, when a place is known, of its state or of no place). */
    static List<Card> localCards(Req r, Predicate<Card> keep) {
        String lang = r.lang();
        String place = r.place();
        String state = place.contains("_") ? place.substring(0, place.indexOf('_')) : place;
        User me = r.user();
        return store.cardsWhere(c -> keep.test(c) && (c.tenant.isEmpty() || c.tenant.equals(lang))
                && (state.isEmpty() || c.place.isEmpty() || c.place.startsWith(state) || c.author == me)
                && (c.author == null || !me.blocked.contains(c.author.id)));
    }

    static JsonObject userFeed(Req r, Predicate<Card> keep) {
        User me = r.user();
        User who = store.user(r.p("uid"));
        JsonObject out = feed(r, store.cardsWhere(keep), r.q("include_card_data").equals("true"));
        out.add("user_info", who == null ? null : who.toJson(me, store));
        return out;
    }

    /** A page of card metas from card_offset (the last card id of the page before). */
    static JsonObject feed(Req r, List<Card> all, boolean withData) {
        User me = r.user();
        String cursor = r.q("card_offset");
        // The page after the cursor card: the cards older than it (it may have left this list since).
        Card at = store.cards.get(cursor);
        int from = 0;
        while (at != null && from < all.size() && all.get(from).createdAt >= at.createdAt) {
            from++;
        }
        int to = Math.min(all.size(), from + PAGE);
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(meta(all.get(i), me, i + 1, withData));
            if (bottomBarPositions().contains(i)) {
                // A bottom-bar ad slot at this feed position (the config's bottom_bar_slot).
                list.get(list.size() - 1).getAsJsonObject().addProperty("bottom_type", "AD");
            }
        }
        return o("card_list", list, "min_card_id", to < all.size() ? all.get(to - 1).id : "", "total_count", all.size(),
                "reload_required", cursor.isEmpty(), "sync_done", true, "feed_type", "");
    }

    /** The feed positions the config's bottom_bar_slot units serve. */
    static java.util.Set<Integer> bottomBarPositions() {
        java.util.Set<Integer> out = new java.util.HashSet<>();
        JsonElement slots = store.data("config.json").getAsJsonObject().get("bottom_bar_slot");
        for (JsonElement slot : slots == null ? new JsonArray() : slots.getAsJsonArray()) {
            slot.getAsJsonObject().getAsJsonArray("positions").forEach(p -> out.add(p.getAsInt()));
        }
        return out;
    }

    /**
     * A card's version. A poll serves the viewer's own answer and everyone's votes, and a device keeps
     * a card while its version is current: its version moves on whenever that differs from what it
     * last served, so a vote, or another account on the device, gets the poll fetched again.
     */
    static int version(Card c, User me) {
        if (c.type.equals("POLL_CARD")) {
            synchronized (c) {
                String state = (me == null ? null : c.answers.get(me.id)) + " " + c.answers.values();
                if (!state.equals(c.served)) {
                    c.served = state;
                    c.version++;
                }
            }
        }
        return c.version;
    }

    /** What a feed says of a card (CardMeta): counts and the viewer's relation to it. */
    static JsonObject meta(Card c, User me, int rank, boolean withData) {
        List<Card> replies = store.cardsWhere(x -> x.parent.equals(c.id));
        JsonArray replyMetas = new JsonArray();
        for (int i = 0; i < replies.size(); i++) {
            replyMetas.add(meta(replies.get(i), me, i + 1, withData));
        }
        JsonObject group = store.groups.get(c.group);
        // A multi or explore deck's object is its decks alone and carries no version, so the app
        // stores it at 0: its meta says 0, else a stored deck would never pass the version check.
        JsonObject m = o("id", c.id, "rank", rank, "card_type", c.type, "version", DECKS.contains(c.type) && !c.type.equals("DECK_CARD") ? 0 : version(c, me),
                "like_count", c.likes.size(), "comment_count", liveComments(c), "view_count", c.type.equals("POLL_CARD") ? c.answers.size() : c.views, "share_count_v2", 0,
                "is_liked", me != null && c.likes.contains(me.id),
                "is_followed", me != null && c.author != null && c.author.followers.contains(me.id),
                "is_group_followed", group != null && me != null && me.groups.contains(c.group),
                "is_user_post", me != null && c.author == me, "editable", me != null && c.author == me, "clickable", true,
                "is_blocked", false, "state", "", "state_text", "", "parent_card_state", "",
                "reply_count", replies.size(), "reply_offset", "", "replies", replyMetas);
        if (withData) {
            m.add("card_obj", served(c, me));
        }
        return m;
    }

    static int liveComments(Card c) {
        int n = 0;
        for (String id : c.comments) {
            if (!store.comments.get(id).deleted) {
                n++;
            }
        }
        return n;
    }

    static JsonObject cardMap(Req r, boolean decks) {
        JsonObject map = new JsonObject();
        for (String id : r.list("card_ids")) {
            Card c = store.cards.get(id);
            if (c != null && !c.deleted && DECKS.contains(c.type) == decks) {
                map.add(id, served(c, r.user()));
            }
        }
        return o("card_obj_map", map);
    }

    /**
     * A title's plain #tags and @mentions (of users kept here) as links in the form the app writes
     * and its card views make tappable (AppUtils.buildTagLink / buildUserLink), found as the app
     * finds them; links already in that form are left as they are.
     */
    static String linked(String title) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("@\\w[\\w.]+\\w|#\\w[\\w.]*\\w|#[a-zA-Z0-9]").matcher(title);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String word = m.group();
            String name = word.substring(1);
            User u = word.startsWith("@") ? store.user(name) : null;
            String link = word.startsWith("#") ? "<nis:link nis:type=tag nis:id=" + name + " nis:value=" + name + " nis:enabled=true nis:link/>"
                    : u == null ? word : "<nis:link nis:type=user nis:id=" + u.id + " nis:value=" + name + " nis:enabled=true nis:link/>";
            m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(link));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** The card as the app's card views read it: its kept object with the author, group and counts filled in. */
    static JsonObject served(Card c, User me) {
        JsonObject obj = c.obj.deepCopy();
        if (c.type.equals("DECK_CARD")) {
            obj.addProperty("version", c.version);
            return obj;
        }
        if (DECKS.contains(c.type)) {
            // A multi-deck card is its decks alone, one entry each (the app reads every key as a deck).
            JsonObject decks = new JsonObject();
            obj.entrySet().stream().filter(e -> e.getValue().isJsonObject()).forEach(e -> decks.add(e.getKey(), e.getValue()));
            return decks;
        }
        if (obj.has("title")) {
            obj.addProperty("title", linked(str(obj, "title")));
        }
        obj.addProperty("created_at", c.createdAt);
        obj.addProperty("version", version(c, me));
        obj.addProperty("like_count", c.likes.size());
        obj.addProperty("comment_count", liveComments(c));
        obj.addProperty("view_count", c.views);
        if (!c.parent.isEmpty()) {
            obj.addProperty("parent_id", c.parent);
        }
        JsonObject data = obj.has("data") ? obj.getAsJsonObject("data") : new JsonObject();
        obj.add("data", data);
        if (c.author != null) {
            data.addProperty("uploaded_by_id", c.author.id);
            data.addProperty("uploaded_by_name", c.author.userName);
            data.addProperty("uploaded_by_display_name", c.author.displayName());
            data.addProperty("user_info", c.author.toJson(me, store).toString());
            if (!obj.has("by_line_with_link")) {
                String where = str(obj, "location_name");
                obj.addProperty("by_line_with_link", c.author.displayName() + (where.isEmpty() ? "" : " · " + where));
            }
        }
        JsonObject group = store.groups.get(c.group);
        if (group != null) {
            data.addProperty("group_info", Social.groupJson(group, me).toString());
        }
        for (String key : new String[] {"video_url", "thumbnail_url"}) {
            if (data.has(key) && !obj.has(key)) {
                obj.add(key, data.get(key));
            }
        }
        if (c.type.equals("POLL_CARD")) {
            Social.pollResults(c, me, obj, data);
        }
        suggestions(c, me, obj, data);
        return obj;
    }
}
