/*
 * Help and feedback screen: shows popular help posts and sends the user to KF5 online chat, to
 * leave-message, or to the full category list. Clicking chat or leave-message sets isChatting and
 * asks mMineLogic for the cloud-service user. Replies arrive in handleStateMessage as numeric
 * codes. initCloudKFUser stores the user in SPUtils, then either creates a user when no token
 * exists or opens the chosen screen. After a message is left, onActivityResult sends the new
 * details to the server if the email or phone changed.
 */
package elearning.qsxt.train.mine.activity.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import androidx.collection.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.system.utils.Utils;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.UserCache;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.mine.activity.WebUrlOrDataActivity;
import elearning.qsxt.train.mine.logic.IMineLogic;
import elearning.qsxt.train.mine.logic.MineLogic;
import elearning.qsxt.train.mine.model.CloudKFUser;
import elearning.qsxt.train.mine.model.HelpCenter;
import elearning.qsxt.train.mine.model.HelpCenterData;

import java.lang.ref.SoftReference;
import java.util.Map;

import org.json.JSONObject;

public class HelpFeedback extends BasicPageListActivity<HelpCenter.HelpPost> implements View.OnClickListener {

    // true进入在线咨询，false进入留言
    private boolean isChatting = false;

    private TextView allQuestionTV;
    private TextView chatTv;
    private TextView feedbackTv;

    private IMineLogic mMineLogic;

    /**
     * Last cloud-service user received in a 16394 reply. If that reply carries none, it is
     * replaced by a new user with an initial email.
     */
    private CloudKFUser cloudKFUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 加载在线客服模块布局
        initFeedbackIM();
        // Runs on every creation, so the KF5 app id, help address and user agent are stored before
        // any chat or message screen can open.
        initCloudService();
    }

    private void initFeedbackIM() {
        chatTv = (TextView) findViewById(R.id.chat);
        feedbackTv = (TextView) findViewById(R.id.feedback);
        allQuestionTV = (TextView) findViewById(R.id.all_question);
        chatTv.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
        allQuestionTV.setOnClickListener(this);
        mListView.addHeaderView(getHeaderView());
    }

    @Override
    protected void getIntentExtra() {

    }

    @Override
    protected boolean isSame(HelpCenter.HelpPost re, HelpCenter.HelpPost helpCenter) {
        return false;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_help_feedback;
    }

    public View getHeaderView(){
       View headView = LayoutInflater.from(this).inflate(R.layout.help_feedback_head, null);
       ((TextView)headView.findViewById(R.id.title)).setText("热门问题");
       return headView;
    }

    @Override
    protected String getTitleName() {
        return "帮助与反馈";
    }

    @Override
    protected void initLogics() {
        mMineLogic = getLogicByInterfaceClass(IMineLogic.class, new MineLogic(this));
    }

    @Override
    protected void getResourseList() {
        // Only starts the request; the list is filled when code 16387 comes back to
        // handleStateMessage.
        mMineLogic.getHelpCenters(App.getUserBundle());
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // Of the listed codes, only 16394 also passes the message to super. Any code not listed is
        // dropped here.
        switch (msg.what) {
            // 帮助中心列表获取成功
            case 16387:
                mErrComponent.hideLoading();
                // The reply's own obj is replaced by the popular posts now held in HelpCenterData.
                msg.obj = HelpCenterData.getInstance().getTopPostList();
                handleLoadLast(msg);
                break;
            // 获取云客服用户信息成功
            case 16394:
                super.handleStateMessage(msg);
                cloudKFUser =  (CloudKFUser)msg.obj;
                initCloudKFUser();
                break;
            case 16404:
                // When the "studentInfoTag" flag is false, student info is fetched first and the
                // flow resumes at 16389; otherwise it goes straight to the chosen screen.
                if (!UserCache.getBoolean("studentInfoTag")) {
                    mMineLogic.getStudentInfo();
                } else {
                    turnToKFAction();
                }
                break;
            // 通过学员姓名跟后台要学生信息成功之后
            case 16389:
                turnToKFAction();
                break;

            case 16405:
                // The text names whichever action isChatting records as the user's choice.
                String showErro= isChatting?"在线咨询失败，请稍后重试" : "留言功能失败，请稍后重试";
                showToast(showErro);
                break;
        }
    }

    /**
     * 根据{@link #isChatting}，进入聊天或留言页面
     */
    private void turnToKFAction() {
        if (isChatting){
            // Before chat opens, the stored email and phone are sent to this app's server together
            // with the KF5 id and token.
            updateKFUser(SPUtils.getUserEmail(), SPUtils.getUserPhone());
            turnToActivity(ChatActivity.class);
        }else {
            turnToFeedBackActivity();
        }
    }

    @Override
    protected void updateMore() {
        finishLoad();
    }

    // 初始化cloudUser，之后确定进入留言板或是聊天
    private void initCloudKFUser() {
        // 没有获取到客服用户时，生成一个带初始邮箱的用户
        if (cloudKFUser == null) {
            cloudKFUser = new CloudKFUser();
            cloudKFUser.setInitialEmail();
        }

        // SharePresences中要存cloudUser信息
        SPUtils.saveUserToken(cloudKFUser.getKf5UserToken());
        SPUtils.saveUserId(cloudKFUser.getKf5UserId());
        SPUtils.saveUserEmail(cloudKFUser.getKf5Email());
        SPUtils.saveUserPhone(cloudKFUser.getKf5Phone());

        // 客服用户没有 创建用户
        if (TextUtils.isEmpty(cloudKFUser.getKf5UserToken())) {
            // Opens no screen now; a later reply to handleStateMessage continues the flow.
            mMineLogic.createCloudUser(getUserMap());
        }
        // 若在线，那么进去就是聊天页面，否则就进去留言页面
        else if (isChatting) {
            turnToActivity(ChatActivity.class);
        } else {
            turnToFeedBackActivity();
        }
    }

    /**
     * 获得map封装的创建用户的必要信息
     */
    private Map<String, String> getUserMap() {
        User user = App.getUser();
        Map<String, String> map = new ArrayMap<>();
        // 使用生成的初始邮箱
        map.put("email",cloudKFUser.getInitialEmail());
        // 必传的name就为App的name
        map.put("name", user.getName());
        return map;
    }

    private void updateKFUser(String email, String phone){
        //手动更新kf用户，需要根据自己项目中的逻辑重新定制传递内容
        Bundle bundle = new Bundle();
        bundle.putString("content", getUpdateKFUserInfo(email, phone));
        bundle.putString("url", UrlHelper.getUploadCloudUserUrl());
        mMineLogic.updateKFUser(bundle, email, phone);
    }

    /**
     * 云客服用户和自己服务器用户的json串
     */
    public String getUpdateKFUserInfo(String emial, String phone) {
        // Returns null if building the JSON fails.
        String s = null;
        try{
            User user = App.getUser();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", user.getId());
            jsonObject.put("schoolId", user.getSchoolId());
            jsonObject.put("studentId", user.getStudentId());

            // The KF5 id and token are read from SPUtils, so initCloudKFUser must have saved them
            // first. The email and phone come from the arguments and may differ from the stored
            // ones.
            jsonObject.put("kf5UserId", SPUtils.getUserId());
            jsonObject.put("kf5UserToken",SPUtils.getUserToken());
            jsonObject.put("kf5Email", emial);
            jsonObject.put("kf5Phone", phone);

            s = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * 配置在线客服的一些信息
     */
    private void initCloudService() {
        try {
            SPUtils.saveAppID(getString(R.string.cloud_service_appid));
            SPUtils.saveHelpAddress(getString(R.string.cloud_service_url));
            // get() is called right after creation, while this activity is running.
            SoftReference<Context> softContext = new SoftReference<>(this);

            String ua = System.getProperty("http.agent");
            String pckName = softContext.get().getPackageName();
            PackageInfo packageInfo = softContext.get().getPackageManager().getPackageInfo(pckName, 0);
            // The agent is the system http.agent value followed by ", package/versionName".
            String agent = ua + ", " + pckName + "/" + packageInfo.versionName;
            SPUtils.saveUserAgent(agent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one turnToFeedBackActivity uses.
        if (resultCode == RESULT_OK && requestCode == 0) {
            String email = data.getStringExtra("kf5Email");
            String phone = data.getStringExtra("kf5Phone");
            // 若留言后Email或Phone被修改过，则更新留言用户信息
            if (!SPUtils.getUserEmail().equals(email) || !SPUtils.getUserPhone().equals(phone)) {
                updateKFUser(email, phone);
            }
        }
    }

    /**
     * 内部点哪个view就会进入哪个页面
     */
    @Override
    public void onClick(View v) {
        // Without a network none of the three targets opens, not even the category list that needs
        // no request.
        if (!Utils.isNetworkUable(this)) {
            showToast(getString(com.kf5.sdk.R.string.kf5_no_internet));
            return;
        }

        if (v == chatTv) {
        // 能直接进入聊天或留言，说明是老用户，可以直接进入
            if (!TextUtils.isEmpty(SPUtils.getUserToken())) {
                turnToActivity(ChatActivity. class);
            } else {
            // 再次进入到服务端，拿userToken和userWorld
                isChatting = true;
                mMineLogic.getKFUser(App.getUserBundle());
            }
        } else if (v == feedbackTv) {
            // Leave-message always asks the server for the user again, even when a token is
            // already stored.
            isChatting = false;
            mMineLogic.getKFUser(App.getUserBundle());
        } else if (v == allQuestionTV){
            turnToActivity(ForumActivity.class);
        }
    }

    /**
     * 跳转到聊天或留言Activity
     */
    private void turnToActivity(Class<?> clz) {
        Intent intent = new Intent(HelpFeedback.this, clz);
        startActivity(intent);
    }

    private void turnToFeedBackActivity(){
        Intent intent = new Intent(this, LeaveMessageActivity.class);
        // Started for a result with request code 0, so onActivityResult can pick up contact
        // details edited on the message page.
        startActivityForResult(intent, 0);
    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                HelpCenter.HelpPost item = mResourseList.get(position);

                if (convertView == null) {
                    convertView = LayoutInflater.from(HelpFeedback.this).inflate(R.layout.help_center_item_view, null);
                }
                TextView title = ViewHolder.get(convertView, R.id.item_name);
                title.setText(item.getPostTitle());
                return convertView;
            }

        };
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // Negative positions are ignored. Otherwise the post's title and content are sent as
        // "title" and "content" extras.
        if (position >= 0) {
            HelpCenter.HelpPost item = mResourseList.get(position);
            Intent intent = new Intent(this, WebUrlOrDataActivity.class);
            intent.putExtra("title", item.getPostTitle());
            intent.putExtra("content", item.getPostContent());
            startActivity(intent);
        }
    }

}
