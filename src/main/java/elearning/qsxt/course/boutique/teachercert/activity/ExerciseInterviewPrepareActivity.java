/*
 * Shows a quiz's preparation image before the interview exercise starts. On create it reads the
 * quiz id from the intent, checks the network, and fetches the quiz detail on an IO scheduler,
 * with results delivered on the main thread. A detail is accepted only if it has exactly four
 * student questions; otherwise an API error is shown. An accepted detail triggers a Glide download
 * of its preparation URL to a file, which the subsampling image view displays. The start button
 * passes the loaded detail to ExerciseInterviewMainActivity and closes this screen; on destroy the
 * pending request is disposed and the image view recycled.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.QuizDetailResponse;
import elearning.disposable.R;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ExerciseInterviewPrepareActivity extends BasicActivity {

    SubsamplingScaleImageView prepareView;
    RelativeLayout emptyContainer;

    private String quizId;
    private QuizDetailResponse quizDetail;
    private ErrorMsgComponent errorComponent;
    private Disposable quizDetailDisposable;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_exercise_interview_prepare;
    }

    @Override
    protected String getTitleBarTitle() {
        return "考前实战";
    }

    @Override
    public String getPageName() {
        // The page name reported is the quiz id that initData reads from the intent.
        return quizId;
    }

    @Override
    public String getContentType() {
        return "quiz";
    }

    /**
     * Repeats the load-time check, so a tap before loading finishes or after a failed load does
     * nothing.
     */
    public void startExerciseBeforeExam() {
        if (quizDetail == null || ListUtil.isEmpty(quizDetail.getStudentQuestions())
                || quizDetail.getStudentQuestions().size() != 4) {
            return;
        }
        Intent intent = new Intent(this, ExerciseInterviewMainActivity.class);
        intent.putExtra("quizDetailResponse", quizDetail);
        startActivity(intent);

        // Closing here means back navigation from the exercise does not return to the preparation
        // screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initData, because loadQuizDetail shows loading and errors through it.
        errorComponent = new ErrorMsgComponent(this, emptyContainer);
        setSwipeBackEnable(false);

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing stops the subscriber from touching views after the activity is gone.
        if (quizDetailDisposable != null) {
            quizDetailDisposable.dispose();
        }
        prepareView.recycle();
    }

    private void initData() {
        quizId = getIntent().getStringExtra("quizId");

        loadQuizDetail();
    }

    private void loadQuizDetail() {
        // When offline, a network error is shown at once and no request or loading indicator is
        // started.
        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
            showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.NET_ERROR));
            return;
        }

        errorComponent.showLoading();

        quizDetailDisposable = ServiceManager.getService(ElearningRemoteApi.class)
                .getQuizDetail(new QuizDetailRequest(quizId))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<QuizDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<QuizDetailResponse> response) {
                        // A null response or one that is not OK is treated as an API error.
                        if (response == null || !response.isOk()) {
                            showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.API_ERROR));
                            return;
                        }

                        quizDetail = response.getData();
                        // A detail with, say, three questions fails this check and shows the API
                        // error view instead of the image.
                        if (quizDetail == null || ListUtil.isEmpty(quizDetail.getStudentQuestions())
                                || quizDetail.getStudentQuestions().size() != 4) {
                            showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.API_ERROR));
                            return;
                        }

                        showPreparationImage();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure is classed as a network or API error by the network state at
                        // the moment it arrives.
                        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                            showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.NET_ERROR));
                        } else {
                            showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.API_ERROR));
                        }
                    }
                });
    }

    private void showPreparationImage() {
        errorComponent.hideLoading();
        errorComponent.hideError();
        prepareView.setZoomEnabled(false);

        // With an empty URL the overlays are cleared but no image is loaded, while the start
        // button still works.
        if (!TextUtils.isEmpty(quizDetail.getPreparationUrl())) {
            Glide.with(this)
                    .load(quizDetail.getPreparationUrl())
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File file, GlideAnimation<? super File> transition) {
                            // Recycling first releases any image already shown before the
                            // downloaded file is set.
                            prepareView.recycle();
                            prepareView.setMinimumScaleType(2);
                            prepareView.setImage(ImageSource.uri(file.getAbsolutePath()));
                        }
                    });
        }
    }

    private void showError(ErrorResponse errorResponse) {
        errorComponent.hideLoading();
        errorComponent.hideError();

        // A null error shows the generic no-data message instead of a typed error.
        if (errorResponse == null) {
            errorComponent.onNoData(getString(R.string.load_content_error_tips));
            return;
        }

        // Error types other than these two leave both overlays hidden.
        if (errorResponse.getErrorType() == ErrorResponse.ErrorType.API_ERROR) {
            errorComponent.onApiError(errorResponse.getErrorMsg());
        } else if (errorResponse.getErrorType() == ErrorResponse.ErrorType.NET_ERROR) {
            errorComponent.onNetError();
        }
    }
}
