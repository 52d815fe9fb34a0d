/*
 * Shows web study content and, when enabled, periodically asks the learner whether they are still
 * studying. initData reads the interval and an intent flag and starts a repeating timer. On each
 * tick, unless the page is paused or a prompt is already up, it creates a study record with the
 * value 100 and shows the reminder dialog. One dialog action clears the record and finishes; the
 * other resumes and uploads if due. finish uploads the record, and onDestroy disposes the timer.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import com.obrario.libcommon.R;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.mine.activity.WebUrlOrDataActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class HtmlStudyActivity extends WebUrlOrDataActivity {

    /**
     * Seconds between reminders, taken from course settings; zero keeps the timer from starting.
     */
    private int remindIntervalSeconds;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Prevents stacked dialogs, and keeps onStopCleanup and onFirstLaunch from touching the record
     * while the prompt is up.
     */
    private boolean isRemindDialogShowing;
    private boolean showHangUpRemind;

    public void showHangUpRemindDialog() {
        isRemindDialogShowing = true;
        CommonDialogs.showActionDialogCancelable(this, getString(R.string.study_hang_up_remind_title),
                getString(R.string.study_hang_up_remind_hint),
                getString(R.string.cancel),
                getString(R.string.confirm),
                () -> {
                    ServiceManager.getService(StudyRecordManager.class).clearCurrent();
                    finish();
                }, () -> {
                    isRemindDialogShowing = false;
                    ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
                }, false);
    }

    public void startHangUpRemindTimer() {
        // interval waits remindIntervalSeconds before the first tick and between ticks, so with
        // 600 the first prompt can appear after ten minutes. Ticks are observed on the scheduler
        // that SchedulerHelper selects when given the main thread.
        disposables.add(Observable.interval(remindIntervalSeconds,
                TimeUnit.SECONDS).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(tick -> {
                    if (isRemindDialogShowing || paused) {
                        return;
                    }
                    ServiceManager.getService(StudyRecordManager.class).createRecord(100);
                    showHangUpRemindDialog();
                }, throwable -> {
                }));
    }

    @Override
    protected void onStopCleanup() {
        // Skipped while the reminder is showing or the page is finishing, because finish already
        // uploads the record.
        if (isRemindDialogShowing || isFinishing()) {
            return;
        }
        ServiceManager.getService(StudyRecordManager.class).createRecord(100);
    }

    @Override
    public void finish() {
        super.finish();
        ServiceManager.getService(StudyRecordManager.class).uploadRecord(100);
    }

    @Override
    protected void onFirstLaunch() {
        if (isRemindDialogShowing) {
            return;
        }
        ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
    }

    @Override
    protected void initData() {
        super.initData();
        remindIntervalSeconds = CourseDetailManager.getInstance().getRemindSetting();
        showHangUpRemind = getIntent().getBooleanExtra("show_hang_up_remind_dialog", false);
        // The timer starts only when the interval is nonzero and the intent flag is also set.
        if (remindIntervalSeconds != 0 && showHangUpRemind) {
            startHangUpRemindTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing ends the interval, so no tick can show a dialog after destruction.
        disposables.dispose();
    }
}
