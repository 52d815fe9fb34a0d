// Stand-in for Vitamio: the playback controls, inflated from the app's "mediacontroller" layout (or the one getLayoutName names) and laid over the VideoView.
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import io.vov.vitamio.utils.StringUtils;

public class MediaController extends FrameLayout {

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int PROGRESS_MAX = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = this::hide;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing && !dragging) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    private VideoView player;
    private boolean built;
    private boolean showing;
    private boolean dragging;
    private boolean instantSeeking = true;
    private ProgressBar progress;
    private TextView currentTime;
    private TextView endTime;
    private View pauseButton;
    private OnShownListener shownListener;
    private OnHiddenListener hiddenListener;

    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called by VideoView.setMediaController: builds the controls once and lays them over the video, hidden. */
    void attach(VideoView videoView) {
        player = videoView;
        if (!built) {
            built = true;
            int layout = getResources().getIdentifier(getLayoutName(), "layout", getContext().getPackageName());
            if (layout != 0) {
                LayoutInflater.from(getContext()).inflate(layout, this, true);
            }
            initControllerView(this);
        }
        // Vitamio shows its controller in a PopupWindow over the anchor view, while this stub adds
        // the controller as a child of the VideoView's parent, docked at the bottom when that
        // parent is a RelativeLayout or FrameLayout.
        if (getParent() == null && videoView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) videoView.getParent();
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parent.addView(this, params);
            } else if (parent instanceof FrameLayout) {
                parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            } else {
                parent.addView(this);
            }
        }
        showing = false;
        setVisibility(GONE);
    }

    /** Name of the controls' layout; subclasses may use another one. */
    protected String getLayoutName() {
        return "mediacontroller";
    }

    protected float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    /** Wires the views of the layout found by name: play/pause, progress and the two times. */
    protected void initControllerView(View v) {
        pauseButton = find(v, "mediacontroller_play_pause");
        if (pauseButton != null) {
            pauseButton.setOnClickListener(view -> {
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                }
                show(DEFAULT_TIMEOUT);
            });
        }
        View bar = find(v, "mediacontroller_progress");
        if (bar instanceof ProgressBar) {
            progress = (ProgressBar) bar;
            progress.setMax(PROGRESS_MAX);
        }
        if (bar instanceof SeekBar) {
            ((SeekBar) bar).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    dragging = true;
                    show(3600000);
                    handler.removeCallbacks(progressTask);
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                    if (fromUser && player != null) {
                        long position = player.getDuration() * value / PROGRESS_MAX;
                        if (instantSeeking) {
                            player.seekTo(position);
                        }
                        if (currentTime != null) {
                            currentTime.setText(StringUtils.generateTime(position));
                        }
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (!instantSeeking && player != null) {
                        player.seekTo(player.getDuration() * seekBar.getProgress() / PROGRESS_MAX);
                    }
                    dragging = false;
                    show(DEFAULT_TIMEOUT);
                }
            });
        }
        View text = find(v, "mediacontroller_time_current");
        currentTime = text instanceof TextView ? (TextView) text : null;
        text = find(v, "mediacontroller_time_total");
        endTime = text instanceof TextView ? (TextView) text : null;
    }

    private View find(View root, String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private void updateProgress() {
        if (player == null || dragging) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (progress != null && duration > 0) {
            progress.setProgress((int) (PROGRESS_MAX * position / duration));
        }
        if (currentTime != null) {
            currentTime.setText(StringUtils.generateTime(position));
        }
        if (endTime != null) {
            endTime.setText(StringUtils.generateTime(Math.max(duration, 0)));
        }
        if (pauseButton instanceof ImageView) {
            ((ImageView) pauseButton).setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    public void setInstantSeeking(boolean seekWhenDragging) {
        instantSeeking = seekWhenDragging;
    }

    public void setOnShownListener(OnShownListener listener) {
        shownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        hiddenListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /** A timeout of 0 keeps the controls up until hide(). */
    public void show(int timeout) {
        if (!showing) {
            showing = true;
            setVisibility(VISIBLE);
            bringToFront();
            if (shownListener != null) {
                shownListener.onShown();
            }
        }
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        handler.removeCallbacks(hideTask);
        if (timeout != 0) {
            handler.postDelayed(hideTask, timeout);
        }
    }

    public void hide() {
        handler.removeCallbacks(hideTask);
        handler.removeCallbacks(progressTask);
        if (showing) {
            showing = false;
            setVisibility(GONE);
            if (hiddenListener != null) {
                hiddenListener.onHidden();
            }
        }
    }
}
