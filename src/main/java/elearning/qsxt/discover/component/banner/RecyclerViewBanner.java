/*
 * Runs an image carousel driven by a BannerConfig. bindData turns a Swipe's items into a URL list
 * for BannerAdapter and rebuilds the dots, while setPlaying starts or stops a self-reposting
 * Runnable on a main-thread Handler. The scroll listener feeds the settled page into
 * selectIndicator, which reduces it modulo the item count to light one dot. itemCount and playing
 * are shared by the timer, the listener and the public calls, and release cancels every pending
 * post and detaches the adapter.
 */
package elearning.qsxt.discover.component.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.bean.response.component.Swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of the Swipe's images: a horizontal RecyclerView laid out by ScaleLayoutManager (items
 * shrink towards the sides for the "Circular" style, stay full size for "Flat"), snapped one page
 * at a time, with a row of dots below and an optional autoplay timer.
 */
public class RecyclerViewBanner extends FrameLayout {

    public interface BannerItemClickListener {
        void onItemClick(int position);
    }

    private final BannerConfig config;
    private final RecyclerView recyclerView;
    private final ScaleLayoutManager layoutManager;
    private final LinearLayout indicatorContainer;
    /**
     * Bound to the main looper, so autoplay scrolls run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerItemClickListener clickListener;
    /**
     * Number of images from the last bindData, 0 before it; both the timer and the dot row do
     * nothing below two.
     */
    private int itemCount;
    private int currentIndex;
    /**
     * Set only by setPlaying and release; the timer task and the end of a drag both read it.
     */
    private boolean playing;

    /**
     * Moves one page forward and schedules itself again while playing.
     */
    private final Runnable autoplayTask = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the chain, so once playing is false autoplay stops
            // after at most one pending run.
            if (!playing || itemCount <= 1) {
                return;
            }
            int current = layoutManager.getCurrentPosition();
            // A negative position, meaning no page is current, restarts at page 0. With loop on,
            // next may pass itemCount: for 3 items at page 2 it is 3, and selectIndicator maps 3 %
            // 3 to dot 0.
            int next = current < 0 ? 0 : current + 1;
            // Without looping the last page goes back to the first one.
            if (!config.loop && next >= itemCount) {
                next = 0;
            }
            recyclerView.smoothScrollToPosition(next);
            // Reposting here times each step from the start of the previous scroll; the idle
            // handler does not restart the timer for these scrolls, because dragged stays false.
            handler.postDelayed(this, config.interval);
        }
    };

    public RecyclerViewBanner(Context context, BannerConfig config) {
        super(context);
        this.config = config;

        recyclerView = new RecyclerView(context);
        layoutManager = new ScaleLayoutManager();
        layoutManager.setInfinite(config.loop);
        layoutManager.setDuration(config.scrollDuration);
        // Any renderStyle other than exactly "Circular", null included, takes the flat path.
        if (!"Circular".equals(config.renderStyle)) {
            // Flat items keep their size.
            layoutManager.setScaleXRatio(1f);
            layoutManager.setScaleYRatio(1f);
        }
        recyclerView.setLayoutManager(layoutManager);
        PageSnapHelper snapHelper = new PageSnapHelper();
        snapHelper.setInfinite(config.loop);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // A drag holds the autoplay; the page where it comes to rest waits a full interval.
            private boolean dragged;

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Only a user drag enters this state; smoothScrollToPosition settles without it,
                // so autoplay never sets dragged.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dragged = true;
                    handler.removeCallbacks(autoplayTask);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.getCurrentPosition();
                    if (position >= 0) {
                        selectIndicator(position);
                    }
                    // Restarting only after a drag leaves autoplay scrolls on their own schedule,
                    // and a drag while paused does not start the timer.
                    if (dragged && playing) {
                        startTimer();
                    }
                    dragged = false;
                }
            }
        });
        // An untouchable banner ignores drags; taps still reach the items.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return !RecyclerViewBanner.this.config.touchable && e.getActionMasked() == MotionEvent.ACTION_MOVE;
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        indicatorParams.bottomMargin = DensityUtil.dp2px(context, 8);
        addView(indicatorContainer, indicatorParams);
    }

    public void setOnBannerItemClickListener(BannerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Shows the Swipe's images; the first page shown is its initial item.
     */
    public void bindData(Swipe swipe) {
        List<String> urls = new ArrayList<>();
        if (swipe.getItems() != null) {
            for (Swipe.Items item : swipe.getItems()) {
                // A null item still adds a null entry, so positions stay aligned with the Swipe's
                // items and itemCount includes it.
                urls.add(item == null ? null : item.getImageUrl());
            }
        }
        itemCount = urls.size();
        // The adapter captures the current clickListener; a listener set after this call is not
        // used until the next bindData.
        recyclerView.setAdapter(new BannerAdapter(getContext(), urls, clickListener, swipe.getRender()));
        buildIndicators();
        // initialItem 0 needs no scroll; when it is at or beyond itemCount, no scroll happens and
        // the next line lights dot 0, so 4 items with initialItem 6 stay on page 0.
        if (config.initialItem > 0 && config.initialItem < itemCount) {
            recyclerView.scrollToPosition(config.initialItem);
        }
        selectIndicator(config.initialItem < itemCount ? config.initialItem : 0);
        if (playing) {
            startTimer();
        }
    }

    /**
     * Autoplay runs only while playing, when the config asks for it and there is more than one
     * image.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (playing) {
            startTimer();
        } else {
            handler.removeCallbacks(autoplayTask);
        }
    }

    public void release() {
        playing = false;
        // Passing null removes every Runnable and message on this handler, including a pending
        // autoplay step, before the adapter is detached.
        handler.removeCallbacksAndMessages(null);
        recyclerView.setAdapter(null);
    }

    private void startTimer() {
        // Removing first keeps at most one autoplayTask queued; two copies would each repost
        // themselves and double the pace.
        handler.removeCallbacks(autoplayTask);
        // autoplay is tested only here; once queued, the task itself checks just playing and
        // itemCount.
        if (config.autoplay != 0 && itemCount > 1) {
            handler.postDelayed(autoplayTask, config.interval);
        }
    }

    private void buildIndicators() {
        indicatorContainer.removeAllViews();
        // With dots turned off, or with one image or none, the row is cleared and hidden, and
        // selectIndicator then finds no dots to colour.
        if (!config.showIndicators || itemCount <= 1) {
            indicatorContainer.setVisibility(GONE);
            return;
        }
        indicatorContainer.setVisibility(VISIBLE);
        // Each dot is 6dp wide with 3dp on each side, so neighbouring centres are 12dp apart.
        int size = DensityUtil.dp2px(getContext(), 6);
        int gap = DensityUtil.dp2px(getContext(), 3);
        for (int i = 0; i < itemCount; i++) {
            android.view.View dot = new android.view.View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = gap;
            params.rightMargin = gap;
            // Dots start without a background; selectIndicator paints them, so it has to run after
            // this, as bindData does.
            indicatorContainer.addView(dot, params);
        }
    }

    private void selectIndicator(int position) {
        // The modulo maps looping positions back onto the dots, so 5 images at position 7 light
        // dot 2.
        currentIndex = itemCount == 0 ? 0 : position % itemCount;
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            // A new oval per dot on each call: opaque white for the current page, half-transparent
            // white for the others.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == currentIndex ? 0xFFFFFFFF : 0x80FFFFFF);
            indicatorContainer.getChildAt(i).setBackground(dot);
        }
    }

    /**
     * Settings from the Swipe component. autoplay 0 means no autoplay; interval and
     * scrollDuration are milliseconds.
     */
    public static class BannerConfig {
        /**
         * Defaults are 3 s between pages, a 0.5 s scroll, page 0, no loop, dots shown, dragging
         * allowed, autoplay off and the flat style.
         */
        private int interval = 3000;
        private int scrollDuration = 500;
        private int initialItem;
        private boolean loop;
        private boolean showIndicators = true;
        private boolean touchable = true;
        private int autoplay;
        private String renderStyle = "Flat";

        public static class Builder {
            /**
             * build returns this same instance, and the banner reads its fields live, so setter
             * calls made after build still change a banner that uses it.
             */
            private final BannerConfig config = new BannerConfig();

            public Builder setInterval(int interval) {
                config.interval = interval;
                return this;
            }

            public Builder setScrollDuration(int scrollDuration) {
                config.scrollDuration = scrollDuration;
                return this;
            }

            public Builder setInitialItem(int initialItem) {
                config.initialItem = initialItem;
                return this;
            }

            public Builder setLoop(boolean loop) {
                config.loop = loop;
                return this;
            }

            public Builder setShowIndicators(boolean showIndicators) {
                config.showIndicators = showIndicators;
                return this;
            }

            public Builder setTouchable(boolean touchable) {
                config.touchable = touchable;
                return this;
            }

            public Builder setAutoplay(int autoplay) {
                config.autoplay = autoplay;
                return this;
            }

            public Builder setRenderStyle(String renderStyle) {
                config.renderStyle = renderStyle;
                return this;
            }

            public BannerConfig build() {
                return config;
            }
        }
    }
}
