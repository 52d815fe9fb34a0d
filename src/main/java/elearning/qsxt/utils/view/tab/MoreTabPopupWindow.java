/*
 * Full-width popup that lists tabs in a tag layout and slides in and out from above. The
 * constructor copies the items, binds the views, sizes the window, installs the adapter and waits
 * for the first layout to measure the tag container. That height then replaces a preset offset in
 * the show animation and builds the hide animation. The end of the hide animation is what closes
 * the window, and before the first layout dismiss closes at once.
 */
package elearning.qsxt.utils.view.tab;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.degree.view.CustomScrollView;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.utils.view.TagLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多内容
 */
public class MoreTabPopupWindow extends PopupWindow {
    TagLayout tabContainer;
    CustomScrollView customScrollView;
    ImageView closeBtn;

    private TagLayout.Adapter tagAdapter;

    private Animation hideAnimation;
    private Animation showAnimation;

    /**
     * The popup's own copy of the tabs; setItems replaces it, and the adapter reads it on every
     * call.
     */
    private final List<CourseTab> items = new ArrayList<>();

    private Context context;
    private OnMoreTabClickListener itemClickListener;

    private int tabHeight;

    public MoreTabPopupWindow(Context context, List<CourseTab> items) {
        this.context = context;
        this.items.addAll(items);
        View contentView = View.inflate(context, R.layout.layout_more_tab, null);
        // Binding must come before configureView and setupAdapter, because both use the bound
        // views.
        ButterKnife.bind(this, contentView);
        configureView(contentView);
        setupAdapter();
        setupLayoutListener();
    }

    public void closeContentPopupWindow() {
       dismiss();
    }

    @Override
    public void dismiss() {
        // The slide-in is cancelled first so it does not compete with the slide-out.
        if (showAnimation != null) {
            showAnimation.cancel();
        }

        if (hideAnimation != null) {
            hideAnimation.cancel();
            // The window stays open until the hide animation ends and its listener calls
            // super.dismiss.
            tabContainer.startAnimation(hideAnimation);
        } else {
            super.dismiss();
        }
    }

    public void setOnMoreTabClickListener(OnMoreTabClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    private void setupLayoutListener() {
        // Gives a usable show animation before layout, sliding in from 447 px above; it is
        // replaced once the real height is known.
        createShowAnimation(-447);
        tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                tabHeight = tabContainer.getHeight();
                // Removed on the first call, so the height is read once and later layouts do not
                // rebuild the animations.
                tabContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For example, a 600 px container slides from y = -600 to 0 on show and from 0 to
                // -600 on hide.
                createShowAnimation(-tabHeight);
                createHideAnimation(-tabHeight);
            }
        });
    }

    private void setupAdapter() {
        tagAdapter = new TagLayout.Adapter() {

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public View getView(final int position, ViewGroup parent) {
                TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_more_tab_item, parent, false);
                view.setText(items.get(position).getName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // position is the getView argument, so it is the index in items when
                            // the view was built; with no listener set, a tap neither reports nor
                            // closes the popup.
                            itemClickListener.onMoreTabClick(position);
                            dismiss();
                        }
                    }
                });
                return view;
            }
        };
        tabContainer.setAdapter(tagAdapter);
    }

    private void configureView(View contentView) {
        // Passes 428 dp, converted to pixels, to the scroll view's maximum height setter.
        customScrollView.setMaxScrollViewHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 428,
                context.getResources().getDisplayMetrics()));

        setContentView(contentView); // 设置View
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup receives key events, so the back key closes it through the overridden
        // dismiss.
        setFocusable(true); // 设置弹出窗体可获取焦点
    }

    /**
     * 新建显示动画
     * @param startOffset 开始位置
     */
    protected void createShowAnimation(float startOffset) {
        showAnimation = new TranslateAnimation(0, 0, startOffset, 0);
        showAnimation.setDuration(200L);
        showAnimation.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * 播放显示动画
     */
    public void playShowAnimation() {
        // Both animations are cancelled before the slide-in restarts from its start offset.
        if (hideAnimation != null) {
            hideAnimation.cancel();
        }
        if (showAnimation != null) {
            showAnimation.cancel();
            tabContainer.startAnimation(showAnimation);
        }
    }

    public void setItems(List<CourseTab> tabs) {
        items.clear();
        items.addAll(tabs);
        // refresh runs after the swap, so anything it reads through the adapter sees the new list.
        tabContainer.refresh();
    }

    /**
     * 新建隐藏动画
     *
     * @param endOffset 结束位置
     */
    protected void createHideAnimation(float endOffset) {
        hideAnimation = new TranslateAnimation(0, 0, 0, endOffset);
        hideAnimation.setDuration(200L);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // super.dismiss skips the overridden dismiss, which would otherwise start this
                // animation again.
                MoreTabPopupWindow.super.dismiss();
            }
        });
    }

    public interface OnMoreTabClickListener {

        void onMoreTabClick(int position);
    }
}
