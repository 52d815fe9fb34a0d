/*
 * Shows the study report share screen with the copy-link tab hidden, a different close icon on the
 * poster, and a timer that closes the screen by itself. init runs after super.onCreate, so the
 * parent's setup is done before the tab is hidden and the timer starts. onDestroy disposes the
 * timer, so finish is not called on a screen that is already destroyed.
 */
package elearning.qsxt.course.boutique.zk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import elearning.SchedulerHelper;
import elearning.disposable.R;
import elearning.qsxt.discover.studyreport.StudyReportShareActivity;
import elearning.qsxt.utils.misc.ResourceUtils;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ZKStudyCompleteShareActivity extends StudyReportShareActivity {
    @BindView(R.id.tab_copy_link)
    TextView tabCopyLink;
    private Disposable timerDisposable;

    // Closes the screen once five one-second ticks have elapsed
    private void startAutoCloseTimer() {
        // Values 0 to 4 are emitted, the first at once and then one per second, so completion
        // comes about four seconds after the start and finish runs on the main thread.
        timerDisposable = Observable.intervalRange(0, 5, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .doOnComplete(() -> finish())
                .subscribe();
    }

    /**
     * totalStudyTime and totalSubmitQuestions are stored under their own names, and shareUrl under
     * "qsxtQR".
     */
    public static Intent newIntent(Context context, long totalStudyTime, int totalSubmitQuestions, String shareUrl) {
        Intent intent = new Intent(context, ZKStudyCompleteShareActivity.class);
        // The inspiration text comes from a string resource, not from the caller.
        intent.putExtra("inspiration", ResourceUtils.getString(R.string.studyreport_inspiration));
        intent.putExtra("totalStudyTime", totalStudyTime);
        intent.putExtra("totalSubmitQuestions", totalSubmitQuestions);
        intent.putExtra("qsxtQR", shareUrl);
        return intent;
    }

    private void init() {
        tabCopyLink.setVisibility(View.GONE);
        startAutoCloseTimer();
    }

    @Override
    protected View inflatePosterView() {
        // The view is inflated with a null parent, so layout params declared on its root are not
        // applied here.
        View closeConfigView = LayoutInflater.from(this).inflate(R.layout.view_study_dialog_close_config, null);
        ImageView closeIcon = closeConfigView.findViewById(R.id.close_icon);
        closeIcon.setImageResource(R.mipmap.ic_apply_filled);
        return closeConfigView;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        init();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_zkhj_study_complete_share;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The disposable is read into a local and the field is cleared, so a repeated call finds
        // null and does nothing.
        Disposable disposable = timerDisposable;
        if (disposable != null) {
            disposable.dispose();
            timerDisposable = null;
        }
    }
}
