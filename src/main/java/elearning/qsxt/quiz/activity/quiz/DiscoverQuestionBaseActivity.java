/*
 * Shows question analysis pages from the questions held in the WrongQuestionHolder singleton, and
 * can page in more from the server. initData reads the paging settings and the saved request from
 * the intent, and loadQuizDetail fills the presenter. Each page change checks whether the reader
 * is two pages from the end; if so, the offset moves forward and a request runs. Fetched questions
 * pass through the behavior cache into pendingQuestions and are appended only when showLastPageTip
 * fires. loadMoreEnabled is cleared while a request is in flight and restored by rollbackLoad on
 * failure, and totalNum drives the progress text.
 */
package elearning.qsxt.quiz.activity.quiz;

import android.app.Activity;
import android.view.View;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.response.QuizDetailResponse;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.question.bean.WrongQuestionHolder;
import elearning.qsxt.question.view.ChoiceViewFactory;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BasePaperActivity;
import elearning.qsxt.utils.QuizStudyTracker;
import elearning.qsxt.utils.cache.behavior.BehaviorCacheManager;
import elearning.qsxt.utils.cache.behavior.item.CacheableItem;
import elearning.qsxt.utils.cache.strategy.QuestionCacheStrategy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 题目解析页面的基类
 */
public abstract class DiscoverQuestionBaseActivity extends BasePaperActivity {
    // 题目总数
    protected int totalNum;

    // 分页条数
    private int loadLimit;
    // 当前的分页数量
    private int loadMoreTimes;
    /**
     * Gates paging: false while a request runs, and false after a page shorter than loadLimit.
     */
    private boolean loadMoreEnabled;
    /**
     * Index of the page last shown, set in onPageChangedUpdate.
     */
    private int currentIndex;

    /**
     * Questions from the pages loaded since the last append, in page order, held until the reader
     * reaches the last page.
     */
    private List<Question> pendingQuestions = new ArrayList<>();

    /**
     * Saved request from the intent; its offset moves forward for each page fetched.
     */
    QuizDetailRequest quizDetailRequest;

    @Override
    protected View createHeaderView() {
        return ChoiceViewFactory.inflateFallbackView(this, answerCategory);
    }

    @Override
    protected View createOptionMenu() {
        return ItemViewFactory.inflateQuestionView(this, answerCategory);
    }

    @Override
    public void loadQuizDetail() {
        // Questions come from the shared holder; totalNum keeps the larger of the intent total and
        // the loaded count, so an intent total of 50 with 10 loaded keeps 50.
        presenter.setQuestions(WrongQuestionHolder.getInstance().getQuestions());
        totalNum = totalNum > presenter.countTotalItems() ? totalNum : presenter.countTotalItems();
        presenter.renumberQuestions();
        showSubmitDialog();
        // Starts at the position passed in the intent, or at the first question.
        showScore(getIntent().getIntExtra("current_question_position", 0), 0);
        QuizStudyTracker.switchPage("AnswerPage", quizId);
    }

    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();
        bindCollectButtons(15);
    }

    @Override
    protected int getPaperMode() {
        return 0;
    }

    @Override
    public void updateProgressText() {
        // Uses totalNum, not the loaded count, so progress shows the full total while pages are
        // still missing.
        setProgressText(totalNum);
    }

    @Override
    protected void showLastPageTip() {
        // At the last page, waiting questions are appended instead of showing the tip; the tip
        // shows only when nothing waits, after totalNum is reset to the real count.
        if (!ListUtil.isEmpty(pendingQuestions)) {
            showFirstPageTip();
        } else {
            syncQuestionIndex();
            super.showLastPageTip();
        }
    }

    @Override
    protected void back() {
        setResult(Activity.RESULT_OK);
        // Clears the shared holder before finishing, with RESULT_OK for the caller.
        WrongQuestionHolder.getInstance().clearInstance();
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
        quizDetailRequest = (QuizDetailRequest) getIntent().getSerializableExtra("quiz_detail_request");
        loadMoreTimes = getIntent().getIntExtra("load more_times", 0);
        loadMoreEnabled = getIntent().getBooleanExtra("question_enable_load_more", false);
        loadLimit = getIntent().getIntExtra("question_load_limit", 10);
        // Read after super.initData, so the presenter's loaded list can serve as the default
        // total.
        totalNum = getIntent().getIntExtra("question_total_num", presenter.getQuestions().size());
    }

    @Override
    protected void onPageChangedUpdate(int position) {
        super.onPageChangedUpdate(position);
        currentIndex = position;
        // A fetch runs only while paging is on and the reader is exactly two pages from the end.
        if (loadMoreEnabled && trackQuizData()) {
            setupPageListener();
        }
    }

    private boolean trackQuizData() {
        // For example, 10 questions at index 7 give 10 - 1 - 7 = 2, so the fetch starts; index 8
        // gives 1 and does nothing.
        return presenter.getQuestions().size() - 1 - currentIndex == 2;
    }

    /**
     * 加载更多
     */
    private void setupPageListener() {
        // With loadLimit 10, the first fetch sets offset 10 and the next one sets 20.
        loadMoreTimes++;
        quizDetailRequest.setOffset(loadLimit * loadMoreTimes);
        loadMoreQuestions();
    }

    private void showFirstPageTip() {
        // The waiting questions are moved into the presenter list and then cleared, so each
        // waiting page is appended once.
        presenter.getQuestions().addAll(pendingQuestions);
        pendingQuestions.clear();
        Set<Question> questions = new LinkedHashSet<Question>(presenter.getQuestions());
        presenter.renumberQuestions();
        super.showSubmitDialog();
        // Moves on to the next page only when the grown list has one after the current index.
        if (currentIndex < presenter.getQuestions().size() - 1) {
            showScore(currentIndex + 1, 0);
        }
    }

    private void syncQuestionIndex() {
        // Nothing more waits to be appended, so totalNum becomes the real count of loaded items.
        totalNum = presenter.countTotalItems();
        setProgressText(totalNum);
    }

    private void loadMoreQuestions() {
        // Cleared before the request, so page changes during it don't start a second fetch.
        loadMoreEnabled = false;
        ServiceManager.getService(ElearningRemoteApi.class)
                .getQuizDetail(quizDetailRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<QuizDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<QuizDetailResponse> quizDetailResponseJsonResult) {
                        if (quizDetailResponseJsonResult.isOk() && quizDetailResponseJsonResult.getData() != null) {
                            List<Question> studentQuestions = quizDetailResponseJsonResult.getData().getStudentQuestions();
                            // A full page keeps paging on and a short or empty one ends it; for
                            // example, 7 questions with loadLimit 10 stops further fetches.
                            updateLoadMoreState(studentQuestions);
                            if (!ListUtil.isEmpty(studentQuestions)) {
                                cacheQuestions(studentQuestions);
                            } else {
                                loadMoreEnabled = false;
                            }
                        } else {
                            // A failed result or an error undoes the page step, so the next
                            // near-end page change retries the same offset.
                            rollbackLoad();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        rollbackLoad();
                    }
                });
    }

    private void rollbackLoad() {
        // Reverses setupPageListener: with limit 10 and loadMoreTimes back from 2 to 1, the offset
        // returns to 10.
        loadMoreEnabled = true;
        loadMoreTimes--;
        quizDetailRequest.setOffset(loadMoreTimes * loadLimit);
    }

    private void updateLoadMoreState(List<Question> rawQuestions) {
        loadMoreEnabled = !ListUtil.isEmpty(rawQuestions) && rawQuestions.size() == loadLimit;
    }

    private int getCacheType() {
        int category = this.answerCategory;
        if (category == 4) {
            return 1;
        }
        if (category == 4) {
            return 2;
        }
        return -1;
    }

    /**
     * 缓存新加载的题目，翻到最后一页时再追加到列表
     */
    private void cacheQuestions(List<Question> questions) {

        // The new questions are passed with the page count, a cache type and a
        // QuestionCacheStrategy built from the request's question type, subjects and cats; the
        // returned list is what gets kept.
        BehaviorCacheManager
                .getInstance()
                .loadCachedList(loadMoreTimes,
                        getCacheType(), new QuestionCacheStrategy(quizDetailRequest.getQuestionType(),
                                quizDetailRequest.getSubjects(), quizDetailRequest.getCats()), questions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<? extends CacheableItem>>() {
                    @Override
                    public void accept(List<? extends CacheableItem> cacheItems) throws Exception {
                        // Adds to the waiting list, so a page that was not appended yet is kept.
                        pendingQuestions.addAll((List<Question>) cacheItems);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 缓存失败时忽略
                    }
                });
    }

}
