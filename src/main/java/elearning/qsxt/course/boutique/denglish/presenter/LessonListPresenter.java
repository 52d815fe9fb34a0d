/*
 * Prepares a course's lessons for display: loadLessons copies the cached knowledge list from
 * CourseDetailManager, filterFreeLessons picks the free ones out of it, and buildGroups builds
 * per-week groups and then calls showSuccess on the view. One ascending flag sets the order for
 * both lessons and groups. openLesson checks network, publishing and trial access before starting
 * the lesson detail screen.
 */
package elearning.qsxt.course.boutique.denglish.presenter;

import android.content.Context;
import android.content.Intent;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.qsxt.course.boutique.denglish.activity.CourseLessonDetailActivity;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.newword.model.KnowledgeGroup;
import elearning.qsxt.course.newword.view.WordSavePresenter;
import elearning.qsxt.course.newword.view.WordSaveView;
import elearning.qsxt.utils.LocalCacheUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LessonListPresenter extends BasicPresenter<WordSaveView> implements WordSavePresenter {

    private final List<CourseKnowledgeResponse> lessons = new ArrayList<>();
    private final List<CourseKnowledgeResponse> freeLessons = new ArrayList<>();
    /**
     * Shared by lessons and groups: either toggle flips it for both, though each toggle reverses
     * only its own list.
     */
    private boolean ascending = true;
    private final CourseDetailRequest courseDetailRequest;
    private final Context context;
    private List<KnowledgeGroup> groups;

    public LessonListPresenter(Context context) {
        this.context = context;
        courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
    }

    public List<CourseKnowledgeResponse> getLessons() {
        return lessons;
    }

    /**
     * Checks run in order and the first failure shows a message and stops: no network, then an
     * unpublished lesson, then a paid lesson while the current history is a trial. Free lessons
     * pass the last check even on a trial.
     */
    public void openLesson(CourseKnowledgeResponse courseLessonKp) {
        if (NetReceiver.isNetworkError(context)) {
            getView().showMessage(context.getString(2131756582));
            return;
        }
        if (!courseLessonKp.isPublished()) {
            getView().showMessage("本课程尚未开放哦，请耐心等待");
            return;
        }
        if (!courseLessonKp.isFree() && CourseClassManager.getInstance().getCurrentHistory().isTrial()) {
            getView().showMessage("付费课程，请购买后观看");
            return;
        }
        Intent intent = new Intent(context, CourseLessonDetailActivity.class);
        intent.putExtra("konwlSequence", courseLessonKp.getSequence());
        intent.putExtra("lessonData", courseLessonKp);
        context.startActivity(intent);
    }

    public List<CourseKnowledgeResponse> getFreeLessons() {
        return freeLessons;
    }

    public List<KnowledgeGroup> getGroups() {
        return groups;
    }

    public void loadLessons() {
        // Cleared first so a repeated call does not duplicate entries; an empty cache leaves the
        // list empty.
        lessons.clear();
        if (!ListUtil.isEmpty(CourseDetailManager.getInstance().getKnowledges())) {
            lessons.addAll(CourseDetailManager.getInstance().getKnowledges());
        }
    }

    public void applySortOrder() {
        // Expects a freshly loaded list in cache order; each call while descending reverses the
        // list again, so call it once per loadLessons.
        if (!ascending) {
            Collections.reverse(lessons);
        }
    }

    public void requestKnowledge() {
        // Nothing in this class changes here; lessons and groups change only when loadLessons or
        // buildGroups run.
        CourseDetailManager.getInstance().loadCourseDetail(courseDetailRequest);
    }

    public void filterFreeLessons() {
        // Keeps the order lessons has at call time, so it must run after any sort or toggle to
        // match it.
        freeLessons.clear();
        for (CourseKnowledgeResponse lesson : lessons) {
            if (lesson.isFree()) {
                freeLessons.add(lesson);
            }
        }
    }

    public void buildGroups() {
        // A new list on each call, so a list returned earlier by getGroups no longer follows later
        // builds or toggles.
        groups = new ArrayList<>();
        Map<Integer, List<CourseKnowledgeResponse>> knowledges = CourseDetailManager.getInstance().getKnowledgesByWeek();
        if (knowledges != null && knowledges.size() > 0) {
            Set<Integer> keys = knowledges.keySet();
            // Group order follows the key iteration order of the returned map, and is reversed
            // below when descending.
            for (int key : keys) {
                groups.add(new KnowledgeGroup(key, knowledges.get(key)));
            }
        }
        if (!ascending) {
            Collections.reverse(groups);
        }
        getView().showSuccess();
    }

    public boolean isAscending() {
        return ascending;
    }

    public void toggleGroupOrder() {
        ascending = !ascending;
        // groups is null until buildGroups has run, so this must come after it.
        Collections.reverse(groups);
    }

    public void toggleLessonOrder() {
        ascending = !ascending;
        Collections.reverse(lessons);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
