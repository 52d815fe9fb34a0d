/*
 * Controls a list page's loading indicator and its message line, both looked up by id inside the
 * given parent view. showLoadding starts two view animations and the spinner's frame animation,
 * then reveals the container; finishLoadding hides it at once and stops the animations one second
 * later unless loading was shown again in the meantime. The message TextView shows text with a top
 * icon for empty results, network errors, failed responses or custom hints, and the empty and
 * network texts come from the setters or else from string resources.
 */
package elearning.qsxt.utils.view.listpage.errmsg;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

public class HintMsgComponent {
    private TextView mErrorMsgView;
    private String mEmptyMsg;
    private String mNetErrorMsg;
    private Context mContext;

    private ImageView loadImg;
    private RelativeLayout loadingContainer;
    private ImageView shadow;
    private Animation animLoading;
    private Animation animScale;
    private AnimationDrawable loaddingSpinner;

    public HintMsgComponent(Context context, View parent) {
        mContext = context;
        mErrorMsgView = (TextView)parent.findViewById(R.id.list_msg);

        loadingContainer = (RelativeLayout)parent.findViewById(R.id.loading_container);
        shadow = (ImageView)parent.findViewById(R.id.shadow);

        loadImg = (ImageView)parent.findViewById(R.id.load_img);

        //如果捕获不到会报 NullPointerException
        animLoading = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
        animScale = AnimationUtils.loadAnimation(context, R.anim.anim_loading_shadow);
        loadImg.setImageResource(R.drawable.loading_anim_drawable);
        // The cast requires loading_anim_drawable to be an AnimationDrawable; otherwise the
        // constructor throws ClassCastException.
        loaddingSpinner = (AnimationDrawable) loadImg.getDrawable();
    }

    public boolean isLoadding() {
        // Loading means the container is visible; the spinner is set in the constructor, so it is
        // not null there.
        return loadingContainer.getVisibility() == View.VISIBLE && loaddingSpinner != null;
    }

    public void showLoadding() {
        if(loadingContainer != null) {
            // The animations loaded once in the constructor are restarted on every call.
            loadImg.startAnimation(animLoading);
            shadow.startAnimation(animScale);
            loaddingSpinner.start();
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    public void finishLoadding() {
        // Does nothing unless the container is visible, so a second call schedules no second stop.
        if(isLoadding()) {
            if(loadingContainer != null) {
                loadingContainer.setVisibility(View.GONE);
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: finishLoadding at 0 ms and showLoadding at 500 ms; at 1000 ms
                        // the container is visible again, so the run returns instead of stopping
                        // the new spinner.
                        if (loadingContainer.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        loadImg.clearAnimation();
                        shadow.clearAnimation();
                        loaddingSpinner.stop();
                    }
                }, 1000);
            }
        }
    }

    public void clearMsg() {
        if(this.mErrorMsgView.getVisibility() == View.VISIBLE) {
            this.mErrorMsgView.setVisibility(View.GONE);
        }
    }

    public boolean isErrorViewShow() {
        return this.mErrorMsgView.getVisibility() == View.VISIBLE;
    }

    public void showHintMsgView(String hintMsg, int drawableId) {
        mErrorMsgView.setText(hintMsg);
        // drawableId becomes the top compound drawable, and 0 shows no icon.
        mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        mErrorMsgView.setVisibility(View.VISIBLE);
    }

    public void showEmptyList() {
        mErrorMsgView.setText(getEmptyMsg());
        mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_data, 0, 0);
        mErrorMsgView.setVisibility(View.VISIBLE);
    }

    public void showNetworkError() {
        mErrorMsgView.setText(getNetErrorMsg());
        mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.msg_no_network, 0, 0);
        mErrorMsgView.setVisibility(View.VISIBLE);
    }

    public void showNoResponse(String errorMsg) {
        mErrorMsgView.setText(errorMsg);
        mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.error_msg_icon, 0, 0);
        mErrorMsgView.setVisibility(View.VISIBLE);
    }

    public void showNoData(String noDataMsg) {
        mErrorMsgView.setText(noDataMsg);
        mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_data, 0, 0);
        mErrorMsgView.setVisibility(View.VISIBLE);
    }

    public void setEmptyMsg(String mEmptyMsg) {
        this.mEmptyMsg = mEmptyMsg;
    }

    public void setNetErrorMsg(String mNetErrorMsg) {
        this.mNetErrorMsg = mNetErrorMsg;
    }

    private String getEmptyMsg() {
        // Falls back to the string resource while no message has been set, or after null was set.
        return mEmptyMsg != null ? this.mEmptyMsg:  mContext.getString(R.string.result_no_data);
    }

    private String getNetErrorMsg() {
        return mNetErrorMsg != null ? this.mNetErrorMsg : mContext.getString(R.string.result_network_error);
    }
}
