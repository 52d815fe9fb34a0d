/*
 * Plays a presentation with audio through SlidePlayerController. onCreate parses playerData on a
 * worker thread with SlideParser and reports to a WeakHandler, which shows progress, starts the
 * controller with the parsed PresentationInfo, or shows an error dialog when nothing was parsed.
 * Until that start, audioReady stays true and the audio calls in the lifecycle hooks and the
 * hang-up prompt are skipped. The base title bar setup is switched off, and updateTitleBar creates
 * the bar on first use, with its right button toggling playback. An optional interval timer stops
 * audio, saves the study record and opens a hang-up prompt, and the dialogShowing flag it sets
 * holds back saving, uploading and audio resume.
 */
package elearning.qsxt.utils.player;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obrario.libcommon.R;
import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;
import com.obrario.libcommon.utils.WeakHandler;

import elearning.SchedulerHelper;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.utils.course.model.Resource2;
import elearning.qsxt.utils.player.component.PresentationInfo;
import elearning.qsxt.utils.player.component.SlideParser;
import elearning.qsxt.utils.player.component.SlidePlayerController;
import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class SlidePlayer extends CustomPlayerFrame {

    private boolean dialogShowing;

    private int hangUpRemindSeconds;

    private SlidePlayerController audioPlayer;
    /**
     * Non-cancelable progress shown while the presentation is parsed.
     */
    private ProgressDialog progressDialog15;
    /**
     * Stays true until handler message 1 initializes audioPlayer; while true, the stop, resume and
     * release calls in the prompt, the timer and the lifecycle hooks are skipped.
     */
    private boolean audioReady = true;

    @Override

    protected int getContentViewResId() {
        return 0;
    }

    /**
     * Confirm clears the current record and closes; cancel clears dialogShowing, resumes audio
     * only if the controller was initialized, and uploads if due.
     */
    public void showHangUpRemindDialog() {
        dialogShowing = true;

        CommonDialogs.showActionDialogCancelable(this, getString(2131756411),
                getString(2131756410),
                getString(R.string.cancel), getString(2131755438), () -> {
                    ServiceManager.getService(StudyRecordManager.class).clearCurrent();
                    SlidePlayer.this.finish();

                }, () -> {
                    dialogShowing = false;
                    if (audioPlayer != null && !audioReady) {
                        audioPlayer.resumeFromSaved();
                    }
                    ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
                }, false);
    }

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Ticks follow Observable.interval: with 300 seconds, checks run at 300, 600 and so on, and
     * ticks during an open prompt or a pause are skipped. Audio is stopped and saved before the
     * record is saved.
     */
    public void startHangUpRemindTimer() {
        disposables.add(Observable.interval(hangUpRemindSeconds, TimeUnit.SECONDS)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe((i) -> {
                    if (!dialogShowing && !paused) {
                        if (audioPlayer != null && !audioReady) {
                            audioPlayer.stopAndSave();
                        }
                        ServiceManager.getService(StudyRecordManager.class).saveRecord();
                        showHangUpRemindDialog();
                    }
                }, (e) -> {
                }));
    }

    @Override
    protected void setContentWithStatusBar() {
        // do nothing
    }

    /**
     * Being empty, the base onCreate builds no title bar here, and titleBar2 stays null until
     * updateTitleBar runs.
     */
    @Override
    protected void initTitleBar() {
        // do nothing
    }

    /**
     * The first call finds the view and wires the right button to play/pause and the left button
     * to finish; later calls only swap in a style with the new name.
     */
    public void updateTitleBar(String name) {
        if (titleBar2 == null) {
            titleBar2 = (TitleBar) findViewById(2131298462);
            titleBarModel2 = new TitleBarStyle(name);
            titleBar2.setStyle(titleBarModel2);
            titleBar2.setElementPressedListener(new EmptyElementListener(){
                @Override
                public void onRightClick() {
                    audioPlayer.togglePlayPause();
                }

                @Override
                public void onLeftClick() {
                    finish();
                }
            });
        }
        titleBar2.setStyle(new TitleBarStyle(name));
    }

    @Override
    protected void onStopCleanup() {
        // Skipped while the prompt is open, since the timer saved just before opening it, and
        // while finishing, since finish flushes the record.
        if (!dialogShowing && !isFinishing()) {
            ServiceManager.getService(StudyRecordManager.class).saveRecord();
        }
    }

    @Override
    public void finish() {
        super.finish();
        ServiceManager.getService(StudyRecordManager.class).flushRecord();
    }

    @Override
    protected void onFirstLaunch() {
        if (!dialogShowing) {
            ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
        }
    }

    /**
     * Needs updateTitleBar to have run first, as titleBar2 is null until then; INVISIBLE keeps the
     * bar's space in the layout.
     */
    public void setTitleBarVisible(boolean visible) {
        titleBar2.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasError) return;

        progressDialog15 = new ProgressDialog(this);
		progressDialog15.setCancelable(false);

		audioPlayer = new SlidePlayerController(this);

		// Parsing runs on a worker thread. Message -1 is queued before parsing starts, so the
		// progress dialog shows first and the result message always comes after it.
		ThreadProvider.getInstance().scheduleTask(SlidePlayer.class.getSimpleName(), new WorkerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(-1);
				// A null result, from an exception or from the parser, is sent as message 0.
				PresentationInfo audioInfo = loadAudio(playerData);
				if (audioInfo != null) {
					Message message = new Message();
					message.obj = audioInfo;
					message.what = 1;
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		});

        hangUpRemindSeconds = CourseDetailManager.getInstance().getRemindSetting();
        boolean showHangUpRemind = getIntent().getBooleanExtra("show_hang_up_remind_dialog", false);
        // A setting of 0 or a missing intent flag means no timer.
        if (hangUpRemindSeconds != 0 && showHangUpRemind) {
            startHangUpRemindTimer();
        }

    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		if (audioPlayer != null && !audioReady) {
			audioPlayer.release();
		}
		if (progressDialog15 != null) {
			progressDialog15.dismiss();
		}
        disposables.dispose();
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops and saves through the controller; onResume resumes only when the prompt is
        // not open.
        if (audioPlayer != null && !audioReady) {
            audioPlayer.stopAndSave();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (audioPlayer != null && !audioReady) {
            if (!dialogShowing) {
                audioPlayer.resumeFromSaved();
            }
        }
    }

    protected final WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // A screen closed or made anew while parsing drops the worker's messages: onDestroy
            // has passed, so a player set up now would never be released.
            if (isDestroyed()) {
                return true;
            }
            // -1 shows progress, 1 carries the parsed PresentationInfo, and 0 reports that there
            // is nothing to play.
            switch (msg.what) {

                case 0:
                    // The error dialog's confirm closes the screen; the progress dialog is
                    // dismissed either way.
                    showErrorDialog("不存在音视频文件");
                    progressDialog15.dismiss();

                    break;

                case -1:
                    progressDialog15.show();
                    progressDialog15.setMessage(getString(2131756058));
                    break;
                case 1:
                    audioReady = false;
                    audioPlayer.initialize((PresentationInfo) msg.obj);
                    progressDialog15.dismiss();
                    break;
            }
            return true;
        }
    });

    /**
     * Any exception from SlideParser becomes null, which the worker reports as message 0.
     */
    public PresentationInfo loadAudio(Resource2 presentation) {
        try {
            return SlideParser.parsePresentation(presentation);
        } catch (Exception e) {
            return null;
        }
    }
}
