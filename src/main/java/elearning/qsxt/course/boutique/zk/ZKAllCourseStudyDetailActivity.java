/*
 * Adds a catalog of knowledge points to the course study detail screen and lets the learner switch
 * between them. A catalog click replaces `knowledge` and calls `requestQrCode`. That method either
 * opens the point at once or first loads its quizzes, then binds resources, plays the video and
 * saves the point's id to `StudyProgressCache` for this course. The `firstLoad` flag sends the
 * first quiz result to the parent's handlers and every later one to the catalog flow. Full-screen
 * changes restyle the catalog through `updateBottomButtons`.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.SearchQuizResponse;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.zk.catalog.CatalogAdapter;
import elearning.qsxt.utils.StudyProgressCache;

public class ZKAllCourseStudyDetailActivity extends ZKCourseStudyDetailActivity {

    /**
     * Null until `buildCourseDetailRequest` runs from `initView`, so `updateBottomButtons` does
     * nothing before then.
     */
    private CatalogAdapter catalogAdapter;
    RecyclerView catalogRecyclerView;
    TextView courseCatalogTitle;
    View grayDivideLine;
    RelativeLayout catalogList;
    // The first quiz load is handled by the parent; later loads come from catalog clicks.
    private boolean firstLoad = true;

    @Override
    protected void enterFullScreen() {
        super.enterFullScreen();
        updateBottomButtons();
    }

    @Override
    protected void exitFullScreen() {
        super.exitFullScreen();
        updateBottomButtons();
    }

    /**
     * Switches the catalog between dark and light styles from the parent's `isFullScreen`. In full
     * screen it hides the title and divider and scrolls to the saved knowledge id.
     */
    private void updateBottomButtons() {
        if (catalogAdapter != null) {
            catalogAdapter.setDarkTheme(isFullScreen);
            catalogAdapter.notifyDataSetChanged();
            catalogList.setBackground(getResources().getDrawable
                    (isFullScreen ? R.drawable.shape_catalog_bottom_fullscreen : R.drawable.shape_catalog_bottom));
            courseCatalogTitle.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            grayDivideLine.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            if (isFullScreen) {
                scrollToKnowledge(StudyProgressCache.getZkStudyDetail(courseId));
            }
        }
    }

    /**
     * Setting the selection and saving the id here lets a later click on the same item only hide
     * the catalog instead of reloading it.
     */
    private void openQuizActivity() {
        bindCourseResources();
        knowlTitle.setText(knowledge.getName());
        updateExerciseViews();
        playKnowledgeVideo();
        catalogAdapter.setSelectedId(knowledge.getId());
        StudyProgressCache.saveZkStudyDetail(courseId, knowledge.getId());
        catalogAdapter.notifyDataSetChanged();
        hideCatalog();
    }

    /**
     * With no quizzes cached, the load result arrives in `onQuizzesLoaded` or
     * `onQuizzesLoadFailed`, and both end in `openQuizActivity`.
     */
    private void requestQrCode() {
        if (!ListUtil.isEmpty(knowledge.getQuizs())) {
            openQuizActivity();
        } else {
            showProgressDialog();
            loadQuizzes();
        }
    }

    private void buildCourseDetailRequest() {
        int selectedKnowlId = StudyProgressCache.getZkStudyDetail(courseId);
        // Zero is read as "no saved progress", so the current knowledge id (from
        // `loadCurrentKnowledge`) becomes the selection and is stored.
        if (selectedKnowlId == 0) {
            selectedKnowlId = knowledge.getId();
            StudyProgressCache.saveZkStudyDetail(courseId, selectedKnowlId);
        }
        catalogAdapter = new CatalogAdapter(courseDetail.getKnowledges(), selectedKnowlId);
        catalogRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        catalogRecyclerView.setAdapter(catalogAdapter);
        // `position` indexes the same list that was given to the adapter. `knowledge` is
        // reassigned before the id check either way.
        catalogAdapter.setOnItemClickListener(((adapter, view, position) -> {
            knowledge = courseDetail.getKnowledges().get(position);
            if (knowledge != null) {
                if (knowledge.getId() == StudyProgressCache.getZkStudyDetail(courseId)) {
                    hideCatalog();
                } else {
                    requestQrCode();
                }
            }
        }));
        scrollToKnowledge(selectedKnowlId);
    }

    /**
     * Linear search by id; if no item matches, the list is not scrolled.
     */
    private void scrollToKnowledge(int selectedKnowlId) {
        for (int i = 0; i < courseDetail.getKnowledges().size(); i++) {
            if (courseDetail.getKnowledges().get(i).getId() == selectedKnowlId) {
                catalogRecyclerView.scrollToPosition(i);
                break;
            }
        }
    }

    @Override
    protected void onQuizzesLoadFailed() {
        // Only the first failure goes to the parent. Later failures show a toast and still open
        // the point with whatever quizzes it already holds.
        if (firstLoad) {
            super.onQuizzesLoadFailed();
            firstLoad = false;
        } else {
            hideProgress();
            showToastRes(R.string.loading_quizzes_failed);
            openQuizActivity();
        }
    }

    @Override
    protected void loadCurrentKnowledge() {
        // With an empty catalog, `knowledge` is left unchanged.
        if (ListUtil.isEmpty(courseDetail.getKnowledges())) {
            return;
        }
        int selectedKnowlId = StudyProgressCache.getZkStudyDetail(courseId);
        for (int i = 0; i < courseDetail.getKnowledges().size(); i++) {
            CourseKnowledgeResponse tempKnowledge = courseDetail.getKnowledges().get(i);
            if (selectedKnowlId == tempKnowledge.getId()) {
                knowledge = tempKnowledge;
                break;
            }
        }
        // Reached only when the saved id matched nothing and `knowledge` was not already set. For
        // example, a first visit with saved id 0 selects item 0.
        if (knowledge == null) {
            knowledge = courseDetail.getKnowledges().get(0);
        }
    }

    @Override
    protected void onQuizzesLoaded(JsonResult<SearchQuizResponse> result) {
        if (firstLoad) {
            super.onQuizzesLoaded(result);
            firstLoad = false;
        } else {
            hideProgress();
            if (result.isOk()) {
                // A successful result with no data stores a null quiz list.
                knowledge.setQuizs(result.getData() != null ? result.getData().getRows() : null);
            } else {
                showToastRes(R.string.loading_quizzes_failed);
            }
            openQuizActivity();
        }
    }

    @Override
    protected void initView() {
        // Looping is on only when the course has more than one knowledge point. The catalog is
        // built after `super.initView` and reads `knowledge` when no progress is saved.
        videoConfig.setLooping(courseDetail.getKnowledges().size() > 1);
        super.initView();
        buildCourseDetailRequest();
    }
}
