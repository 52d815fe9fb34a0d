/*
 * Records a video from the front or back camera, lets the user replay it, and returns its saved
 * path to the calling screen. The surface callback opens the camera once the preview surface
 * exists. openCamera, chooseVideoSize and startRecording share supportedVideoSizes and sizeIndex,
 * so the preview and the recorder use the same size. Stopping a recording, whether from the record
 * button or from onStop, runs stopRecording, saveRecording and setupPlayback in that order: the
 * recorder and camera are released before the file is renamed and loaded into the VideoView. One
 * Handler drives the recording timer, the playback progress and the delayed tip hiding, and
 * onDestroy clears it.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.SchedulerHelper;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.callback.CancelListener;
import elearning.qsxt.utils.callback.ConfirmListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class VideoRecorderActivity extends BasicActivity {

    ImageView backImageView;
    ImageView revertCameraImageView;
    ImageView recordImageView;
    TextView tipTextView;
    TextView timerTextView;
    TextView uploadTextView;
    SurfaceView surfaceView;
    VideoView videoView;
    RelativeLayout progressBar;
    ImageButton pause;
    TextView currentTime;
    TextView totalTime;
    SeekBar seekBar;
    ImageView playButtonImageView;
    private SurfaceHolder surfaceHolder;
    private MediaRecorder recorder;
    private File videoFile;
    /**
     * Filled by openCamera from the camera parameters. chooseVideoSize removes sizes from this
     * same list and sorts it in place, so sizeIndex always indexes the filtered, sorted list.
     */
    private List<Camera.Size> supportedVideoSizes;
    private MediaPlayer cuePlayer;
    private Camera camera;
    private long recordStartTime;
    /**
     * Milliseconds since recordStartTime, refreshed each second by timerRunnable. setupPlayback
     * uses it as the duration when the VideoView reports -1.
     */
    private int elapsedMillis;
    /**
     * previewRunning tells releaseCamera and startRecording whether the preview must be stopped
     * first. recording gates the timer loop, the back key and the save path in onStop. landscape
     * is set by checkOrientation.
     */
    private boolean previewRunning = true, recording = false, landscape;
    /**
     * -1 means no camera with that facing was found. When several cameras share a facing,
     * findCameras keeps the highest id.
     */
    private int frontCameraId = -1, backCameraId = -1;
    private boolean hasBothCameras = true, isVideoPlaying;
    /**
     * Stays -1 until setupPlayback measures the recorded video.
     */
    private int videoDuration = -1;
    private boolean useFrontCamera = false;
    /**
     * displayRotation is the display rotation in degrees (0, 90, 180 or 270), set by
     * updateRotation. sizeIndex is the position in the sorted size list, and openCamera advances
     * it after a failure.
     */
    private int displayRotation = 0, sizeIndex = 0;
    private Handler handler = new Handler();
    /**
     * Each flag is set when its cue plays, and nothing in this class clears them, so each cue
     * plays at most once per screen instance, even across resetUi.
     */
    private boolean warnedAt8Min = false, warnedAt10Min = false, warnedAt15Min = false, warnedAt18Min = false;
    /**
     * Set by initData. interviewPath never changes, while the other two share one timestamp taken
     * at that call.
     */
    private String interviewPath, timestampedPath, publicCopyPath;

    @Override protected int getContentViewResId() {
        // landscape layout
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 2131493004;
        }
        return 2131493003;
    }

    @Override protected void initTitleBar() {
        // intentionally empty
    }

    @Override public void onBackPressed() {
        // ignored so that user can't back out while recording
        if (!recording) {
            super.finish();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole preview and recording, since a recording can run
        // past 20 minutes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        initData();
        initView();
        // Must run before initSurface, so that landscape and displayRotation are ready when
        // surfaceCreated calls openCamera and setCameraOrientation reads them.
        checkOrientation();
        initSurface();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // After this the handler is null. The tip callback in saveRecording checks for
        // that, because the file copy can finish after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override protected void onStop() {
        super.onStop();
        // stop and save a running recording and show it paused for playback
        if (recording) {
            // Stopping comes before the rename in saveRecording, and setupPlayback
            // then reads the renamed file through videoFile.
            stopRecording();
            saveRecording();
            setupPlayback();
            // Leaves the new video paused, so playback does not start on its own when the user
            // comes back.
            pausePlayback();
        } else if (isVideoPlaying) {
            pausePlayback();
        }
    }

    // saves the finished recording
    private void saveRecording() {
        // move the video to a timestamped file
        File file = FileUtil.createNewFile(timestampedPath);
        videoFile.renameTo(file);
        // From here on videoFile points at timestampedPath, which is the path returnVideoResult
        // hands back to the caller.
        videoFile = file;
        // copy the video to the public location, and notify the MediaStore to refresh
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override public void subscribe(ObservableEmitter<Object> e) {
                File file = FileUtil.createNewFile(publicCopyPath);
                FileUtil.copyFile(videoFile, file);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                e.onNext(new Object());
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
          .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
          .subscribe(new Consumer<Object>() {
              @Override public void accept(Object o) {
                  tipTextView.setText(2131756848);
                  tipTextView.setVisibility(View.VISIBLE);
                  // hide the tip again after three seconds
                  if (handler != null) {
                      handler.postDelayed(new Runnable() {
                          public void run() {
                              tipTextView.setVisibility(View.GONE);
                          }
                      }, 3000);
                  }
              }
          });
    }

    private void releaseCamera() {
        // Does nothing to the camera when none is open. The switch button is hidden either way,
        // because no camera is left to switch.
        if (camera != null) {
            if (previewRunning) {
                camera.stopPreview();
                previewRunning = false;
            }
            camera.release();
            camera = null;
        }
        revertCameraImageView.setVisibility(View.GONE);
    }

    // hides the system bars for full-screen recording
    private void hideSystemBars() {
        int uiOptions = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT
                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        View decorView = getWindow().getDecorView();
        // ORs the new flags into the current ones, so any flag that is already set stays set.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | uiOptions);
    }

    // returns aspect ratio of the screen (including bars)
    private float getScreenAspectRatio() {
        DisplayMetrics displayMetrics = DisplayUtil.getRealDisplayMetrics(this);
        float displayWidth, displayHeight;
        // Swaps the axes in portrait, so a 1080x2160 portrait screen gives 2160 / 1080 = 2.0, the
        // same as in landscape. chooseVideoSize compares this with width / height of each camera
        // size.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            displayWidth = displayMetrics.heightPixels;
            displayHeight = displayMetrics.widthPixels;
        } else {
            displayWidth = displayMetrics.widthPixels;
            displayHeight = displayMetrics.heightPixels;
        }
        return displayWidth / displayHeight;
    }

    private void initSurface() {
        // Camera ids must be known before the callback below can open a camera.
        findCameras();
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                // Keeps the latest holder, which both the camera preview and the MediaRecorder
                // draw into.
                VideoRecorderActivity.this.surfaceHolder = surfaceHolder;
            }
            @Override public void surfaceCreated(SurfaceHolder surfaceHolder) {
                VideoRecorderActivity.this.surfaceHolder = surfaceHolder;
                // The camera is opened each time the surface is created, for example when the
                // screen becomes visible again.
                openCamera();
            }
            @Override public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // stopRecording may already have released the camera. In that case camera is null
                // and only the button is hidden.
                releaseCamera();
            }
        });
    }

    private void findCameras() {
        // get front and back camera ids
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // One CameraInfo object is reused and overwritten for each camera index.
        for (int i = 0, cameraCount = Camera.getNumberOfCameras(); i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
            }
        }
        // check if both cameras are available
        if (frontCameraId == -1 || backCameraId == -1) {
            // With only one facing present, switchCamera does nothing.
            hasBothCameras = false;
        }
    }

    private void checkOrientation() {
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateRotation();
    }

    private void setCameraOrientation() {
        if (camera != null) {
            // In landscape the rotation is shifted by 90 degrees: ROTATION_90 gives 0 and
            // ROTATION_270 gives 180. Portrait always uses 90.
            if (landscape) {
                camera.setDisplayOrientation(displayRotation - 90);
            } else {
                camera.setDisplayOrientation(90);
            }
        }
    }

    /**
     * Opens the selected camera and starts the preview at the size chosen by chooseVideoSize
     * at sizeIndex. If any step throws, it retries with the next size in the sorted list. After
     * the last size, or when the device gives no video size list, it shows a toast and ends the
     * screen.
     */
    private void openCamera() {
        // If the chosen facing has no camera (-1), nothing is opened and camera stays null, so
        // startRecording returns at once.
        int cameraId = useFrontCamera ? frontCameraId : backCameraId;
        if (cameraId != -1) {
            try {
                camera = Camera.open(cameraId);
                setCameraOrientation();
                Camera.Parameters params = camera.getParameters();
                int[] fpsRange = new int[2];
                params.getPreviewFpsRange(fpsRange);
                params.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
                // Fetched again on every open, so filtering and sorting start over for each
                // camera, while sizeIndex carries over.
                supportedVideoSizes = params.getSupportedVideoSizes();
                if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                // The preview uses the same size entry that setRecorderVideoSize later gives the
                // recorder.
                Camera.Size optimalSize = chooseVideoSize();
                params.setPreviewSize(optimalSize.width, optimalSize.height);
                camera.setParameters(params);
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                previewRunning = true;
            } catch (Exception e) {
                CrashLogger.reportError(e);
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                // try the next candidate video size
                if (supportedVideoSizes == null || sizeIndex >= supportedVideoSizes.size() - 1) {
                    ToastUtil.toast(this, 2131755760);
                    finish();
                } else {
                    sizeIndex++;
                    openCamera();
                }
            }
        }
        revertCameraImageView.setVisibility(View.VISIBLE);
    }

    private void pausePlayback() {
        pause.setImageResource(2131231790);
        videoView.pause();
        isVideoPlaying = false;
        playButtonImageView.setVisibility(View.VISIBLE);
        // Removing the runnable stops the seek bar updates. Setting isVideoPlaying false also ends
        // a run that is already posted.
        handler.removeCallbacks(playbackRunnable);
    }

    private void startPlayback() {
        pause.setImageResource(2131231791);
        videoView.start();
        isVideoPlaying = true;
        playButtonImageView.setVisibility(View.GONE);
        // The first progress update comes after 500 ms, and playbackRunnable then re-posts itself.
        handler.postDelayed(playbackRunnable, 500);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplies the flags each time the window regains focus, for example after a dialog
            // closes.
            hideSystemBars();
        }
    }

    private String formatMinutesSeconds(int millis) {
        // Hours are dropped. For example, 3723000 ms is 3723 s, minutes 3723 % 3600 / 60 = 2,
        // seconds 3, which gives "02:03".
        int seconds = millis / 1000;
        int minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
    private String formatHoursMinutesSeconds(int millis) {
        // For example, 3723000 ms gives 1 hour, 2 minutes and 3 seconds, shown as "01:02:03".
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    private final Runnable timerRunnable = new Runnable() {
        public void run() {
            if (recording) {
                // Measured from the wall clock instead of counting ticks, so late ticks do not
                // make the timer drift.
                elapsedMillis = (int) (System.currentTimeMillis() - recordStartTime);
                // Thresholds are checked from 18 minutes down, and at most one cue plays per tick.
                // With ticks a second apart, they are crossed and cued in the order 8, 10, 15, 18
                // minutes.
                if (!warnedAt18Min && elapsedMillis > 18 * 60 * 1000) {
                    warnedAt18Min = true;
                    playCue(2131689474);
                } else if (!warnedAt15Min && elapsedMillis > 15 * 60 * 1000) {
                    warnedAt15Min = true;
                    playCue(2131689473);
                } else if (!warnedAt10Min && elapsedMillis > 10 * 60 * 1000) {
                    warnedAt10Min = true;
                    playCue(2131689475);
                } else if (!warnedAt8Min && elapsedMillis > 8 * 60 * 1000) {
                    warnedAt8Min = true;
                    playCue(2131689476);
                }
                timerTextView.setText(formatHoursMinutesSeconds(elapsedMillis));
                // The loop ends when recording turns false. stopRecording also removes any tick
                // still pending.
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable playbackRunnable = new Runnable() {
        public void run() {
            if (isVideoPlaying) {
                // Copies the video position into the seek bar and the current-time label every 500
                // ms while playing.
                int time = videoView.getCurrentPosition();
                seekBar.setProgress(time);
                currentTime.setText(formatMinutesSeconds(time));
                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Receives clicks from the listeners that the view binding attaches. The case ids are the same
     * ids used there.
     */
    public void onViewClick(View v) {
        switch (v.getId()) {
            case 2131297799: // playButtonImageView
                startPlayback();
                break;
            case 2131297762: // pause
                if (isVideoPlaying) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                break;
            case 2131296500: // backImageView
                finish();
                break;
            case 2131298535: // uploadTextView
                // Hands back timestampedPath together with the duration that setupPlayback
                // measured.
                returnVideoResult(timestampedPath, videoDuration);
                break;
            case 2131297959: // recordImageView
                toggleRecording();
                break;
            case 2131298015: // revertCameraImageView
                switchCamera();
                break;
            default:
                break;
        }
    }

    private void toggleRecording() {
        // Uses the same stop, save and playback order as onStop, but starts playback right away
        // instead of pausing.
        if (recording) {
            stopRecording();
            saveRecording();
            setupPlayback();
            startPlayback();
        } else {
            startRecording();
        }
    }

    private void resetUi() {
        // Brings the screen back from playback to a live camera, as when the user declines an
        // overlong video.
        resetPlayback();
        playButtonImageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        backImageView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        uploadTextView.setVisibility(View.GONE);
        recordImageView.setVisibility(View.VISIBLE);
        recordImageView.setImageResource(2131231402);
        tipTextView.setVisibility(View.VISIBLE);
        backImageView.setVisibility(View.VISIBLE);
        revertCameraImageView.setVisibility(View.VISIBLE);
        surfaceView.setVisibility(View.VISIBLE);
        timerTextView.setText(formatHoursMinutesSeconds(elapsedMillis));
        // initData takes a new timestamp, so the next recording gets new file names. initView
        // hides the timer and upload views again and schedules the tip to hide.
        initData();
        initView();
        // Otherwise surfaceCreated opens the camera once the surface is back.
        if (surfaceView.getHolder().getSurface().isValid()) {
            openCamera();
        }
    }

    private void setRecorderVideoSize() {
        // chooseVideoSize sorts the already filtered list again with the same comparator. While
        // the screen ratio is unchanged, sizeIndex picks the size the preview was started with.
        Camera.Size optimalSize = chooseVideoSize();
        recorder.setVideoSize(optimalSize.width, optimalSize.height);
    }

    private void setupPlayback() {
        progressBar.setVisibility(View.VISIBLE);
        backImageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        uploadTextView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(videoFile.getAbsolutePath());
        videoDuration = videoView.getDuration();
        // For example, a 65 s recording whose duration reads -1 shows 01:05 as the total and sets
        // the seek bar maximum to 65000.
        videoDuration = videoDuration == -1 ? elapsedMillis : videoDuration; // fall back to the measured recording time
        totalTime.setText(formatMinutesSeconds(videoDuration));
        seekBar.setMax(videoDuration);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }
            // Seeks only when the drag ends. onProgressChanged is empty, so the setProgress calls
            // from playbackRunnable never seek.
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                videoView.seekTo(progress);
            }
        });
        videoView.requestFocus();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer player) {
                // Rewinds to the start and pauses, which shows the play button again.
                resetPlayback();
                currentTime.setText(formatMinutesSeconds(0));
            }
        });
    }

    private void startRecording() {
        if (camera == null) {
            return;
        }
        if (previewRunning) {
            camera.stopPreview();
            revertCameraImageView.setVisibility(View.GONE);
            // The camera must be unlocked before MediaRecorder.setCamera can take it over.
            camera.unlock();
        }
        tipTextView.setVisibility(View.GONE);
        backImageView.setVisibility(View.GONE);
        elapsedMillis = 0;
        // set up recording source and quality
        if (recorder == null) {
            // After stopRecording the recorder is null, so a new one is usually built here.
            recorder = new MediaRecorder();
        } else {
            recorder.reset();
        }
        recorder.setCamera(camera);
        // MediaRecorder requires sources before the output format, and the format before the
        // encoders. Reordering these calls makes it throw IllegalStateException.
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setPreviewDisplay(surfaceHolder.getSurface());
        // With an empty list, the recorder keeps its default video size.
        if (supportedVideoSizes.size() > 0) {
            setRecorderVideoSize();
        }
        // The rate is given in bits per second.
        recorder.setVideoEncodingBitRate(1400000);

        // The hint tells players how to rotate the file. Portrait uses 270 for the front camera
        // and 90 for the back. In landscape ROTATION_270 gives 180 and ROTATION_90 gives 0.
        if (!landscape) {
            if (useFrontCamera) {
                recorder.setOrientationHint(270);
            } else {
                recorder.setOrientationHint(90);
            }
        } else {
            recorder.setOrientationHint(displayRotation - 90);
        }

        // Every recording writes to the same fixed path. saveRecording renames it once
        // recording stops.
        videoFile = FileUtil.createNewFile(interviewPath);
        recorder.setOutputFile(videoFile.getAbsolutePath());

        // On failure the recorder is reset, the camera is relocked and the preview restarted so
        // the user can try again. recording stays false.
        try {
            recorder.prepare();
            recorder.start();
            timerTextView.setVisibility(View.VISIBLE);
            recordStartTime = System.currentTimeMillis();
            recordImageView.setImageResource(2131231403);
            // The first timer tick comes one second after the start.
            handler.postDelayed(timerRunnable, 1000);
            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
            recorder.reset();
            camera.lock();
            camera.startPreview();
            previewRunning = true;
            backImageView.setVisibility(View.VISIBLE);
            revertCameraImageView.setVisibility(View.VISIBLE);
            ToastUtil.toast(this, 2131755760);
        }
        // Runs whether or not the start succeeded.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    private void stopRecording() {
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for
            // example when stopped right after start. The exception is only printed, and cleanup
            // goes on.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recording = false;
        handler.removeCallbacks(timerRunnable);
        timerTextView.setVisibility(View.GONE);
        recordImageView.setVisibility(View.GONE);
        recorder.release();
        // Nulled so startRecording builds a fresh recorder next time.
        recorder = null;
        releaseCamera();
        // Hiding the view destroys the surface. Its callback then finds camera already null.
        surfaceView.setVisibility(View.GONE);
    }

    private void resetPlayback() {
        // Pausing first stops the progress loop before the position is reset.
        pausePlayback();
        videoView.seekTo(0);
        seekBar.setProgress(0);
    }

    private void switchCamera() {
        if (hasBothCameras) {
            useFrontCamera = !useFrontCamera;
            // The open camera is released before the other is opened. sizeIndex is kept, so the
            // other camera starts at the same list position.
            releaseCamera();
            openCamera();
        } // ignore if device only has a single camera
    }

    private void updateRotation() {

        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();

        // There is no default case, so any other value leaves displayRotation unchanged.
        switch (rotation) {
            case Surface.ROTATION_0: {
                displayRotation = 0;
                break;
            }
            case Surface.ROTATION_90: {
                displayRotation = 90;
                break;
            }
            case Surface.ROTATION_180: {
                displayRotation = 180;
                break;
            }
            case Surface.ROTATION_270: {
                displayRotation = 270;
                break;
            }
        }
    }

    private void initData() {
        // One timestamp is shared by the private and the public file names, so the two copies
        // match.
        long timestampMillis = System.currentTimeMillis();
        interviewPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/record/video/interview.mp4";
        timestampedPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/record/video/" + timestampMillis + ".mp4";
        publicCopyPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + "/Camera/VID_QSTX_interview" + timestampMillis + ".mp4";
    }

    private void initView() {
        hideSystemBars();
        timerTextView.setVisibility(View.GONE);
        uploadTextView.setVisibility(View.GONE);

        // The tip stays visible for three seconds after each call.
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                tipTextView.setVisibility(View.GONE);
            }
        }, 3000);
    }

    private void playCue(final int id) {
        // Any cue still held is stopped and released first, so at most one cue player exists at a
        // time.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (cuePlayer != null) {
                    if (cuePlayer.isPlaying()) {
                        cuePlayer.stop();
                    }
                    cuePlayer.release();
                }
                cuePlayer = MediaPlayer.create(VideoRecorderActivity.this, id);
                // Releasing and nulling on completion lets the next playCue skip the release step.
                cuePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer player) {
                        if (cuePlayer != null) {
                            if (cuePlayer.isPlaying()) {
                                cuePlayer.stop();
                            }
                            cuePlayer.release();
                            cuePlayer = null;
                        }
                    }
                });
                cuePlayer.start();
            }
        });
    }

    // picks a video size: closest to the screen aspect ratio first, then closest to 720p
    protected Camera.Size chooseVideoSize() {
        for (Iterator<Camera.Size> iterator = supportedVideoSizes.iterator();
             iterator.hasNext(); ) {
            Camera.Size size = iterator.next();
            // drop sizes larger than 1080p
            if (size.height * size.width > 1920 * 1080) {
                iterator.remove();
            }
        }

        final float screenAspectRatio = getScreenAspectRatio();
        // Sorts by distance from the screen ratio, then by pixel-count distance from 921600
        // (1280x720). With a 2.0 screen, 1280x720 and 1920x1080 tie on ratio (1.778), so 1280x720
        // comes first, and 640x480 (1.333) comes after both.
        Collections.sort(supportedVideoSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                float diff1 = Math.abs((float) o1.width / o1.height - screenAspectRatio);
                float diff2 = Math.abs((float) o2.width / o2.height - screenAspectRatio);
                if (diff1 > diff2) {
                    return 1;
                } else if (diff1 < diff2) {
                    return -1;
                } else {
                    return Integer.compare(Math.abs(o1.width * o1.height - 1280 * 720), Math.abs(o2.width * o2.height - 1280 * 720));
                }
            }
        });

        // If fewer than sizeIndex + 1 sizes remain, get throws, and the catch in openCamera
        // handles it.
        return supportedVideoSizes.get(sizeIndex);
    }

    public void returnVideoResult(String videoPath, int duration) {
        // verify that the video meets the maximum duration requirements
        if (duration > 20 * 60 * 1000) {
            CommonDialogs.showActionDialog(this, getString(2131756909),
                    getString(2131756977),
                    getString(2131756545), getString(2131755758),
                    new CancelListener() {
                        @Override
                        public void cancel() {
                            resetUi();
                        }
                    }, new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setType("vnd.android.cursor.dir/video");
                            startActivity(intent);
                            finish();
                        }
                    }
            );
        } else {
            Intent result = new Intent();
            // Only the path is returned. The duration is used just for the check above.
            result.putExtra("videoPath", videoPath);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    // audio service lookups go through the application context
    @Override protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override public Object getSystemService(String name) {
                if (AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }
}
