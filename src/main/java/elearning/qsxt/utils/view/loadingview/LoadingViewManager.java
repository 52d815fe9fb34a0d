/*
 * Builds a loading overlay: a clickable, tinted RelativeLayout holding a spinner with a line of
 * text below it. A lazily created shared manager keeps a list of these overlays. make and
 * makeLandscape both go through getLoadingView, which reuses an overlay already attached to the
 * requested ViewGroup and only updates its text. Callers then call show to attach the overlay and
 * hide to detach it and drop it from the list.
 */
package elearning.qsxt.utils.view.loadingview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理加载组件
 */
public class LoadingViewManager {
    /**
     * Shared instance, set on the first getIntance call and kept for the life of the process.
     */
    private static LoadingViewManager loadingViewManager = null;

    public LoadingView make(ViewGroup viewGroup, String text) {
        return getLoadingView(viewGroup, text, true);
    }

    /**
     * Landscape variant: the overlay fills its parent with MATCH_PARENT instead of taking the
     * fixed screen size.
     */
    public LoadingView makeLandscape(ViewGroup viewGroup, String text) {
        return getLoadingView(viewGroup, text, false);
    }


    /**
     * Overlays handed out by this manager; an entry leaves the list only through LoadingView.hide.
     */
    private  List<LoadingView> loadingViews = null;

    /**
     * Overlays are matched by their current parent, so only ones attached via show are found. An
     * overlay that was made but not yet shown has a null parent and never matches, so it is not
     * reused.
     */
    private LoadingView getLoadingView(ViewGroup viewGroup, String text ,boolean portrait) {
        for (LoadingView view : loadingViews) {
            ViewGroup parent = view.getParent();
            if (parent == viewGroup) {
                view.setText(text);
                return view;
            }
        }
        LoadingView view = new LoadingView(viewGroup,portrait);

        view.setText(text);
        loadingViews.add(view);
        return view;
    }

    public LoadingViewManager() {
        loadingViews = new ArrayList<LoadingView>();
    }

    public static LoadingViewManager getIntance() {
        if (loadingViewManager == null) {
            loadingViewManager = new LoadingViewManager();
        }
        return loadingViewManager;
    }


    public class LoadingView implements View.OnClickListener {
        private RelativeLayout layout;
        private RelativeLayout contentLayout;
        private TextView textView;
        private ProgressBar progressBar;
        private ViewGroup viewGroup;
        /**
         * When portrait is true the overlay takes App's screen width and height in pixels; when
         * false it fills its parent. The overlay is only built here and is not attached until
         * show.
         */
        public LoadingView(ViewGroup viewGroup,boolean portrait) {
            this.viewGroup = viewGroup;
            layout = new RelativeLayout(viewGroup.getContext());
            // Setting a click listener makes the layout clickable, so it consumes taps and touches
            // do not reach the views beneath the overlay.
            layout.setOnClickListener(this);
            layout.setBackgroundResource(R.color.bg);
            RelativeLayout.LayoutParams layoutParams = null;
            if(portrait){
                layoutParams= new RelativeLayout.LayoutParams(App.getScreenParams().getWidth(), App.getScreenParams().getHeight());
            }else{
                layoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.setLayoutParams(layoutParams);

            // 用于放置内容的主布局
            contentLayout = new RelativeLayout(viewGroup.getContext());
            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The content starts a quarter of the screen height down, for example 480 px on a
            // screen 1920 px high.
            contentLayoutParams.setMargins(0, App.getScreenParams().getHeight()/4, 0, 0);
            contentLayout.setLayoutParams(contentLayoutParams);
            layout.addView(contentLayout);

            // 【1】加载条
            RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressBarLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            progressBar = new ProgressBar(viewGroup.getContext());

            // Fixed id so the text below can be placed under the spinner with a BELOW rule.
            progressBar.setId(1);
            contentLayout.addView(progressBar, progressBarLayoutParams);

            // 【2】文字
            RelativeLayout.LayoutParams textViewlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//布局的样式
            textViewlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textViewlayoutParams.setMargins(0, 15, 0, 0);
            textViewlayoutParams.addRule(RelativeLayout.BELOW,progressBar.getId());

            textView = new TextView(viewGroup.getContext());
            // The dimension is read as pixels and applied with COMPLEX_UNIT_PX, so it is not
            // scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (viewGroup.getResources().getDimensionPixelSize(R.dimen.tabItem_textSize))); //设置TextView的文字大小
            textView.setTextColor(viewGroup.getResources().getColor(R.color.loading_text_green));
            textView.setGravity(Gravity.CENTER);
            contentLayout.addView(textView, textViewlayoutParams);

        }

        public void setText(String text) {
            // A null text falls back to the default loading message.
            if (text == null) {
                textView.setText("正在加载...");
            } else {
                textView.setText(text);
            }
        }

        public void show() {
            // The guard stops the same layout being added twice; Android throws
            // IllegalStateException when a view that already has a parent is added again.
            if (layout.getParent() == null) {
                viewGroup.addView(layout);
            }
        }

        public void hide() {
            if (layout.getParent() != null) {
                ViewGroup parent = (ViewGroup) LoadingView.this.layout.getParent();
                if (parent != null) parent.removeView(layout);
            }
            // Runs even when the overlay is not attached, so a later make on this ViewGroup always
            // builds a fresh overlay.
            loadingViews.remove(this);
        }

        @Override
        public void onClick(View view) {
            // nothing
        }

        /**
         * Returns the overlay layout's parent, not the ViewGroup passed to the constructor; it is
         * null while the overlay is hidden.
         */
        public ViewGroup getParent() {

            return (ViewGroup) layout.getParent();
        }
    }
}
