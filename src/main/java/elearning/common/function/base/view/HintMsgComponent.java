/*
 * Drives a loading indicator and one shared hint-message view, both found inside the given parent
 * view. The constructor looks up the views and loads two tween animations and a frame animation.
 * showLoadding starts all three and reveals the container. finishLoadding hides the container at
 * once but stops the animations only after a one-second delay, and skips the stop if loading was
 * shown again meanwhile. Every show* method writes the same message view, so each call replaces
 * the text and top icon left by the previous one. Empty and network texts fall back to string
 * resources until a setter supplies one.
 */
package elearning.common.function.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.elearningbase.R;

public class HintMsgComponent {
	private Context mContext;
	private RelativeLayout loadingContainer;
	private ImageView shadow;
	private ImageView loadImg;
	private Animation animLoading;
	private Animation animScale;
	private AnimationDrawable loaddingSpinner;
	private TextView mErrorMsgView;
	private String mEmptyMsg;
	private String mNetErrorMsg;
	
	public HintMsgComponent(Context context, View parentView) {
		this.mContext = context;
		mErrorMsgView = (TextView) parentView.findViewById(R.id.list_msg);
		loadingContainer = (RelativeLayout) parentView.findViewById(R.id.loading_container);
		shadow = (ImageView) parentView.findViewById(R.id.shadow);
		loadImg = (ImageView) parentView.findViewById(R.id.load_img);
		animLoading = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
		animScale = AnimationUtils.loadAnimation(context, R.anim.anim_loading_shadow);
		loadImg.setImageResource(R.drawable.loading_anim_drawable);
		// The cast holds only if the drawable resource set on the previous line inflates to an
		// AnimationDrawable; any other drawable type throws ClassCastException here.
		loaddingSpinner = (AnimationDrawable) loadImg.getDrawable();
	}
	
	public boolean isLoadding() {
		// Loading counts as active only while the container is VISIBLE; finishLoadding uses this
		// to do nothing when no loading is showing.
		return loadingContainer.getVisibility() == View.VISIBLE && loaddingSpinner != null;
	}

	public void showLoadding() {
		// A parent view without a loading container leaves this field null, and the call then does
		// nothing.
		if (loadingContainer != null) {
			loadImg.startAnimation(animLoading);
			shadow.startAnimation(animScale);
			loaddingSpinner.start();
			loadingContainer.setVisibility(View.VISIBLE);
		}
	}

	public void finishLoadding() {
		if (isLoadding() && loadingContainer != null) {
			// Only hiding is immediate; stopping the animations is deferred. new Handler() binds
			// to the calling thread's Looper, so this must run on a thread that has one, normally
			// the UI thread.
			loadingContainer.setVisibility(View.GONE);
			// 隐藏后延迟一秒再停止动画
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// If showLoadding ran again within the second, the container is visible again
					// and stopping now would freeze a spinner on screen, so the stop is skipped.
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
	
	public void clearMsg() {
		// Only the message view is touched; a running loading indicator keeps going.
		if (mErrorMsgView.getVisibility() == View.VISIBLE) {
			mErrorMsgView.setVisibility(View.GONE);
		}
	}
	
	public boolean isErrorViewShow() {
		return mErrorMsgView.getVisibility() == View.VISIBLE;
	}

	public void showHintMsgView(String hintMsg, int drawableId) {
		mErrorMsgView.setText(hintMsg);
		// The drawable goes above the text; a drawableId of 0 shows no icon.
		mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
		mErrorMsgView.setVisibility(View.VISIBLE);
	}

	/**
	 * getEmptyMsg yields the text from setEmptyMsg if one was set, else R.string.result_no_data.
	 */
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
	
	/**
	 * Passing null brings back the resource default on the next showEmptyList call.
	 */
	public void setEmptyMsg(String emptyMsg) {
		this.mEmptyMsg = emptyMsg;
	}

	public void setNetErrorMsg(String netErrorMsg) {
		this.mNetErrorMsg = netErrorMsg;
	}
	
	private String getEmptyMsg() {
		return mEmptyMsg != null ? mEmptyMsg : mContext.getString(R.string.result_no_data);
	}
	
	private String getNetErrorMsg() {
		return mNetErrorMsg != null ? mNetErrorMsg : mContext.getString(R.string.result_network_error);
	}
	
}
