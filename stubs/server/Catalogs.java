// Stand-in for the app's server: the discover page, categories, catalog search, keywords, recommendations, details, study lists, feedback (collect, like, history) and behaviour data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StubServer.Fail;
import server.StubServer.Handler;
import server.StubServer.Req;

/**
 * Catalog items (collection "catalogs") carry "type" as the app's resource type: 1 video,
 * 3 paper, 7 article, 8 material, 11 course, 15 study list, 20 course bag (a class). Requests that name a catalogType use
 * the other numbering (3, 6, 2, 10, 8, 12, as RecommendResponse.getItemType maps them), and
 * behaviour rows the third one (13, 12, 11, 19, 14, 20). Search rows carry the catalogType, as
 * SearchCatalogResource reads it.
 */
final class Catalogs {
    static final int[][] TYPES = {{1, 3, 13}, {3, 6, 12}, {7, 2, 11}, {8, 10, 19}, {11, 8, 14}, {15, 12, 20}, {20, 1, 1}};
    static final int STUDY_LIST = 15;

    private Catalogs() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("dc/getPage", Catalogs::page);
        routes.put("catalog/categoryTree", Catalogs::categoryTree);
        routes.put("catalog/categorySelect", Catalogs::categorySelect);
        routes.put("catalog/search", Catalogs::search);
        routes.put("catalog/keyword", Catalogs::keyword);
        routes.put("catalog/recommend", Catalogs::recommend);
        routes.put("catalog/getCatalogDetail", Catalogs::detail);
        routes.put("catalog/getCampaignDetail", Catalogs::campaign);
        routes.put("catalog/mine", Catalogs::mine);
        routes.put("catalog/create", r -> saveList(r, null));
        routes.put("catalog/update", r -> saveList(r, r.s("catalogId")));
        routes.put("catalog/delete", Catalogs::deleteList);
        routes.put("catalog/addContent", r -> content(r, true));
        routes.put("catalog/removeContent", r -> content(r, false));
        routes.put("behavior/feedback", Catalogs::feedback);
        routes.put("collect", Catalogs::collect);
        routes.put("behavior/behaviorRelatedDatas", Catalogs::related);
        routes.put("behavior/statistics", Catalogs::statistics);
        routes.put("x/share", Catalogs::share);
        routes.put("catalog/getDefaultCatalog", Catalogs::defaultList);
    }

    private static Store st() {
        return StubServer.store();
    }

    static int toCatalogType(int resourceType) {
        for (int[] t : TYPES) if (t[0] == resourceType) return t[1];
        return resourceType;
    }

    static int toResourceType(int catalogType) {
        for (int[] t : TYPES) if (t[1] == catalogType) return t[0];
        return catalogType;
    }

    static int toBehaviorType(int resourceType) {
        for (int[] t : TYPES) if (t[0] == resourceType) return t[2];
        return resourceType;
    }

    static JsonObject item(String id) {
        return st().find("catalogs", "id", id);
    }

    /** A page of components by pageType (Discovery: the discover page); its data URLs are absolute. */
    private static JsonElement page(Req r) {
        String type = r.s("pageType");
        JsonObject p = st().single("pages").getAsJsonObject(type == null ? "Discovery" : type);
        if (p == null) throw new Fail(Accounts.HR_NOT_FOUND, "no such page: " + type);
        return p;
    }

    private static JsonElement categoryTree(Req r) {
        Integer type = r.i("categoryType");
        JsonArray out = new JsonArray();
        for (JsonObject c : st().list("categories")) {
            if (type == null || !c.has("categoryType") || Json.i(c, "categoryType") == type) out.add(c);
        }
        return out;
    }

    private static JsonElement categorySelect(Req r) {
        JsonObject u = r.needUser();
        JsonObject sel = new JsonObject();
        sel.addProperty("userId", Json.i(u, "id"));
        sel.addProperty("categoryType", r.i("categoryType", 0));
        sel.addProperty("nodeId", r.s("nodeId"));
        sel.addProperty("targetId", r.i("targetId", 0));
        st().list("categorySelections").removeIf(o -> Json.i(o, "userId") == Json.i(u, "id")
                && Json.i(o, "categoryType") == Json.i(sel, "categoryType") && Json.i(o, "targetId") == Json.i(sel, "targetId"));
        st().list("categorySelections").add(sel);
        return null;
    }

    static boolean visible(JsonObject item, int userId) {
        if (Json.bool(item, "deleted")) return false;
        if (Json.i(item, "type") == STUDY_LIST && item.has("authorityPublic") && !Json.bool(item, "authorityPublic")) {
            return Json.i(Json.o(item, "authorInfo"), "userId") == userId;
        }
        return true;
    }

    private static boolean matches(JsonObject item, String keyword) {
        if (keyword == null) return true;
        if (Json.contains(Json.s(item, "name"), keyword) || Json.contains(Json.s(item, "description"), keyword)) return true;
        for (String t : Json.strings(item, "tags")) if (Json.contains(t, keyword)) return true;
        return false;
    }

    private static boolean inAny(List<String> wanted, List<String> have) {
        if (wanted.isEmpty()) return true;
        for (String w : wanted) if (have.contains(w)) return true;
        return false;
    }

    /** Search by keyword, catalogType, category (cats), year, subjects, ids; counts each keyword for the hot words. */
    private static JsonElement search(Req r) {
        String keyword = r.s("keyword");
        Integer catalogType = r.i("catalogType");
        List<String> cats = r.list("cats");
        List<String> ids = r.list("ids");
        List<String> years = r.list("year");
        List<String> subjects = r.list("subjects");
        int userId = r.userId();
        if (keyword != null) {
            JsonObject count = st().single("keywordCounts");
            count.addProperty(keyword, Json.i(count, keyword) + 1);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject it : st().list("catalogs")) {
            if (!visible(it, userId) || !matches(it, keyword)) continue;
            if (catalogType != null && catalogType != 0 && toCatalogType(Json.i(it, "type")) != catalogType) continue;
            if (!inAny(cats, Json.strings(it, "cats")) || !inAny(ids, java.util.Collections.singletonList(Json.s(it, "id")))) continue;
            if (!inAny(years, java.util.Collections.singletonList(Json.s(it, "year")))) continue;
            if (!inAny(subjects, Json.strings(it, "subjects"))) continue;
            JsonObject row = row(it, userId);
            row.addProperty("type", toCatalogType(Json.i(it, "type")));
            if (keyword != null && Json.contains(Json.s(it, "name"), keyword)) {
                JsonArray hl = new JsonArray();
                hl.add(keyword);
                row.add("highlightedStrsInName", hl);
            }
            rows.add(row);
        }
        int sort = r.i("sort", r.i("orderBy", 0));
        if (sort == 1 || sort == 4) rows.sort(Comparator.comparingLong((JsonObject o) -> Json.l(o, "createdTime")).reversed());
        else if (sort != 0) rows.sort(Comparator.comparingInt((JsonObject o) -> Json.i(o, "popularity")).reversed());
        JsonObject out = StubServer.page(r, rows);
        if (Boolean.TRUE.equals(r.b("withFilter"))) out.add("filter", filter());
        return out;
    }

    /** The search filter: one condition "cats" whose nodes are the category tree, none selected by default. */
    static JsonObject filter() {
        JsonObject f = new JsonObject();
        JsonArray conditions = new JsonArray();
        JsonObject c = new JsonObject();
        c.addProperty("key", "cats");
        c.addProperty("name", "Category");
        c.add("defaultSelectedNodes", new JsonArray());
        List<JsonObject> tree = new ArrayList<>();
        for (JsonObject cat : st().list("categories")) if (Json.i(cat, "categoryType") != 2) tree.add(cat);
        c.add("subNodes", nodes(tree));
        conditions.add(c);
        f.add("conditions", conditions);
        return f;
    }

    private static JsonArray nodes(List<JsonObject> cats) {
        JsonArray out = new JsonArray();
        for (JsonObject cat : cats) {
            JsonObject n = new JsonObject();
            n.addProperty("id", Json.s(cat, "id"));
            n.addProperty("key", "cats");
            n.addProperty("name", Json.s(cat, "name"));
            n.add("subNodes", nodes(Json.objects(cat, "subNodes")));
            out.add(n);
        }
        return out;
    }

    /** With a keyword: the item names that contain it. Without: the seeded hot words, then the most searched keywords. */
    private static JsonElement keyword(Req r) {
        String keyword = r.s("keyword");
        Set<String> words = new LinkedHashSet<>();
        if (keyword != null) {
            for (JsonObject it : st().list("catalogs")) {
                if (visible(it, r.userId()) && Json.contains(Json.s(it, "name"), keyword)) words.add(Json.s(it, "name"));
            }
        } else {
            JsonObject counts = st().single("keywordCounts");
            List<String> searched = new ArrayList<>(counts.keySet());
            searched.sort(Comparator.comparingInt((String k) -> Json.i(counts, k)).reversed());
            words.addAll(searched);
            for (JsonObject w : st().list("hotWords")) words.add(Json.s(w, "word"));
        }
        Set<String> seen = new LinkedHashSet<>();
        words.removeIf(w -> !seen.add(w.toLowerCase()));
        JsonObject out = new JsonObject();
        out.add("associativeWords", Json.strings(words));
        out.addProperty("keyword", keyword != null ? keyword : words.isEmpty() ? "" : words.iterator().next());
        out.addProperty("type", r.i("type", 0));
        return out;
    }

    /**
     * Items of the asked resource type and category, most popular first, without the item being viewed;
     * with a courseId, that course's audio or video items of the type, the most listened to (study records) first.
     */
    private static JsonElement recommend(Req r) {
        Integer type = r.i("type");
        Integer resourceType = r.i("resourceType");
        String cat = r.s("cat", "cats", "theme");
        String except = r.s("resourceId");
        List<JsonObject> rows = new ArrayList<>();
        int userId = r.userId();
        JsonObject course = Learning.course(r.s("courseId"));
        for (JsonObject v : Json.objects(course, "videos")) {
            if (type != null && Json.i(v, "type") != type) continue;
            JsonObject o = Json.pick(v, "id", "name", "duration", "coverImg", "type");
            int plays = 0;
            for (JsonObject rec : st().where("studyRecords", "contentId", Json.s(v, "id"))) if (Json.s(course, "id").equals(Json.s(rec, "courseId"))) plays++;
            o.addProperty("popularity", plays);
            rows.add(o);
        }
        for (JsonObject it : st().list("catalogs")) {
            if (course != null || !visible(it, userId) || Json.s(it, "id").equals(except)) continue;
            if (type != null && type != 0 && Json.i(it, "type") != type) continue;
            if (cat != null && !Json.strings(it, "cats").contains(cat) && !Json.strings(it, "tags").contains(cat)) continue;
            rows.add(row(it, userId));
        }
        if (resourceType != null && except != null) {
            JsonObject viewed = item(except);
            if (viewed != null) rows.sort(Comparator.comparing((JsonObject o) -> !shareCat(o, viewed)));
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> Json.i(o, "popularity")).reversed());
        return StubServer.page(r, rows);
    }

    private static boolean shareCat(JsonObject a, JsonObject b) {
        for (String c : Json.strings(a, "cats")) if (Json.strings(b, "cats").contains(c)) return true;
        return false;
    }

    /** A list row: the item without its detail parts, with its offer, counters and author. */
    static JsonObject row(JsonObject it, int userId) {
        JsonObject o = Json.copy(it);
        for (String k : new String[]{"courseDetail", "materialTreeNode", "contents", "quizId"}) o.remove(k);
        o.addProperty("typeName", typeName(Json.i(it, "type")));
        if (Json.i(it, "type") == STUDY_LIST) o.addProperty("count", Json.objects(it, "contents").size());
        JsonObject quiz = Json.s(it, "quizId") == null ? null : Learning.quiz(Json.s(it, "quizId"));
        if (quiz != null) {
            // a paper row: its questions and how many of them the user has answered
            JsonObject q = Learning.quizRow(quiz, userId);
            o.addProperty("questionCount", Json.i(q, "questionCount"));
            o.addProperty("answeredCount", Json.i(q, "answeredCount"));
        }
        o.addProperty("collectNum", collectors(Json.s(it, "id")));
        JsonObject offer = Commerce.firstOffer(Json.s(it, "id"));
        if (offer != null) o.add("offer", offer);
        if (!o.has("iconImg") && !Json.strings(it, "coverImgs").isEmpty()) o.addProperty("iconImg", Json.strings(it, "coverImgs").get(0));
        return o;
    }

    static String typeName(int type) {
        switch (type) {
            case 1: return "Video";
            case 3: return "Paper";
            case 7: return "Article";
            case 8: return "Material";
            case 11: return "Course";
            case 15: return "Study list";
            case 20: return "Course bag";
            default: return "";
        }
    }

    /** The paper that holds a quiz: its catalog item, else one made from the quiz itself. */
    static JsonObject paperOf(String quizId) {
        JsonObject it = st().find("catalogs", "quizId", quizId);
        JsonObject q = it != null || quizId == null ? null : Learning.quiz(quizId);
        if (q == null) return it;
        it = Json.pick(q, "cats", "year", "subjects", "schoolId", "schoolName", "createdTime");
        it.addProperty("id", quizId);
        it.addProperty("type", 3);
        it.addProperty("name", Json.s(q, "title"));
        it.addProperty("description", Json.s(q, "title"));
        it.add("tags", q.has("subjects") ? q.get("subjects").deepCopy() : new JsonArray());
        it.add("coverImgs", new JsonArray());
        it.addProperty("quizId", quizId);
        it.addProperty("serialNum", quizId);
        return it;
    }

    /** The detail of any catalog item (a quiz id gives its paper); each call counts one view (popularity). */
    private static JsonElement detail(Req r) {
        String id = r.s("catalogId");
        JsonObject it = item(id);
        if (it == null && id != null) it = st().find("catalogs", "courseId", id);
        if (it == null) it = paperOf(id);
        int userId = r.userId();
        if (it == null || !visible(it, userId)) throw new Fail(Accounts.HR_NOT_FOUND, "this content no longer exists");
        it.addProperty("popularity", Json.i(it, "popularity") + 1);
        JsonObject o = row(it, userId);
        o.remove("coverImgs");
        List<String> covers = Json.strings(it, "coverImgs");
        o.addProperty("coverImg", covers.isEmpty() ? null : covers.get(0));
        JsonObject fb = feedbackOf(userId, id);
        o.addProperty("collected", fb != null && Json.bool(fb, "collected"));
        o.addProperty("hasThumbsUp", fb != null && Json.i(fb, "like") == 1);
        o.addProperty("hasThumbsDown", fb != null && Json.i(fb, "like") == -1);
        o.addProperty("thumbsUpNum", likes(id));
        int type = Json.i(it, "type");
        if (type == STUDY_LIST) {
            o.add("contentBagDetail", bag(it, userId));
        } else if (type == 11 && it.has("courseDetail")) {
            o.add("courseDetail", it.get("courseDetail").deepCopy());
        } else if (type == 8) {
            JsonObject m = Json.pick(it, "id", "name", "tags", "materialTreeNode");
            o.add("materialDetail", m);
        } else if (type == 3 && Json.s(it, "quizId") != null) {
            o.add("quizDetail", Learning.quizDetail(Json.s(it, "quizId"), userId, 0, 1000));
        }
        return o;
    }

    private static JsonObject bag(JsonObject it, int userId) {
        JsonObject b = Json.pick(it, "id", "name", "tags", "authorInfo", "authorityPublic");
        List<String> covers = Json.strings(it, "coverImgs");
        b.addProperty("coverImg", covers.isEmpty() ? null : covers.get(0));
        b.addProperty("fromDefault", Json.bool(it, "fromDefault"));
        JsonArray list = new JsonArray();
        for (JsonObject c : Json.objects(it, "contents")) {
            JsonObject target = item(Json.s(c, "contentId"));
            if (target == null || !visible(target, userId)) continue;
            JsonObject row = row(target, userId);
            row.addProperty("type", toCatalogType(Json.i(target, "type")));
            list.add(row);
        }
        b.add("contentList", list);
        return b;
    }

    private static JsonElement campaign(Req r) {
        JsonObject c = st().find("campaigns", "id", r.s("catalogId"));
        if (c == null) throw new Fail(Accounts.HR_NOT_FOUND, "campaign not found");
        JsonObject o = Json.copy(c);
        JsonArray catalogs = new JsonArray();
        for (String id : Json.strings(c, "catalogIds")) {
            JsonObject cls = st().find("classes", "catalogId", id);
            JsonObject it = cls != null ? cls : item(id);
            if (it == null) continue;
            JsonObject cc = new JsonObject();
            cc.addProperty("id", id);
            cc.addProperty("name", Json.s(it, "name"));
            cc.addProperty("description", Json.s(it, "description") != null ? Json.s(it, "description") : Json.s(it, "name"));
            cc.addProperty("type", Json.i(it, cls != null ? "classType" : "type"));
            cc.add("coverImgs", it.has("coverImgs") ? it.get("coverImgs") : Json.strings(java.util.Collections.singletonList(Json.s(it, "coverImg"))));
            cc.addProperty("purchasable", true);
            cc.addProperty("selfSupport", true);
            JsonArray offers = new JsonArray();
            for (JsonObject of : Commerce.offersOf(id)) {
                offers.add(of);
                if (Json.i(of, "type") == 1) cc.add("trialOffer", of);
                else if (!cc.has("fullPurchaseOffer")) cc.add("fullPurchaseOffer", of);
            }
            cc.add("offerList", offers);
            if (cc.has("fullPurchaseOffer")) cc.addProperty("payPrice", Json.l(cc.getAsJsonObject("fullPurchaseOffer"), "price"));
            catalogs.add(cc);
        }
        o.remove("catalogIds");
        o.add("catalogs", catalogs);
        JsonArray quizs = new JsonArray();
        for (String qid : Json.strings(c, "quizIds")) {
            JsonObject q = Learning.quiz(qid);
            if (q != null) quizs.add(Learning.quizRow(q, r.userId()));
        }
        o.remove("quizIds");
        o.add("quizs", quizs);
        JsonObject fb = feedbackOf(r.userId(), Json.s(c, "id"));
        o.addProperty("collected", fb != null && Json.bool(fb, "collected"));
        return o;
    }

    /** The user's own items of a catalogType (study lists: 12), newest first. */
    private static JsonElement mine(Req r) {
        JsonObject u = r.needUser();
        int resourceType = toResourceType(r.i("catalogType", 12));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject it : st().list("catalogs")) {
            if (Json.i(it, "type") != resourceType || Json.bool(it, "deleted")) continue;
            if (Json.i(Json.o(it, "authorInfo"), "userId") != Json.i(u, "id")) continue;
            rows.add(0, row(it, Json.i(u, "id")));
        }
        return StubServer.page(r, rows);
    }

    /** Creates (id null) or updates one of the user's study lists from a CatalogRequest. */
    private static JsonElement saveList(Req r, String id) {
        JsonObject u = r.needUser();
        JsonObject it;
        if (id == null) {
            String title = r.s("title", "name");
            if (title == null) throw new Fail(Accounts.HR_FAIL, "a title is required");
            it = new JsonObject();
            it.addProperty("id", "list-" + st().nextId());
            it.addProperty("type", STUDY_LIST);
            it.addProperty("createdTime", Json.now());
            it.addProperty("popularity", 0);
            JsonObject author = new JsonObject();
            author.addProperty("userId", Json.i(u, "id"));
            author.addProperty("name", Json.s(u, "displayName"));
            author.addProperty("photoUrl", Json.s(u, "photoUrl"));
            it.add("authorInfo", author);
            it.add("contents", new JsonArray());
            st().list("catalogs").add(it);
        } else {
            it = ownList(u, id);
        }
        if (r.s("title", "name") != null) it.addProperty("name", r.s("title", "name"));
        if (r.obj().has("description")) it.addProperty("description", r.s("description"));
        if (r.get("cats") != null) it.add("tags", Json.strings(r.list("cats")));
        if (r.b("authorityPublic") != null) it.addProperty("authorityPublic", r.b("authorityPublic"));
        if (r.s("coverImg") != null) it.add("coverImgs", Json.strings(java.util.Collections.singletonList(r.s("coverImg"))));
        if (!it.has("authorityPublic")) it.addProperty("authorityPublic", true);
        JsonObject out = new JsonObject();
        out.addProperty("id", Json.s(it, "id"));
        out.addProperty("catalogId", Json.s(it, "id"));
        return id == null ? out : null;
    }

    private static JsonObject ownList(JsonObject u, String id) {
        JsonObject it = item(id);
        if (it == null || Json.bool(it, "deleted") || Json.i(it, "type") != STUDY_LIST) throw new Fail(Accounts.HR_NOT_FOUND, "study list not found");
        if (Json.i(Json.o(it, "authorInfo"), "userId") != Json.i(u, "id")) throw new Fail(Accounts.HR_FAIL, "this is not your study list");
        return it;
    }

    private static JsonElement deleteList(Req r) {
        ownList(r.needUser(), r.s("catalogId")).addProperty("deleted", true);
        return null;
    }

    private static JsonElement content(Req r, boolean add) {
        JsonObject it = ownList(r.needUser(), r.s("catalogId"));
        String contentId = r.s("contentId");
        if (add && item(contentId) == null) throw new Fail(Accounts.HR_NOT_FOUND, "content not found");
        JsonArray contents = Json.arr(it, "contents");
        for (int i = contents.size() - 1; i >= 0; i--) {
            if (contentId.equals(Json.s(contents.get(i).getAsJsonObject(), "contentId"))) contents.remove(i);
        }
        if (add) {
            JsonObject c = new JsonObject();
            c.addProperty("contentId", contentId);
            c.addProperty("contentType", r.i("contentType", 0));
            contents.add(c);
        }
        return null;
    }

    static JsonObject feedbackOf(int userId, String id) {
        for (JsonObject f : st().list("feedback")) {
            if (Json.i(f, "userId") == userId && String.valueOf(id).equals(Json.s(f, "id"))) return f;
        }
        return null;
    }

    private static JsonObject feedbackFor(int userId, String id, int contentType) {
        JsonObject f = feedbackOf(userId, id);
        if (f == null) {
            f = new JsonObject();
            f.addProperty("userId", userId);
            f.addProperty("id", id);
            st().list("feedback").add(f);
        }
        f.addProperty("contentType", contentType);
        return f;
    }

    private static int collectors(String id) {
        int n = 0;
        for (JsonObject f : st().list("feedback")) if (id.equals(Json.s(f, "id")) && Json.bool(f, "collected")) n++;
        return n;
    }

    private static int likes(String id) {
        int n = 0;
        for (JsonObject f : st().list("feedback")) if (id.equals(Json.s(f, "id")) && Json.i(f, "like") == 1) n++;
        return n;
    }

    /**
     * Actions per content item: 2 collect and 3 un-collect (contentType 20, study lists: also their thumbs-up;
     * contentType 4, words: the action is the word's status), 5 viewed, 8 error report (contentType 15,
     * a question: taken out of the user's wrong questions);
     * contentType 17 (live schedule by serialNum): 10 reserve, 11 cancel. Success answers with no data.
     */
    private static JsonElement feedback(Req r) {
        JsonObject u = r.needUser();
        int contentType = r.i("contentType", 0);
        for (JsonObject item : Json.objects(r.obj(), "contentList")) {
            apply(u, Json.s(item, "id"), contentType, Json.i(item, "action"), Json.i(item, "grade"));
        }
        return null;
    }

    private static void apply(JsonObject u, String id, int contentType, int action, int grade) {
        if (id == null) return;
        int userId = Json.i(u, "id");
        JsonObject f = feedbackFor(userId, id, contentType);
        long now = Json.now();
        if (contentType == 17 && (action == 10 || action == 11)) {
            Community.reserve(u, id, action == 10);
        } else if (contentType == 4) {
            f.addProperty("status", action);
        } else if (contentType == 20 && action != 2 && action != 3) {
            f.addProperty("like", -1);
        } else if (action == 2 || action == 3) {
            if (contentType == 20) f.addProperty("like", action == 2 ? 1 : 0);
            boolean on = action == 2;
            f.addProperty("collected", on);
            f.addProperty("collectedTime", now);
        } else if (action == 5) {
            f.addProperty("viewedTime", now);
            if (!f.has("firstViewedTime")) f.addProperty("firstViewedTime", now);
        } else if (contentType == 15 && action == 8) {
            f.addProperty("wrongRemovedTime", now);
        } else {
            JsonObject report = new JsonObject();
            report.addProperty("userId", userId);
            report.addProperty("id", id);
            report.addProperty("contentType", contentType);
            report.addProperty("action", action);
            report.addProperty("grade", grade);
            report.addProperty("time", now);
            st().list("reports").add(report);
        }
    }

    private static JsonElement collect(Req r) {
        apply(r.needUser(), r.s("contentId"), r.i("contentType", 0), r.i("action", 2), 0);
        return null;
    }

    /** The user's collected (action 2) or viewed (action 5) items, latest first; liveStatus asks for the reserved live classes. */
    private static JsonElement related(Req r) {
        JsonObject u = r.needUser();
        int userId = Json.i(u, "id");
        if (r.get("liveStatus") != null) {
            List<String> status = r.list("liveStatus");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : Community.reserved(u)) {
                if (!status.isEmpty() && !status.contains(String.valueOf(Json.i(s, "status")))) continue;
                JsonObject o = Json.pick(s, "id", "name", "beginTime", "endTime", "serialNum", "schoolId", "tags", "popularity", "schoolName");
                o.addProperty("liveStatus", Json.i(s, "status"));
                o.addProperty("reserved", true);
                o.addProperty("type", 17);
                o.add("coverImgs", Json.strings(java.util.Collections.singletonList(Json.s(s, "courseCoverImgUrl"))));
                rows.add(o);
            }
            return StubServer.page(r, rows);
        }
        int action = r.i("action", 2);
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> fbs = new ArrayList<>(st().list("feedback"));
        String timeKey = action == 5 ? "viewedTime" : "collectedTime";
        fbs.sort(Comparator.comparingLong((JsonObject f) -> Json.l(f, timeKey)).reversed());
        for (JsonObject f : fbs) {
            if (Json.i(f, "userId") != userId) continue;
            if (action == 5 ? !f.has("viewedTime") : !Json.bool(f, "collected")) continue;
            String id = Json.s(f, "id");
            JsonObject it = item(id);
            JsonObject c = st().find("campaigns", "id", id);
            JsonObject o;
            if (it != null) {
                o = row(it, userId);
                o.addProperty("type", toBehaviorType(Json.i(it, "type")));
            } else if (c != null) {
                o = Json.pick(c, "id", "name", "tags", "popularity", "iconImg", "description");
                o.addProperty("type", 18);
            } else {
                continue;
            }
            o.addProperty("behCreatedTime", Json.l(f, action == 5 ? "firstViewedTime" : "collectedTime"));
            o.addProperty("behUpdatedTime", Json.l(f, timeKey));
            rows.add(o);
        }
        return StubServer.page(r, rows);
    }

    /**
     * Type 1: quizzes the user submitted; 2: questions collected; 3: questions answered wrong (in the category cat when given,
     * of the courses of the enrolment's class when userClassId is).
     */
    private static JsonElement statistics(Req r) {
        JsonObject u = r.needUser();
        int userId = Json.i(u, "id");
        String cat = r.s("cat");
        List<String> courses = Learning.scope(r);
        Set<String> quizzes = new LinkedHashSet<>();
        for (JsonObject s : st().list("submissions")) {
            JsonObject quiz = Learning.quiz(Json.s(s, "quizId"));
            if (Json.i(s, "userId") == userId && (cat == null || Json.strings(quiz, "cats").contains(cat))
                    && (courses == null || courses.contains(Json.s(quiz, "courseId")))) {
                quizzes.add(Json.s(s, "quizId"));
            }
        }
        int collected = Learning.collectedQuestions(userId, cat, courses).size();
        int wrong = Learning.wrongQuestions(userId, cat, courses).size();
        JsonArray out = new JsonArray();
        int[][] values = {{1, quizzes.size()}, {2, collected}, {3, wrong}};
        String[] names = {"quizzes", "collected questions", "wrong questions"};
        for (int i = 0; i < values.length; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("statisticsType", values[i][0]);
            s.addProperty("statisticsValue", values[i][1]);
            s.addProperty("statisticsName", names[i]);
            s.addProperty("action", r.i("action", 0));
            s.addProperty("schoolId", r.i("schoolId", 0));
            s.addProperty("statisticTime", Json.now());
            out.add(s);
        }
        return out;
    }

    /** The user's study report as a share: totals from the stored records, a page served at share/25/report-&lt;user id&gt;. */
    private static JsonElement reportShare(Req r) {
        JsonObject u = r.needUser();
        JsonObject o = new JsonObject();
        o.addProperty("title", Json.s(u, "displayName") + "'s study report");
        o.addProperty("content", reportSummary(u));
        o.addProperty("img", Json.s(u, "photoUrl"));
        o.addProperty("url", r.base + "share/25/report-" + Json.i(u, "id"));
        return o;
    }

    static String reportSummary(JsonObject u) {
        long ms = 0;
        for (JsonObject rec : st().list("studyRecords")) {
            if (Json.i(rec, "userId") == Json.i(u, "id")) ms += Math.max(0, Json.l(rec, "endTime") - Json.l(rec, "startTime"));
        }
        int answered = 0;
        for (JsonObject s : st().list("submissions")) if (Json.i(s, "userId") == Json.i(u, "id")) answered += Json.i(s, "answeredCount");
        return (ms / 60000) + " minutes studied, " + answered + " questions answered";
    }

    /** The user's default study list (made on first ask), where "add to list" puts items. */
    private static JsonElement defaultList(Req r) {
        JsonObject u = r.needMember();
        for (JsonObject it : st().list("catalogs")) {
            if (Json.bool(it, "fromDefault") && !Json.bool(it, "deleted") && Json.i(Json.o(it, "authorInfo"), "userId") == Json.i(u, "id")) return row(it, Json.i(u, "id"));
        }
        JsonObject it = new JsonObject();
        it.addProperty("id", "list-" + st().nextId());
        it.addProperty("type", STUDY_LIST);
        it.addProperty("name", "My study list");
        it.addProperty("fromDefault", true);
        it.addProperty("authorityPublic", false);
        it.addProperty("createdTime", Json.now());
        it.addProperty("popularity", 0);
        JsonObject author = new JsonObject();
        author.addProperty("userId", Json.i(u, "id"));
        author.addProperty("name", Json.s(u, "displayName"));
        author.addProperty("photoUrl", Json.s(u, "photoUrl"));
        it.add("authorInfo", author);
        it.add("contents", new JsonArray());
        st().list("catalogs").add(it);
        return row(it, Json.i(u, "id"));
    }

    /** Share info for any content: its title, text and cover, and a link served by this server. */
    private static JsonElement share(Req r) {
        String id = r.s("contentId");
        if (r.i("contentType", 0) == 25) return reportShare(r);
        if (r.i("contentType", 0) == 21) return Community.landingShare(r);
        JsonObject it = id == null ? null : item(id);
        if (it == null && id != null) it = Community.schedule(id);
        if (it == null && id != null) it = st().find("campaigns", "id", id);
        if (it == null && id != null) it = st().find("classes", "catalogId", id);
        if (it == null && id != null && r.i("contentType", 0) == 23) {
            for (JsonObject sch : st().list("rewardSchedules")) {
                for (JsonObject a : Json.objects(sch, "activityList")) {
                    for (JsonObject prize : Json.objects(a, "prizeList")) {
                        JsonObject sticker = Json.o(prize, "sticker");
                        if (sticker != null && id.equals(Json.s(sticker, "id"))) {
                            it = Json.pick(sticker, "name", "description");
                            it.addProperty("coverImg", Json.s(sticker, "image"));
                        }
                    }
                }
            }
        }
        if (it == null) throw new Fail(Accounts.HR_NOT_FOUND, "nothing to share");
        JsonObject o = new JsonObject();
        o.addProperty("title", Json.s(it, "name"));
        o.addProperty("content", Json.s(it, "description") != null ? Json.s(it, "description") : Json.s(it, "name"));
        List<String> covers = Json.strings(it, "coverImgs");
        o.addProperty("img", covers.isEmpty() ? Json.s(it, "coverImg") : covers.get(0));
        o.addProperty("url", r.base + "share/" + r.i("contentType", 0) + "/" + id);
        return o;
    }
}
