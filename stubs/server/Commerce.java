// Stand-in for the app's server: offers, orders (made, never paid here), refunds, balance and withdrawals, rewards (levels, check-in, schedules, sweepstakes).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import server.StubServer.Fail;
import server.StubServer.Handler;
import server.StubServer.Req;

/**
 * No pay service runs here: a purchase makes an order with payStatus 0 (waiting) and nothing
 * turns it into 1; an offer that costs nothing (a trial) enrols at once. Activation codes are
 * refused. Enrolments that the data file gives (payStatus 1, e.g. from the school) are what the
 * course tab lists. An unpaid order closes PAY_WINDOW after it was placed (its expiredTime).
 */
final class Commerce {
    static final long PAY_WINDOW = 2 * 3600 * 1000L;

    private Commerce() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("purchase/getOffers", Commerce::offers);
        routes.put("purchase/purchase", Commerce::purchase);
        routes.put("purchase/history", Commerce::history);
        routes.put("purchase/refund", Commerce::refund);
        routes.put("purchase/getPurchaserInfo", Commerce::purchasers);
        routes.put("purchase/withdrawal", Commerce::withdraw);
        routes.put("account/queryBalance", Commerce::balance);
        routes.put("reward/mine", Commerce::reward);
        routes.put("reward/checkIn", Commerce::checkIn);
        routes.put("reward/scheduleSearch", Commerce::schedules);
        routes.put("reward/scheduleDetail", Commerce::scheduleDetail);
        routes.put("reward/sweepstakes", Commerce::sweepstakes);
    }

    private static Store st() {
        return StubServer.store();
    }

    static List<JsonObject> offersOf(String catalogId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st().where("offers", "catalogId", catalogId)) out.add(Json.copy(o));
        return out;
    }

    static JsonObject firstOffer(String catalogId) {
        List<JsonObject> offers = offersOf(catalogId);
        return offers.isEmpty() ? null : offers.get(0);
    }

    private static JsonElement offers(Req r) {
        List<String> ids = r.list("catalogIds");
        if (ids.isEmpty()) ids = r.list("catalogId");
        JsonArray out = new JsonArray();
        for (String id : ids) for (JsonObject o : offersOf(id)) out.add(o);
        return out;
    }

    static List<JsonObject> orders(JsonObject u) {
        return st().where("orders", "userId", Json.i(u, "id"));
    }

    /** The paid (or school-given) enrolment of the user in a catalog. */
    static JsonObject enrolment(JsonObject u, String catalogId) {
        for (JsonObject o : orders(u)) {
            if (catalogId.equals(Json.s(o, "catalogId")) && Json.i(o, "payStatus") == 1) return o;
        }
        return null;
    }

    static JsonObject enrolmentByUserClass(JsonObject u, int userClassId) {
        for (JsonObject o : orders(u)) {
            if (Json.i(o, "userClassId") == userClassId && Json.i(o, "payStatus") == 1) return o;
        }
        return null;
    }

    /** Records an enrolment that a school account brings (not a purchase). */
    static void enrol(JsonObject u, String catalogId) {
        if (enrolment(u, catalogId) != null) return;
        JsonObject cls = st().find("classes", "catalogId", catalogId);
        JsonObject o = order(u, catalogId, null);
        o.addProperty("payStatus", 1);
        o.addProperty("payType", 2);
        o.addProperty("bySchool", true);
        o.addProperty("message", "enrolled by the school");
        if (cls != null) o.addProperty("catalogType", 1);
        st().list("orders").add(o);
    }

    private static JsonObject order(JsonObject u, String catalogId, JsonObject offer) {
        JsonObject cls = st().find("classes", "catalogId", catalogId);
        JsonObject item = Catalogs.item(catalogId);
        JsonObject o = new JsonObject();
        int id = st().nextId();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("userId", Json.i(u, "id"));
        o.addProperty("userClassId", id);
        o.addProperty("catalogId", catalogId);
        o.addProperty("catalogName", cls != null ? Json.s(cls, "name") : item != null ? Json.s(item, "name") : catalogId);
        o.addProperty("catalogType", cls != null ? 1 : item != null ? Catalogs.toCatalogType(Json.i(item, "type")) : 0);
        o.addProperty("iconImg", cls != null ? Json.s(cls, "coverImg") : null);
        o.addProperty("schoolId", cls != null ? Json.i(cls, "schoolId") : item != null ? Json.i(item, "schoolId") : 0);
        o.addProperty("schoolName", cls != null ? Json.s(cls, "schoolName") : item != null ? Json.s(item, "schoolName") : null);
        o.addProperty("purchaseTime", Json.now());
        o.addProperty("orderItemType", 0);
        if (offer != null) {
            o.addProperty("offerId", Json.i(offer, "id"));
            o.addProperty("offerName", Json.s(offer, "name"));
            o.addProperty("offerPrice", Json.l(offer, "price"));
            o.addProperty("offerType", Json.i(offer, "type"));
            o.add("allowPayType", offer.get("allowPayType"));
        } else {
            o.addProperty("offerType", 0);
        }
        return o;
    }

    /**
     * Makes an order for the offer, or answers the user's order of it that is still unpaid; it stays
     * unpaid (payStatus 0). Activation codes (receipt) are never valid here. An offer that costs
     * nothing (a trial) enrols the user at once with an order of that offer, as a free catalog is
     * added. Without an offer, payType 6 with a productId adds a free catalog (one with no paid
     * offer): the user joins the class that teaches its course, or holds the catalog itself.
     */
    private static JsonElement purchase(Req r) {
        JsonObject u = r.needMember();
        if (r.s("receipt") != null) throw new Fail(Accounts.HR_FAIL, "invalid activation code");
        if (r.i("offerId") == null && r.s("productId") != null) return addFree(u, r.s("productId"), r.i("payType", 6), null);
        JsonObject offer = st().find("offers", "id", r.i("offerId"));
        if (offer == null) throw new Fail(Accounts.HR_NOT_FOUND, "offer not found");
        int payType = r.i("payType", 1);
        if (Json.l(offer, "price") == 0) return addFree(u, Json.s(offer, "catalogId"), payType, offer);
        JsonObject o = unpaid(u, Json.i(offer, "id"));
        if (o == null) {
            o = order(u, Json.s(offer, "catalogId"), offer);
            o.addProperty("payStatus", 0);
            o.addProperty("shareId", r.s("shareId"));
            o.addProperty("message", "waiting for payment");
            st().list("orders").add(o);
        }
        o.addProperty("payType", payType);
        JsonObject out = new JsonObject();
        out.addProperty("status", 0);
        out.addProperty("message", "order created, waiting for payment");
        out.addProperty("purchaseId", Json.s(o, "id"));
        out.addProperty("token", "order-" + Json.s(o, "id"));
        if (payType == 3) {
            JsonObject pre = new JsonObject();
            pre.addProperty("appId", "");
            pre.addProperty("partnerId", "");
            pre.addProperty("nonceStr", Json.s(o, "id"));
            pre.addProperty("timestamp", String.valueOf(Json.now() / 1000));
            pre.addProperty("packageStr", "Sign=WXPay");
            pre.addProperty("sign", "");
            out.add("prePayResponseInfo", pre);
        }
        return out;
    }

    /** The user's order of the offer that is still open for payment, if any. */
    private static JsonObject unpaid(JsonObject u, int offerId) {
        for (JsonObject o : orders(u)) {
            if (o.has("offerId") && Json.i(o, "offerId") == offerId && Json.i(o, "payStatus") == 0
                    && Json.l(o, "purchaseTime") + PAY_WINDOW > Json.now()) return o;
        }
        return null;
    }

    private static JsonElement addFree(JsonObject u, String catalogId, int payType, JsonObject offer) {
        JsonObject item = Catalogs.item(catalogId);
        if (item == null && st().find("classes", "catalogId", catalogId) == null) throw new Fail(Accounts.HR_NOT_FOUND, "content not found");
        for (JsonObject of : offersOf(catalogId)) {
            if (offer == null && Json.l(of, "price") > 0) throw new Fail(Accounts.HR_FAIL, "this course has to be bought");
        }
        String target = catalogId;
        String courseId = item == null ? null : Json.s(item, "courseId");
        for (JsonObject c : st().list("classes")) {
            if (courseId != null && Learning.classCourses(c).contains(courseId)) target = Json.s(c, "catalogId");
        }
        JsonObject o = enrolment(u, target);
        if (o == null) {
            o = order(u, target, offer);
            o.addProperty("payStatus", 1);
            o.addProperty("payType", payType);
            o.addProperty("message", "added");
            // a trial runs for its offer's term (days) from the purchase
            if (offer != null) o.addProperty("expiredTime", Json.l(o, "purchaseTime") + Json.l(offer, "termOfValidity") * 24 * 3600 * 1000L);
            st().list("orders").add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", 1);
        out.addProperty("message", "added");
        out.addProperty("purchaseId", Json.s(o, "id"));
        return out;
    }

    /** The category a history row is filed under: the class's belongCat, else the catalog's first category. */
    private static String belongCat(JsonObject order) {
        JsonObject cls = st().find("classes", "catalogId", Json.s(order, "catalogId"));
        if (cls != null && Json.s(cls, "belongCat") != null) return Json.s(cls, "belongCat");
        JsonObject item = Catalogs.item(Json.s(order, "catalogId"));
        List<String> cats = Json.strings(item, "cats");
        return cats.isEmpty() ? Json.s(order, "schoolName") : cats.get(cats.size() - 1);
    }

    /** The user's orders, newest first; catalogType and payStatus filter, page/pageSize page. */
    private static JsonElement history(Req r) {
        JsonObject u = r.needUser();
        Integer catalogType = r.i("catalogType");
        Integer payStatus = r.i("payStatus");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : orders(u)) {
            if (catalogType != null && Json.i(o, "catalogType") != catalogType) continue;
            if (payStatus != null && Json.i(o, "payStatus") != payStatus) continue;
            JsonObject c = Json.copy(o);
            c.remove("userId");
            c.remove("refundedCourses");
            c.remove("bySchool");
            c.addProperty("belongCat", belongCat(o));
            // an order without an offer (a school's enrolment, a free catalog) is titled by its catalog
            if (Json.s(c, "offerName") == null) c.addProperty("offerName", Json.s(c, "catalogName"));
            if (Json.i(o, "payStatus") == 0) c.addProperty("expiredTime", Json.l(o, "purchaseTime") + PAY_WINDOW);
            rows.add(0, c);
            // a net-course class (category 5) is filed in the course tab (whose query names the
            // catalogType) by its first course: that course has a row of its own there
            JsonObject cls = st().find("classes", "catalogId", Json.s(o, "catalogId"));
            if (catalogType != null && cls != null && Json.i(cls, "schoolCategory") == 5) {
                List<String> courses = Learning.classCourses(cls);
                courses.removeAll(Json.strings(o, "refundedCourses"));
                JsonObject first = courses.isEmpty() ? null : Learning.course(courses.get(0));
                if (first != null) {
                    JsonObject cr = Json.copy(c);
                    cr.addProperty("catalogId", Json.s(first, "id"));
                    cr.addProperty("catalogName", Json.s(first, "name"));
                    rows.add(0, cr);
                }
            }
        }
        rows.sort(java.util.Comparator.comparingLong((JsonObject o) -> Json.l(o, "purchaseTime")).reversed());
        Integer page = r.i("page");
        if (page != null) {
            int size = r.i("pageSize", 20);
            rows = rows.subList(Math.min(rows.size(), page * size), Math.min(rows.size(), (page + 1) * size));
        }
        return StubServer.array(rows);
    }

    /**
     * Refunds the user's paid order (not a school enrolment) for the catalog, order or course (of a
     * class) named, preferring the class the course comes first in. A course of a class that still
     * holds others is taken out of it for the user (refundedCourses); a net-course class (category
     * 5, shown by its first course) and a class's last course end the order: payStatus becomes 2.
     */
    private static JsonElement refund(Req r) {
        JsonObject u = r.needMember();
        String id = r.s("courseId", "catalogId", "purchaseId", "orderId", "id");
        List<JsonObject> candidates = new ArrayList<>(orders(u));
        // the class whose first course it is goes first (a net-course class is shown by its first course)
        candidates.sort(java.util.Comparator.comparing((JsonObject o) -> {
            List<String> cs = Learning.classCourses(st().find("classes", "catalogId", Json.s(o, "catalogId")));
            cs.removeAll(Json.strings(o, "refundedCourses"));
            return !(id != null && !cs.isEmpty() && id.equals(cs.get(0)));
        }));
        for (JsonObject o : candidates) {
            if (Json.i(o, "payStatus") != 1 || Json.bool(o, "bySchool")) continue;
            List<String> courses = Learning.classCourses(st().find("classes", "catalogId", Json.s(o, "catalogId")));
            courses.removeAll(Json.strings(o, "refundedCourses"));
            JsonObject cls = st().find("classes", "catalogId", Json.s(o, "catalogId"));
            if (id != null && courses.contains(id) && courses.size() > 1 && Json.i(cls, "schoolCategory") != 5) {
                Json.arr(o, "refundedCourses").add(id);
                return null;
            }
            if (id != null && (id.equals(Json.s(o, "catalogId")) || id.equals(Json.s(o, "id")) || courses.contains(id))) {
                o.addProperty("payStatus", 2);
                o.addProperty("message", "refunded");
                return null;
            }
        }
        throw new Fail(Accounts.HR_FAIL, "no paid order to refund");
    }

    private static JsonElement purchasers(Req r) {
        String catalogId = r.s("catalogId");
        List<String> names = new ArrayList<>();
        for (JsonObject o : st().where("orders", "catalogId", catalogId)) {
            if (Json.i(o, "payStatus") != 1) continue;
            JsonObject u = st().find("users", "id", Json.i(o, "userId"));
            if (u != null) names.add(Json.s(u, "displayName"));
        }
        JsonObject out = new JsonObject();
        out.add("purchasers", Json.strings(names));
        out.addProperty("totalNum", names.size());
        return out;
    }

    private static JsonElement balance(Req r) {
        JsonObject u = r.needMember();
        JsonObject out = new JsonObject();
        out.addProperty("qingDouBlance", Json.i(u, "coins"));
        out.addProperty("cashBalance", Json.l(u, "cashBalance"));
        JsonArray bills = new JsonArray();
        for (JsonObject b : st().where("bills", "userId", Json.i(u, "id"))) {
            JsonObject c = Json.copy(b);
            c.remove("userId");
            bills.add(c);
        }
        out.add("userBills", bills);
        return out;
    }

    private static JsonElement withdraw(Req r) {
        JsonObject u = r.needMember();
        long amount = r.l("amount") == null ? 0 : r.l("amount");
        if (amount <= 0) throw new Fail(Accounts.HR_FAIL, "enter an amount");
        if (amount > Json.l(u, "cashBalance")) throw new Fail(Accounts.HR_FAIL, "the amount is more than your balance");
        if (r.s("alipayAccount") == null) throw new Fail(Accounts.HR_FAIL, "an account to pay to is required");
        u.addProperty("cashBalance", Json.l(u, "cashBalance") - amount);
        JsonObject bill = new JsonObject();
        bill.addProperty("id", st().nextId());
        bill.addProperty("userId", Json.i(u, "id"));
        bill.addProperty("type", 2);
        bill.addProperty("amount", -amount);
        bill.addProperty("description", "withdrawal to " + r.s("alipayAccount"));
        bill.addProperty("createdTime", Json.now());
        st().list("bills").add(bill);
        JsonObject out = new JsonObject();
        out.addProperty("status", 1);
        out.addProperty("message", "withdrawal requested");
        out.addProperty("withdrawalNum", "W" + Json.i(bill, "id"));
        return out;
    }

    private static JsonElement reward(Req r) {
        JsonObject u = r.needUser();
        int points = Json.i(u, "points");
        JsonObject current = null;
        JsonObject next = null;
        for (JsonObject level : st().list("rewardLevels")) {
            if (Json.i(level, "threshold") <= points) current = level;
            else if (next == null) next = level;
        }
        JsonObject out = new JsonObject();
        if (current != null) out.add("currentLevel", levelView(current, next));
        // at the top level the next level is the top level itself
        if (next != null || current != null) out.add("nextLevel", levelView(next != null ? next : current, null));
        out.addProperty("totalBonusPoints", points);
        out.addProperty("totalBonusCoins", Json.i(u, "coins"));
        out.add("rules", new JsonArray());
        for (JsonObject rule : st().list("rewardRules")) Json.arr(out, "rules").add(rule);
        JsonArray progress = new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("type", 1);
        p.addProperty("progress", Json.i(u, "checkInDays"));
        p.addProperty("targetDesc", "days checked in");
        progress.add(p);
        out.add("progressList", progress);
        return out;
    }

    /** A level with the points it takes to the next one (nextThreshold) and the points from its start to there (bonusPointsGap). */
    private static JsonObject levelView(JsonObject level, JsonObject next) {
        JsonObject o = Json.pick(level, "id", "level", "name");
        int target = next != null ? Json.i(next, "threshold") : Json.i(level, "threshold");
        o.addProperty("nextThreshold", target);
        o.addProperty("bonusPointsGap", target - Json.i(level, "threshold"));
        return o;
    }

    private static JsonElement checkIn(Req r) {
        JsonObject u = r.needMember();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (today.equals(Json.s(u, "lastCheckIn"))) throw new Fail(Accounts.HR_FAIL, "already checked in today");
        u.addProperty("lastCheckIn", today);
        u.addProperty("checkInDays", Json.i(u, "checkInDays") + 1);
        u.addProperty("points", Json.i(u, "points") + Json.i(st().single("settings"), "checkInPoints"));
        return null;
    }

    private static JsonElement schedules(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : st().list("rewardSchedules")) {
            JsonObject o = Json.copy(s);
            o.remove("activityList");
            rows.add(o);
        }
        JsonObject page = StubServer.page(r, rows);
        page.remove("total");
        return page;
    }

    /** A reward schedule with, on each sticker, how many of it the user has collected. */
    private static JsonElement scheduleDetail(Req r) {
        JsonObject u = r.needUser();
        JsonObject s = st().find("rewardSchedules", "id", r.i("scheduleId"));
        if (s == null) throw new Fail(Accounts.HR_NOT_FOUND, "schedule not found");
        JsonObject o = Json.copy(s);
        JsonObject stickers = Json.o(u, "stickers");
        for (JsonObject a : Json.objects(o, "activityList")) {
            for (JsonObject prize : Json.objects(a, "prizeList")) {
                JsonObject sticker = Json.o(prize, "sticker");
                if (sticker != null) sticker.addProperty("collectCount", Json.i(stickers, String.valueOf(Json.i(sticker, "id"))));
            }
        }
        return o;
    }

    /** Spends the activity's raffleCost in coins and gives the prize the user holds fewest of. */
    private static JsonElement sweepstakes(Req r) {
        JsonObject u = r.needMember();
        Integer id = r.i("sweepStakesId", "id", "activityId");
        JsonObject activity = null;
        for (JsonObject s : st().list("rewardSchedules")) {
            for (JsonObject a : Json.objects(s, "activityList")) if (id != null && Json.i(a, "id") == id) activity = a;
        }
        if (activity == null) throw new Fail(Accounts.HR_NOT_FOUND, "no such draw");
        int cost = Json.i(activity, "raffleCost");
        if (Json.i(u, "coins") < cost) throw new Fail(Accounts.HR_FAIL, "not enough coins");
        JsonObject stickers = Json.o(u, "stickers");
        if (stickers == null) {
            stickers = new JsonObject();
            u.add("stickers", stickers);
        }
        JsonObject best = null;
        for (JsonObject prize : Json.objects(activity, "prizeList")) {
            JsonObject sticker = Json.o(prize, "sticker");
            if (best == null || Json.i(stickers, String.valueOf(Json.i(sticker, "id")))
                    < Json.i(stickers, String.valueOf(Json.i(Json.o(best, "sticker"), "id")))) {
                best = prize;
            }
        }
        if (best == null) throw new Fail(Accounts.HR_FAIL, "nothing to win");
        u.addProperty("coins", Json.i(u, "coins") - cost);
        String key = String.valueOf(Json.i(Json.o(best, "sticker"), "id"));
        stickers.addProperty(key, Json.i(stickers, key) + 1);
        JsonObject prize = Json.copy(best);
        Json.o(prize, "sticker").addProperty("collectCount", Json.i(stickers, key));
        JsonObject out = new JsonObject();
        out.add("prize", prize);
        return out;
    }
}
