/*
 * Lists the user's downloaded items and lets the user pause, delete, play or open each one. The
 * presenter owns the download list, which the adapter and the section decoration share, and
 * reports back through the view callbacks; showError binds the audio service and registers the
 * playback broadcast receiver. Tapping a finished item either plays it through the bound service
 * or opens the video quiz screen, and currentItem carries the tapped item between those steps.
 * Playback broadcasts and local pauses keep each row's selected flag matched to what the service
 * is playing. A row is matched by comparing the video id, as text, with the item key.
 */
package elearning.qsxt.mine.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.download.DownloadIndicator;

import elearning.CApplication;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.download.DownloadGridAdapter;
import elearning.qsxt.common.download.SimpleDownloadViewHolder;
import elearning.qsxt.common.swipe.ItemChildClickListener;
import elearning.qsxt.common.swipe.SwipeTouchListener;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.boutique.teachercert.bll.MediaService;
import elearning.qsxt.course.coursecommon.activity.VideoQuizActivity;
import elearning.qsxt.mine.adapter.DownloadAdapter;
import elearning.qsxt.mine.download2.DownloadInfo;
import elearning.qsxt.mine.contract.SettingsPresenter;
import elearning.qsxt.mine.contract.SettingsView;
import elearning.qsxt.mine.presenter.MyDownloadPresenter;
import elearning.qsxt.mine.view.SectionDecoration;
import elearning.qsxt.utils.misc.UiUtil;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

public class MyDownloadActivity extends MVPBaseActivity<SettingsView, MyDownloadPresenter> implements SettingsView {

    RecyclerView recyclerView;
    RelativeLayout mContainer;

    private DownloadGridAdapter<DownloadInfo, SimpleDownloadViewHolder> adapter;

    private ErrorMsgComponent errorMessage;

    /**
     * Handles taps on a row. Unfinished items pause their download unless they are stopped and the
     * network check fails. Finished items with an empty URL only show a toast, and all other
     * finished items go to openItem.
     */
    private final BaseQuickAdapter.OnItemChildClickListener itemClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            DownloadInfo download = MyDownloadActivity.this.adapter.getItem(position);
            if (MyDownloadActivity.this.adapter.getDownloadState(download) != DownloadIndicator.INDICATOR_STATE.FINISHED) {
                // A running download is paused unconditionally, while a stopped one is paused only
                // when checkNetworkAllowed agrees. The return that follows keeps unfinished items
                // from being opened.
                if ((!UiUtil.isStoppedState(MyDownloadActivity.this.adapter.getDownloadState(download)) || UiUtil.checkNetworkAllowed(MyDownloadActivity.this, false))) {
                    MyDownloadActivity.this.adapter.pauseDownload(download);
                }

                return;
            }
            if (download != null && TextUtils.isEmpty(download.getUrl())) {
                MyDownloadActivity.this.hideLoadingAndToast(CApplication.getAppContext().getString(2131756580));
            } else {
                MyDownloadActivity.this.openItem(download);
            }
        }
    };

    /**
     * Handles the delete button on a row. If the player is playing that item, playback is paused
     * and its row unselected before the adapter drops the item's controller and the presenter
     * removes it.
     */
    private final ItemChildClickListener itemButtonListener = new ItemChildClickListener() {
        @Override
        public void onItemChildClick(int position, View view) {
            DownloadInfo download = MyDownloadActivity.this.adapter.getItem(position);
            if (isCurrentlyPlaying(download)) {
                pausePlayback();
            }
            adapter.removeController(download);
            adapter.startDownload(download);
            presenter.removeDownload(position);
        }
    };

    /**
     * Every row may be swiped.
     */
    private final SwipeTouchListener.SwipeCallback selectFilter = new SwipeTouchListener.SwipeCallback() {
        @Override
        public boolean canSwipe(int position) {
            return true;
        }
    };

    /**
     * Set only when the service connects and null until then, so every use of it checks for null
     * first.
     */
    private MediaService.AudioBinder mediaBinder;
    private DownloadInfo currentItem;
    /**
     * Set to true after showError binds and registers; onDestroy reads it so that both are undone
     * once.
     */
    private boolean serviceBound;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mediaBinder = (MediaService.AudioBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Reacts to the service's status broadcasts. It finds the row of the video the service reports
     * as current, selects it on START and unselects it on PAUSE or ERROR. Other statuses, missing
     * extras and videos with no row are ignored.
     */
    private final BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (null == bundle) return;

            MediaService.AudioStatus updateAudioStatusEnum = (MediaService.AudioStatus) bundle.get("updateAudioStatusEnum");
            if (mediaBinder == null) return;
            CourseVideoResponse html = mediaBinder.getCurrentVideo();
            int position = presenter.indexOfDownload(html);
            if (position == -1) return;

            DownloadInfo download = presenter.getDownload(position);
            if (download == null) return;

            if (updateAudioStatusEnum != null) {
                switch (updateAudioStatusEnum) {
                    case START:
                        download.setSelected(true);
                        adapter.notifyItemChanged(position);
                        break;
                    case PAUSE:
                    case ERROR:
                        download.setSelected(false);
                        adapter.notifyItemChanged(position);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void initErrorMessage() {
        errorMessage = new ErrorMsgComponent(this, mContainer);
        errorMessage.showLoading();
    }

    /**
     * Pauses only if something is playing, then unselects the row of the paused video.
     */
    private void pausePlayback() {
        if (mediaBinder != null && mediaBinder.getPlayer().isPlaying()) {
            mediaBinder.pause();
            CourseVideoResponse html = mediaBinder.getCurrentVideo();
            if (html != null) {
                stopPlayingItem(html);
            }
        }
    }

    /**
     * Plays currentItem through the service. If the service holds a different video that is
     * playing, that video's row is unselected first, so the old row does not stay selected. The
     * request is filled from currentItem's getters as mapped below, and the video to play comes
     * from presenter.findCourseVideo.
     */
    private void playCurrentItem() {
        if (mediaBinder == null) {
            showToast(getString(2131755269));
            return;
        }

        CourseVideoResponse html = mediaBinder.getCurrentVideo();
        if (html != null && !("" + html.getId()).equals(currentItem.getKey())) {
            if (mediaBinder.getPlayer().isPlaying()) {
                stopPlayingItem(html);
            }
        }

        CourseDetailRequest request = new CourseDetailRequest();
        request.setSchoolId(currentItem.getIndex());
        request.setClassId(currentItem.getCourseId());
        request.setCourseId(currentItem.getDescription());
        request.setPeriodId(currentItem.getProgress());

        mediaBinder.play(presenter.findCourseVideo(currentItem), request);
    }

    /**
     * Pauses any audio, then rebuilds a course video object from currentItem and opens the video
     * quiz screen with it, along with the class and course ids. Integer.parseInt throws
     * NumberFormatException unless the item key is decimal integer text.
     */
    private void openQuizVideo() {
        pausePlayback();

        CourseVideoResponse courseVideoDto = new CourseVideoResponse();
        courseVideoDto.setKnowledgeId(currentItem.getTotal());
        courseVideoDto.setId(Integer.parseInt(currentItem.getKey()));
        courseVideoDto.setName(currentItem.getFileName());
        courseVideoDto.setUrl(currentItem.getUrl());
        courseVideoDto.setType(currentItem.getStatus());

        Intent intent = new Intent(this, VideoQuizActivity.class);
        intent.putExtra("knowlVideo", courseVideoDto);
        intent.putExtra("classId", currentItem.getCourseId());
        intent.putExtra("courseId", currentItem.getDescription());
        startActivity(intent);
    }

    /**
     * The decoration and the adapter get the same list from presenter.getDownloads, so both read
     * whatever the presenter puts in it. The error component is created first because it shows the
     * spinner while the list loads.
     */
    private void initView() {
        initErrorMessage();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, the notifyItemChanged calls from selection toggles redraw rows
        // without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new SectionDecoration(this, presenter.getDownloads()));
        adapter = new DownloadAdapter(2131493383, 2131493382, presenter.getDownloads(), this);
        adapter.setOnItemChildClickListener(itemClickListener);
        // Only the child view with this id triggers itemButtonListener.
        adapter.addChildClickListeners(itemButtonListener, new int[]{2131296894});
        SwipeTouchListener.attach(recyclerView, selectFilter);
        recyclerView.setAdapter(adapter);

        presenter.loadDownloads();
    }

    @Override
    protected void initPresenter() {
        presenter = new MyDownloadPresenter();
    }

    @Override
    public String getLocalClassName() {
        return getString(2131756277);
    }

    /**
     * Animates the removal of the row at position; RecyclerView requires that the shared list no
     * longer holds that item when this is called.
     */
    @Override
    public void showPage(int position) {
        adapter.notifyItemRemoved(position);
    }

    /**
     * Binds MediaService with BIND_AUTO_CREATE and starts listening for the playback broadcast;
     * the flag lets onDestroy undo both.
     */
    @Override
    public void showError() {
        // start Audio service
        bindService(new Intent(this, MediaService.class), serviceConnection, BIND_AUTO_CREATE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("edu.zalteno.qsxt.audioreceiver");

        registerReceiver(playbackReceiver, filter);
        serviceBound = true;
    }

    @Override
    public void hideLoading() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding and unregistering happen whenever showError has bound the service.
        if (serviceBound) {
            serviceBound = false;
            unbindService(serviceConnection);
            unregisterReceiver(playbackReceiver);
        }
        // Checked on its own rather than under serviceBound, since it is set only after the
        // connection callback has run.
        if (mediaBinder != null) {
            mediaBinder.release();
        }
        presenter.unsubscribe();
    }

    /**
     * Clears the error and the spinner, then redraws the whole list.
     */
    @Override
    public void refresh() {
        errorMessage.hideError();
        errorMessage.hideLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(SettingsPresenter presenter) {
    }

    @Override
    protected int getContentViewResId() {
        return 2131492929;
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(2131756120);
    }

    /**
     * Hides the spinner and shows a network message when offline, otherwise the given message.
     */
    public void hideLoadingAndToast(String message) {
        errorMessage.hideLoading();
        if (isNetworkError()) {
            showToast(getString(2131756582));
        } else {
            showToast(message);
        }
    }

    /**
     * Hides the spinner and shows the empty-list state with a fixed message.
     */
    @Override
    public void saveSettings() {
        errorMessage.hideLoading();
        errorMessage.onNoData(getString(2131756150));
    }

    /**
     * True only when the player is playing and its current video's id, as text, equals the item
     * key; for example, id 42 matches the key "42".
     */
    private boolean isCurrentlyPlaying(DownloadInfo item) {
        boolean result = false;
        if (null != mediaBinder && mediaBinder.getPlayer().isPlaying()) {
            CourseVideoResponse html = mediaBinder.getCurrentVideo();
            if (html != null && ("" + html.getId()).equals(item.getKey())) {
                result = true;
            }
        }

        return result;
    }

    public void openItem(DownloadInfo download) {
        // Stored for playCurrentItem and openQuizVideo, which read it instead of taking a
        // parameter.
        currentItem = download;
        // Completed items play as audio in the service; all others open the video quiz screen.
        if (currentItem.isCompleted()) {
            playCurrentItem();
        } else {
            openQuizVideo();
        }
    }

    /**
     * Unselects the row of the given video; it does nothing if the video is null or has no row.
     */
    private void stopPlayingItem(CourseVideoResponse video) {
        if (video == null) return;

        int position = presenter.indexOfDownload(video);
        if (position == -1) return;

        DownloadInfo download = presenter.getDownload(position);
        if (download == null) return;

        download.setSelected(false);
        adapter.notifyItemChanged(position);
    }

}
