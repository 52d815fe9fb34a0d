// Stand-in for the KF5 customer-service SDK: the chat screen. It connects for the registered KF5 user (scConnect); no KF5 agent is ever online here, so asking for the chat's agent (getIMInfo) hands over to leaving a message (turnToFeedBack).
package com.kf5.sdk.im.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.kf5.sdk.im.keyboard.EmoticonsKeyBoard;

import org.json.JSONArray;

public abstract class KF5ChatActivity extends FragmentActivity {

    /** The chat session's requests. */
    public class ChatPresenter {
        private JSONArray metadata;

        /** Asks for an agent to chat with; none is online, so the user is offered leaving a message. */
        public void getIMInfo() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!isFinishing()) {
                    turnToFeedBack();
                }
            });
        }

        public void setMetadata(JSONArray metadata) {
            this.metadata = metadata;
        }
    }

    protected Activity mActivity;
    protected ListView mListView;
    protected EmoticonsKeyBoard mXhsEmoticonsKeyBoard;
    protected final ChatPresenter presenter = new ChatPresenter();

    protected abstract int getLayoutID();

    protected abstract void initWidgets();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(getLayoutID());
        initWidgets();
    }

    /** Starts the connection to the chat service, which answers with scConnect. */
    protected void initData() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isFinishing()) {
                scConnect();
            }
        });
    }

    /** Called once connected to the chat service. */
    public void scConnect() {
    }

    protected void hideLoading() {
    }

    protected void setTitleText(String title) {
        setTitle(title);
    }

    protected void turnToFeedBack() {
        finish();
    }
}
