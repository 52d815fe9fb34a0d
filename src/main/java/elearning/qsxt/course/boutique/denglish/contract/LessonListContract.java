/*
 * Declares the MVP pair for a lesson list screen. The presenter builds and holds the free lesson
 * list, the full lesson list and week-grouped history lessons. It exposes a sort-direction flag
 * and two reverse operations. The view is asked to draw the data, show tips or exception tips, or
 * show an empty state. Lesson clicks are passed back to the presenter.
 */
package elearning.qsxt.course.boutique.denglish.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.qsxt.course.boutique.denglish.bean.response.WeekLesson;

import java.util.List;

/**
 * MVP View, Presenter 接口协议
 */
public interface LessonListContract {
    interface View extends BaseView<Presenter> {
        void initDataView();

        void showTips(String tips);

        void showExceptionTips(String tips);

        void showEmptyView();
    }

    interface Presenter extends BasePresenter {

        void initLessonMap();

        void initAllLessonData();

        void initAllLessonList();

        void initFreeLessonList();

        void initExprimentData();

        void initHistoryLessonData();

        List<CourseKnowledgeResponse> getFreeLessonList();

        List<CourseKnowledgeResponse> getAllLessonList();

        List<WeekLesson> getWeekLessonList();

        void onLessonItemClick(CourseKnowledgeResponse lessonItem);

        boolean isAscSort();

        void reverseHistoryWeekLessonList();

        void reverseLessonList();
    }
}
