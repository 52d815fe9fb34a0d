// Stand-in for the app's server: classes, courses, quizzes (detail, answers, scores, wrong and collected questions), learn plans, words, study records and reports.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.StubServer.Fail;
import server.StubServer.Handler;
import server.StubServer.Req;

/**
 * Quizzes hold their questions (collection "quizzes", field studentQuestions). Objective
 * questions (types 1, 2, 6 with a solution) are marked by the server: the letters of the answer
 * must equal those of the solution (order free). A submission with action 1 is final; other
 * actions save a draft. quizId "0_5" lists the user's collected questions (quiz/search lists it as
 * the row of type 5) and "0_6" the questions last answered wrong.
 */
final class Learning {
    private Learning() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("catalog/getClassDetail", Learning::classDetail);
        routes.put("catalog/getCourseDetail", Learning::courseDetail);
        routes.put("quiz/search", Learning::searchQuiz);
        routes.put("quiz/detail", r -> quizDetail(r.s("quizId"), r.needUser().get("id").getAsInt(), r.i("offset", 0), r.i("limit", 1000), r.s("cats"), scope(r)));
        routes.put("quiz/submit", Learning::submit);
        routes.put("quiz/uploadFacePhoto", Learning::facePhoto);
        routes.put("x/faceDetect", r -> new com.google.gson.JsonPrimitive(r.s("imgBase64") != null));
        routes.put("score/studentScore", Learning::scores);
        routes.put("learnPlan/getUserLearnPlans", Learning::plans);
        routes.put("learnPlan/getLearnPlanDetail", Learning::planDetail);
        routes.put("learnPlan/saveUserLearnPlan", Learning::savePlan);
        routes.put("learnPlan/getUserLearnNotification", Learning::notification);
        routes.put("learnPlan/saveUserLearnNotification", Learning::saveNotification);
        routes.put("learnPlan/getCommunicationGroup", Learning::group);
        routes.put("learnPlan/getClassMaterialList", Learning::materials);
        routes.put("english/searchWords", Learning::words);
        routes.put("behavior/uploadStudyRecord", Learning::uploadRecords);
        routes.put("behavior/downloadStudyRecord", Learning::downloadRecords);
        routes.put("reward/studyReportSearch", Learning::report);
    }

    private static Store st() {
        return StubServer.store();
    }

    static JsonObject quiz(String id) {
        return st().find("quizzes", "id", id);
    }

    /** Class details for catalog ids; for an enrolled user with the enrolment's userClassId, purchase time and trial flag. */
    private static JsonElement classDetail(Req r) {
        JsonObject u = r.user();
        JsonArray out = new JsonArray();
        for (String id : r.list("catalogIds")) {
            JsonObject c = st().find("classes", "catalogId", id);
            if (c == null) continue;
            JsonObject o = Json.copy(c);
            JsonObject order = u == null ? null : Commerce.enrolment(u, id);
            if (order != null) {
                List<String> refunded = Json.strings(order, "refundedCourses");
                for (JsonObject period : Json.objects(o, "periods")) {
                    JsonArray courses = Json.arr(period, "courses");
                    for (int i = courses.size() - 1; i >= 0; i--) {
                        if (refunded.contains(Json.s(courses.get(i).getAsJsonObject(), "id"))) courses.remove(i);
                    }
                }
                o.addProperty("userClassId", Json.i(order, "userClassId"));
                o.addProperty("subjectId", 0);
                for (JsonObject sel : st().list("categorySelections")) {
                    if (Json.i(sel, "userId") == Json.i(u, "id") && Json.i(sel, "categoryType") == 2 && Json.i(sel, "targetId") == Json.i(order, "userClassId")) {
                        try {
                            o.addProperty("subjectId", Integer.parseInt(Json.s(sel, "nodeId")));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
                o.addProperty("purchaseTime", Json.l(order, "purchaseTime"));
                o.addProperty("trial", Json.i(order, "offerType") == 1);
                if (Json.l(order, "expiredTime") != 0) o.addProperty("expiredTime", Json.l(order, "expiredTime"));
            }
            out.add(o);
        }
        return out;
    }

    static JsonObject course(String id) {
        return st().find("courses", "id", id);
    }

    /**
     * A course by courseId (or a course catalog's courseDetail by catalogId or by its courseId).
     * Knowledges go out as one flat list (children name their parentId), their quizzes marked for
     * the user.
     */
    private static JsonElement courseDetail(Req r) {
        String id = r.s("courseId");
        JsonObject c = course(id);
        if (c == null) {
            JsonObject it = Catalogs.item(r.s("catalogId", "courseId"));
            if (it == null && id != null) it = st().find("catalogs", "courseId", id);
            if (it != null && it.has("courseDetail")) return it.get("courseDetail").deepCopy();
            throw new Fail(Accounts.HR_NOT_FOUND, "course not found");
        }
        JsonObject o = Json.copy(c);
        o.remove("words");
        int userId = r.userId();
        if (c.has("knowledgeStartTime")) {
            // a course taught week by week starts, for each user, on the day it is first opened
            JsonObject starts = st().single("courseStarts");
            String key = userId + "/" + Json.s(c, "id");
            if (!starts.has(key)) {
                java.util.Calendar day = java.util.Calendar.getInstance();
                day.set(java.util.Calendar.HOUR_OF_DAY, 0);
                day.set(java.util.Calendar.MINUTE, 0);
                day.set(java.util.Calendar.SECOND, 0);
                day.set(java.util.Calendar.MILLISECOND, 0);
                starts.addProperty(key, day.getTimeInMillis());
            }
            o.addProperty("knowledgeStartTime", Json.l(starts, key));
        }
        o.add("knowledges", StubServer.array(flatKnowledges(c, userId)));
        if (Json.i(c, "type") == 11) o.add("networkCourseResTree", resTree(Json.objects(c, "knowledges")));
        return o;
    }

    /** A B-course's resource tree from its knowledges: folders (100) per knowledge, video (1) and material (3) leaves. */
    private static JsonArray resTree(List<JsonObject> knowledges) {
        JsonArray out = new JsonArray();
        for (JsonObject k : knowledges) {
            JsonObject n = new JsonObject();
            n.addProperty("id", "k" + Json.i(k, "id"));
            n.addProperty("name", Json.s(k, "name"));
            n.addProperty("type", 100);
            n.addProperty("leafNode", false);
            JsonArray subs = resTree(Json.objects(k, "subKnowledges"));
            for (JsonObject v : Json.objects(k, "videos")) {
                JsonObject leaf = new JsonObject();
                leaf.addProperty("id", "v" + Json.i(v, "id"));
                leaf.addProperty("name", Json.s(v, "name"));
                leaf.addProperty("type", 1);
                leaf.addProperty("leafNode", true);
                leaf.add("subNodeList", new JsonArray());
                JsonObject video = Json.pick(v, "name", "url", "coverImg");
                video.addProperty("id", Json.s(v, "id"));
                video.addProperty("duration", Json.l(v, "duration") * 1000); // course videos count seconds, the tree milliseconds
                video.addProperty("serialNum", "video-" + Json.i(v, "id"));
                video.addProperty("selfSupport", true);
                video.addProperty("purchasable", false);
                leaf.add("video", video);
                subs.add(leaf);
            }
            for (JsonObject m : Json.objects(k, "materials")) {
                JsonObject leaf = new JsonObject();
                leaf.addProperty("id", "m" + Json.i(m, "id"));
                leaf.addProperty("name", Json.s(m, "name"));
                leaf.addProperty("type", 3);
                leaf.addProperty("leafNode", true);
                leaf.add("subNodeList", new JsonArray());
                JsonObject material = Json.pick(m, "name", "url", "size", "free");
                material.addProperty("id", Json.s(m, "id"));
                leaf.add("material", material);
                subs.add(leaf);
            }
            n.add("subNodeList", subs);
            out.add(n);
        }
        return out;
    }

    /** The course's knowledges, parents before children, each without subKnowledges. */
    static List<JsonObject> flatKnowledges(JsonObject course, int userId) {
        List<JsonObject> out = new ArrayList<>();
        addFlat(Json.objects(course, "knowledges"), out, userId);
        return out;
    }

    private static void addFlat(List<JsonObject> ks, List<JsonObject> out, int userId) {
        for (JsonObject k : ks) {
            JsonObject o = Json.copy(k);
            o.remove("subKnowledges");
            markQuizzes(o, userId);
            o.addProperty("questionCount", questionCount(o));
            // the study time it takes: its videos' length (seconds)
            long duration = 0;
            for (JsonObject v : Json.objects(o, "videos")) duration += Json.l(v, "duration");
            if (!o.has("duration")) o.addProperty("duration", duration);
            out.add(o);
            addFlat(Json.objects(k, "subKnowledges"), out, userId);
        }
    }

    private static int questionCount(JsonObject knowledge) {
        int n = 0;
        for (JsonObject q : Json.objects(knowledge, "quizs")) n += Json.i(q, "questionCount");
        return n;
    }

    private static void markQuizzes(JsonObject knowledge, int userId) {
        JsonArray quizs = new JsonArray();
        for (String qid : Json.strings(knowledge, "quizIds")) {
            JsonObject q = quiz(qid);
            if (q != null) quizs.add(quizRow(q, userId));
        }
        knowledge.remove("quizIds");
        knowledge.add("quizs", quizs);
    }

    static JsonObject submission(int userId, String quizId) {
        for (JsonObject s : st().list("submissions")) {
            if (Json.i(s, "userId") == userId && quizId.equals(Json.s(s, "quizId"))) return s;
        }
        return null;
    }

    /** A quiz as a list row (CourseQuizResponse) with the user's last result. */
    static JsonObject quizRow(JsonObject q, int userId) {
        JsonObject o = Json.copy(q);
        o.remove("studentQuestions");
        o.addProperty("questionCount", Json.objects(q, "studentQuestions").size());
        JsonObject s = submission(userId, Json.s(q, "id"));
        o.addProperty("answerStatus", s == null ? -1 : Json.i(s, "action"));
        if (s != null) {
            for (String k : new String[]{"answeredCount", "correctCount", "correctRate", "studentScore", "submitTime", "timeSpend"}) {
                o.add(k, s.get(k));
            }
            // only the objective questions are marked here: the learner's score is all their part
            o.add("studentObjectiveScore", s.get("studentScore"));
            o.addProperty("objectiveQuestionScore", Json.d(q, "totalScore"));
        }
        return o;
    }

    private static JsonElement searchQuiz(Req r) {
        int userId = r.userId();
        String courseId = r.s("courseId");
        Integer type = r.i("type");
        Integer knowledgeId = r.i("knowledgeId");
        Boolean answered = r.b("answered");
        List<String> cats = r.list("cats");
        String year = r.s("year");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : st().list("quizzes")) {
            if (courseId != null && !courseId.equals(Json.s(q, "courseId"))) continue;
            if (type != null && type != 0 && Json.i(q, "type") != type) continue;
            if (knowledgeId != null && knowledgeId != 0 && Json.i(q, "knowledgeId") != knowledgeId) continue;
            if (!cats.isEmpty() && java.util.Collections.disjoint(cats, Json.strings(q, "cats"))) continue;
            if (year != null && !year.equals(Json.s(q, "year"))) continue;
            JsonObject row = quizRow(q, userId);
            if (answered != null && answered != (Json.i(row, "answerStatus") == 1)) continue;
            rows.add(row);
        }
        if (userId != 0 && answered == null && (knowledgeId == null || knowledgeId == 0)) {
            // the user's collected questions (of the course, when named), as the quiz of type 5 that CollectQuestionsActivity looks for
            List<String> courses = courseId == null ? null : java.util.Collections.singletonList(courseId);
            addSet(rows, type, "0_5", () -> collectedQuestions(userId, null, courses).size());
            if (courseId != null) {
                // a training course's wrong-question book: the user's wrong questions (types 6 and 7) and those learners answer wrong most often (8)
                java.util.function.IntSupplier wrong = () -> wrongQuestions(userId, null, courses).size();
                addSet(rows, type, "0_6", wrong);
                addSet(rows, type, "0_7_" + courseId, wrong);
                addSet(rows, type, "0_8", () -> oftenWrong(courses).size());
            }
        }
        JsonObject out = StubServer.page(r, rows);
        out.add("filter", Catalogs.filter());
        return out;
    }

    /** A set of questions as a quiz row, unless the search asks for another type (then its questions are not counted). */
    private static void addSet(List<JsonObject> rows, Integer type, String id, java.util.function.IntSupplier count) {
        if (type != null && type != 0 && type != setType(id)) return;
        JsonObject set = new JsonObject();
        set.addProperty("id", id);
        set.addProperty("title", setTitle(id));
        set.addProperty("type", setType(id));
        set.addProperty("questionCount", count.getAsInt());
        set.addProperty("answerStatus", -1);
        rows.add(set);
    }

    /** The course ids a set of questions is held to: the course asked, else those of the enrolment's class (userClassId); null: any. */
    static List<String> scope(Req r) {
        if (r.s("courseId") != null) return java.util.Collections.singletonList(r.s("courseId"));
        return r.i("userClassId", 0) == 0 ? null : classCourses(enrolledClass(r));
    }

    /** The class of the user's enrolment userClassId, else the class classId; null when neither is given. */
    static JsonObject enrolledClass(Req r) {
        JsonObject order = r.i("userClassId", 0) == 0 ? null : Commerce.enrolmentByUserClass(r.needUser(), r.i("userClassId", 0));
        return order != null ? st().find("classes", "catalogId", Json.s(order, "catalogId")) : st().find("classes", "classId", r.i("classId"));
    }

    static List<JsonObject> allQuestions() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : st().list("quizzes")) {
            for (JsonObject question : Json.objects(q, "studentQuestions")) {
                JsonObject c = Json.copy(question);
                c.addProperty("quizId", Json.s(q, "id"));
                c.add("cats", q.get("cats"));
                out.add(c);
            }
        }
        return out;
    }

    /** The questions the user collected, of a category and of the courses (null: any), each with its quiz's title and knowledge. */
    static List<JsonObject> collectedQuestions(int userId, String cat, List<String> courses) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : allQuestions()) {
            JsonObject f = Catalogs.feedbackOf(userId, Json.s(q, "questionId"));
            JsonObject quiz = quiz(Json.s(q, "quizId"));
            if (f != null && Json.bool(f, "collected") && (cat == null || Json.strings(q, "cats").contains(cat))
                    && (courses == null || courses.contains(Json.s(quiz, "courseId")))) {
                q.addProperty("behUpdatedTime", Json.l(f, "collectedTime"));
                q.addProperty("questionSource", Json.s(quiz, "title"));
                JsonArray knowledges = new JsonArray();
                JsonObject c = course(Json.s(quiz, "courseId"));
                if (c != null && quiz.has("knowledgeId")) {
                    for (JsonObject k : flatKnowledges(c, userId)) if (Json.i(k, "id") == Json.i(quiz, "knowledgeId")) knowledges.add(Json.pick(k, "id", "name"));
                }
                q.add("knowledges", knowledges);
                out.add(q);
            }
        }
        out.sort(java.util.Comparator.comparingLong((JsonObject q) -> Json.l(q, "behUpdatedTime")).reversed());
        return out;
    }

    /**
     * The questions the user last answered wrong, of a category and of the courses (null: any), with
     * the time of that answer, the quiz they come from and how often the user answered them wrong.
     */
    static List<JsonObject> wrongQuestions(int userId, String cat, List<String> courses) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : allQuestions()) {
            if (courses != null && !courses.contains(Json.s(quiz(Json.s(q, "quizId")), "courseId"))) continue;
            JsonObject s = submission(userId, Json.s(q, "quizId"));
            if (s == null || Json.i(s, "action") != 1 || (cat != null && !Json.strings(q, "cats").contains(cat))) continue;
            JsonObject a = Json.o(Json.o(s, "answers"), Json.s(q, "questionId"));
            // a wrong answer, unless taken out of the wrong questions (behavior/feedback action 8) after it
            if (a != null && Json.bool(a, "marked") && !Json.bool(a, "correct")
                    && Json.l(Catalogs.feedbackOf(userId, Json.s(q, "questionId")), "wrongRemovedTime") < Json.l(s, "submitTime")) {
                q.addProperty("behUpdatedTime", Json.l(s, "submitTime"));
                q.addProperty("answerTime", Json.l(s, "submitTime"));
                q.addProperty("questionSource", Json.s(quiz(Json.s(q, "quizId")), "title"));
                q.addProperty("wrongTimes", Json.i(Json.o(s, "wrongTimes"), Json.s(q, "questionId")));
                out.add(q);
            }
        }
        out.sort(java.util.Comparator.comparingLong((JsonObject q) -> Json.l(q, "behUpdatedTime")).reversed());
        return out;
    }

    /** The questions of the courses (null: any) that learners answered wrong, each with how often over all learners' submissions (wrongTimes), most first. */
    static List<JsonObject> oftenWrong(List<String> courses) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : allQuestions()) {
            JsonObject quiz = quiz(Json.s(q, "quizId"));
            if (courses != null && !courses.contains(Json.s(quiz, "courseId"))) continue;
            int times = 0;
            for (JsonObject s : st().where("submissions", "quizId", Json.s(q, "quizId"))) times += Json.i(Json.o(s, "wrongTimes"), Json.s(q, "questionId"));
            if (times == 0) continue;
            q.addProperty("wrongTimes", times);
            q.addProperty("questionSource", Json.s(quiz, "title"));
            out.add(q);
        }
        out.sort(java.util.Comparator.comparingInt((JsonObject q) -> Json.i(q, "wrongTimes")).reversed());
        return out;
    }

    /** A quiz with its questions, the user's answers (not in a set), scores and collected flags; a page of questions by offset/limit. */
    static JsonObject quizDetail(String quizId, int userId, int offset, int limit) {
        return quizDetail(quizId, userId, offset, limit, null, null);
    }

    /**
     * answerType is the user's last action on the quiz (-1 not begun, 0 saved, 1 submitted); cats
     * and courses narrow the collected and wrong questions. 0_5 is the collected questions, 0_6 the wrong ones,
     * 0_7_&lt;course id&gt; the wrong ones of a course, 0_8 those learners answer wrong most often.
     */
    static JsonObject quizDetail(String quizId, int userId, int offset, int limit, String cats, List<String> courses) {
        JsonObject o;
        List<JsonObject> questions;
        boolean set = isSet(quizId);
        if (set) {
            o = new JsonObject();
            o.addProperty("id", quizId);
            o.addProperty("title", setTitle(quizId));
            o.addProperty("type", setType(quizId));
            o.addProperty("answerStatus", -1);
            questions = "0_5".equals(quizId) ? collectedQuestions(userId, cats, courses) : "0_8".equals(quizId) ? oftenWrong(courses)
                    : wrongQuestions(userId, cats, "0_6".equals(quizId) ? courses : java.util.Collections.singletonList(quizId.substring(4)));
            o.add("filter", Catalogs.filter());
        } else {
            JsonObject q = quizId == null ? null : quiz(quizId);
            if (q == null) throw new Fail(Accounts.HR_NOT_FOUND, "quiz not found");
            o = quizRow(q, userId);
            questions = new ArrayList<>();
            for (JsonObject x : Json.objects(q, "studentQuestions")) {
                JsonObject c = Json.copy(x);
                c.addProperty("quizId", quizId);
                questions.add(c);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, offset); i < questions.size() && i < offset + limit; i++) {
            JsonObject c = questions.get(i);
            // a set's questions come without the user's earlier answers
            JsonObject s = set ? null : submission(userId, Json.s(c, "quizId"));
            JsonObject a = s == null ? null : Json.o(Json.o(s, "answers"), Json.s(c, "questionId"));
            if (a != null) {
                c.addProperty("studentAnswer", Json.s(a, "answer"));
                c.addProperty("studentScore", Json.d(a, "score"));
                c.addProperty("timeSpend", Json.i(a, "timeSpend"));
            }
            JsonObject f = Catalogs.feedbackOf(userId, Json.s(c, "questionId"));
            c.addProperty("isCollect", f != null && Json.bool(f, "collected"));
            if (!c.has("sequence")) c.addProperty("sequence", i + 1);
            if (!c.has("answerStyle")) c.addProperty("answerStyle", answerStyle(Json.i(c, "questionType")));
            page.add(c);
        }
        o.addProperty("questionCount", questions.size());
        o.addProperty("answered", Json.i(o, "answerStatus") == 1);
        o.addProperty("answerType", Json.i(o, "answerStatus"));
        o.remove("answerStatus");
        o.add("studentQuestions", page);
        return o;
    }

    /** A set of questions that quiz/detail builds itself: 0_5 collected, 0_6 wrong, 0_7_&lt;course id&gt; a course's wrong ones, 0_8 often wrong. */
    private static boolean isSet(String quizId) {
        return "0_5".equals(quizId) || "0_6".equals(quizId) || "0_8".equals(quizId) || quizId != null && quizId.startsWith("0_7_");
    }

    /** A set's type: its id's second part (0_7_&lt;course id&gt; is 7). */
    private static int setType(String id) {
        return id.charAt(2) - '0';
    }

    private static String setTitle(String id) {
        return "0_5".equals(id) ? "Collected questions" : "0_8".equals(id) ? "Often wrong questions" : "Wrong questions";
    }

    /** The view a question is answered in (1 single, 2 multiple, 3 essay, 4 comprehension, 5 completion); true/false (6) is a single choice. */
    static int answerStyle(int questionType) {
        return questionType == 6 ? 1 : questionType >= 1 && questionType <= 5 ? questionType : 1;
    }

    private static String letters(String s) {
        char[] c = String.valueOf(s).toUpperCase().replaceAll("[^A-Z]", "").toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    private static JsonElement submit(Req r) {
        JsonObject u = r.needUser();
        String quizId = r.s("quizId");
        // a set of questions (0_5, 0_6, 0_7_<course id>, 0_8) is marked question by question, each in its own quiz
        boolean set = isSet(quizId);
        JsonObject q = set ? quizDetail(quizId, Json.i(u, "id"), 0, Integer.MAX_VALUE) : quizId == null ? null : quiz(quizId);
        if (q == null) throw new Fail(Accounts.HR_NOT_FOUND, "quiz not found");
        Map<String, JsonObject> given = new LinkedHashMap<>();
        for (JsonObject a : Json.objects(r.obj(), "studentAnswers")) given.put(Json.s(a, "questionId"), a);
        JsonObject answers = new JsonObject();
        // how often each question was marked wrong on a final submission, kept across submissions
        JsonObject wrongTimes = Json.o(submission(Json.i(u, "id"), quizId), "wrongTimes");
        if (wrongTimes == null) wrongTimes = new JsonObject();
        int answered = 0;
        int correct = 0;
        int objective = 0;
        double score = 0;
        for (JsonObject question : Json.objects(q, "studentQuestions")) {
            String id = Json.s(question, "questionId");
            JsonObject a = given.get(id);
            String answer = a == null ? null : Json.s(a, "answer");
            if (answer == null || answer.trim().isEmpty()) continue;
            answered++;
            JsonObject mark = new JsonObject();
            mark.addProperty("answer", answer);
            mark.addProperty("timeSpend", Json.i(a, "timeSpend"));
            String solution = Json.s(question, "solution");
            int type = Json.i(question, "questionType");
            if (solution != null && (type == 1 || type == 2 || type == 6)) {
                objective++;
                boolean ok = letters(answer).equals(letters(solution));
                mark.addProperty("marked", true);
                mark.addProperty("correct", ok);
                mark.addProperty("score", ok ? Json.d(question, "score") : 0);
                JsonObject times = set ? Json.o(submission(Json.i(u, "id"), Json.s(question, "quizId")), "wrongTimes") : wrongTimes;
                if (!ok && r.i("action", 1) == 1 && times != null) times.addProperty(id, Json.i(times, id) + 1);
                if (ok) {
                    correct++;
                    score += Json.d(question, "score");
                }
            } else {
                mark.addProperty("score", 0);
            }
            answers.add(id, mark);
        }
        double rate = objective == 0 ? 0 : Math.round(correct * 10000.0 / objective) / 100.0;
        JsonObject out = new JsonObject();
        out.addProperty("answeredCount", answered);
        out.addProperty("correctCount", correct);
        out.addProperty("correctRate", rate);
        out.addProperty("objectiveScore", score);
        out.addProperty("totalScore", score);
        if (set) return out;
        JsonObject s = submission(Json.i(u, "id"), quizId);
        if (s == null) {
            s = new JsonObject();
            s.addProperty("userId", Json.i(u, "id"));
            s.addProperty("quizId", quizId);
            st().list("submissions").add(s);
        }
        s.addProperty("action", r.i("action", 1));
        s.add("answers", answers);
        s.add("wrongTimes", wrongTimes);
        s.addProperty("answeredCount", answered);
        s.addProperty("correctCount", correct);
        s.addProperty("correctRate", rate);
        s.addProperty("studentScore", score);
        s.addProperty("timeSpend", r.i("timeSpend", 0));
        s.addProperty("submitTime", Json.now());
        s.addProperty("courseId", r.s("courseId") != null ? r.s("courseId") : Json.s(q, "courseId"));
        return out;
    }

    private static JsonElement facePhoto(Req r) {
        JsonObject u = r.needMember();
        JsonObject p = new JsonObject();
        p.addProperty("userId", Json.i(u, "id"));
        p.addProperty("quizId", r.s("quizId"));
        p.add("photoUrls", Json.strings(r.list("photoUrls")));
        p.addProperty("time", Json.now());
        st().list("facePhotos").add(p);
        return null;
    }

    /** One row per course of the class: exam score = mean of the user's final quiz scores in that course. */
    private static JsonElement scores(Req r) {
        JsonObject u = r.needMember();
        JsonObject cls = null;
        Integer classId = r.i("classId");
        for (JsonObject c : st().list("classes")) if (classId != null && Json.i(c, "classId") == classId) cls = c;
        List<JsonObject> rows = new ArrayList<>();
        if (cls != null) {
            for (JsonObject period : Json.objects(cls, "periods")) {
                Integer periodId = r.i("periodId");
                if (periodId != null && periodId > 0 && Json.i(period, "id") != periodId) continue;
                for (JsonObject course : Json.objects(period, "courses")) {
                    String courseId = Json.s(course, "id");
                    if (r.s("courseId") != null && !r.s("courseId").equals(courseId)) continue;
                    double sum = 0;
                    int n = 0;
                    int total = 0;
                    for (JsonObject q : st().where("quizzes", "courseId", courseId)) {
                        total++;
                        JsonObject s = submission(Json.i(u, "id"), Json.s(q, "id"));
                        if (s != null && Json.i(s, "action") == 1) {
                            sum += Json.d(s, "studentScore");
                            n++;
                        }
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("name", Json.s(course, "name"));
                    row.addProperty("periodId", Json.i(period, "id"));
                    row.addProperty("periodName", Json.s(period, "name"));
                    double exam = n == 0 ? 0 : Math.round(sum * 10 / n) / 10.0;
                    row.addProperty("examScore", exam);
                    row.addProperty("exerciseScore", sum);
                    row.addProperty("learningProgress", total == 0 ? 0 : n * 100.0 / total);
                    row.addProperty("studyStatus", n == 0 ? 0 : 1);
                    JsonObject rule = new JsonObject();
                    rule.addProperty("usualscorePercent", 0.3);
                    rule.addProperty("examscorePercent", 0.7);
                    rule.addProperty("otherscorePercent", 0.0);
                    row.add("finalScoreRule", rule);
                    double usual = usualScores(row, u, courseId, sum);
                    // nothing stored earns the other score (its share is 0)
                    row.addProperty("totalOtherScore", 0.0);
                    row.addProperty("finalScore", Math.round((usual * Json.d(rule, "usualscorePercent") + exam * Json.d(rule, "examscorePercent")) * 10) / 10.0);
                    rows.add(row);
                }
            }
        }
        return StubServer.page(r, rows);
    }

    /**
     * The usual-score modules of a course for the user, each capped by the rule in settings:
     * courseware minutes from study records, exercises from quiz scores, forum posts in the course;
     * their sum is the usual score (totalUsualScore), which it returns.
     */
    private static double usualScores(JsonObject row, JsonObject u, String courseId, double exercise) {
        JsonObject rule = Json.o(st().single("settings"), "usualScoreRule");
        row.add("usualScoreRule", rule == null ? new JsonObject() : rule.deepCopy());
        JsonObject desc = Json.o(st().single("settings"), "usualScoreRuleDesc");
        row.add("usualScoreRuleDesc", desc == null ? new JsonObject() : desc.deepCopy());
        long ms = 0;
        for (JsonObject rec : st().list("studyRecords")) {
            if (Json.i(rec, "userId") == Json.i(u, "id") && courseId.equals(Json.s(rec, "courseId"))) ms += Math.max(0, Json.l(rec, "endTime") - Json.l(rec, "startTime"));
        }
        int posts = 0;
        for (JsonObject t : st().list("forum")) {
            if (courseId.equals(Json.s(t, "courseId")) && Json.i(t, "authorId") == Json.i(u, "id")) posts++;
        }
        double courseware = Math.min(Json.d(rule, "courseStudyMaxScore"), ms / 60000 * Json.d(rule, "courseStudyPerScore"));
        double forum = Math.min(Json.d(rule, "forumMaxScore"), posts * Json.d(rule, "forumscorePerPublish"));
        double exercises = Math.min(Json.d(rule, "exerciseMaxScore"), exercise);
        double login = Math.min(Json.d(rule, "loginMaxScore"), Json.i(u, "checkInDays"));
        row.addProperty("coursewareScore", courseware);
        row.addProperty("exerciseScore", exercises);
        row.addProperty("forumActivityScore", forum);
        row.addProperty("ebookScore", 0);
        row.addProperty("loginScore", login);
        row.addProperty("scheduleScore", 0);
        row.addProperty("centerScore", 0);
        double total = courseware + exercises + forum + login;
        row.addProperty("totalUsualScore", total);
        return total;
    }

    private static JsonElement plans(Req r) {
        r.needUser();
        JsonArray out = new JsonArray();
        for (JsonObject p : st().list("learnPlans")) {
            JsonObject o = Json.copy(p);
            o.remove("learnPlanDetail");
            out.add(o);
        }
        return out;
    }

    private static JsonObject userPlan(JsonObject u, int userClassId) {
        for (JsonObject p : st().list("userPlans")) {
            if (Json.i(p, "userId") == Json.i(u, "id") && Json.i(p, "userClassId") == userClassId) return p;
        }
        return null;
    }

    /**
     * The plan the user chose for the userClassId, optionally one week of it; none (null) before the user chose one,
     * except on a trial, which chooses none and gets the first plan.
     */
    private static JsonElement planDetail(Req r) {
        JsonObject u = r.needUser();
        JsonObject chosen = userPlan(u, r.i("userClassId", 0));
        JsonObject plan = chosen != null ? st().find("learnPlans", "id", Json.i(chosen, "learnPlanId")) : null;
        JsonObject order = plan != null ? null : Commerce.enrolmentByUserClass(u, r.i("userClassId", 0));
        if (order != null && Json.i(order, "offerType") == 1 && !st().list("learnPlans").isEmpty()) plan = st().list("learnPlans").get(0);
        if (plan == null) return null;
        JsonObject o = Json.copy(plan);
        for (JsonObject w : Json.objects(o, "learnPlanDetail")) {
            for (JsonObject pc : Json.objects(w, "courses")) {
                List<String> ids = Json.strings(pc, "knowledgeIds");
                pc.remove("knowledgeIds");
                JsonArray ks = new JsonArray();
                JsonObject c = course(Json.s(pc, "id"));
                if (c != null) for (JsonObject k : flatKnowledges(c, Json.i(u, "id"))) if (ids.contains(Json.s(k, "id"))) ks.add(k);
                pc.add("knowledges", ks);
            }
        }
        Integer week = r.i("week");
        if (week != null) {
            JsonArray weeks = new JsonArray();
            for (JsonObject w : Json.objects(o, "learnPlanDetail")) if (Json.i(w, "week") == week) weeks.add(w);
            o.add("learnPlanDetail", weeks);
        }
        return o;
    }

    private static JsonElement savePlan(Req r) {
        JsonObject u = r.needUser();
        int userClassId = r.i("userClassId", 0);
        if (st().find("learnPlans", "id", r.i("learnPlanId", 0)) == null) throw new Fail(Accounts.HR_NOT_FOUND, "no such learn plan");
        JsonObject p = userPlan(u, userClassId);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("userId", Json.i(u, "id"));
            p.addProperty("userClassId", userClassId);
            st().list("userPlans").add(p);
        }
        p.addProperty("learnPlanId", r.i("learnPlanId", 0));
        return null;
    }

    private static JsonElement notification(Req r) {
        JsonObject u = r.needUser();
        JsonObject p = userPlan(u, r.i("userClassId", 0));
        JsonObject n = p == null ? null : Json.o(p, "notification");
        if (n == null) {
            n = new JsonObject();
            n.addProperty("appNotification", 1);
            n.addProperty("smsNotification", 0);
            n.addProperty("time", "20:00");
            n.add("weekdays", new JsonArray());
        }
        return n;
    }

    private static JsonElement saveNotification(Req r) {
        JsonObject u = r.needUser();
        int userClassId = r.i("userClassId", 0);
        JsonObject p = userPlan(u, userClassId);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("userId", Json.i(u, "id"));
            p.addProperty("userClassId", userClassId);
            st().list("userPlans").add(p);
        }
        JsonObject n = Json.pick(r.obj(), "appNotification", "smsNotification", "time", "weekdays");
        p.add("notification", n);
        return null;
    }

    private static JsonElement group(Req r) {
        for (JsonObject g : st().list("groups")) {
            if (Json.i(g, "type") == r.i("type", 0) && (!g.has("level") || Json.i(g, "level") == r.i("level", 0))) return g;
        }
        throw new Fail(Accounts.HR_NOT_FOUND, "no group");
    }

    static List<String> classCourses(JsonObject cls) {
        List<String> ids = new ArrayList<>();
        for (JsonObject p : Json.objects(cls, "periods")) for (JsonObject c : Json.objects(p, "courses")) ids.add(Json.s(c, "id"));
        return ids;
    }

    /** The materials of the courses of the user's class (userClassId), or of one course. */
    private static JsonElement materials(Req r) {
        JsonObject u = r.needUser();
        JsonObject order = Commerce.enrolmentByUserClass(u, r.i("userClassId", 0));
        List<String> courseIds = classCourses(order == null ? null : st().find("classes", "catalogId", Json.s(order, "catalogId")));
        JsonArray filter = new JsonArray();
        JsonArray list = new JsonArray();
        for (String id : courseIds) {
            JsonObject c = course(id);
            if (c == null) continue;
            JsonObject f = new JsonObject();
            f.addProperty("courseId", id);
            f.addProperty("courseName", Json.s(c, "name"));
            filter.add(f);
            if (r.s("courseId") != null && !r.s("courseId").equals(id)) continue;
            for (JsonObject m : Json.objects(c, "materials")) list.add(m);
        }
        JsonObject out = new JsonObject();
        out.add("filter", filter);
        out.add("materials", list);
        return out;
    }

    /** Ids of the words whose last reported status (feedback contentType 4) is the one asked. */
    private static JsonElement words(Req r) {
        JsonObject u = r.needUser();
        int status = r.i("status", 1);
        JsonArray out = new JsonArray();
        for (JsonObject f : st().list("feedback")) {
            if (Json.i(f, "userId") == Json.i(u, "id") && Json.i(f, "contentType") == 4 && Json.i(f, "status") == status) {
                try {
                    out.add(Integer.parseInt(Json.s(f, "id")));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return out;
    }

    private static JsonElement uploadRecords(Req r) {
        JsonObject u = r.needUser();
        List<JsonObject> records = Json.objects(r.obj(), "recordInfos");
        if (records.isEmpty() && r.obj().has("recordId")) records.add(r.obj());
        JsonArray results = new JsonArray();
        for (JsonObject rec : records) {
            JsonObject o = Json.copy(rec);
            o.addProperty("userId", Json.i(u, "id"));
            o.addProperty("schoolId", r.i("schoolId", Json.i(rec, "schoolId")));
            o.addProperty("uploadedTime", Json.now());
            st().list("studyRecords").add(o);
            JsonObject res = new JsonObject();
            res.addProperty("hr", 0);
            res.addProperty("message", "");
            res.add("data", Json.pick(rec, "recordId", "startTime", "endTime"));
            results.add(res);
        }
        JsonObject out = new JsonObject();
        out.add("recordInfos", results);
        return out;
    }

    /**
     * The user's records summed per content (contentId + contentType), latest first; classId,
     * courseId, contentId and contentType narrow them (0 means any; all of classId, courseId and
     * contentId 0 ask for the user's latest records of any type). totalstudyDuration is in seconds.
     */
    private static JsonElement downloadRecords(Req r) {
        JsonObject u = r.needUser();
        String contentId = r.s("contentId");
        boolean latest = r.i("classId", 0) == 0 && (r.s("courseId") == null || "0".equals(r.s("courseId")))
                && (contentId == null || "0".equals(contentId));
        Map<String, JsonObject> byKey = new LinkedHashMap<>();
        for (JsonObject rec : st().list("studyRecords")) {
            if (Json.i(rec, "userId") != Json.i(u, "id")) continue;
            if (contentId != null && !"0".equals(contentId) && !contentId.equals(Json.s(rec, "contentId")) && !contentId.equals(Json.s(rec, "serialNum"))) continue;
            if (!latest && r.i("contentType", 0) != 0 && r.i("contentType", 0) != Json.i(rec, "contentType")) continue;
            if (r.i("classId", 0) != 0 && r.i("classId", 0) != Json.i(rec, "classId")) continue;
            if (r.s("courseId") != null && !"0".equals(r.s("courseId")) && !r.s("courseId").equals(Json.s(rec, "courseId"))) continue;
            String key = Json.s(rec, "contentId") + "/" + Json.i(rec, "contentType");
            JsonObject d = byKey.get(key);
            if (d == null) {
                d = Json.pick(rec, "schoolId", "classId", "courseId", "knowledgeId", "contentId", "contentType", "serialNum");
                d.addProperty("userClassId", Json.i(rec, "userClassId"));
                d.addProperty("pageType", Json.i(rec, "pageType"));
                byKey.put(key, d);
            }
            d.addProperty("totalstudyDuration", Json.l(d, "totalstudyDuration") + Math.max(0, Json.l(rec, "endTime") - Json.l(rec, "startTime")) / 1000);
            d.addProperty("studyTimes", Json.i(d, "studyTimes") + 1);
            if (Json.l(rec, "endTime") >= Json.l(d, "lastStudyTime")) {
                d.addProperty("lastStudyTime", Json.l(rec, "endTime"));
                d.addProperty("lastStudyPosition", Json.i(rec, "position"));
            }
        }
        List<JsonObject> rows = new ArrayList<>(byKey.values());
        rows.sort(java.util.Comparator.comparingLong((JsonObject d) -> Json.l(d, "lastStudyTime")).reversed());
        return StubServer.array(rows);
    }

    /**
     * Study time (seconds) and submitted questions per week, holding its days, between startTime and endTime (yyyyMMdd);
     * with a class (userClassId or classId), only its records and the submissions of its courses.
     */
    private static JsonElement report(Req r) {
        JsonObject u = r.needUser();
        JsonObject cls = enrolledClass(r);
        List<String> courses = cls == null ? null : classCourses(cls);
        int from = r.i("startTime", 0);
        int to = r.i("endTime", 99991231);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        TreeMap<Integer, JsonObject> days = new TreeMap<>();
        long total = 0;
        int questions = 0;
        for (JsonObject rec : st().list("studyRecords")) {
            long start = Json.l(rec, "startTime");
            int d = Integer.parseInt(day.format(new Date(start)));
            if (Json.i(rec, "userId") != Json.i(u, "id") || d < from || d > to || cls != null && Json.i(rec, "classId") != Json.i(cls, "classId")) continue;
            long seconds = Math.max(0, Json.l(rec, "endTime") - start) / 1000;
            JsonObject e = dayEntry(days, d);
            e.addProperty("studyTime", Json.l(e, "studyTime") + seconds);
            if (Json.l(e, "earliestStudyTime") == 0 || start < Json.l(e, "earliestStudyTime")) e.addProperty("earliestStudyTime", start);
            e.addProperty("latestStudyTime", Math.max(Json.l(e, "latestStudyTime"), Json.l(rec, "endTime")));
            total += seconds;
        }
        for (JsonObject s : st().list("submissions")) {
            int d = Integer.parseInt(day.format(new Date(Json.l(s, "submitTime"))));
            if (Json.i(s, "userId") != Json.i(u, "id") || d < from || d > to) continue;
            if (courses != null && !courses.contains(Json.s(quiz(Json.s(s, "quizId")), "courseId"))) continue;
            JsonObject e = dayEntry(days, d);
            e.addProperty("submitQuestions", Json.i(e, "submitQuestions") + Json.i(s, "answeredCount"));
            questions += Json.i(s, "answeredCount");
        }
        // weeks (Monday to Sunday) from the one holding startTime to the one holding endTime, newest
        // first, each with its totals and its days (oldest first)
        JsonArray list = new JsonArray();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        try {
            cal.setTime(day.parse(String.valueOf(Math.max(from, 19700101))));
        } catch (java.text.ParseException e) {
            throw new Fail(Accounts.HR_FAIL, "bad startTime");
        }
        cal.setFirstDayOfWeek(java.util.Calendar.MONDAY);
        cal.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
        if (Integer.parseInt(day.format(cal.getTime())) > Math.max(from, 19700101)) cal.add(java.util.Calendar.DATE, -7);
        int end = Math.min(to, Integer.parseInt(day.format(new Date())));
        while (Integer.parseInt(day.format(cal.getTime())) <= end) {
            JsonObject week = new JsonObject();
            week.addProperty("countTime", Integer.parseInt(day.format(cal.getTime())));
            long weekTime = 0;
            int weekQuestions = 0;
            int studyDays = 0;
            long earliest = 0;
            long latest = 0;
            JsonArray details = new JsonArray();
            for (int i = 0; i < 7; i++) {
                // all seven days, Monday to Sunday: the app takes the week from its last day
                JsonObject e = dayEntry(days, Integer.parseInt(day.format(cal.getTime())));
                details.add(e);
                weekTime += Json.l(e, "studyTime");
                weekQuestions += Json.i(e, "submitQuestions");
                if (Json.l(e, "earliestStudyTime") != 0) {
                    studyDays++;
                    if (earliest == 0 || clock(Json.l(e, "earliestStudyTime")) < clock(earliest)) earliest = Json.l(e, "earliestStudyTime");
                    if (latest == 0 || clock(Json.l(e, "latestStudyTime")) > clock(latest)) latest = Json.l(e, "latestStudyTime");
                }
                cal.add(java.util.Calendar.DATE, 1);
            }
            week.addProperty("studyTime", weekTime);
            week.addProperty("submitQuestions", weekQuestions);
            // the week's earliest start and latest end by the clock, on whichever days they fell
            week.addProperty("earliestStudyTime", earliest);
            week.addProperty("latestStudyTime", latest);
            week.addProperty("inspiration", studyDays == 0 ? "A new week: a few minutes a day add up."
                    : "You studied on " + studyDays + (studyDays == 1 ? " day" : " days") + " this week. Keep it up!");
            week.add("reportDetails", details);
            list.add(week);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
        JsonObject out = new JsonObject();
        out.add("reportList", newestFirst);
        out.addProperty("totalStudyTime", total);
        out.addProperty("totalSubmitQuestions", questions);
        return out;
    }

    /** The time of day (ms since local midnight) of an instant. */
    private static long clock(long t) {
        return Math.floorMod(t + java.util.TimeZone.getDefault().getOffset(t), 24L * 3600 * 1000);
    }

    private static JsonObject dayEntry(TreeMap<Integer, JsonObject> days, int d) {
        JsonObject e = days.get(d);
        if (e == null) {
            e = new JsonObject();
            e.addProperty("countTime", d);
            e.addProperty("studyTime", 0);
            e.addProperty("submitQuestions", 0);
            e.add("reportDetails", new JsonArray());
            days.put(d, e);
        }
        return e;
    }
}
