// Stand-in for the KF5 customer-service SDK: the chat screen. No KF5 chat service is reachable here, so it never connects (scConnect) and hands over to leaving a message (turnToFeedBack).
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

    /** The chat session's requests; nothing is sent without a chat service. */
    public static class ChatPresenter {
        private JSONArray metadata;

        public void getIMInfo() {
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

    /** Starts the connection to the chat service; finding none, it offers leaving a message instead. */
    protected void initData() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isFinishing()) {
                turnToFeedBack();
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
