/*
 * Lists live courses, each row being a LiveCourseView cached by course id, and loads a course's
 * schedules (live, trailer and playback) into that row on request. getResourseList asks IFindLogic
 * for the course list. Reply 28701 replaces the list and then clears the child schedules of the
 * cached row views. getFindLiveSchedule records mCourseId, shows a progress dialog and sends a
 * request tagged with message type 28705. That reply dismisses the dialog and fills the row cached
 * under mCourseId. onClickChildItem records the schedule as browsed, then opens the trailer detail
 * or plays the video.
 */
package elearning.qsxt.degree.find.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.UserCache;
import elearning.qsxt.common.App;
import elearning.qsxt.common.more.setting.manager.SettingManager;
import elearning.qsxt.degree.find.constant.FindParams;
import elearning.qsxt.degree.find.constant.FindParams.VideoParams;
import elearning.qsxt.degree.find.live.logic.FindLogic;
import elearning.qsxt.degree.find.live.logic.IFindLogic;
import elearning.qsxt.degree.find.live.model.FindSchedule;
import elearning.qsxt.degree.find.live.model.GeneralVideo;
import elearning.qsxt.degree.find.live.model.LiveCourse;
import elearning.qsxt.degree.find.live.player.ChatRoomLiveMediaPlayer;
import elearning.qsxt.degree.find.live.player.VideoPlaybackPlayer;
import elearning.qsxt.degree.find.live.util.FindUtil;
import elearning.qsxt.degree.find.live.view.LiveCourseView;
import elearning.qsxt.train.common.dialog.ConfirmDialog;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.mine.activity.SettingsActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LiveCourseListActivity
 *
 */
public class LiveCourseListActivity extends BasicPageListActivity<LiveCourse> {

    private IFindLogic mFindLogic;
    /**
     * The last id passed to getFindLiveSchedule. It goes into the request JSON and picks which row
     * receives the 28705 reply, and a later call overwrites it.
     */
    private String mCourseId;
    /**
     * One view per course id, reused across getView calls; entries are only ever added.
     */
    private HashMap<String, LiveCourseView> liveViewMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void getResourseList() {
        // Sends the user Bundle as is, with no page index or size.
        Bundle bundle = App.getUserBundle();
        mFindLogic.getLiveCourseList(bundle);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_live_listview;
    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                LiveCourse liveCourse = mResourseList.get(position);
                // An existing view is refreshed with the current model instead of rebuilt, so it
                // keeps its loaded child schedules until refreshChildResource clears them.
                LiveCourseView liveCourseView = liveViewMap.get(liveCourse.getId());
                if (liveCourseView == null) {
                    liveCourseView = new LiveCourseView(LiveCourseListActivity.this, liveCourse);
                    liveViewMap.put(liveCourse.getId(), liveCourseView);
                } else {
                    liveCourseView.refreshView(liveCourse);
                }
                return liveCourseView;
            }
        };
    }

    @Override
    protected void getIntentExtra() {
    }

    @Override
    protected boolean isSame(LiveCourse one, LiveCourse another) {
        // Two courses count as the same when their ids are equal.
        return one.getId().equals(another.getId());
    }

    @Override
    protected String getTitleName() {
        return "直播课表";
    }

    @Override
    protected void initLogics() {
        mFindLogic = (IFindLogic) getLogicByInterfaceClass(IFindLogic.class, new FindLogic(this));
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 28701:
                handleLoadLast(msg);
                // Runs after the list is replaced, so stale child schedules drop from the rows
                // that are still listed.
                refreshChildResource();//刷新子资源
                break;
            case 28705:
                // The dialog dismissed here is the one shown by getFindLiveSchedule.
                if (mLoadingDlg != null) {
                    mLoadingDlg.dismiss();
                }
                FindSchedule findSchedule = (FindSchedule) msg.obj;
                // Looks up the row by mCourseId, the id of the most recent request.
                LiveCourseView liveCourseView = liveViewMap.get(mCourseId);
                liveCourseView.setLiveCourseChildResource(findSchedule);
                break;
        }
    }

    protected void refreshChildResource() {
        // Nothing to clear before any row view exists.
        if (liveViewMap.size() == 0)
            return;

        // Only courses in the current list are visited; cached views for courses no longer listed
        // are left as they are.
        for (LiveCourse liveCourse : mResourseList) {
            if (liveViewMap.get(liveCourse.getId()) != null) {
                liveViewMap.get(liveCourse.getId()).clearLiveCourseChildResource();
            }
        }
    }

    /**
     * Live (1) opens the chat-room player and playback (3) the playback player; trailers start
     * nothing.
     */
    public void playVideo(GeneralVideo generalVideo) {
        switch (generalVideo.getCategory()) {
            case VideoParams.CATEGORY_LIVE:
                Intent intent = new Intent(this, ChatRoomLiveMediaPlayer.class);
                intent.putExtra(VideoParams.GENERAL_VIDEO_MODEL, generalVideo);
                startActivity(intent);
                break;
            case VideoParams.CATEGORY_VIDEO:
                intent = new Intent(this, VideoPlaybackPlayer.class);
                intent.putExtra(VideoParams.GENERAL_VIDEO_MODEL, generalVideo);
                startActivity(intent);
                break;
        }
    }

    /**
     * 点击子项跳转,保存已浏览item
     *
     */
    public void onClickChildItem(GeneralVideo generalVideo) {
        //保存已浏览item
        saveBrowseRecord(generalVideo);

        // The browse record is saved above before any check, so it is kept even when there is no
        // URL or no network.
        if (generalVideo.getCategory() == VideoParams.CATEGORY_TRAILERS) {
            Intent intent = new Intent(this, LiveForecastDetailActivity.class);
            intent.putExtra(VideoParams.GENERAL_VIDEO_MODEL, generalVideo);
            startActivity(intent);
        } else {
            if (TextUtils.isEmpty(generalVideo.getUrl())) {
                Toast.makeText(this, "暂无视频", Toast.LENGTH_LONG).show();
            } else {
                if (isNetworkError()) {// 判断网络连接状态
                    super.showToast("当前无网络连接，请检查网络是否连接");
                } else {
                    if (!isWifi()) {//不是wifi
                        // On a non-wifi connection with the wifi-only setting on, the dialog
                        // replaces playback.
                        boolean isPlayVideoOnlyWifi = SettingManager.getIntance(this).isPlayVideoOnlyWifi();
                        if (isPlayVideoOnlyWifi) {
                            showSettingDialog("非wifi下禁止播放视频，修改设置？");
                        } else {
                            playVideo(generalVideo);
                        }
                    } else {
                        playVideo(generalVideo);
                    }
                }
            }
        }
    }

    /**
     * "设置" opens SettingsActivity and "取消" only closes the dialog.
     */
    private void showSettingDialog(String title) {
        ConfirmDialog dialog = new ConfirmDialog(this, title);
        dialog.show();
        dialog.setListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 跳转到设置界面
                Intent intent = new Intent(LiveCourseListActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        dialog.setButton("设置", "取消");
    }

    /**
     * Appends the schedule id to a comma-joined list in UserCache. For example, "a,b" plus "c"
     * gives "a,b,c"; "b" leaves the list unchanged; an empty cache stores the id alone.
     */
    protected void saveBrowseRecord(GeneralVideo generalVideo) {
        String scheduleId = generalVideo.getScheduleId();
        String idTrinity = UserCache.getString(VideoParams.KEY_BROWSE_SCHEDULE);
        if (TextUtils.isEmpty(idTrinity)) {
            UserCache.cacheString(VideoParams.KEY_BROWSE_SCHEDULE, scheduleId);
        } else {
            List<String> strs = FindUtil.splitString(idTrinity, ",");
            if (!strs.contains(scheduleId)) {
                strs.add(scheduleId);
                String result = FindUtil.joinString(strs, ",");
                UserCache.cacheString(VideoParams.KEY_BROWSE_SCHEDULE, result);
            }
        }
    }

    public void getFindLiveSchedule(String courseId) {
        mCourseId = courseId;
        // Any showing dialog is closed first, so only one progress dialog is open.
        if (mLoadingDlg != null && mLoadingDlg.isShowing())
            mLoadingDlg.dismiss();
        mLoadingDlg = showProgressDialog("请稍候");
        Bundle bundle = new Bundle();
        bundle.putString(FindParams.JSON_PARAMS, getJsonParams());
        bundle.putString(FindParams.URL, UrlHelper.getCourseLiveScheduleUrl());
        // Routes the reply to the 28705 case in handleStateMessage.
        bundle.putInt(FindParams.MESSAGE_TYPE, 28705);
        mFindLogic.getFindSchedule(bundle, "courseId_" + courseId);
    }

    /**
     * Builds userId, schoolId, categories [1,2,3] and courseId from mCourseId, with no paging
     * fields. Returns null if any put throws.
     */
    private String getJsonParams() {
        String jsonParams = null;
        try {
            JSONObject json = new JSONObject();
            json.put(FindParams.USER_ID, App.getUser().getId());
            json.put(FindParams.SCHOOL_ID, App.getUser().getSchoolId());
            json.put(FindParams.CATEGORIES, getCategoryJsonArray());
            json.put(FindParams.COURSE_ID, mCourseId);
            jsonParams = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonParams;
    }

    /**
     * Requests all three categories at once: live, trailer and playback.
     */
    private JSONArray getCategoryJsonArray() throws JSONException {
        JSONArray array = new JSONArray();
        array.put(VideoParams.CATEGORY_LIVE);
        array.put(VideoParams.CATEGORY_TRAILERS);
        array.put(VideoParams.CATEGORY_VIDEO);
        return array;
    }
}
