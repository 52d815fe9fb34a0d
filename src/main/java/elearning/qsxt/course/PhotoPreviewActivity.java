/*
 * Shows one image, named by the "contentUrl" extra, through Glide, and closes when the image is
 * tapped. It keeps study records in step with the screen through StudyRecordManager. onStop
 * creates a record, onStart uploads one if it is due, and finish uploads one. When the caller asks
 * for it and a remind interval is set, a repeating timer creates a record and opens a
 * leave-or-stay dialog. While that dialog is up, hangUpDialogShowing turns off record creation on
 * stop and the upload on start.
 */
package elearning.qsxt.course;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obrario.libcommon.R;
import com.kf5.sdk.system.utils.ToastUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.qsxt.common.framwork.activity.BaseActivity;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 图片预览
 */

public class PhotoPreviewActivity extends BaseActivity {

    /**
     * Assigned by PhotoPreviewActivity_ViewBinding when ButterKnife.bind runs in onCreate, so it
     * is null before that call.
     */
    ImageView imageView;

    /**
     * Set when the exit dialog opens and cleared only by its cancel action. onStopCleanup, onStart
     * and the timer read it so they don't create or upload records while the dialog is up.
     */
    private boolean hangUpDialogShowing;

    /**
     * Holds the reminder timer subscription so onDestroy can stop it and no dialog is shown for a
     * destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Taken from CourseDetailManager's remind setting. Zero means no timer is started.
     */
    private int hangUpIntervalSeconds;
    private boolean showHangUpRemindDialog;

    @Override
    protected void onStopCleanup() {
        // Skipped while finishing because finish() uploads on its own. Skipped while the dialog
        // shows because the timer created a record just before opening it.
        if (!hangUpDialogShowing && !isFinishing()) {
            ServiceManager.getService(StudyRecordManager.class).createRecord(100);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Both the image tap and the dialog's leave action reach here, so each exit path uploads.
        ServiceManager.getService(StudyRecordManager.class).uploadRecord(100);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init(), which dereferences imageView.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
    }

    @Override
    protected int getStatusBarColorRes() {
        return org.geometerplus.zlibrary.ui.android.R.color.transparent;
    }

    private void init() {
        RequestManager manager = Glide.with(activityContext);
        DrawableTypeRequest builder;
        String contentUrl = getIntent().getStringExtra("contentUrl");

        // On a null or empty path only a toast is shown. The tap-to-close listener and the timer
        // are still set up below.
        if (TextUtils.isEmpty(contentUrl)) {
            ToastUtil.showToast(this, getString(R.string.can_not_found_file));
        } else {
            // Any value starting with "http", https included, is loaded as a URI. Anything else is
            // treated as a local path, e.g. "/sdcard/a.jpg" becomes a file URI.
            if (contentUrl.startsWith("http")) {
                builder = manager.load(Uri.parse(contentUrl));
            } else {
                builder = manager.load(Uri.fromFile(new File(contentUrl)));
            }

            // placeholder while loading, then the image at its original size
            builder.placeholder(R.drawable.img_loading);
            builder.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            builder.into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hangUpIntervalSeconds = CourseDetailManager.getInstance().getRemindSetting();
        showHangUpRemindDialog = getIntent().getBooleanExtra("show_hang_up_remind_dialog", false);

        // Both conditions are needed: a setting of 0, or a missing extra, leaves the timer off.
        if (hangUpIntervalSeconds != 0 && showHangUpRemindDialog) {
            startHangUpRemindTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the interval so no tick fires after the activity is gone.
        disposables.dispose();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While the dialog is open the upload is left to its cancel action.
        if (!hangUpDialogShowing) {
            ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
        }
    }

    public void showExitConfirmDialog() {
        // Set before the dialog is shown so timer ticks arriving meanwhile don't open a second
        // one.
        hangUpDialogShowing = true;
        CommonDialogs.showActionDialogCancelable(this, getString(R.string.hang_remain_dialog_title),
                getString(R.string.hang_remind_dialog_message),
                getString(R.string.cancel), getString(R.string.leave_text), () -> {
                    // The leave action drops the current record, then closes the screen.
                    ServiceManager.getService(StudyRecordManager.class).clearCurrent();
                    finish();
                }, () -> {
                    // The stay action clears the flag so the next tick can remind again, then
                    // uploads if due.
                    hangUpDialogShowing = false;
                    ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
                }, false);
    }

    public void startHangUpRemindTimer() {
        // The first tick comes after one full interval and then repeats. With 300 seconds, ticks
        // come at 5, 10 and 15 minutes.
        disposables.add(Observable.interval(hangUpIntervalSeconds, TimeUnit.SECONDS)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(aLong -> {
                    // Ticks while the dialog is open or the activity is paused are dropped, but
                    // the interval keeps running.
                    if (!hangUpDialogShowing && !paused) {
                        ServiceManager.getService(StudyRecordManager.class).createRecord(100);
                        showExitConfirmDialog();
                    }
                }, throwable -> {
                }));
    }
}
