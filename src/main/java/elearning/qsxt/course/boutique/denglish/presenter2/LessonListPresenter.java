/*
 * Shapes the course knowledge items held by CourseDetailManager into week groups and a flat lesson
 * list, and guards the opening of a lesson. One ascending flag is shared by both lists:
 * toggleGroupOrder and toggleLessonOrder each flip it and reverse their own list, while loadGroups
 * and applyLessonOrder reverse a freshly built list when the flag says descending. openLesson
 * checks network, publication and trial status in that order and starts the lesson detail screen
 * only when all three pass.
 */
package elearning.qsxt.course.boutique.denglish.presenter2;

import android.content.Context;
import android.content.Intent;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.qsxt.course.boutique.denglish.activity.CourseLessonDetailActivity;
import elearning.qsxt.course.boutique.denglish.contract.WordContract;
import elearning.qsxt.course.boutique.denglish.model.ChapterKnowledge;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.coursecommon.manager.ClassDetailManager;
import elearning.qsxt.course.coursecommon.manager.CourseDetailManager;
import elearning.qsxt.utils.LocalCacheUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implementation of lesson presenter.
 */
public class LessonListPresenter extends BasicPresenter<WordContract.WordView> implements WordContract.WordPresenter {

    /**
     * Null until loadGroups runs, so getGroups returns null before that and toggleGroupOrder
     * throws NullPointerException from Collections.reverse.
     */
    private List<ChapterKnowledge> groups;
    private List<CourseKnowledgeResponse> allLessons = new ArrayList<>();
    private List<CourseKnowledgeResponse> freeLessons = new ArrayList<>();
    /**
     * One flag for both lists; each toggle flips it but reverses only its own list, so the other
     * list must be rebuilt and reordered to agree.
     */
    private boolean ascending = true;
    private CourseDetailRequest courseDetailRequest;
    private Context context;

    public LessonListPresenter(Context context) {
        this.courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        this.context = context;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }

    /**
     * Builds one group for each key of the knowledge map.
     */
    public void loadGroups() {
        // A new list on each call, so references taken earlier from getGroups keep the old groups.
        // Group order follows the key iteration order of the map returned, which depends on its
        // map type.
        groups = new ArrayList<>();
        Map<Integer, List<CourseKnowledgeResponse>> knowledgeMap = CourseDetailManager.getInstance()
                .getKnowledgesByWeek();
        if (knowledgeMap != null && knowledgeMap.size() > 0) {
            for (int key : knowledgeMap.keySet()) {
                groups.add(new ChapterKnowledge(key, knowledgeMap.get(key)));
            }
        }

        // The built list starts in map order, so a descending setting is applied by reversing it
        // once.
        if (!ascending) {
            Collections.reverse(groups);
        }

        // The view is notified even when the map is null or empty, in which case groups is an
        // empty list.
        getView().onSaveSuccess();
    }

    public void toggleGroupOrder() {
        ascending = !ascending;
        Collections.reverse(groups);
    }

    public void requestCourseDetail() {
        CourseDetailManager.getInstance().loadCourseDetail(courseDetailRequest);
    }

    /**
     * The checks run in order and only the first match shows its message: no network, then an
     * unpublished lesson, then a paid lesson while the selected class history is a trial.
     */
    public void openLesson(CourseKnowledgeResponse item) {
        if (NetReceiver.isNetworkError(context)) {
            getView().showMessage(context.getString(R.string.result_network_error));
        } else if (!item.isPublished()) {
            getView().showMessage("本课程尚未开放哦，请耐心等待");
        } else if (!item.isFree() && ClassDetailManager.getInstance()
                .getSelectedHistory()
                .isTrial()) {
            getView().showMessage("付费课程，请购买后观看");
        } else {
            Intent intent = new Intent(context,
                    CourseLessonDetailActivity.class);
            intent.putExtra("konwlSequence", item.getSequence());
            intent.putExtra("lessonData", item);
            context.startActivity(intent);
        }
    }

    public List<ChapterKnowledge> getGroups() {
        return groups;
    }

    /**
     * Copies the knowledges of the course detail into the lesson list.
     */
    public void loadLessons() {
        // Clearing first means a null or empty knowledge list leaves allLessons empty; the result
        // is in source order until applyLessonOrder runs.
        allLessons.clear();
        if (!ListUtil.isEmpty(CourseDetailManager.getInstance().getKnowledges())) {
            allLessons.addAll(CourseDetailManager.getInstance().getKnowledges());
        }
    }

    public List<CourseKnowledgeResponse> getFreeLessons() {
        return freeLessons;
    }

    public List<CourseKnowledgeResponse> getAllLessons() {
        return allLessons;
    }

    public void toggleLessonOrder() {
        ascending = !ascending;
        Collections.reverse(allLessons);
    }

    public boolean isAscending() {
        return ascending;
    }

    /**
     * Rebuilds freeLessons from allLessons in its current order, so it must run again after
     * loadLessons or any reorder to keep both lists in step.
     */
    public void filterFreeLessons() {
        freeLessons.clear();
        for (CourseKnowledgeResponse response : allLessons) {
            if (response.isFree()) {
                freeLessons.add(response);
            }
        }
    }

    /**
     * Reverses at most once per call, so it belongs right after loadLessons; calling it twice on
     * the same list while descending undoes the first reversal.
     */
    public void applyLessonOrder() {
        if (!ascending) {
            Collections.reverse(allLessons);
        }
    }

}
