/*
 * Lists the course's root knowledge points with importance stars and opens practice for them. The
 * activity registers with the shared CourseDetailManager in onCreate and unregisters in onDestroy.
 * loadPage and a refresh result from the quiz screen both ask the manager to reload, and release
 * shows either the manager's error or its root knowledges. A point without sub-points opens its
 * first quiz directly, a point with sub-points opens KnowledgeChapterActivity, and the exercise
 * icon on a row always opens the quiz. A one-time importance tip image appears on the first load
 * whose first point is rated.
 */
package elearning.qsxt.course.train.knowlexercise.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.ErrorResponse;
import elearning.qsxt.common.callback.Releasable;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.course.coursecommon.manager.CourseDetailManager;
import elearning.qsxt.quiz.activity.QuizDetailActivity;
import elearning.qsxt.utils.cache.UserCache;
import elearning.qsxt.utils.misc.ResourceUtils;

/**
 * 区域简介：课后练习
 */
public class KnowledgeActivity extends BasicListActivity<CourseKnowledgeResponse> implements Releasable {

    @BindView(R.id.importance_tip_img)
    ImageView mImportanceTipImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered as a Releasable listener; onDestroy removes this same registration.
        CourseDetailManager.getInstance().addListener(this);
    }

    @Override
    protected String getTitleBarTitle() {
        return "\u8bfe\u540e\u7ec3\u4e60";
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.knowl_activity_page_list;
    }

    @Override
    protected void loadPage() {
        // No request is made here; the list is filled by showKnowledges when release runs.
        CourseDetailManager.getInstance().reload();
    }

    private void showKnowledges() {
        onDataLoaded(CourseDetailManager.getInstance().getRootKnowledges());
        // Must run after onDataLoaded because showCacheCleared reads items. It also writes the pref,
        // so the tip appears on one load only, and the next load hides it again.
        mImportanceTipImg.setVisibility(showCacheCleared() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new BaseQuickAdapter<CourseKnowledgeResponse, BaseViewHolder>(R.layout.knowl_exercise_itemview, items) {
            @Override
            protected void convert(BaseViewHolder helper, CourseKnowledgeResponse item) {
                helper.setText(R.id.knowledge_name, item.getName())
                        .addOnClickListener(R.id.exercise_icon);
                RatingBar ratingBar = helper.getView(R.id.ratingbar);
                // A zero importance index hides the stars. Otherwise the bar gets importantIndex
                // stars on a scale of 10. With an index of 5, a progress of 8 fills 8 / 10 of 5
                // stars, which is 4 stars, and the step size is 5 / 10 = 0.5.
                if (item.getImportantIndex() != 0) {
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setNumStars(item.getImportantIndex());
                    ratingBar.setMax(10);
                    ratingBar.setStepSize(item.getImportantIndex() / 10F);
                    // Example: a mastered percent of 75 becomes 75 / 10 = 7.5, which rounds to 8.
                    ratingBar.setProgress(Math.round(item.getMasterdPercent() / 10F));
                } else {
                    ratingBar.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    protected void onItemClick(View view, int position) {
        CourseKnowledgeResponse knowledge = items.get(position);
        // A leaf point has nothing to drill into, so its quiz opens at once. The chapter screen's
        // extra uses the key "knolwId" exactly as spelled, which KnowledgeChapterActivity reads
        // back.
        if (ListUtil.isEmpty(knowledge.getSubKnowledges())) {
            openQuizDetail(knowledge);
        } else {
            Intent intent = new Intent(this, KnowledgeChapterActivity.class);
            intent.putExtra("title", knowledge.getName());
            intent.putExtra("knolwId", knowledge.getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Bound to the exercise_icon child through addOnClickListener in convert, so this opens
        // the quiz even for a point that has sub-points.
        CourseKnowledgeResponse knowledge = items.get(position);
        openQuizDetail(knowledge);
    }

    /**
     * Opened with request code 502, the code that onActivityResult checks for a refresh request.
     */
    private void openQuizDetail(CourseKnowledgeResponse knowledge) {
        Intent intent = new Intent(this, QuizDetailActivity.class);
        intent.putExtra("canCollect", true);
        intent.putExtra("quizId", knowledge.getFirstQuizId());
        intent.putExtra("knolwId", knowledge.getId());
        intent.putExtra("title", "\u8bfe\u540e\u7ec3\u4e60");
        intent.putExtra("addMaxLimit", true);
        intent.putExtra("dataTrackQuizType", ResourceUtils.getString(R.string.peixun_point_exercise));
        startActivityForResult(intent, 502);
    }

    private boolean showCacheCleared() {
        // True only when the list is not empty, its first item has a non-zero importance index,
        // and the flag is still unset.
        if (!ListUtil.isEmpty(items) && items.get(0).getImportantIndex() != 0 &&
                !UserCache.getBoolean("everIntoExercise")) {
            //第一次课后练习
            UserCache.setBoolean("everIntoExercise", true);
            return true;
        }
        return false;
    }

    @OnClick(R.id.importance_tip_img)
    public void hideImportanceTip(){
        mImportanceTipImg.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 502 && data != null) {
            boolean refreshQuizList = data.getBooleanExtra("refreshQuizList", false);
            if (refreshQuizList) {
                // Refreshes through the manager, the same way loadPage does.
                CourseDetailManager.getInstance().reload();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourseDetailManager.getInstance().removeListener(this);
    }

    @Override
    public void release() {
        final ErrorResponse error = CourseDetailManager.getInstance().getError();
        // An error held by the manager takes priority, so the list is shown only when the manager
        // reports no error.
        if (null != error) {
            onRequestError(error);
        } else {
            showKnowledges();
        }
    }

    @NonNull
    @Override
    public String getLocalClassName() {
        // Returns a localized page name in place of the class name.
        return getString(R.string.page_practice);
    }
}
