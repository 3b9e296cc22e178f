/* Part of the REST stand-in (see ApiServer): ad bookings, their packages, templates, creatives and (unpaid) payment pages. */
package apiserver;

import static apiserver.ApiServer.o;
import static apiserver.ApiServer.on;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.store;
import static apiserver.ApiServer.str;

import apiserver.ApiServer.Page;
import apiserver.ApiServer.Req;
import apiserver.ApiServer.Resp;
import apiserver.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Bookings {
    static final Map<String, JsonObject> BOOKINGS = new LinkedHashMap<>();
    static final Map<String, String> OWNER = new LinkedHashMap<>();

    static void register() {
        on("GET", "/v1/public/ad/packages", r -> o("ad_packages", packages().get("ad_packages")));
        on("POST", "/v1/ad_booking/amount", r -> {
            int days = r.json().has("days_count") ? r.json().get("days_count").getAsInt() : 1;
            return o("amount", amount(r.s("service_type"), days, coverage(r.s("pincode"), null)), "days_count", days, "service_type", r.s("service_type"));
        });
        on("POST", "/v1/public/ad/booking", r -> save(r, null));
        on("PUT", "/v1/public/ad/booking/{bookingId}", r -> save(r, r.p("bookingId")));
        on("DELETE", "/v1/public/ad/booking/{bookingId}", r -> {
            synchronized (BOOKINGS) {
                if (!r.user().id.equals(OWNER.get(r.p("bookingId")))) {
                    return Resp.status(404);
                }
                BOOKINGS.remove(r.p("bookingId"));
            }
            return o();
        });
        on("GET", "/v1/public/ad/booking", r -> list(r, false));
        on("GET", "/v1/public/ad/booking/selection", r -> list(r, true));
        on("PUT", "/v1/public/ad/regenerate_payment_link/{bookingId}", r -> {
            JsonObject b = BOOKINGS.get(r.p("bookingId"));
            if (b == null) {
                return Resp.status(404);
            }
            b.add("payment_info", paymentInfo(str(b, "id"), b.get("amount").getAsFloat()));
            b.addProperty("payment_link_expired", false);
            return b;
        });
        on("POST", "/v1/public/ad/creative", r -> {
            JsonObject creative = r.json().deepCopy();
            String id = store.newId("cr-");
            creative.addProperty("id", id);
            creative.addProperty("status", "IN_REVIEW");
            JsonObject b = BOOKINGS.get(r.s("booking_id"));
            if (b == null) {
                // A creative made before its booking opens a draft booking; the app fills it in by its id (PUT).
                String bookingId = store.newId("bk-");
                b = o("id", bookingId, "rank", 0, "enable_delete", true, "is_editable", true, "is_draft", true, "amount", 0,
                        "payment_info", paymentInfo(bookingId, 0), "payment_link_expired", false, "ad_analytics", o("views", "0", "clicks", "0"));
                synchronized (BOOKINGS) {
                    BOOKINGS.put(bookingId, b);
                    OWNER.put(bookingId, r.user().id);
                }
            }
            creative.addProperty("ad_template_details", (String) null);
            b.add("ad_creative", creative);
            return o("id", str(b, "id"));
        });
        on("GET", "/v1/public/ad/client", r -> {
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject b : mine(r.user())) {
                names.add(str(b, "client_name"));
            }
            JsonArray clients = new JsonArray();
            names.stream().filter(n -> !n.isEmpty()).forEach(n -> clients.add(o("id", "client-" + Math.abs(n.hashCode()), "name", n)));
            return o("clients", clients);
        });
        on("GET", "/v1/public/ad/template/groups", r -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonElement g : store.data("ad_templates.json").getAsJsonObject().getAsJsonArray("groups")) {
                if (r.q("service_type").isEmpty() || ApiServer.strings(g.getAsJsonObject().get("service_types")).contains(r.q("service_type"))) {
                    groups.add(g.getAsJsonObject());
                }
            }
            Page<JsonObject> p = page(groups, r.q("offset"), 20);
            return o("groups", p.map(g -> g), "offset", p.next);
        });
        on("GET", "/v1/public/ad/templates", r -> {
            JsonArray templates = new JsonArray();
            for (JsonElement g : store.data("ad_templates.json").getAsJsonObject().getAsJsonArray("groups")) {
                JsonObject group = g.getAsJsonObject();
                boolean service = r.q("service_type").isEmpty() || ApiServer.strings(group.get("service_types")).contains(r.q("service_type"));
                for (JsonElement t : group.getAsJsonArray("templates")) {
                    if (service && (r.q("template_id").isEmpty() || r.q("template_id").equals(str(t.getAsJsonObject(), "id")))) {
                        templates.add(t);
                    }
                }
            }
            return o("templates", templates);
        });
        on("GET", "/pay/{bookingId}", r -> {
            JsonObject b = BOOKINGS.get(r.p("bookingId"));
            if (b == null) {
                return Resp.status(404);
            }
            return Resp.html("<html><body><h2>Booking " + str(b, "id") + "</h2><p>" + str(b, "client_name") + ": ₹" + str(b, "amount")
                    + "</p><p>Status: unpaid. No payment service is connected to this server.</p></body></html>");
        });
    }

    static JsonObject packages() {
        return store.data("ad_packages.json").getAsJsonObject();
    }

    /** Days of the service at its daily rate for each area covered. */
    static float amount(String service, int days, int coverage) {
        JsonObject rates = packages().getAsJsonObject("rates_per_day_per_area");
        float rate = rates.has(service) ? rates.get(service).getAsFloat() : 100f;
        return rate * Math.max(1, days) * Math.max(1, coverage);
    }

    /** The areas covered: the pin codes named (comma or space separated), or the addresses listed; one at least. */
    static int coverage(String pincodes, JsonElement addresses) {
        Set<String> areas = new LinkedHashSet<>();
        for (String p : pincodes.split("[,\\s]+")) {
            if (!p.isEmpty()) {
                areas.add(p);
            }
        }
        if (addresses != null && addresses.isJsonArray()) {
            addresses.getAsJsonArray().forEach(a -> areas.add(a.getAsString()));
        }
        return Math.max(1, areas.size());
    }

    static float packagePrice(String packageId) {
        for (JsonElement group : packages().getAsJsonArray("ad_packages")) {
            for (JsonElement p : group.getAsJsonObject().getAsJsonArray("packages_info")) {
                if (packageId.equals(str(p.getAsJsonObject(), "package_id"))) {
                    return p.getAsJsonObject().get("package_price").getAsFloat();
                }
            }
        }
        return -1;
    }

    static JsonObject paymentInfo(String bookingId, float amount) {
        return o("status", "PENDING", "amount", amount, "payment_link", ApiServer.baseUrl + "/pay/" + bookingId + "?v=" + System.currentTimeMillis(),
                "payment_source", "LINK", "open_outside", false, "prefer_chrome", false, "disable_custom_tab", false, "trusted_web_activity", false);
    }

    static Object save(Req r, String id) {
        User me = r.user();
        JsonObject sent = r.json();
        JsonObject b;
        synchronized (BOOKINGS) {
            if (id != null) {
                b = BOOKINGS.get(id);
                if (b == null || !me.id.equals(OWNER.get(id))) {
                    return Resp.status(404);
                }
            } else {
                id = store.newId("bk-");
                b = o("id", id, "rank", 0, "enable_delete", true, "is_editable", true, "ad_analytics", o("views", "0", "clicks", "0"));
                BOOKINGS.put(id, b);
                OWNER.put(id, me.id);
            }
        }
        for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
            b.add(e.getKey(), e.getValue());
        }
        String pkg = str(b, "package_id");
        int days = b.has("days_count") ? b.get("days_count").getAsInt() : 1;
        float price = pkg.isEmpty() ? -1 : packagePrice(pkg);
        float amount = price >= 0 ? price : amount(str(b, "service"), days, coverage(str(b, "pin_code"), b.get("address_list")));
        b.addProperty("amount", amount);
        // submit_draft is the app's "save and pay" (CreateBookingActivity's payNow): the draft is submitted
        boolean submitted = sent.has("submit_draft") && sent.get("submit_draft").getAsBoolean();
        b.addProperty("is_draft", !submitted);
        b.add("payment_info", paymentInfo(id, amount));
        b.addProperty("payment_link_expired", false);
        b.addProperty("updated_at", System.currentTimeMillis());
        return b;
    }

    static List<JsonObject> mine(User me) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (BOOKINGS) {
            for (Map.Entry<String, JsonObject> e : BOOKINGS.entrySet()) {
                if (me.id.equals(OWNER.get(e.getKey()))) {
                    out.add(0, e.getValue());
                }
            }
        }
        return out;
    }

    static JsonObject list(Req r, boolean forSelection) {
        User me = r.user();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject b : mine(me)) {
            if (!forSelection || !(b.has("is_draft") && b.get("is_draft").getAsBoolean())) {
                all.add(b);
            }
        }
        float booked = 0;
        for (JsonObject b : all) {
            booked += b.get("amount").getAsFloat();
        }
        Page<JsonObject> p = page(all, r.q("offset"), 10);
        return o("bookings", p.map(b -> b), "offset", p.next, "count", all.size(), "reload", !p.next.isEmpty(), "show_loader", !p.next.isEmpty(),
                "target", o("amount_booked", String.valueOf(Math.round(booked)), "currency_symbol", "₹", "monthly_target", "10000",
                        "payment_pending", String.valueOf(Math.round(booked)), "pending_commission", "0"));
    }
}
