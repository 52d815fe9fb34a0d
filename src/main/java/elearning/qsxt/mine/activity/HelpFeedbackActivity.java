/*
 * Shows the help-and-feedback screen: a list of top help posts fetched from the remote API, plus
 * entries for online chat, leaving a message and browsing all questions. loadPage requests the
 * help files for the app type given in the intent and stores the returned sections in the
 * HelpFileManager singleton, then lists its top posts. The category and question-list screens
 * later read those same stored sections. The chat and message entries open their pages directly
 * when a user token is stored. Otherwise the presenter logs in first, after which showEmpty opens
 * the requested page or showCourses reports that it failed.
 */
package elearning.qsxt.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libbase.bean.JsonResult;
import com.kf5.sdk.system.utils.SPUtils;

import com.obrario.libbase.bll.ServiceManager;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.GetHelpFilesResponse;
import elearning.disposable.R;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.mine.download2.HelpFileManager;
import elearning.qsxt.mine.contract.ProfilePresenter;
import elearning.qsxt.mine.contract.ProfileView;
import elearning.qsxt.mine.presenter.HelpFeedbackPresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HelpFeedbackActivity extends BasicListActivity<GetHelpFilesResponse.Post> implements ProfileView {
    /**
     * Created in initParams and tied to this activity's lifecycle; it also carries the
     * chat-or-message flag across the login round trip.
     */
    private HelpFeedbackPresenter presenter;
    /**
     * Read from the feedbackAppType intent extra, defaulting to 1, and passed as the argument of
     * getHelpFiles.
     */
    private int feedbackAppType;
    /**
     * Kept so onDestroy can cancel a help-files request that is still pending.
     */
    private Disposable helpFilesDisposable;



    @Override
    public void setPresenter(ProfilePresenter presenter) {

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_help_feedback;
    }

    @Override
    protected void initParams() {
        presenter = new HelpFeedbackPresenter(this);
        presenter.attachView(this);
        // Registered as a lifecycle observer so the presenter receives this activity's lifecycle
        // events.
        getLifecycle().addObserver(presenter);
        presenter.initSdk();
        feedbackAppType = getIntent().getIntExtra("feedbackAppType", 1);
    }

    @Override
    protected void loadPage() {
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // each picked through SchedulerHelper, so the list is updated on the UI thread.
        helpFilesDisposable = ServiceManager.getService(ElearningRemoteApi.class)
                .getHelpFiles(feedbackAppType)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<List<GetHelpFilesResponse>>>() {
                    @Override
                    public void accept(JsonResult<List<GetHelpFilesResponse>> result) {
                        // Only an ok result replaces the shared sections and refreshes the list.
                        // Any other result is reported as an API error carrying the server
                        // message.
                        if (result != null && result.isOk()) {
                            HelpFileManager.getInstance().setSections(result.getData());
                            onDataLoaded(HelpFileManager.getInstance().getTopPosts());
                        } else {
                            onRequestError(new ErrorResponse().erroType(ErrorResponse.ErrorType.API_ERROR)
                                        .errorMsg(result.getMessage()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any failure in the stream shows the empty state rather than an error
                        // message.
                        showEmptyState();
                    }
                });
    }

    public void clickView(View view) {
        // Every entry, including browsing all questions, is blocked with a toast while the network
        // is reported unavailable.
        if(isNetworkError()) {
            showToast(getString(R.string.network_exception_info));
            return;
        }

        switch(view.getId()) {
            case R.id.chat_textview:
                // With no stored token, the presenter's enabled flag records which page was asked
                // for (true for chat, false for leave message) before createUserOrLogin runs.
                // showEmpty and showCourses read the flag back.
                if (!TextUtils.isEmpty(SPUtils.getUserToken())) {
                    openActivity(ChatActivity.class);
                } else {
                    presenter.setEnabled(true);
                    presenter.createUserOrLogin();
                }
                break;
            case R.id.leave_message_textview:
                if (!TextUtils.isEmpty(SPUtils.getUserToken())) {
                    openActivity(LeaveMessageActivity.class);
                } else {
                    presenter.setEnabled(false);
                    presenter.createUserOrLogin();
                }
                break;
            case R.id.all_questions_textview:
                // The category list reads the sections stored by loadPage instead of fetching them
                // again.
                openActivity(HelpQuestionCategoryActivity.class);
                break;
        }
    }

    @Override
    public void showCourses() {
        // The flag set in clickView decides which feature the failure toast names: the online
        // consultation (true) or the leave-message function (false).
        showToast(presenter.isEnabled() ? "在线咨询失败，请稍后重试":"留言功能失败，请稍后重试");
    }

    @Override
    public String getLocalClassName() {
            // Returns a page label string in place of the default local class name.
            return getString(R.string.help_feedback_page);
    }

    @Override
    public void showEmpty() {
        // Opens the page whose tap started the login: chat when the flag is true, leave message
        // when it is false.
        openActivity(presenter.isEnabled() ? ChatActivity.class
                       : LeaveMessageActivity.class);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached and the pending request cancelled before the base teardown, so
        // no result is delivered after destruction.
        presenter.detachView();
        if (helpFilesDisposable != null) {
            helpFilesDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Each row shows only the post title, in the shared title layout.
        return new BaseQuickAdapter<GetHelpFilesResponse.Post, BaseViewHolder>(R.layout.item_help_feedback_title, items) {
            @Override
            protected void convert(BaseViewHolder helper, GetHelpFilesResponse.Post data) {
                helper.setText(R.id.help_title, data.getTitle());
            }
        };
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Opens the post in WebUrlOrDataActivity with its title and content, plus this screen's
        // help-question page label as localClassName.
        GetHelpFilesResponse.Post post = items.get(position);
        Intent intent = new Intent(this, WebUrlOrDataActivity.class);
        intent.putExtra("title", post.getTitle());
        intent.putExtra("localClassName", getString(R.string.help_question_page));
        intent.putExtra("content", post.getContent());
        startActivity(intent);
    }

    @Override
    protected String getTitleBarTitle() {
        return "帮助与反馈";
    }

    private void openActivity(Class<?> clz) {
        startActivity(new Intent(HelpFeedbackActivity.this, clz));
    }
}
