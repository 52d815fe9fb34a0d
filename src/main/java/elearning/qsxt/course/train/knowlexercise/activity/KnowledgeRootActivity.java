/*
 * Shows the root knowledge points held by the shared CourseDetailManager as a list, each with a
 * star rating for importance and mastery. The activity registers itself as a DoneCallback in
 * onCreate and unregisters in onDestroy; each onDone either reports the manager's error or runs
 * loadPage, which pulls the root list and decides whether to show the one-time importance tip.
 * Tapping a root that has sub-knowledges opens KnowledgeSubActivity, while a leaf root or the
 * row's child view starts TrainQuizActivity for result 502. A quiz result carrying refreshQuizList
 * asks the manager to reload, and the new data comes back through onDone.
 */
package elearning.qsxt.course.train.knowlexercise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.ErrorResponse;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.quiz.activity.quiz.TrainQuizActivity;
import elearning.qsxt.utils.cache.UserCache;
import elearning.qsxt.utils.misc.ResourceUtils;

/**
 * 知识点根结点列表Activity
 *
 * @see {@link KnowledgeSubActivity} 子结点列表
 */
public class KnowledgeRootActivity extends BasicListActivity<CourseKnowledgeResponse> implements DoneCallback {

    /**
     * Bound by KnowledgeRootActivity_ViewBinding, which also routes a click on this image to
     * hideImportanceTip.
     */
    ImageView mImportanceTipImg;



    @Override
    protected int getContentViewResId() {
        return 2131493337;
    }

    @Override
    public String getLocalClassName(){
        return getString(2131756290);
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(2131756876);
    }


    /**
     * 提示界面：是否显示
     */
    private boolean shouldShowImportanceTip() {
        // Reads and then sets a persisted flag, so the call has a side effect: once it has
        // returned true, later calls return false while the flag stays set, even after a reload.
        boolean showTip = false;
        if (!ListUtil.isEmpty(items) && items.get(0).getImportantIndex() != 0 && !UserCache.getBoolean("everIntoExercise")) {// 设置用户重要度，但提示未显示过
            showTip = true;
            UserCache.setBoolean("everIntoExercise", true);// 显示后标识为已显示
        }

        return showTip;
    }

    @Override
    protected void onItemClick(View view, int position) {
        CourseKnowledgeResponse item = items.get(position);

        // A leaf root, whose sub-knowledge list counts as empty for ListUtil.isEmpty, skips the
        // sub-list screen and opens its quiz directly.
        if (ListUtil.isEmpty(item.getSubKnowledges())) {
            startQuiz(item);
            return;
        }
        // 点击进入具体知识点
        Intent intent = new Intent(this, KnowledgeSubActivity.class);
        // KnowledgeSubActivity reads these two keys in getTitleBarTitle and initParams; it uses
        // knolwId to find this root again in the manager's list.
        intent.putExtra("title", item.getName());
        intent.putExtra("knolwId", item.getId());
        startActivity(intent);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new BaseQuickAdapter<CourseKnowledgeResponse, BaseViewHolder>(2131493345, items) {

            @Override
            protected void convert(BaseViewHolder helper, CourseKnowledgeResponse item) {
                // Registering this child id sends taps on that view to onItemChildClick, which
                // always starts the quiz, whether or not the item has sub-knowledges.
                helper.setText(2131297440, item.getName()).addOnClickListener(2131297020);
                RatingBar ratingBar = helper.getView(2131297942);

                // Example: importance 3 gives 3 stars, max 10 and step 0.3; a mastered percent of
                // 75 gives progress round(7.5) = 8, so 8/10 of 3 stars, which is 2.4 stars, are
                // filled.
                if (item.getImportantIndex() != 0) {
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setNumStars(item.getImportantIndex());
                    ratingBar.setMax(10);
                    ratingBar.setStepSize(item.getImportantIndex() / 10.0f);
                    ratingBar.setProgress(Math.round(item.getMasterdPercent() / 10.0f));
                } else {
                    // An importance of 0 means the item has no rating, so the bar is removed from
                    // the layout.
                    ratingBar.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        // Registering here lets onDone hear about every load the manager finishes, including
        // reloads started by other screens.
        CourseDetailManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering keeps the singleton from calling back into a destroyed activity.
        CourseDetailManager.getInstance().removeListener(this);
    }

    @Override
    public void onDone() {
        // A non-null error takes precedence, and the list is left as it was.
        ErrorResponse error = CourseDetailManager.getInstance().getError();
        if (error != null) {
            onRequestError(error);
        } else {
            loadPage();
        }
    }

    @Override
    protected void loadPage() {
        onDataLoaded(CourseDetailManager.getInstance().getRootKnowledges());

        // This must run after onDataLoaded, because shouldShowImportanceTip reads the freshly loaded
        // items.
        mImportanceTipImg.setVisibility(shouldShowImportanceTip() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void reloadFromFirstPage() {
        // Only asks the manager to load again; the list itself is refreshed later, when the
        // manager calls onDone.
        CourseDetailManager.getInstance().reload();
    }


    public void hideImportanceTip() {
        // Called from the tip image's click binding; it only hides the tip and does not change the
        // persisted flag.
        mImportanceTipImg.setVisibility(View.GONE);
    }

    @Override
    protected void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        startQuiz(items.get(position));
    }

    private void startQuiz(CourseKnowledgeResponse item) {
        Intent intent = new Intent(this, TrainQuizActivity.class);
        // The same extras are sent by KnowledgeSubActivity.startQuiz; request code 502 is the one
        // that onActivityResult checks.
        intent.putExtra("answer_category", 1);
        intent.putExtra("quizId", item.getFirstQuizId());
        intent.putExtra("knolwId", item.getId());
        intent.putExtra("dataTrackQuizType", ResourceUtils.getString(2131756319));
        startActivityForResult(intent, 502);
    }

    // 答题结束返回刷新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the quiz returns no result intent, or refreshQuizList is absent or false, the list
        // is not reloaded.
        if (requestCode == 502 && data != null) {
            if (data.getBooleanExtra("refreshQuizList", false)) { // 是否刷新知识点列表
                // 刷新知识点列表
                CourseDetailManager.getInstance().reload();
            }
        }
    }

}
