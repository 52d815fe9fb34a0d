/*
 * Plays course audio in a bound Android service that reuses one MediaPlayer for a playlist of
 * CourseVideoResponse items. Clients bind and drive playback through AudioBinder. The presenter
 * supplies the visible list and the play mode. prepareMedia sets a local or remote source and
 * prepares it asynchronously, and onPrepared starts playback only when autoPlay is set. Status
 * changes go out as broadcasts on one action, and notification buttons send broadcasts on another
 * action back to statusReceiver, which routes them to the binder. Study time is tracked by opening
 * a record in uploadStudyRecord and closing it with the current position in saveProgress.
 */
package elearning.qsxt.course.boutique.teachercert.bll;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.obrario.libcommon.media.focus.AudioFocus;
import com.obrario.libcommon.media.focus.FocusListener;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;

import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.StudyRecordUpload;
import elearning.bean.response.CourseVideoResponse;
import elearning.disposable.R;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.download.DownloadPathUtil;
import elearning.qsxt.common.utils.DownloadHelper;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherCourseMainActivity;
import elearning.qsxt.course.boutique.teachercert.presenter.AudioPresenter;
import elearning.qsxt.course.learning.model.AnswerRecord;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.s.MediaPlayerUtils;
import elearning.qsxt.utils.u.NotificationHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaService extends Service {
    /**
     * Values travel as a serialized extra under "updateAudioStatusEnum" in both directions;
     * statusReceiver reacts only to START, NEXT, PREVIOUS and EXIT.
     */
    public enum AudioStatus {
        START, PAUSE, FINISH, ERROR, NEXT, PREVIOUS, AUDIO, EXIT
    }

    private final AudioBinder binder = new AudioBinder();
    private MediaPlayer mediaPlayer;
    private AudioPresenter audioPresenter;
    private CourseVideoResponse currentVideo;
    private int currentIndex = 0;
    private final List<CourseVideoResponse> playlist = new ArrayList<>();
    /**
     * True once the player is prepared, or after an error reset; togglePlay does nothing while it
     * is false, so taps during async preparation are ignored.
     */
    private boolean prepared = false;
    /**
     * Cleared by the EXIT button; nothing here sets it back, so notifications stay hidden for the
     * rest of the service's life.
     */
    private boolean notificationEnabled = true;
    private final StudyRecordManager studyRecordManager = ServiceManager.getService(StudyRecordManager.class);
    /**
     * Stays false until the first saveProgress, so the item preloaded by setPresenter is prepared
     * but neither started nor recorded.
     */
    private boolean autoPlay = false;
    /**
     * Set only by play(); selectItem clears it. While set, reportStudy is skipped and
     * uploadStudyRecord copies school, class, course and period from it.
     */
    private CourseDetailRequest courseDetailRequest;
    private NotificationManager manager;
    private RemoteViews views;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One player serves every item; each switch calls reset() before prepareMedia because
        // setDataSource needs an idle player.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                prepared = true;
                if (autoPlay) {
                    mediaPlayer.start();
                    requestFocus();
                    updateNotification();
                    broadcastStatus(AudioStatus.START);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Saving first closes the open record at the final position and sets autoPlay, so
                // a repeated or next item starts on its own once prepared.
                saveProgress();
                // Mode 1 repeats and mode 0 stops; any other mode advances, and for mode 2
                // hasNoNext wraps. Example: 3 items at index 2 in mode 2 go on to index 0 if it is
                // playable.
                int playMode = getPresenterState();
                // mode 1 repeats the current item, mode 0 stops at the end of the item
                if (playMode == 1) {
                    mediaPlayer.reset();
                    prepareMedia();
                } else if (binder.hasNoNext() || playMode == 0) {
                    broadcastStatus(AudioStatus.FINISH);
                    updateNotification();
                } else {
                    binder.next();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener; prepared is set so togglePlay is not blocked.
                prepared = true;
                mediaPlayer.reset();
                updateNotification();
                broadcastStatus(AudioStatus.ERROR);
                return true;
            }
        });
        // Receives the notification buttons' broadcasts; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("edu.zalteno.qsxt.audio.notifyreceiver");
        registerReceiver(statusReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(statusReceiver);
    }

    private int getPresenterState() {
        // Without a presenter the mode counts as 0, so completion stops after the current item.
        return audioPresenter == null ? 0 : audioPresenter.getPlayMode();
    }

    // searches backwards, wrapping around the playlist
    private int findPreviousIndex() {
        // Checks every other index once, newest first, and never the current one. Example: 4 items
        // at index 1 try 4%4=0, then 3, then 2.
        for (int i = currentIndex + playlist.size() - 1; i > currentIndex; i--) {
            if (playlist.get(i % playlist.size()).isCanPlay())
                return i % playlist.size();
        }
        return -1;
    }

    private void prepareMedia() {
        try {
            CourseVideoResponse audio = playlist.get(currentIndex);
            // A downloaded copy wins over the URL; prepareAsync returns at once and onPrepared
            // follows later.
            String path = DownloadHelper.getInstance().isDownloaded(audio, false) ?
                    DownloadPathUtil.getFilePath(audio, false) : audio.getUrl();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            // A study record is opened only for items meant to start right away.
            if (autoPlay) {
                uploadStudyRecord();
            }
            broadcastStatus(AudioStatus.AUDIO);
            prepared = false;
        } catch (IOException e) {
            e.printStackTrace();
            prepared = true;
            mediaPlayer.reset();
            updateNotification();
            broadcastStatus(AudioStatus.ERROR);
        }
    }

    private void updateNotification() {
        // Rebuilds the whole RemoteViews each time and reads isPlaying at call time, so callers
        // run it after start or pause.
        if (notificationEnabled && binder.getCurrentItem() != null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            views = new RemoteViews(getPackageName(), R.layout.crs_tch_layout_audio_notification);
            views.setImageViewResource(R.id.img_play_pause,
                    mediaPlayer.isPlaying() ? R.drawable.audio_pause : R.drawable.audio_play);
            views.setTextViewText(R.id.txt_audio_name, binder.getCurrentItem().getChapterName());
            // Request codes 1 to 4 keep the four broadcast PendingIntents apart, since
            // PendingIntent matching ignores extras.
            views.setOnClickPendingIntent(R.id.img_play_pause,
                    createPendingIntent(AudioStatus.START, 1));
            views.setOnClickPendingIntent(R.id.img_next,
                    createPendingIntent(AudioStatus.NEXT, 3));
            views.setOnClickPendingIntent(R.id.img_pre,
                    createPendingIntent(AudioStatus.PREVIOUS, 2));
            views.setOnClickPendingIntent(R.id.img_exit,
                    createPendingIntent(AudioStatus.EXIT, 4));
            Intent notifyIntent = new Intent(this, TeacherCourseMainActivity.class);
            // FLAG_CANCEL_CURRENT replaces any earlier intent for this body-tap target.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            views.setOnClickPendingIntent(R.id.ll_play, pendingIntent);
            NotificationHelper.showNotification(Notification.PRIORITY_HIGH, views,
                    R.drawable.ic_launcher, Notification.FLAG_NO_CLEAR);
        }
    }

    private void requestFocus() {
        AudioFocus.getInstance().requestAudioFocus(audioFocusListener);
    }

    private void saveProgress() {
        // from now on, newly prepared items start playing right away
        autoPlay = true;
        // Does nothing unless a record is open. The position is in milliseconds and goes to the
        // item, the presenter, the report and the record; the upload gets whole seconds, e.g.
        // 95400 ms becomes 95.
        if (mediaPlayer != null && !ListUtil.isEmpty(playlist)
                && studyRecordManager.getCachedRecord() != null) {
            int timestamp = mediaPlayer.getCurrentPosition();
            CourseVideoResponse current = playlist.get(currentIndex);
            current.setCusTimepoint(timestamp);
            if (audioPresenter != null) {
                audioPresenter.updateVideo(current);
            }
            reportStudy(timestamp, current);
            studyRecordManager.finishRecord(timestamp);
            ServiceManager.getService(elearning.qsxt.common.studyrecord.StudyRecordManager.class)
                    .uploadRecord(timestamp / 1000);
        }
    }

    private void playIndex(int index) {
        // The find methods return -1 when no other item is playable; playback then pauses instead
        // of switching.
        if (index != -1) {
            mediaPlayer.reset();
            currentIndex = index;
            prepareMedia();
        } else {
            mediaPlayer.pause();
            abandonFocus();
            broadcastStatus(AudioStatus.PAUSE);
            updateNotification();
        }
    }

    // searches forwards, wrapping around the playlist
    private int findNextIndex() {
        // Example: 4 items at index 3 try 4%4=0, then 1, then 2, and never 3 itself.
        for (int i = currentIndex + 1; i < currentIndex + playlist.size(); i++) {
            if (playlist.get(i % playlist.size()).isCanPlay())
                return i % playlist.size();
        }
        return -1;
    }

    private boolean isCurrentItem(int position) {
        // Both index and id must match, comparing the presenter's visible list with the current
        // playlist; selectItem calls it before replacing the playlist.
        return !ListUtil.isEmpty(playlist) && position >= 0 && position <= playlist.size() &&
                position == currentIndex && audioPresenter.getVisibleVideos().get(position).getId() ==
                playlist.get(currentIndex).getId();
    }

    private void reportStudy(long timestamp, CourseVideoResponse data) {
        // Skipped for audio started through play() with a request.
        if (courseDetailRequest != null) {
            return;
        }
        BiEventBuilder biEvent = new BiEventBuilder();
        biEvent.setEventName("Study");
        biEvent.setPageName(ServiceManager.getService(StudyRecordManager.class).getTag());
        biEvent.setKnowledgeId(data.getKnowledgeId());
        biEvent.setPageContentId(String.valueOf(data.getId()));
        // Subtracts the played milliseconds from now to get the start time.
        biEvent.setActionTime(System.currentTimeMillis() - timestamp);
        biEvent.setKnowledgeId(data.getKnowledgeId());
        biEvent.setContentType("audio");
        // Rounds milliseconds to whole seconds: 95400 gives 95.4+0.5, which truncates to 95; 95600
        // gives 96.
        biEvent.setStudyLength((long) ((timestamp / 1000.0f) + 0.5f));
        CrashLogger.release(biEvent);
    }

    private void uploadStudyRecord() {
        CourseVideoResponse video = playlist.get(currentIndex);
        // Items with id 0 get no record. The remark is the item id as text, which setPresenter
        // later parses back to restore the position.
        if (video.getId() != 0) {
            studyRecordManager.startRecord("" + video.getId(),
                    video.getKnowledgeId(), 1);
            StudyRecordUpload recordUpload = new StudyRecordUpload();
            if (courseDetailRequest != null) {
                recordUpload.setSchoolId(courseDetailRequest.getSchoolId());
                recordUpload.setClassId(courseDetailRequest.getClassId());
                // An empty course id is sent as "0".
                recordUpload.setCourseId(TextUtils.isEmpty(courseDetailRequest.getCourseId())
                        ? "0" : courseDetailRequest.getCourseId());
                recordUpload.setPeriodId(courseDetailRequest.getPeriodId());
            }
            recordUpload.setKnowledgeId(video.getKnowledgeId());
            recordUpload.setContentId(video.getId() + "");
            // Content type 36 marks course audio and 35 everything else.
            recordUpload.setContentType(video.isCourseAudio()
                    ? 36 : 35);
            // Only handed over when a nonzero class id has been set.
            if (recordUpload.getClassId() != 0) {
                ServiceManager.getService(elearning.qsxt.common.studyrecord.StudyRecordManager.class)
                        .setCurrentRecord(recordUpload);
            }
        }
    }

    private PendingIntent createPendingIntent(AudioStatus statusEnum, int requestCode) {
        // The action matches the filter registered in onCreate, so taps come back to
        // statusReceiver.
        Intent intent = new Intent("edu.zalteno.qsxt.audio.notifyreceiver");
        Bundle bundle = new Bundle();
        bundle.putSerializable("updateAudioStatusEnum", statusEnum);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        return PendingIntent.getBroadcast(this, requestCode, intent, 0);
    }

    private void broadcastStatus(AudioStatus statusEnum) {
        // Listeners on this action are outside this class; only the status extra is sent.
        Intent intent = new Intent("edu.zalteno.qsxt.audioreceiver");
        Bundle bundle = new Bundle();
        bundle.putSerializable("updateAudioStatusEnum", statusEnum);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    private final FocusListener audioFocusListener = new FocusListener() {
        @Override
        public void onFocusLoss() {
            // Pauses without saving progress or abandoning focus, so the study record stays open.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                broadcastStatus(AudioStatus.PAUSE);
                updateNotification();
            }
        }
    };

    private void abandonFocus() {
        AudioFocus.getInstance().abandonAudioFocus(audioFocusListener);
    }

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Assumes every intent on this action carries the status extra, as
            // createPendingIntent's do.
            AudioStatus status = (AudioStatus) extras.get("updateAudioStatusEnum");
            switch (status) {
                case START:
                    binder.togglePlay(binder.getCurrentItem());
                    break;
                case NEXT:
                    binder.next();
                    break;
                case PREVIOUS:
                    binder.previous();
                    break;
                case EXIT:
                    // Hides the notification only; playback goes on.
                    notificationEnabled = false;
                    manager.cancelAll();
                    break;
            }
        }
    };

    /**
     * Returned from onBind, so bound clients call these methods on this service instance.
     */
    public class AudioBinder extends Binder {

        public MediaPlayer getPlayer() {
            return mediaPlayer;
        }

        public void setPresenter(AudioPresenter presenter) {
            audioPresenter = presenter;
            // Loads only when the playlist is empty. It resumes at the item whose id is stored in
            // the last record's remark, or at index 0, and prepares it without playing.
            if (ListUtil.isEmpty(playlist) && !ListUtil.isEmpty(audioPresenter.getVisibleVideos())) {
                autoPlay = false;
                playlist.addAll(audioPresenter.getVisibleVideos());
                AnswerRecord lastRecord = audioPresenter.getLastRecord();
                currentIndex = lastRecord != null ? audioPresenter.indexOfVideo(Integer.valueOf(
                        lastRecord.getRemark()).intValue()) : 0;
                mediaPlayer.reset();
                prepareMedia();
            }
        }

        /**
         * Replaces the playlist with the presenter's visible list. The same item only toggles play
         * and pause; another item is prepared, and it starts because saveProgress has set
         * autoPlay.
         */
        public void selectItem(int position) {
            courseDetailRequest = null;
            // The loaded item no longer comes from play(), so play() must not toggle it.
            currentVideo = null;
            saveProgress();
            boolean isCurrent = isCurrentItem(position);
            playlist.clear();
            playlist.addAll(audioPresenter.getVisibleVideos());
            // An out-of-range position falls back to index 0.
            if (position < 0 || position > playlist.size()) {
                currentIndex = 0;
            } else {
                currentIndex = position;
            }
            if (isCurrent) {
                togglePlay(getCurrentItem());
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    prepareMedia();
                }
            }
        }

        public CourseVideoResponse getCurrentVideo() {
            return currentVideo;
        }

        public boolean hasNoNext() {
            // In mode 2 any other playable index counts; otherwise only later indices do. An empty
            // list counts as having no next item.
            if (!ListUtil.isEmpty(playlist)) {
                if (getPresenterState() == 2) {
                    return findNextIndex() == -1;
                } else {
                    if (currentIndex == playlist.size() - 1) return true;
                    for (int i = currentIndex + 1; i < playlist.size(); i++) {
                        if (playlist.get(i).isCanPlay()) return false;
                    }
                }
                return true;
            }
            return true;
        }

        public boolean hasNoPrevious() {
            // Mirrors hasNoNext: it wraps in mode 2, otherwise only earlier indices count.
            if (!ListUtil.isEmpty(playlist)) {
                if (getPresenterState() == 2) {
                    return findPreviousIndex() == -1;
                } else {
                    if (currentIndex == 0) return true;
                    for (int i = currentIndex - 1; i > -1; i--) {
                        if (playlist.get(i).isCanPlay()) return false;
                    }
                }
                return true;
            }
            return true;
        }

        public void next() {
            if (mediaPlayer != null && !ListUtil.isEmpty(playlist)) {
                saveProgress();
                playIndex(findNextIndex());
            }
        }

        public void pause() {
            // Errors are swallowed. Saving after the pause closes the record, and the next
            // togglePlay opens a new one.
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    MediaPlayerUtils.pauseWithSamsungFix(mediaPlayer);
                    abandonFocus();
                    broadcastStatus(AudioStatus.PAUSE);
                    saveProgress();
                    updateNotification();
                }
            } catch (Exception ignore) {

            }
        }

        public void previous() {
            if (mediaPlayer != null && !ListUtil.isEmpty(playlist)) {
                saveProgress();
                playIndex(findPreviousIndex());
            }
        }

        public void playPosition(int position) {
            // Forces stop-after-item mode and the first tab, then maps the argument to a playlist
            // index through indexOfVideo.
            audioPresenter.setPlayMode(0);
            audioPresenter.selectTab(0);
            selectItem(audioPresenter.indexOfVideo(position));
        }

        public void play(CourseVideoResponse response, CourseDetailRequest request) {
            // Plays a one-item playlist. Passing the item already loaded by play() toggles it
            // instead of reloading it.
            if (response == null) return;
            courseDetailRequest = request;
            saveProgress();
            playlist.clear();
            playlist.add(response);
            currentIndex = 0;
            if (currentVideo != null && currentVideo.getId() == response.getId()) {
                togglePlay(response);
            } else {
                currentVideo = response;
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    prepareMedia();
                }
            }
        }

        public CourseVideoResponse getCurrentItem() {
            if (ListUtil.isEmpty(playlist)) return null;
            // Clamps a stale index to 0 before reading.
            if (currentIndex < 0 || currentIndex > playlist.size() - 1) {
                currentIndex = 0;
            }
            return playlist.get(currentIndex);
        }

        public void togglePlay(CourseVideoResponse response) {
            if (mediaPlayer != null && !ListUtil.isEmpty(playlist) && prepared) {
                if (mediaPlayer.isPlaying()) {
                    MediaPlayerUtils.pauseWithSamsungFix(mediaPlayer);
                    abandonFocus();
                    broadcastStatus(AudioStatus.PAUSE);
                } else {
                    // When the network is down, starting is allowed only if the item is downloaded
                    // or null; otherwise it returns before updating the notification.
                    if (!NetReceiver.isNetworkError(AppState.getApp()) || response == null ||
                            DownloadHelper.getInstance().isDownloaded(response, false)) {
                        mediaPlayer.start();
                        requestFocus();
                        broadcastStatus(AudioStatus.START);
                        // Opens a new record if pause or completion closed the last one.
                        if (studyRecordManager.getCachedRecord() == null) {
                            uploadStudyRecord();
                        }
                    } else {
                        return;
                    }
                }
                updateNotification();
            }
        }

        public void release() {
            // Ends and uploads the study record, then releases the player; a released MediaPlayer
            // cannot be used again.
            saveProgress();
            ServiceManager.getService(elearning.qsxt.common.studyrecord.StudyRecordManager.class)
                    .uploadPendingCurrent();
            if (mediaPlayer != null) {
                abandonFocus();
                mediaPlayer.release();
                if (manager != null) {
                    manager.cancelAll();
                }
            }
        }
    }
}
