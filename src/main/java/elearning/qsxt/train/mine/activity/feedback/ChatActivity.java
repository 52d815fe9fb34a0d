/*
 * Customises the KF5 SDK chat screen. It supplies this app's layout and title bar, sends
 * leave-message requests to LeaveMessageActivity, and attaches the app user's data once the chat
 * connection is up. The base class calls these overrides. initWidgets must assign
 * mXhsEmoticonsKeyBoard and mListView before it calls initData.
 */
package elearning.qsxt.train.mine.activity.feedback;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.kf5.sdk.im.keyboard.EmoticonsKeyBoard;
import com.kf5.sdk.im.ui.KF5ChatActivity;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.train.mine.model.HelpCenterData;

public class ChatActivity extends KF5ChatActivity {

    private TitleBar titleBar;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_chat_view;
    }

    @Override
    protected void initWidgets() {
        mXhsEmoticonsKeyBoard = (EmoticonsKeyBoard) findViewById(R.id.ek_bar);
        mListView = (ListView) findViewById(R.id.lv_chat);
        mListView.addHeaderView(LayoutInflater.from(mActivity).inflate(R.layout.kf5_list_view_footer_or_head_view, null));
        // 初始化标题
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.updateTitleBar(new TitleBarStyle("客服"));
        titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
            @Override
            public void leftPressed() {
                // The title bar's left button closes the chat.
                finish();
            }
        });

        initData();
    }

    @Override
    protected void turnToFeedBack() {
        // 转入留言页面
        startActivity(new Intent(mActivity, LeaveMessageActivity.class));
        // The chat closes after the message page opens, so going back from that page does not
        // return here.
        finish();
    }

    @Override
    protected void setTitleText(final String text) {
        // The title update is posted to the UI thread because the caller may not be on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleBar.updateTitleBar(new TitleBarStyle(text));
            }
        });
    }

    @Override
    public void scConnect() {
        hideLoading();
        // Once connected, the screen hides the loading view, fetches IM info, then sends the
        // metadata that HelpCenterData builds for this user.
        presenter.getIMInfo();
        //商户自定义组装
        presenter.setMetadata(HelpCenterData.getInstance().getIMChatUserInfo(this));
    }
}
