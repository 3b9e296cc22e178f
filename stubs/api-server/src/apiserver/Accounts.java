/* Part of the REST stand-in (see ApiServer): config, places, registration, the user's own records, plans and payouts. */
package apiserver;

import static apiserver.ApiServer.el;
import static apiserver.ApiServer.o;
import static apiserver.ApiServer.on;
import static apiserver.ApiServer.store;
import static apiserver.ApiServer.str;

import apiserver.ApiServer.Req;
import apiserver.ApiServer.Resp;
import apiserver.Store.Card;
import apiserver.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Accounts {
    /** Uploaded media id -> its URL (for posts that list media ids). */
    static final Map<String, String> MEDIA = new ConcurrentHashMap<>();
    /** User id -> leaves taken, documents sent, payment orders. */
    static final Map<String, List<JsonObject>> LEAVES = new ConcurrentHashMap<>();
    static final Map<String, JsonObject> DOCUMENTS = new ConcurrentHashMap<>();
    static final Map<String, JsonObject> ORDERS = new ConcurrentHashMap<>();

    static void register() {
        on("GET", "/v1/config/android_config", r -> {
            JsonObject config = store.data("config.json").getAsJsonObject();
            config.addProperty("is_premium_user", false);
            JsonObject plan = subscription(r.user());
            if (plan != null) {
                // The signed-in user's Inpix plan, as the app's InpixConfig reads it; is_cancelled only once cancelled.
                JsonObject inpix = config.getAsJsonObject("inpix_config");
                inpix.addProperty("is_plan_active", true);
                for (String key : new String[] {"plan_type", "validity_date", "payment_mode", "payment_source_info"}) {
                    inpix.add(key, plan.get(key));
                }
                inpix.add("subscription_id", plan.get("id"));
                inpix.add("order_id", plan.get("razorpay_order_id"));
                if (plan.has("cancellation")) {
                    inpix.addProperty("is_cancelled", true);
                }
            }
            return config;
        });
        on("GET", "/v1/locations", r -> {
            String code = r.q("sub_district_code");
            if (!code.isEmpty()) {
                JsonObject node = store.findPlace(code);
                JsonElement subs = node == null ? null : node.get("sub_locations");
                return o("title", node == null ? "" : str(node, "name"), "states", subs == null ? new JsonArray() : subs);
            }
            return store.places;
        });
        on("GET", "/v1/other_districts", r -> {
            JsonArray districts = new JsonArray();
            for (JsonElement state : store.places.getAsJsonArray("states")) {
                for (JsonElement d : state.getAsJsonObject().getAsJsonArray("sub_locations")) {
                    JsonObject district = d.getAsJsonObject().deepCopy();
                    district.remove("sub_locations");
                    district.addProperty("rank", districts.size() + 1);
                    districts.add(district);
                }
            }
            return o("title", "Other districts", "states", districts);
        });
        on("POST", "/v1/registration/register_device", r -> {
            User me = findOrMake(r);
            String wanted = r.s("user_name");
            String error = null;
            if (!wanted.isEmpty() && !wanted.equalsIgnoreCase(me.userName)) {
                User other = store.user(wanted);
                if (other != null && other != me && !other.id.equals("device-" + me.device)) {
                    error = "This user name is taken";
                } else if (!wanted.matches("[A-Za-z0-9_.]{3,30}")) {
                    error = "Use 3 to 30 letters, digits, _ or .";
                } else {
                    if (other != null) {
                        other.userName = me.userName; // the device's own account, signed in now: the names change places
                    }
                    me.userName = wanted;
                }
            }
            if (!r.s("display_name").isEmpty()) {
                me.name = r.s("display_name");
            }
            if (!r.s("bio").isEmpty()) {
                me.bio = r.s("bio");
            }
            if (!r.s("photo_url").isEmpty()) {
                me.photo = r.s("photo_url");
            }
            if (!r.s("email_id").isEmpty()) {
                me.email = r.s("email_id");
            }
            if (me.token == null) {
                me.token = "tok-" + java.util.UUID.randomUUID();
            }
            me.tenant = r.lang();
            return o("auth_token", me.token, "is_uname_valid", error == null, "user_name", me.userName, "error_message", error,
                    "reupload_photo", false, "user_display_name", me.displayName(), "user_bio", me.bio,
                    "profile_cdn_url", me.photo, "fresh_chat_restore_ID", "fc-" + me.id);
        });
        on("POST", "/v1/registration/register_location", r -> {
            User me = r.user();
            String code = r.place();
            double lat = number(r.header("x-latitude")), lng = number(r.header("x-longitude"));
            JsonObject chosen = store.findPlace(code);
            // A fix: coordinates other than none (0, 0), a place picked from the list (-1, -1) or the chosen area's own, which the app
            // keeps from the last answer. The GPS path sends the fix with the area registered before it: the area nearest the fix.
            if ((lat != 0 || lng != 0) && (lat != -1 || lng != -1) && (chosen == null
                    || lat != chosen.get("latitude").getAsDouble() || lng != chosen.get("longitude").getAsDouble())) {
                code = store.nearestPlace(lat, lng);
            }
            JsonObject node = store.findPlace(code);
            if (node == null) {
                // No place chosen yet: the app's own coordinates, asking the user to pick a place.
                return o("tenant", Store.tenantName(r.lang()),
                        "latitude", number(r.header("x-latitude")), "longitude", number(r.header("x-longitude")),
                        "show_change_location_card", true, "level", 0);
            }
            me.place = code;
            me.tenant = r.lang();
            List<String> path = ApiServer.strings(node.get("path"));
            String tenant = Store.tenantName(r.lang());
            return o("sub_district_code", code, "sub_district", str(node, "name"),
                    "district", path.size() > 1 ? path.get(1) : str(node, "name"), "admin_area", path.isEmpty() ? str(node, "name") : path.get(0),
                    "sub_admin_area", path.size() > 1 ? path.get(1) : "", "locality", str(node, "name"), "level", path.size() + 1,
                    "latitude", node.get("latitude"), "longitude", node.get("longitude"), "postal_code", "",
                    "region", "IN", "tenant", tenant, "tenant_list", el(List.of(tenant, "ENGLISH")),
                    "poll_notification_url", ApiServer.baseUrl + "/" + r.lang() + "/notification/poll",
                    "show_change_location_card", false, "show_change_location_for_tenant_card", false);
        });
        on("POST", "/v1/user/upload_image", r -> {
            Multipart m = r.multipart();
            for (Object[] f : m.files.values()) {
                if (!isImage((byte[]) f[1])) {
                    return Resp.status(400); // only pictures are kept: any other file is refused
                }
                return o("cdn_url", store.putFile((String) f[0], (byte[]) f[1]));
            }
            return Resp.status(400);
        });
        on("POST", "/v1/upload_media", r -> {
            Multipart m = r.multipart();
            for (Object[] f : m.files.values()) {
                String url = store.putFile((String) f[0], (byte[]) f[1]);
                String id = store.newId("m-");
                MEDIA.put(id, url);
                boolean video = url.matches(".*\\.(mp4|3gp|webm|mkv)$");
                return o("media_id", id, "cdn_url", url, "media_type", video ? "VIDEO" : "IMAGE", "thumbnail_added", !video);
            }
            return Resp.status(400);
        });
        on("POST", "/installation", r -> {
            JsonObject reg = r.json().deepCopy();
            reg.addProperty("user", r.user().id);
            String id = store.newId("inst-");
            reg.addProperty("object_id", id);
            store.keep("installation", reg);
            return o("object_id", id, "created_at", System.currentTimeMillis(), "refresh_token", false);
        });
        on("PUT", "/installation/{object_id}", r -> {
            store.keep("installation", o("object_id", r.p("object_id"), "update", r.json()));
            return o("object_id", r.p("object_id"), "created_at", System.currentTimeMillis(), "refresh_token", false);
        });
        on("GET", "/v1/accounts/user", r -> {
            User me = r.user();
            List<User> mine = new ArrayList<>();
            for (User u : store.users.values()) {
                if (u == me || (!me.device.isEmpty() && me.device.equals(u.device) && !u.id.startsWith("device-")) || me.addedAccounts.contains(u.id)) {
                    mine.add(u);
                }
            }
            return Social.userList(mine, me, r.q("offset"));
        });
        on("GET", "/v1/user/sub_reporters", r -> {
            User me = r.user();
            JsonArray reporters = new JsonArray();
            for (User u : store.users.values()) {
                if (u != me && !u.name.isEmpty() && !u.deactivated) {
                    reporters.add(o("id", u.id, "name", u.displayName()));
                }
            }
            return o("reporters", reporters);
        });
        on("POST", "/v1/user/leave", r -> {
            User me = r.user();
            User sub = store.user(r.s("substitute_reporter"));
            JsonObject leave = o("id", store.newId("L"), "sub_reporter_id", r.s("substitute_reporter"),
                    "sub_reporter_name", sub == null ? r.s("substitute_reporter") : sub.displayName(), "leave_time_millis", r.json().has("leave_time_millis") ? r.json().get("leave_time_millis").getAsLong() : 0L);
            LEAVES.computeIfAbsent(me.id, k -> new ArrayList<>()).add(leave);
            return leaves(me);
        });
        on("GET", "/v1/user/leaves", r -> leaves(r.user()));
        on("DELETE", "/v1/user/leave/{id}", r -> {
            boolean removed = LEAVES.getOrDefault(r.user().id, new ArrayList<>()).removeIf(l -> str(l, "id").equals(r.p("id")));
            return Resp.status(removed ? 200 : 404);
        });
        on("GET", "/v1/documents", r -> documents(r.user()));
        on("POST", "/v1/documents", r -> {
            JsonObject docs = DOCUMENTS.computeIfAbsent(r.user().id, k -> new JsonObject());
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                if (!e.getValue().isJsonNull() && !e.getValue().getAsString().isEmpty()) {
                    docs.add(e.getKey(), e.getValue());
                }
            }
            return documents(r.user());
        });
        on("POST", "/v1/user/deactivate", r -> {
            r.user().deactivated = r.json().has("deactivate") && r.json().get("deactivate").getAsBoolean();
            return Resp.status(200);
        });
        on("DELETE", "/v1/user/{userId}", r -> {
            User me = r.user();
            if (!me.id.equals(r.p("userId")) && !me.userName.equals(r.p("userId"))) {
                return Resp.status(403);
            }
            for (Card c : store.cards.values()) {
                if (c.author == me) {
                    c.deleted = true;
                }
            }
            me.deactivated = true;
            me.token = null;
            return Resp.status(200);
        });
        on("POST", "/v1/user/sync_contacts", r -> Social.keep(r, "contacts") == null ? null : Resp.status(200));
        on("POST", "/v1/overlay/sync", r -> Social.keep(r, "overlay_clicks") == null ? null : Resp.status(200));
        on("POST", "/v1/ivs/broadcast", r -> {
            User me = r.user();
            Card live = store.addCard(me, "LIVE_VIDEO", r.lang(), r.place(), me.displayName() + " is live",
                    o("thumbnail_url", me.photo, "ivs_type", r.s("ivs_type")));
            String key = "sk_" + live.id;
            return o("card_id", live.id, "stream_key", key, "stream_server", "rtmps://127.0.0.1:443/app/");
        });
        on("GET", "/v1/user/post_target", r -> {
            User me = r.user();
            JsonObject byPlace = new JsonObject();
            int total = 0;
            for (Card c : store.cardsWhere(c -> c.author == me)) {
                String name = store.placeName(c.place);
                name = name.isEmpty() ? "Other" : name;
                byPlace.addProperty(name, (byPlace.has(name) ? byPlace.get(name).getAsInt() : 0) + 1);
                total++;
            }
            return o("total_count", total, "user_id", me.id, "tehsil_wise_target", byPlace);
        });
        on("GET", "/v1/inpix/all_plans/native", r -> plans(r.q("discount_code")));
        on("POST", "/v1/inpix/subscribe", r -> order(r, r.s("plan_id")));
        on("POST", "/v1/inpix/subscribe/direct", r -> order(r, r.s("plan_id")));
        on("POST", "/v1/inpix/subscription/{sub_id}", r -> {
            JsonObject order = ORDERS.get(r.p("sub_id"));
            if (order == null || !r.user().id.equals(str(order, "user"))) {
                return Resp.status(404);
            }
            // A cancellation ends the renewals; the plan stays active until its validity date.
            if (r.json().has("mark_cancelled") && r.json().get("mark_cancelled").getAsBoolean()) {
                order.add("cancellation", r.json());
            }
            return order;
        });
        on("POST", "/v1/payments/request", r -> {
            User me = r.user();
            store.keep("payout_requests", o("user", me.id, "card_type", r.q("card_type"), "amount", str(paymentInfo(me), "total_remaining")));
            return o("payment_info", paymentInfo(me), "payment_link", "");
        });
        on("GET", "/v1/districts/count", r -> {
            User me = r.user();
            String district = district(me.place.isEmpty() ? r.place() : me.place);
            long since = System.currentTimeMillis() - 24 * 3600_000L;
            Map<User, Integer> perUser = new LinkedHashMap<>();
            for (Card c : store.cardsWhere(c -> c.createdAt > since && c.author != null && !district.isEmpty() && c.place.startsWith(district))) {
                perUser.merge(c.author, 1, Integer::sum);
            }
            JsonArray users = new JsonArray();
            perUser.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
                JsonObject u = e.getKey().toJson(me, store);
                u.addProperty("daily_count", e.getValue());
                u.addProperty("rank", users.size() + 1);
                users.add(u);
            });
            JsonObject place = store.findPlace(district);
            return o("date", new SimpleDateFormat("d MMM").format(new Date()), "district_name", place == null ? "" : str(place, "name"),
                    "district_score", perUser.values().stream().mapToInt(Integer::intValue).sum(), "user_list", users,
                    "district_list", new JsonArray(), "state_list", new JsonArray());
        });
        on("GET", "/v1/districts/coverage", r -> {
            User me = r.user();
            String district = district(me.place.isEmpty() ? r.place() : me.place);
            List<JsonObject> list = new ArrayList<>();
            for (User u : store.users.values()) {
                if (!u.name.isEmpty() && !district.isEmpty() && u.place.startsWith(district)) {
                    long places = store.cardsWhere(c -> c.author == u).stream().map(c -> c.place).distinct().count();
                    JsonObject j = u.toJson(me, store);
                    j.addProperty("coverage_score", Math.min(100.0, places * 25.0));
                    list.add(j);
                }
            }
            list.sort((a, b) -> Double.compare(b.get("coverage_score").getAsDouble(), a.get("coverage_score").getAsDouble()));
            for (int i = 0; i < list.size(); i++) {
                list.get(i).addProperty("rank", i + 1);
            }
            return o("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "user_list", ApiServer.arr(list));
        });
        on("GET", "/v1/verified/count", r -> {
            User me = r.user();
            JsonArray verified = new JsonArray();
            for (User u : store.users.values()) {
                if (u.verified) {
                    JsonObject j = u.toJson(me, store);
                    j.addProperty("rank", verified.size() + 1);
                    verified.add(j);
                }
            }
            return o("total_bonus", "0", "remaining_bonus", "0", "avg_activity_score", "0", "user_list", verified);
        });
    }

    /** The registering user: by the signed-in id, else one with the phone number sent, else the device's. */
    static User findOrMake(Req r) {
        String phone = r.s("phone_number");
        if (r.header("x-user-id").isEmpty() && !phone.isEmpty()) {
            for (User u : store.users.values()) {
                if (phone.equals(u.phone)) {
                    return u;
                }
            }
        }
        User me = r.user();
        if (!phone.isEmpty()) {
            me.phone = phone;
        }
        if (me.device.isEmpty()) {
            me.device = r.header("x-device-id");
        }
        if (!r.place().isEmpty() && me.place.isEmpty()) {
            me.place = r.place();
        }
        return me;
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String district(String place) {
        String[] parts = place.split("_");
        return parts.length >= 2 ? parts[0] + "_" + parts[1] : place;
    }

    static JsonObject leaves(User me) {
        List<JsonObject> all = LEAVES.getOrDefault(me.id, new ArrayList<>());
        long now = System.currentTimeMillis();
        JsonArray upcoming = new JsonArray();
        JsonArray past = new JsonArray();
        for (JsonObject l : all) {
            (l.get("leave_time_millis").getAsLong() >= now - 24 * 3600_000L ? upcoming : past).add(l);
        }
        return o("user_id", me.id, "upcoming_leave_id", upcoming.size() > 0 ? str(upcoming.get(0).getAsJsonObject(), "id") : null,
                "upcoming_leave_details", upcoming, "past_leave_details", past);
    }

    /** A picture by its first bytes: JPEG, PNG, GIF or WebP. */
    static boolean isImage(byte[] b) {
        String head = new String(b, 0, Math.min(b.length, 12), StandardCharsets.ISO_8859_1);
        return head.startsWith("\u00FF\u00D8\u00FF") || head.startsWith("\u0089PNG") || head.startsWith("GIF8")
                || (head.startsWith("RIFF") && head.endsWith("WEBP"));
    }

    static JsonObject documents(User me) {
        JsonObject docs = DOCUMENTS.getOrDefault(me.id, new JsonObject());
        JsonObject out = new JsonObject();
        for (String[] d : new String[][] {{"bankId_url", "bankID_status"}, {"panId_url", "panID_status"}, {"pressId_url", "pressID_status"}}) {
            out.addProperty(d[0], str(docs, d[0]));
            out.addProperty(d[1], str(docs, d[0]).isEmpty() ? "NA" : "Pending");
        }
        return out;
    }

    /** The user's paid (ACTIVE) plan. */
    static JsonObject subscription(User me) {
        for (JsonObject order : ORDERS.values()) {
            if (me.id.equals(str(order, "user")) && "ACTIVE".equals(str(order, "status"))) {
                return order;
            }
        }
        return null;
    }

    /** A reporter's earnings: nothing is paid here, so all stays unpaid; a payout may be requested once, then it stays requested. */
    static JsonObject paymentInfo(User me) {
        boolean requested = false;
        for (JsonElement e : store.kept("payout_requests")) {
            requested |= me.id.equals(str(e.getAsJsonObject(), "user"));
        }
        return o("id", me.id, "state", requested ? "REQUESTING" : "DEFAULT", "total_earnings", "0", "total_paid_amount", "0", "total_remaining", "0",
                "bonus_earnings", "0", "currency_symbol", "₹", "can_request_payment", !requested,
                "request_header", "Earnings", "request_sub_header", "Payments are not made by this server",
                "request_payment_message", "No earnings to request");
    }

    /** A subscription order that is never paid (no payment service here). */
    static JsonObject order(Req r, String planId) {
        User me = r.user();
        String id = store.newId("sub-");
        JsonObject order = o("id", id, "razorpay_order_id", "order_" + id, "razorpay_sub_id", null, "recurring", 0,
                "plan_id", planId, "status", "UNPAID", "user", me.id,
                "user_info", o("display_name", me.displayName(), "email_id", me.email, "phone_number", me.phone),
                "razorpay_config", o("client_id", "rzp_test_local", "merchant_name", "Daltavex", "merchant_logo", ApiServer.baseUrl + "/media/img/logo.png", "merchant_color", "#E53935"));
        ORDERS.put(id, order);
        return order;
    }

    /** The plans, priced with a known coupon's discount (coupons.json); an unknown code gets the coupon file's discount_alert. */
    static JsonObject plans(String code) {
        JsonObject plans = store.data("plans.json").getAsJsonObject();
        if (code.trim().isEmpty()) {
            return plans;
        }
        JsonObject coupons = store.data("coupons.json").getAsJsonObject();
        for (JsonElement c : coupons.getAsJsonArray("coupons")) {
            if (code.trim().equalsIgnoreCase(str(c.getAsJsonObject(), "code"))) {
                double off = c.getAsJsonObject().get("percent_off").getAsDouble();
                for (JsonElement p : plans.getAsJsonArray("plans")) {
                    JsonObject plan = p.getAsJsonObject();
                    long amount = Math.round(number(str(plan, "amount")) * (100 - off) / 100);
                    double original = number(str(plan, "original_amount"));
                    plan.addProperty("amount", String.valueOf(amount));
                    plan.addProperty("discount", (original > 0 ? Math.round((original - amount) * 100 / original) : Math.round(off)) + "%");
                }
                return plans;
            }
        }
        plans.add("discount_alert", coupons.get("unknown_code_alert"));
        return plans;
    }
}
