/*
 * Shows one category of schedule videos (live, trailer or playback) as a paged list, and handles
 * sign-up and playback for its items. The category comes from an Intent extra. getResourseList
 * turns it, the user, the school and the page into a JSON request for IFindLogic, and the message
 * type it sets decides how the reply is applied. Replies arrive in handleStateMessage, which
 * converts each FindSchedule into a GeneralVideo list for the base class's handleLoadLast or
 * handleLoadMore. Sign-up replies are acted on only when arg1 carries the class-name hash. That
 * same name is given as the tag to SignUpController, which onClickSignUp creates lazily.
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

import elearning.common.utils.http.ResponseError;
import elearning.qsxt.common.App;
import elearning.qsxt.common.more.bind.model.ImageCode;
import elearning.qsxt.common.more.setting.manager.SettingManager;
import elearning.qsxt.degree.find.constant.FindParams;
import elearning.qsxt.degree.find.constant.FindParams.VideoParams;
import elearning.qsxt.degree.find.live.logic.FindLogic;
import elearning.qsxt.degree.find.live.logic.IFindLogic;
import elearning.qsxt.degree.find.live.model.FindSchedule;
import elearning.qsxt.degree.find.live.model.GeneralVideo;
import elearning.qsxt.degree.find.live.player.ChatRoomLiveMediaPlayer;
import elearning.qsxt.degree.find.live.player.VideoPlaybackPlayer;
import elearning.qsxt.degree.find.live.util.FindUtil;
import elearning.qsxt.degree.find.live.util.SignUpController;
import elearning.qsxt.degree.find.live.view.FindItemView;
import elearning.qsxt.train.common.dialog.ConfirmDialog;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.mine.activity.SettingsActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:直播回放预告列表
 *
 */
public class FindListActivity extends BasicPageListActivity<GeneralVideo> {

    /**
     * Set in initLogics; used for the schedule requests and handed to SignUpController.
     */
    private IFindLogic mFindLogic;
    private int mCategory;//直播1,预告2,回放3
    /**
     * Holds the last quiz list received in message 4867, which is then passed to the controller.
     */
    private List<Question> questions;
    /**
     * Stays null until the first onClickSignUp; the sign-up cases in handleStateMessage call it
     * directly.
     */
    private SignUpController signUpController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView.setDivider(null);
    }

    @Override
    protected void getIntentExtra() {
        // Falls back to CATEGORY_LIVE (1) when the extra is missing.
        mCategory = getIntent().getIntExtra(VideoParams.GENERAL_CATEGORY, VideoParams.CATEGORY_LIVE);
    }

    @Override
    protected void getResourseList() {
        Bundle bundle = new Bundle();
        bundle.putString(FindParams.JSON_PARAMS, getJsonParams());
        bundle.putString(FindParams.URL, UrlHelper.getFindLiveScheduleUrl());
        // Picks the case that handles the reply: 28681 goes through handleLoadLast, 28682 through
        // handleLoadMore.
        bundle.putInt(FindParams.MESSAGE_TYPE, FindUtil.isUpdateLase(mCorrrentPageIndex) ? 28681 : 28682);
        // The tag differs per category, for example "category_3" for playback.
        mFindLogic.getFindSchedule(bundle, "category_" + mCategory);
    }

    /**
     * Builds, for example, {"userId":…, "schoolId":…, "categories":[3], "pageIndex":"2",
     * "pageSize":"10"}. The page index and size are sent as strings. Returns null if any put
     * throws.
     */
    private String getJsonParams() {
        String jsonParams = null;
        try {
            JSONObject json = new JSONObject();
            json.put(FindParams.USER_ID, App.getUser().getId());
            json.put(FindParams.SCHOOL_ID, App.getUser().getSchoolId());
            json.put(FindParams.CATEGORIES, getCategoryJsonArray());
            json.put(FindParams.PAGE_INDEX, "" + mCorrrentPageIndex);
            json.put(FindParams.PAGE_SIZE, "10");
            jsonParams = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonParams;
    }

    private JSONArray getCategoryJsonArray() throws JSONException {
        // Holds a single element, this screen's category.
        JSONArray array = new JSONArray();
        array.put(mCategory);
        return array;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        FindSchedule findSchedule;
        // The base class handles the message first, then this class's cases run.
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 28681:
                findSchedule = (FindSchedule) msg.obj;
                if (findSchedule != null) {
                    // msg.obj is replaced in place, so handleLoadLast receives the converted list
                    // rather than the FindSchedule.
                    msg.obj = FindUtil.transferGeneralVideo(findSchedule);
                    List<GeneralVideo> dataList = (List<GeneralVideo>) msg.obj;
                    // A reply is applied when it is empty or its first item has this screen's
                    // category. Replies for other categories are dropped.
                    if (dataList.isEmpty() || dataList.get(0).getCategory() == mCategory) {
                        handleLoadLast(msg);
                    }
                }
                break;
            case 28682:
                findSchedule = (FindSchedule) msg.obj;
                // Unlike 28681, this path converts without a null check and without the category
                // filter.
                msg.obj = FindUtil.transferGeneralVideo(findSchedule);
                handleLoadMore(msg);
                break;
            case 28683:
                // Posted with delay 0 after a successful sign-up so the list reloads.
                updateLast();
                break;
        }

        //用作报名用的handler
        if (msg.arg1 != FindListActivity.class.getSimpleName().hashCode())
            return;
        // Reached only when arg1 equals the hash of "FindListActivity", the tag passed to
        // SignUpController. Messages with any other arg1 return above.
        switch (msg.what) {
            case 4866://获取tokenId后去获取图片验证码
                String tokenId = (String) msg.obj;
                if (TextUtils.isEmpty(tokenId)) {
                    // Prefers the server error text from ResponseError and falls back to the fixed
                    // message.
                    showToast(TextUtils.isEmpty(ResponseError.getErrorInfo()) ? "获取失败,请重新获取" : ResponseError.getErrorInfo());
                    return;
                }
                // The timer starts before the token is stored; after this the image-code step can
                // proceed.
                signUpController.startTimer();
                signUpController.setTokenId(tokenId);
                break;
            case 4867://获取测验题
                questions = (List<Question>) msg.obj;
                // Questions are set before handleSignUp so the controller has them when it runs.
                signUpController.setQuestions(questions);
                signUpController.handleSignUp();
                break;
            case 4868: //获取图片验证码并显示
                if (msg.obj == null) {
                    showToast(TextUtils.isEmpty(ResponseError.getErrorInfo()) ? "图片验证失败" : ResponseError.getErrorInfo());
                }
                signUpController.setImageCode((ImageCode) msg.obj);
                break;
            case 4869://报名成功
                boolean isSignUpSuccess = false;
                if (msg.obj != null) {
                    // A null obj counts as failure and leads to the toast branch.
                    isSignUpSuccess = (boolean) msg.obj;
                }
                if (isSignUpSuccess) {
                    signUpController.refreshPhone();
                    signUpController.signUpSuccess();
                    // 28683 reloads this list through the case above; 28680 has no case here and
                    // reaches only super.handleStateMessage.
                    sendEmptyMessageDelayed(28683, 0L);
                    sendEmptyMessageDelayed(28680, 0L);
                } else {
                    Bundle data = msg.getData();
                    String toastText = data.getString("message");
                    // Server error text wins over the "message" string in the data Bundle.
                    showToast(!TextUtils.isEmpty(ResponseError.getErrorInfo()) ? ResponseError.getErrorInfo() : toastText);
                }
                break;
            case 4870:
                boolean isFollowed = false;
                if (msg.obj != null) {
                    isFollowed = (boolean) msg.obj;
                }
                if (isFollowed) {
                    signUpController.refreshPhone();
                    // Same pattern as 4869, but a success calls followCourse instead of
                    // signUpSuccess and posts no reload.
                    signUpController.followCourse();
                } else {
                    Bundle data = msg.getData();
                    String toastText = data.getString("message");
                    showToast(!TextUtils.isEmpty(ResponseError.getErrorInfo()) ? ResponseError.getErrorInfo() : toastText);
                }
                break;
        }

    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                // A new FindItemView is built on every call, and convertView is not reused.
                return new FindItemView(FindListActivity.this, mResourseList.get(position));
            }
        };
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected boolean isSame(GeneralVideo one, GeneralVideo another) {
        // Compares a concatenated key; for example courseId "12", scheduleId "5" and category 3
        // give "1253".
        return (one.getCourseId() + one.getScheduleId() + one.getCategory()).equals(another.getCourseId() + another.getScheduleId() + another.getCategory());
    }

    @Override
    protected void initLogics() {
        mFindLogic = (IFindLogic) getLogicByInterfaceClass(IFindLogic.class, new FindLogic(this));
    }

    @Override
    protected String getTitleName() {
        // For example, the extra "回放" yields the title "全部回放".
        return "全部" + getIntent().getStringExtra(VideoParams.GENERAL_CATEGORY_NAME);
    }

    /**
     * 点击报名(点击重新报名)
     *
     * @param generalVideo
     */
    public void onClickSignUp(GeneralVideo generalVideo) {
        // The tag matches the arg1 check in handleStateMessage.
        if (signUpController == null)
            signUpController = new SignUpController(this, mFindLogic, FindListActivity.class.getSimpleName());
        // Already-focused items go straight to the success display. Otherwise the flow continues
        // when a 4867 message brings the question list.
        if (generalVideo.isFocus()) {
            signUpController.signUpSuccess();
        } else {
            signUpController.setCourseIdAndScheduleId(generalVideo.getCourseId(), generalVideo.getScheduleId());
            signUpController.getQuestions();
        }
    }

    /**
     * 播放视频
     *
     * @param generalVideo
     */
    public void  playVideo(GeneralVideo generalVideo) {
        // Only live (1) and playback (3) start a player; trailers and any other code do nothing.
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
     * 播放界面:直播/回放,预告跳转直播预告详情页
     *
     * @param generalVideo
     */
    public void onClickCoverImg(GeneralVideo generalVideo) {
        // Trailers open the detail page without checking the URL or the network. Other items
        // check, in order, that a URL exists, that a network is up, and the wifi-only setting.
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
                        boolean isPlayVideoOnlyWifi = SettingManager.getIntance(this).isPlayVideoOnlyWifi();
                        // On a non-wifi connection with the wifi-only setting on, the dialog is
                        // shown instead of playing.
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
     * "设置" opens SettingsActivity and "取消" only closes the dialog; the listeners and button texts
     * are set after show().
     */
    private void showSettingDialog(String title) {
        ConfirmDialog dialog = new ConfirmDialog(this, title);
        dialog.show();
        dialog.setListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 跳转到设置界面
                Intent intent = new Intent(FindListActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        dialog.setButton("设置", "取消");
    }
}
