/*
 * Shows quizzes fetched from the remote API, keeping only those of type 11 that carry the tag id
 * passed in the launching intent. loadPage requests the quizzes on an IO scheduler, filters them
 * on the main thread and hands the result to the base list. Tapping a row opens QuizDetailActivity
 * with that quiz's id. When that screen returns OK with refreshQuizList set, the list is fetched
 * again. The filter compares against quizTagId, which initParams reads from the intent.
 */
package elearning.qsxt.course.degree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.SearchQuizResponse;
import elearning.bean.response.ErrorResponse;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.quiz.activity.QuizDetailActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ExercisesListActivity extends BasicListActivity<CourseQuizResponse> {

    /**
     * Tags detail-screen launches so onActivityResult can tell their results apart from others.
     */
    private final int requestCode = 1;
    /**
     * Tag id a quiz must carry to be listed, read from the "quiz_tag" extra.
     */
    private int quizTagId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onItemClick(View view, int position) {
        // position indexes the inherited items list, the same list the adapter from createAdapter
        // binds.
        CourseQuizResponse quizResponse = items.get(position);
        Intent intent = new Intent(ExercisesListActivity.this, QuizDetailActivity.class);
        intent.putExtra("title", "精选习题");
        intent.putExtra("quizId", quizResponse.getId());
        intent.putExtra("canCollect", false);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when three conditions hold: the request code matches, the result
        // is RESULT_OK, and refreshQuizList is true. A cancelled return or null data leaves the
        // list unchanged.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getBooleanExtra("refreshQuizList", false)) {
                    loadPage();
                }
            }
        }
    }

    @Override
    protected void loadPage() {
        ElearningRemoteApi api = InstanceCache.getInstance(ElearningRemoteApi.class);
        // The request is sent with no fields set, so the filtering below happens on the client.
        SearchQuizRequest request = new SearchQuizRequest();
        api.searchQuiz(request).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchQuizResponse> result) throws Exception {
                        if (result.isOk()) {
                            if (result.getData() != null && !ListUtil.isEmpty(result.getData().getRows())) {
                                List<CourseQuizResponse> selectByType = new ArrayList<>();
                                List<CourseQuizResponse> filterQuiz = new ArrayList<>();
                                for (CourseQuizResponse quiz : result.getData().getRows()) {
                                    // The first pass keeps only type 11, and the second keeps
                                    // those with a tag whose id equals quizTagId. For example,
                                    // with quizTagId 5, a type-11 quiz tagged [3, 5] is kept,
                                    // while one tagged [3] or with no tags is dropped.
                                    if (quiz.getType() == 11) {
                                        selectByType.add(quiz);
                                    }
                                }
                                for (CourseQuizResponse quiz : selectByType) {
                                    if (!ListUtil.isEmpty(quiz.getQuizTags())) {
                                        for (CourseTab quizTag : quiz.getQuizTags()) {
                                            // There is no break after a match, so a quiz listing
                                            // the same tag id twice is added twice.
                                            if (quizTag.getId() == quizTagId) {
                                                filterQuiz.add(quiz);
                                            }
                                        }
                                    }
                                }
                                // When nothing matches, an empty list still goes to onDataLoaded;
                                // the empty message is used only when the server returns no quizzes.
                                onDataLoaded(filterQuiz);
                            } else {
                                showErrorMessage(getString(R.string.empty_data_tips));
                            }
                        } else {
                            // A non-OK response passes the server's message to onRequestError as
                            // an API error.
                            onRequestError(new ErrorResponse().erroType(ErrorResponse.ErrorType.API_ERROR)
                                    .errorMsg(result.getMessage()));
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Stream errors end here, as does an exception thrown by the success
                        // consumer above, and they show the empty state rather than a message.
                        showEmptyState();
                    }
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Each row binds only the quiz title.
        return new BaseQuickAdapter<CourseQuizResponse, BaseViewHolder>(R.layout.sprint_exercise_item, items) {

            @Override
            protected void convert(BaseViewHolder helper, CourseQuizResponse item) {
                helper.setText(R.id.student_test_name, item.getTitle());
            }
        };
    }

    @Override
    protected void initParams() {
        // A missing extra gives 0, so only quizzes with a tag id of 0 would then match.
        quizTagId = getIntent().getIntExtra("quiz_tag", 0);
    }

    @Override
    protected String getTitleBarTitle() {
        // The title comes straight from the "title" extra and is null if that extra is absent.
        return getIntent().getStringExtra("title");
    }


}
