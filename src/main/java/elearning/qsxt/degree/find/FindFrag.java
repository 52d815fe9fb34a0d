/*
 * Shows a paged list of discovery videos through BasicPageListFrag and requests the schedule
 * through IFindLogic. Replies arrive as handler messages: 28679 carries the loaded schedule, and
 * 4866 to 4870 carry steps of the booking flow. handleStateMessage passes those steps to one
 * SignUpController that is created on the first booking click. Taps on a cover choose a
 * destination by video category, network state and the Wi-Fi-only playback setting.
 */
package elearning.qsxt.degree.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.http.ResponseError;
import elearning.qsxt.common.App;
import elearning.qsxt.common.more.bind.model.ImageCode;
import elearning.qsxt.common.more.setting.manager.SettingManager;
import elearning.qsxt.degree.find.live.activity.FindListActivity;
import elearning.qsxt.degree.find.live.activity.LiveForecastDetailActivity;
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
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.courselist.BasicPageListFrag;
import elearning.qsxt.train.mine.activity.SettingsActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFrag extends BasicPageListFrag<GeneralVideo> {
    /**
     * Assigned in initLogics and used for the schedule request. It is also handed to the
     * SignUpController, which issues the booking requests.
     */
    private IFindLogic mFindLogic;
    /**
     * Created in onClickSignUp. The handlers for messages 4866 to 4870 call it without a null
     * check, so they rely on a booking click having happened first.
     */
    private SignUpController signUpController;
    private List<Question> questions;

    @Override
    protected int getContentViewId() {
        return R.layout.frag_find;
    }

    /**
     * messageType 28679 is the what code the reply is expected to carry back into
     * handleStateMessage. The second argument is passed through unchanged.
     */
    @Override
    protected void getResourseList() {
        Bundle bundle = new Bundle();
        bundle.putString("jsonParams", getJsonParams());
        bundle.putString("url", UrlHelper.getFindLiveScheduleUrl());
        bundle.putInt("messageType", 28679);
        mFindLogic.getFindSchedule(bundle, "one_live_trailer_video");
    }

    /**
     * pageIndex and pageSize are sent as the strings "0" and "1", not as numbers. If building the
     * JSON throws, the method returns null, and that null goes into the bundle.
     */
    private String getJsonParams() {
        String jsonParams = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", App.getUser().getId());
            jsonObject.put("schoolId", App.getUser().getSchoolId());
            jsonObject.put("categories", getCategoryJsonArray());
            jsonObject.put("pageIndex", "0");
            jsonObject.put("pageSize", "1");
            jsonParams = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonParams;
    }

    /**
     * These are the category codes that the click handlers branch on. Category 1 opens the live
     * chat-room player, 2 the forecast detail page, and 3 the playback player.
     */
    private JSONArray getCategoryJsonArray() throws JSONException {
        JSONArray categories = new JSONArray();
        categories.put(1);
        categories.put(2);
        categories.put(3);
        return categories;
    }

    @Override
    protected void onItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
    }

    /**
     * Two items count as the same when their course id, schedule id and category, joined into one
     * string, are equal.
     */
    @Override
    protected boolean isSame(GeneralVideo one, GeneralVideo two) {
        return (one.getCourseId() + one.getScheduleId() + one.getCategory()).equals(two.getCourseId() + two.getScheduleId() + two.getCategory());
    }

    @Override
    protected PageListAdapter initAdapter() {
        // Each call builds a new FindItemView from the current list item, and the view passed in
        // for reuse is ignored.
        return new PageListAdapter() {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                return new FindItemView(FindFrag.this, mResourseList.get(i));
            }
        };
    }

    @Override
    protected void initLogics() {
        mFindLogic = (IFindLogic) getLogicByInterfaceClass(
                IFindLogic.class, new FindLogic(getActivity()));
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // The base class handles the message first, and then the cases below run.
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 28679: {
                FindSchedule data = (FindSchedule) msg.obj;
                // FindUtil turns the schedule into the object that handleLoadLast expects in
                // msg.obj. That is why msg.obj is replaced before the call.
                msg.obj = FindUtil.dataActionInFindFrag(data);
                handleLoadLast(msg);
                break;
            }
            case 28680:
                // 28680 is sent right after a successful booking, so the list refreshes its last
                // page and shows the new state.
                updateLast();
                break;
            default:
                break;
        }

        // only messages sent on behalf of this fragment
        if (msg.arg1 == FindFrag.class.getSimpleName().hashCode()) {
            // arg1 is compared with the hash code of this class's simple name, the same name given
            // to SignUpController when it is built. Replies meant for other senders therefore skip
            // these cases.
            switch (msg.what) {
                case 4866:
                    String tokenId = (String) msg.obj;
                    // An empty or null token shows the server's error text, or a fallback if there
                    // is none. The timer starts only when a token is present.
                    if (TextUtils.isEmpty(tokenId)) {
                        showToast(TextUtils.isEmpty(ResponseError.getErrorInfo()) ? "获取失败,请重新获取" : ResponseError.getErrorInfo());
                    } else {
                        signUpController.startTimer();
                        signUpController.setTokenId(tokenId);
                    }
                    break;
                case 4867:
                    questions = (List<Question>) msg.obj;
                    signUpController.setQuestions(questions);
                    // The received questions are stored on the controller before handleSignUp,
                    // since handleSignUp runs on the stored questions.
                    signUpController.handleSignUp();
                    break;
                case 4868:
                    // A null image code shows a toast but is still passed to the controller
                    // afterwards.
                    if (msg.obj == null) {
                        showToast(TextUtils.isEmpty(ResponseError.getErrorInfo()) ? "图片验证失败" : ResponseError.getErrorInfo());
                    }
                    signUpController.setImageCode((ImageCode) msg.obj);
                    break;
                case 4869: {
                    // A null result counts as failure, so the cast runs only on a non-null
                    // Boolean.
                    boolean success = msg.obj == null ? false : (boolean) msg.obj;
                    if (success) {
                        signUpController.signUpSuccess();
                        sendEmptyMessageDelayed(28680, 0);
                    } else {
                        // The text from the message bundle is shown only when ResponseError has no
                        // error text.
                        String info = msg.getData().getString("message");
                        showToast(!TextUtils.isEmpty(ResponseError.getErrorInfo()) ? ResponseError.getErrorInfo() : info);
                    }
                    break;
                }
                case 4870: {
                    boolean verifyResult = msg.obj == null ? false : (boolean) msg.obj;
                    // On success, the phone is refreshed before followCourse is called.
                    if (verifyResult) {
                        signUpController.refreshPhone();
                        signUpController.followCourse();
                    } else {
                        String info = msg.getData().getString("message");
                        showToast(!TextUtils.isEmpty(ResponseError.getErrorInfo()) ? ResponseError.getErrorInfo() : info);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 点击预约按钮
     */
    public void onClickSignUp(GeneralVideo generalVideo) {
        // The controller is built once and reused for later clicks. A video already followed goes
        // straight to the success path. Otherwise the ids are stored first, because the questions
        // reply (4867) continues the booking with them.
        if (signUpController == null) {
            signUpController = new SignUpController(getActivity(), mFindLogic, FindFrag.class.getSimpleName());
        }
        if (generalVideo.isFocus()) {
            signUpController.signUpSuccess();
        } else {
            signUpController.setCourseIdAndScheduleId(generalVideo.getCourseId(), generalVideo.getScheduleId());
            signUpController.getQuestions();
        }
    }

    /**
     * 点击更多按钮
     */
    public void onClickMore(GeneralVideo generalVideo) {
        Intent intent = new Intent(getActivity(), FindListActivity.class);
        // The list screen receives the category code and its display name under these extra keys.
        intent.putExtra("generalCategory", generalVideo.getCategory());
        intent.putExtra("generalCategoryName", generalVideo.getCategoryName());
        startActivity(intent);
    }

    /**
     * 播放视频
     */
    public void playVideo(GeneralVideo generalVideo) {
        // Only categories 1 and 3 start a player. Category 2 and any other code do nothing here;
        // onClickCoverImg sends category 2 elsewhere.
        switch (generalVideo.getCategory()) {
            case 1:
                Intent liveIntent = new Intent(getActivity(), ChatRoomLiveMediaPlayer.class);
                liveIntent.putExtra("generalVideoModel", generalVideo);
                startActivity(liveIntent);
                break;
            case 3:
                Intent playbackIntent = new Intent(getActivity(), VideoPlaybackPlayer.class);
                playbackIntent.putExtra("generalVideoModel", generalVideo);
                startActivity(playbackIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 点击封面图片
     */
    public void onClickCoverImg(GeneralVideo generalVideo) {
        if (generalVideo.getCategory() == 2) {
            //直播预告页面
            Intent intent = new Intent(getActivity(), LiveForecastDetailActivity.class);
            intent.putExtra("generalVideoModel", generalVideo);
            startActivity(intent);
        } else {
            // The checks run in order: a missing URL, then no network, then Wi-Fi. The Wi-Fi-only
            // setting is read only when the device is online but not on Wi-Fi.
            if (TextUtils.isEmpty(generalVideo.getUrl())) {
                showToast("暂无视频");
            } else if (isNetworkError()) {
                showToast("当前无网络连接，请检查网络是否连接");
            } else if (isWifi()) {
                playVideo(generalVideo);
            } else {
                boolean playOnlyWifi = SettingManager.getIntance(getActivity()).isPlayVideoOnlyWifi();
                if (playOnlyWifi) {
                    showSettingDialog("非wifi下禁止播放视频，修改设置？");
                } else {
                    playVideo(generalVideo);
                }
            }
        }
    }

    /**
     * The confirm button opens the settings screen and the cancel button does nothing. The
     * listeners and button texts are set after show().
     */
    private void showSettingDialog(String string) {
        ConfirmDialog dlg = new ConfirmDialog(getActivity(), string);
        dlg.show();
        dlg.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        dlg.setButton("设置", "取消");
    }
}
