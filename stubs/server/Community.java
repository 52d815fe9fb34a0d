// Stand-in for the app's server: forum, notifications, school news, live schedules (search, detail, status, reservations), chat room messages and interactions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.StubServer.Fail;
import server.StubServer.Handler;
import server.StubServer.Req;

/**
 * Forum topics (collection "forum") keep their replies inline; a reply's parentType is 1 for the
 * topic and 2 for another reply. A reply to someone else's topic or reply leaves that author a
 * notification (type 2). Live schedules ("schedules") are found by id or serialNum; reservations
 * are per user.
 */
final class Community {
    private Community() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("forum/search", Community::searchForum);
        routes.put("forum/detail", Community::forumDetail);
        routes.put("forum/post", Community::post);
        routes.put("forum/reply", Community::reply);
        routes.put("information/searchNotification", Community::notifications);
        routes.put("information/readNotification", Community::read);
        routes.put("information/getNotificationDetail", Community::notificationDetail);
        routes.put("information/searchNews", Community::news);
        routes.put("information/getNewsDetail", Community::newsDetail);
        routes.put("schedule/search", Community::searchSchedules);
        routes.put("schedule/getDetail", Community::scheduleDetail);
        routes.put("schedule/live/status", Community::liveStatus);
        routes.put("live/status", Community::liveStatus);
        routes.put("chatroom/getMessage", Community::messages);
        routes.put("chatroom/interaction/search", Community::interactions);
        routes.put("chatroom/interaction/detail", r -> interaction(r, find(r.s("interactionId"))));
        routes.put("chatroom/interaction/submit", Community::submitInteraction);
    }

    private static Store st() {
        return StubServer.store();
    }

    private static String authorName(JsonObject u) {
        return Json.s(u, "displayName") != null ? Json.s(u, "displayName") : "User " + Json.i(u, "id");
    }

    private static JsonElement searchForum(Req r) {
        r.needUser();
        String keyword = r.s("keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : st().list("forum")) {
            if (r.i("schoolId") != null && r.i("schoolId") != 0 && Json.i(t, "schoolId") != r.i("schoolId")) continue;
            if (r.s("courseId") != null && !r.s("courseId").equals(Json.s(t, "courseId"))) continue;
            if (r.i("authorId") != null && r.i("authorId") != 0 && Json.i(t, "authorId") != r.i("authorId")) continue;
            if (keyword != null && !Json.contains(Json.s(t, "title"), keyword) && !Json.contains(Json.s(t, "content"), keyword)) continue;
            JsonObject o = Json.copy(t);
            o.remove("replies");
            o.addProperty("replyNum", Json.objects(t, "replies").size());
            rows.add(o);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> !Json.bool(o, "top"))
                .thenComparing(Comparator.comparingLong((JsonObject o) -> Math.max(Json.l(o, "createdTime"), Json.l(o, "lastReplyTime"))).reversed()));
        JsonObject out = StubServer.page(r, rows);
        out.addProperty("isForumForbidden", false);
        return out;
    }

    private static JsonObject topic(Integer id) {
        return id == null ? null : st().find("forum", "id", id);
    }

    private static JsonElement forumDetail(Req r) {
        r.needUser();
        JsonObject t = topic(r.i("postId", "id"));
        if (t == null) throw new Fail(Accounts.HR_NOT_FOUND, "topic not found");
        t.addProperty("viewNum", Json.i(t, "viewNum") + 1);
        JsonObject o = Json.copy(t);
        o.addProperty("replyNum", Json.objects(t, "replies").size());
        o.addProperty("totalReplies", Json.objects(t, "replies").size());
        return o;
    }

    private static JsonElement post(Req r) {
        JsonObject u = r.needMember();
        String title = r.s("title");
        String content = r.s("content");
        if (title == null || content == null) throw new Fail(Accounts.HR_FAIL, "title and content are required");
        JsonObject t = new JsonObject();
        t.addProperty("id", st().nextId());
        t.addProperty("title", title);
        t.addProperty("content", content);
        for (String k : new String[]{"schoolId", "courseId", "periodId", "classId", "tagId"}) {
            if (r.s(k) != null) t.addProperty(k, r.s(k));
        }
        t.addProperty("createdTime", Json.now());
        t.addProperty("authorId", Json.i(u, "id"));
        t.addProperty("authorName", authorName(u));
        t.addProperty("photoPath", Json.s(u, "photoUrl"));
        t.addProperty("agreeNum", 0);
        t.addProperty("viewNum", 0);
        t.add("replies", new JsonArray());
        st().list("forum").add(t);
        return new JsonPrimitive(Json.i(t, "id"));
    }

    private static JsonElement reply(Req r) {
        JsonObject u = r.needMember();
        String content = r.s("content");
        Integer parentId = r.i("parentId");
        int parentType = r.i("parentType", 1);
        if (content == null || parentId == null) throw new Fail(Accounts.HR_FAIL, "nothing to reply to");
        JsonObject t = parentType == 1 ? topic(parentId) : null;
        JsonObject parent = t;
        if (t == null) {
            for (JsonObject x : st().list("forum")) {
                for (JsonObject rep : Json.objects(x, "replies")) {
                    if (Json.i(rep, "id") == parentId) {
                        t = x;
                        parent = rep;
                    }
                }
            }
        }
        if (t == null) throw new Fail(Accounts.HR_NOT_FOUND, "topic not found");
        JsonObject rep = new JsonObject();
        rep.addProperty("id", st().nextId());
        rep.addProperty("content", content);
        rep.addProperty("parentId", parentId);
        rep.addProperty("parentType", parentType);
        rep.addProperty("isTopic", false);
        rep.addProperty("createdTime", Json.now());
        rep.addProperty("authorId", Json.i(u, "id"));
        rep.addProperty("authorName", authorName(u));
        rep.addProperty("photoPath", Json.s(u, "photoUrl"));
        rep.addProperty("agreeNum", 0);
        Json.arr(t, "replies").add(rep);
        t.addProperty("lastReplyTime", Json.now());
        t.addProperty("lastReplierId", Json.i(u, "id"));
        t.addProperty("lastReplierName", authorName(u));
        int to = Json.i(parent, "authorId");
        if (to != 0 && to != Json.i(u, "id")) {
            notify(to, "New reply: " + Json.s(t, "title"), authorName(u) + " replied to you", 2,
                    "{\"postId\":" + Json.i(t, "id") + ",\"schoolId\":" + Json.i(t, "schoolId") + "}");
        }
        return new JsonPrimitive(Json.i(rep, "id"));
    }

    static void notify(int userId, String title, String content, int type, String customData) {
        JsonObject n = new JsonObject();
        n.addProperty("id", st().nextId());
        n.addProperty("userId", userId);
        n.addProperty("title", title);
        n.addProperty("subTitle", content);
        n.addProperty("content", content);
        n.addProperty("type", type);
        n.addProperty("status", 0);
        n.addProperty("publishTime", Json.now());
        n.addProperty("customData", customData);
        st().list("notifications").add(n);
    }

    private static boolean mine(JsonObject n, JsonObject u) {
        return Json.i(n, "userId") == Json.i(u, "id") || (!n.has("userId") && !Json.bool(u, "anonymous"));
    }

    /** Read state is per user for notifications sent to everyone. */
    private static int status(JsonObject n, JsonObject u) {
        if (n.has("userId")) return Json.i(n, "status");
        return Json.has(Json.arr(n, "readBy"), String.valueOf(Json.i(u, "id"))) ? 1 : 0;
    }

    private static JsonElement notifications(Req r) {
        JsonObject u = r.needUser();
        List<String> status = r.list("status");
        Long after = r.l("afterTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : st().list("notifications")) {
            if (!mine(n, u) || (after != null && Json.l(n, "publishTime") <= after)) continue;
            int s = status(n, u);
            // the app's status filter: 0 every notification, 2 the unread ones (a row's status 1 is read)
            if (!status.isEmpty() && !status.contains("0") && !(status.contains("2") && s != 1) && !status.contains(String.valueOf(s))) continue;
            JsonObject o = Json.pick(n, "id", "title", "subTitle", "type", "publishTime");
            o.addProperty("status", s);
            // list rows carry the message as "body": plain text for type 0, else {content, customeData}
            JsonObject body = new JsonObject();
            body.addProperty("content", Json.s(n, "content"));
            body.addProperty("customeData", Json.s(n, "customData"));
            o.addProperty("body", Json.i(n, "type") == 0 ? Json.s(n, "content") : body.toString());
            rows.add(o);
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> Json.l(o, "publishTime")).reversed());
        return StubServer.page(r, rows);
    }

    private static JsonElement read(Req r) {
        JsonObject u = r.needUser();
        int status = r.i("status", 1);
        for (String id : r.list("notificationIds")) {
            JsonObject n = st().find("notifications", "id", id);
            if (n == null || !mine(n, u)) continue;
            if (n.has("userId")) {
                n.addProperty("status", status);
            } else {
                JsonArray readBy = Json.arr(n, "readBy");
                Json.remove(readBy, String.valueOf(Json.i(u, "id")));
                if (status == 1 || status == 3) readBy.add(String.valueOf(Json.i(u, "id")));
            }
        }
        return null;
    }

    private static JsonElement notificationDetail(Req r) {
        JsonObject u = r.needUser();
        JsonObject n = st().find("notifications", "id", r.s("id"));
        if (n == null || !mine(n, u)) throw new Fail(Accounts.HR_NOT_FOUND, "notification not found");
        JsonObject o = Json.copy(n);
        o.remove("readBy");
        o.remove("userId");
        o.addProperty("status", status(n, u));
        return o;
    }

    /** A landing page's share (content type 21): its notification's title and text, the page's image and a page served at share/21/&lt;id&gt;. */
    static JsonElement landingShare(Req r) {
        JsonObject u = r.needUser();
        JsonObject n = st().find("notifications", "id", r.s("contentId"));
        JsonElement page = n == null ? null : JsonParser.parseString(String.valueOf(Json.s(n, "customData")));
        if (page == null || !page.isJsonObject() || !mine(n, u)) throw new Fail(Accounts.HR_NOT_FOUND, "nothing to share");
        JsonObject o = new JsonObject();
        o.addProperty("title", Json.s(n, "title"));
        o.addProperty("content", Json.s(n, "content"));
        for (JsonObject c : Json.objects(page.getAsJsonObject(), "components")) {
            if (!o.has("img") && Json.s(c, "imageUrl") != null) o.addProperty("img", Json.s(c, "imageUrl"));
        }
        o.addProperty("url", r.base + "share/21/" + Json.i(n, "id"));
        return o;
    }

    private static JsonElement news(Req r) {
        Integer school = r.i("schoolId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : st().list("news")) {
            if (school != null && school != 0 && Json.i(n, "schoolId") != school) continue;
            JsonObject o = Json.copy(n);
            o.remove("content");
            rows.add(o);
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> Json.l(o, "publishTime")).reversed());
        return StubServer.page(r, rows);
    }

    private static JsonElement newsDetail(Req r) {
        JsonObject n = st().find("news", "id", r.s("newsId"));
        if (n == null) throw new Fail(Accounts.HR_NOT_FOUND, "news not found");
        JsonObject o = Json.copy(n);
        o.addProperty("url", r.base + "share/news/" + Json.i(n, "id"));
        return o;
    }

    static JsonObject schedule(String idOrSerial) {
        JsonObject s = st().find("schedules", "id", idOrSerial);
        return s != null ? s : st().find("schedules", "serialNum", idOrSerial);
    }

    static void reserve(JsonObject u, String idOrSerial, boolean on) {
        JsonObject s = schedule(idOrSerial);
        if (s == null) throw new Fail(Accounts.HR_NOT_FOUND, "live class not found");
        JsonArray by = Json.arr(s, "reservedBy");
        String me = String.valueOf(Json.i(u, "id"));
        boolean had = Json.has(by, me);
        Json.remove(by, me);
        if (on) by.add(me);
        if (on != had) s.addProperty("popularity", Json.i(s, "popularity") + (on ? 1 : -1));
    }

    static List<JsonObject> reserved(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : st().list("schedules")) {
            if (Json.has(Json.arr(s, "reservedBy"), String.valueOf(Json.i(u, "id")))) out.add(s);
        }
        return out;
    }

    private static JsonObject scheduleView(JsonObject s, JsonObject u) {
        JsonObject o = Json.copy(s);
        o.remove("reservedBy");
        o.addProperty("count", Json.objects(s, "lessonDetail").size());
        o.addProperty("reserved", u != null && Json.has(Json.arr(s, "reservedBy"), String.valueOf(Json.i(u, "id"))));
        for (JsonObject lesson : Json.objects(s, "lessonDetail")) {
            if (Json.i(lesson, "status") < 2) {
                o.add("nextLesson", lesson.deepCopy());
                break;
            }
        }
        return o;
    }

    /** Filters: schoolId, status[], cats[], classId, courseId, periodId, reserved; orderBy/asc on the begin time. */
    private static JsonElement searchSchedules(Req r) {
        JsonObject u = r.user();
        List<String> status = r.list("status");
        List<String> cats = r.list("cats");
        Boolean reserved = r.b("reserved");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : st().list("schedules")) {
            if (r.i("schoolId") != null && r.i("schoolId") != 0 && Json.i(s, "schoolId") != r.i("schoolId")) continue;
            if (!status.isEmpty() && !status.contains(String.valueOf(Json.i(s, "status")))) continue;
            if (!cats.isEmpty() && java.util.Collections.disjoint(cats, Json.strings(s, "cats"))) continue;
            if (r.i("courseId") != null && r.i("courseId") != 0 && Json.i(s, "courseId") != r.i("courseId")) continue;
            JsonObject o = scheduleView(s, u);
            if (reserved != null && reserved && !Json.bool(o, "reserved")) continue;
            rows.add(o);
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(o -> Json.l(o, "beginTime"));
        rows.sort(Boolean.FALSE.equals(r.b("asc")) ? byTime.reversed() : byTime);
        return StubServer.page(r, rows);
    }

    private static JsonElement scheduleDetail(Req r) {
        JsonObject s = schedule(r.s("serialNum", "id", "scheduleId"));
        if (s == null) throw new Fail(Accounts.HR_NOT_FOUND, "live class not found");
        return scheduleView(s, r.user());
    }

    /** The status of a lesson (liveLessonId) of a schedule, or of the schedule. */
    private static JsonElement liveStatus(Req r) {
        JsonObject s = schedule(r.s("scheduleId", "liveId"));
        String lesson = r.s("liveLessonId");
        if (s == null) {
            for (JsonObject x : st().list("schedules")) {
                for (JsonObject l : Json.objects(x, "lessonDetail")) if (Json.s(l, "id").equals(lesson)) s = x;
            }
        }
        if (s == null) throw new Fail(Accounts.HR_NOT_FOUND, "live class not found");
        for (JsonObject l : Json.objects(s, "lessonDetail")) {
            if (Json.s(l, "id").equals(lesson)) return new JsonPrimitive(Json.i(l, "status"));
        }
        return new JsonPrimitive(Json.i(s, "status"));
    }

    private static JsonElement messages(Req r) {
        String room = r.s("roomId");
        Long begin = r.l("beginTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : st().list("chatMessages")) {
            if (room != null && !room.equals(Json.s(m, "to")) && !("/room/" + room).equals(Json.s(m, "to"))) continue;
            if (begin != null && begin > 0 && Json.l(m, "time") >= begin) continue;
            rows.add(m);
        }
        rows.sort(Comparator.comparingLong((JsonObject m) -> Json.l(m, "time")).reversed());
        return StubServer.page(r, rows);
    }

    private static JsonObject find(String id) {
        JsonObject i = st().find("interactions", "id", id);
        if (i == null) throw new Fail(Accounts.HR_NOT_FOUND, "interaction not found");
        return i;
    }

    private static JsonObject interaction(Req r, JsonObject i) {
        JsonObject o = Json.copy(i);
        o.remove("responses");
        JsonObject mine = Json.o(Json.o(i, "responses"), String.valueOf(r.userId()));
        if (mine != null) o.add("selfPresenceDetail", mine);
        return o;
    }

    private static JsonElement interactions(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject i : st().where("interactions", "roomId", r.s("roomId"))) out.add(interaction(r, i));
        return out;
    }

    private static JsonElement submitInteraction(Req r) {
        JsonObject u = r.needUser();
        JsonObject i = find(r.s("interactionId"));
        JsonObject p = new JsonObject();
        p.addProperty("submitTime", Json.now());
        p.addProperty("userResponse", r.s("response"));
        JsonObject responses = Json.o(i, "responses");
        if (responses == null) {
            responses = new JsonObject();
            i.add("responses", responses);
        }
        responses.add(String.valueOf(Json.i(u, "id")), p);
        return null;
    }
}
