/*
 * Speed picker overlay: five labelled speed options, each tied to a TextView, are kept in a
 * SparseArray keyed 0 to 4, and one of them is the selected speed. A click on an option maps its
 * view id to that key, restyles the old and new choice, shows a toast, passes the speed to the
 * PlaybackController and hides the overlay; a click on the root view only hides it.
 * refreshSpeedViews resizes every option for the paused or playing state, and show fades the
 * overlay in.
 */
package com.obrario.video.view.speed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.Utiles;
import com.obrario.libplayer.R;

import media.session.PlaybackController;

public class PlaySpeedControllerView extends LinearLayout {
    TextView speedTitle;
    TextView speedSlower;
    TextView speedNormal;
    TextView speedFaster;
    TextView speedMoreFaster;
    TextView speedMax;

    private final PlaybackController playerManager=PlaybackController.getInstance();
    /**
     * Keys 0 to 4 must match the keys that onViewClicked passes to selectSpeed.
     */
    private final SparseArray<SpeedOption> speedOptions = new SparseArray<>();
    private SpeedOption selectedSpeed;

    /**
     * Fades from transparent up to 0.84 alpha; the duration is set in the constructor.
     */
    private final Animation fadeIn=new AlphaAnimation(0f,0.84f);

    public PlaySpeedControllerView(Context context) {
        this(context, null);
    }

    public PlaySpeedControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.play_speed_controller_layout, this);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because each SpeedOption captures its TextView when it is
        // built and would hold null otherwise.
        initSpeeds();
        fadeIn.setDuration(300L);
    }

    private void initSpeeds() {

        speedOptions.put(0, new SpeedOption(0.75f, getContext().getString(R.string.speed_percent_75), speedSlower));
        speedOptions.put(1, new SpeedOption(1f, getContext().getString(R.string.speed_normal), speedNormal));
        speedOptions.put(2, new SpeedOption(1.25f, getContext().getString(R.string.speed_percent_125), speedFaster));
        speedOptions.put(3, new SpeedOption(1.5f, getContext().getString(R.string.speed_percent_150), speedMoreFaster));
        speedOptions.put(4, new SpeedOption(2.0f, getContext().getString(R.string.speed_percent_200), speedMax));

        // Defaults to the 1x option; no selected style is applied until refreshSpeedViews or a
        // click.
        selectedSpeed = speedOptions.get(1);

    }


    public void refreshSpeedViews() {
        // The paused layout is larger: 24 dp padding and text size 19, against 12 dp and 17 while
        // playing.
        final int margin = Utiles.dip2px(getContext(), playerManager.isPaused() ? 24.0f : 12.0f);
        final int textSize = playerManager.isPaused() ? 19 : 17;
        for (int index = 0; index < speedOptions.size(); index++) {
            speedTitle.setPadding(margin, margin, margin, margin);
            speedTitle.setTextSize(textSize);
            SpeedOption option = speedOptions.valueAt(index);
            option.applyStyle(margin, textSize);
            // SpeedOption does not override equals, so this is a reference match against the
            // current choice.
            option.setSelectedState(selectedSpeed.equals(option));
        }
    }


    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.speed_slower) {
            selectSpeed(0);
        } else if (id == R.id.speed_normal) {
            selectSpeed(1);
        } else if (id == R.id.speed_faster) {
            selectSpeed(2);
        } else if (id == R.id.speed_more_faster) {
            selectSpeed(3);
        } else if (id == R.id.speed_max) {
            selectSpeed(4);
        } else if (id == R.id.speed_controller_root) {
            setVisibility(View.GONE);
        }
    }

    private void selectSpeed(int which) {
        // The old choice is cleared first so that only one option carries the selected style.
        selectedSpeed.setSelectedState(false);
        selectedSpeed = speedOptions.get(which);
        selectedSpeed.setSelectedState(true);
        // Key 1 gets its own message; any other key formats its label into the change message, for
        // example key 3 passes the speed_percent_150 label.
        String tips=which==1?getContext().getString(R.string.to_normal_speed_tips):getContext().getString(R.string.speed_change_tips, selectedSpeed.getLabel());
        ToastUtil.toast(getContext(),tips);
        playerManager.setSpeed(selectedSpeed.getSpeed());
        playerManager.notifyState(5);
        setVisibility(View.GONE);
    }


    class SpeedOption {
        private final float speed;
        private final String label;
        private final TextView textView;
        SpeedOption(float speed, String label, TextView textView) {
            this.speed = speed;
            this.label = label;
            this.textView = textView;
        }

        String getLabel(){
            return label;
        }

        float getSpeed(){
            return speed;
        }

        void applyStyle(int margin, int textSize){
            textView.setPadding(margin, margin, margin, margin);
            textView.setTextSize(textSize);
        }

        void setSelectedState(boolean selected) {
            // mutate gives this drawable its own state, so recoloring it does not change other
            // drawables loaded from the same resource.
            GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_play_speed_bottom_point).mutate();
            drawable.setColor(getResources().getColor(selected ? R.color.video_speed_selected : R.color.transparent));
            // The tinted dot is drawn below the text; only its color marks the selection, and it
            // is transparent when the option is not selected.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable);
            // Gap between the text and the dot: 4 dp while paused, 8 dp while playing.
            textView.setCompoundDrawablePadding(Utiles.dip2px(getContext(),playerManager.isPaused() ?  4.0f :8.0f));
            textView.setTextColor(getResources().getColor(selected ? R.color.video_speed_selected : R.color.color_FFFFFFFF));
            textView.setTypeface(selected?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
        }
    }

    public void show(){
        setVisibility(View.VISIBLE);
        // The animation is attached and started each time, so it replays on every call to show.
        setAnimation(fadeIn);
        fadeIn.start();
    }
}
