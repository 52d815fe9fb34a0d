/*
 * Records a spoken answer for one exam question, stores it as the question's student answer, saves
 * it through QuizAnswerRepository and uploads the audio file. loadAnswer must run first: it sets
 * examAnswer, examId and answerFile, which every later method reads, and it downloads any earlier
 * answer audio, ending in the FINISHED state. onRecordClick drives the state cycle: from IDLE or
 * FINISHED it starts the MediaRecorder, and while RECORDING it stops and saves. A once-a-second
 * timer also saves on its own when the counted time reaches 600 seconds. Saving renames the
 * temporary recording onto answerFile, persists the answer on an io scheduler and hands the file
 * to UploadScheduler, whose callback rewrites the stored answer.
 */
package elearning.qsxt.course.boutique.teachercert.presenter;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.obrario.libcommon.media.focus.AudioFocus;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;
import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.bean.request.SubmitRequest;
import elearning.qsxt.common.upload.StringUploadKey;
import elearning.qsxt.common.upload.UploadCallback;
import elearning.qsxt.common.upload.UploadKey;
import elearning.qsxt.common.upload.UploadScheduler;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.boutique.teachercert.view.AudioPlayerMessage;
import elearning.qsxt.course.contract2.ExamPresenter;
import elearning.qsxt.course.contract2.ExamView;
import elearning.qsxt.course.media.AudioDownloader;
import elearning.qsxt.answer.QuizAnswer;
import elearning.qsxt.answer.QuizAnswerRepository;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.utils.callback.ConfirmListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class VoiceSendExamPresenter extends BasicPresenter<ExamView> implements ExamPresenter {
    /**
     * Temporary file the recorder writes to; it is created lazily from examId and the question id
     * and is emptied before each new recording.
     */
    private File recordFile;
    /**
     * Final answer file; a saved recording is renamed onto this path, and uploads are skipped
     * while it does not exist.
     */
    private File answerFile;
    private MediaRecorder recorder;
    /**
     * Holds one of the three constants below; setState notifies the view only when this value
     * actually changes.
     */
    private int state = IDLE;
    private static final int IDLE = 1;
    private static final int RECORDING = 2;
    private static final int FINISHED = 4;
    private String answerFilePath;
    private Question examAnswer;
    private String examId;
    /**
     * Handle for the one-second recording timer, kept so that a restart or a stop disposes the
     * earlier interval.
     */
    private Disposable timerDisposable;

    private void releaseAudioFocus() {
        AudioFocus.getInstance().abandonAudioFocus(null);
    }

    /**
     * The order matters: the rename must happen before the upload, because uploadAnswer returns at
     * once when answerFile does not exist. The rename result is not checked.
     */
    private void saveRecording() {
        recordFile.renameTo(answerFile.getAbsoluteFile());
        examAnswer.setStudentAnswer(answerFile.getAbsolutePath());
        uploadAnswer();
        getView().showText(answerFile.getAbsolutePath());
    }

    /**
     * Recording stops first, so the file is complete and the timer cannot trigger a second save.
     * If the question already holds a non-empty answer, saving waits for the user to confirm in a
     * dialog; only onConfirm is handled, so declining leaves answerFile as it was. With no earlier
     * answer, it saves at once.
     */
    private void confirmAndSave() {
        stopRecording();
        if (!TextUtils.isEmpty(examAnswer.getStudentAnswer())) {
            Context context = CApplication.getAppContext();
            getView().showAudioDetail(context.getString(R.string.tips),
                    context.getString(R.string.alreadyHaveAFile),
                    context.getString(R.string.confirm),
                    context.getString(R.string.cancel),
                    new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            saveRecording();
                        }
                    });
        } else {
            saveRecording();
        }
    }

    /**
     * The temporary path is computed once per presenter and then reused. An old file there is
     * deleted so the recorder starts from empty; otherwise any missing parent folders are created.
     * The results of delete and mkdirs are ignored.
     */
    private void prepareRecordFile() {
        if (recordFile == null) {
            recordFile = new File(AudioDownloader.getTmpPath(examId, examAnswer.getQuestionId()));
        }
        if (recordFile.exists()) {
            recordFile.delete();
        } else if (!recordFile.getParentFile().exists()) {
            recordFile.getParentFile().mkdirs();
        }
    }

    private void requestAudioFocus() {
        AudioFocus.getInstance().requestAudioFocus(null);
    }

    /**
     * Disposing any earlier timer keeps a single counter advancing timeSpend, which restarts from
     * zero here.
     */
    private void startTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        examAnswer.setTimeSpend(0);
        // Ticks are observed on the main thread, and each tick checks timeSpend before adding one.
        // The tick that sees 540 shows the toast, and the tick that sees 600 (about 601 seconds
        // after the start) stops and saves. Errors go to the empty handler.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS).
                subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).
                observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).
                subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long integer) throws Exception {
                        getView().showFinished();
                        if (examAnswer.getTimeSpend() == 9 * 60) {
                            showToast(R.string.only_one_minute);
                        }
                        if (examAnswer.getTimeSpend() == 10 * 60) {
                            confirmAndSave();
                        }
                        examAnswer.setTimeSpend(examAnswer.getTimeSpend() + 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Persists the current answer first, then shows loading and uploads answerFile under a cache
     * key built from examId and the question id. On failure the local path is restored as the
     * answer. On success the returned destination name replaces it and is saved again. Each
     * progress report appends "?uploading=true" to whatever answer string is held at that moment.
     */
    public void uploadAnswer() {
        if (!answerFile.exists()) {
            return;
        }
        final SubmitRequest request = new SubmitRequest(examId);
        saveAnswer(examAnswer, request);
        getView().showLoading();
        String uploadKey = AudioDownloader.getCacheKey(examId, examAnswer.getQuestionId());
        if (uploadListener == null) {
            uploadListener = new UploadCallback() {
                @Override
                public void onFailure(UploadKey uploadKey, String destinationFileName) {
                    examAnswer.setStudentAnswer(answerFile.getAbsolutePath());
                    getView().hideControls();
                }

                @Override
                public void onSuccess(UploadKey uploadKey, String destinationFileName) {
                    examAnswer.setStudentAnswer(destinationFileName);
                    saveAnswer(examAnswer, new SubmitRequest(examId));
                    getView().showRetry();
                }

                @Override
                public void onProgress(UploadKey uploadKey, int progress) {
                    examAnswer.setStudentAnswer(examAnswer.getStudentAnswer() + "?uploading=true");
                }
            };
        }
        UploadScheduler.getInstance().upload(new StringUploadKey(uploadKey), answerFile.getPath(), uploadListener);
    }

    public int getState() {
        return state;
    }

    /**
     * Stops an active recording and shows a toast; in any other state it does nothing. Unlike
     * onRecordClick, it does not rename or upload the take.
     */
    public void warnIfRecording() {
        if (state == RECORDING) {
            stopRecording();
            ToastUtil.toast(CApplication.getAppContext(), R.string.stopRecording);
        }
    }

    /**
     * A click while recording saves the take through confirmAndSave; from IDLE or FINISHED it
     * starts a new recording, since restartRecording only delegates.
     */
    public void onRecordClick() {
        switch (state) {
            case IDLE:
                startRecording();
                break;
            case RECORDING:
                confirmAndSave();
                break;
            case FINISHED:
                restartRecording();
                break;
            default:
                break;
        }
    }

    public void restartRecording() {
        startRecording();
    }

    public void startRecording() {
        // Recording writes under external storage paths, so nothing happens unless the storage is
        // mounted.
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            ToastUtil.toast(CApplication.getAppContext(), R.string.externalStorageUnavailable);
            return;
        }
        // 如果正在播放音频，暂停播放
        AudioPlayerMessage message = getView().getAudioMessage();
        if (message != null && message.isPlaying()) {
            message.pause();
        }
        prepareRecordFile();
        // Setup runs only when no recorder exists. stopRecording nulls the field, so each stop
        // allows a fresh start, while a call with a live recorder only resets the file. The
        // settings give mono AAC in an MPEG-4 container at 16000 Hz and 192000 bits per second.
        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(192000);
            try {
                recorder.setOutputFile(recordFile.getCanonicalPath());
                recorder.prepare();
                recorder.start();
                requestAudioFocus();
                startTimer();
                setState(RECORDING);
                // Below Android 6.0, live input is checked: three getMaxAmplitude readings half a
                // second apart are summed. If the total is still zero after the third, the
                // recording stops and a no-microphone toast appears. setPlaying is false during
                // the check and true again when it completes or fails.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {// 如果版本小于6.0
                    // A one-element array lets the anonymous callbacks add to a counter that must
                    // be captured as final.
                    final int[] amplitude = new int[]{0};
                    // 循环获取最大振幅，判断如果不录音知道用户
                    getView().setPlaying(false);
                    Observable.interval(500, TimeUnit.MILLISECONDS)
                            .take(3).
                            observeOn(SchedulerHelper
                                    .selectScheduler(AndroidSchedulers.mainThread()))
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    if (amplitude[0] == 0) {
                                        stopRecording();
                                        ToastUtil.toast(CApplication.getAppContext(),
                                                R.string.microphoneNoneDetected);
                                    }
                                    getView().setPlaying(true);
                                }
                            })
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    amplitude[0] += recorder.getMaxAmplitude();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    getView().setPlaying(true);
                                }
                            });
                }
            } catch (Exception e) {
                // Any failure while preparing, starting or scheduling falls back to stopRecording,
                // which releases the recorder and leaves the state FINISHED.
                stopRecording();
            }
        }
    }

    /**
     * Can run in any state and more than once. It resets and releases the recorder if present,
     * abandons audio focus, disposes the timer and always ends in FINISHED.
     */
    public void stopRecording() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        releaseAudioFocus();
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        setState(FINISHED);
    }

    private void showToast(int message) {
        ToastUtil.toast(CApplication.getAppContext(), message);
    }

    /**
     * Created on the first upload and then shared by every later upload; it reads the fields at
     * call time, so it sees the current examAnswer.
     */
    private UploadCallback uploadListener;

    /**
     * The stored student answer is passed to AudioDownloader as the source. On success the view
     * shows the local file path; download state 1 shows the retry control, while 0 and 2 hide the
     * controls. Any success leaves the presenter FINISHED, so the next click starts a new
     * recording. Failure changes nothing.
     */
    public void loadAnswer(Question examAnswer, String examId) {
        answerFilePath = AudioDownloader.getM4aPath(examId, examAnswer.getQuestionId());
        answerFile = new File(answerFilePath);
        this.examAnswer = examAnswer;
        this.examId = examId;
        String answerKey = AudioDownloader.getCacheKey(examId, examAnswer.getQuestionId());
        AudioDownloader.download(new StringUploadKey(answerKey), examAnswer.getStudentAnswer(),
                new AudioDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(String filePath, int downloadState) {
                        getView().showText(filePath);
                        switch (downloadState) {
                            case 0:
                                getView().hideControls();
                                break;
                            case 1:
                                getView().showRetry();
                                break;
                            case 2:
                                getView().hideControls();
                                break;
                            default:
                                break;
                        }
                        setState(FINISHED);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Copies quiz id, question id, answer text, score and time spent into a QuizAnswer and saves
     * it on an io scheduler. The emitter never signals, so the caller gets no result or
     * completion.
     */
    private void saveAnswer(final Question answer, final SubmitRequest request) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                QuizAnswer theAnswer = new QuizAnswer();
                theAnswer.setQuizId(request.getQuizId());
                theAnswer.setQuestionId(answer.getQuestionId());
                theAnswer.setAnswer(answer.getStudentAnswer());
                theAnswer.setStudentScore(answer.getStudentScore().doubleValue());
                theAnswer.setTimeSpend(answer.getTimeSpend());
                ServiceManager.getService(QuizAnswerRepository.class)
                        .saveAnswer(theAnswer, request);
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe();
    }

    /**
     * The view is told only on a real change, so repeated stops in FINISHED do not refresh the
     * status text again.
     */
    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            // 显示录音状态变化引起的提示文字
            getView().showPreparing();
        }
    }

    /**
     * A constant that the recording timer does not read.
     */
    public int getMaxDuration() {
        return 300;
    }

    /**
     * Both lifecycle hooks are empty; the recorder and timer are released only through
     * stopRecording.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }
}
