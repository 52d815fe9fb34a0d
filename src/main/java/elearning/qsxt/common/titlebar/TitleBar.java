/*
 * A composite title bar: a left text, a back icon, a title, a right icon or text, a search field
 * and a bottom line, all inflated into this RelativeLayout. The constructor inflates the layout,
 * finds the children, wires the listeners and then applies XML attributes, in that order, since
 * each step uses views from the one before. setStyle stores a TitleBarStyle and recomputes the
 * left text, the title and the right-side visibility from it. Clicks go to the
 * ElementPressedListener when one is set and to the ElementListener otherwise; search-text changes
 * reach both. On each attach, a one-shot layout listener caps the title width.
 */
package elearning.qsxt.common.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libcommon.R;

public class TitleBar extends RelativeLayout implements View.OnClickListener {

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // The children exist only after inflation, and bindListeners needs the fields that
        // findViews fills, so these three calls cannot be reordered.
        inflateLayout(context);
        findViews();
        bindListeners();
        // attrs is null when the single-argument constructor is used, so XML styling is skipped.
        if (attrs != null) {
            applyAttributes(context, attrs);
        }
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index: 0 is the background, 1 the title color, 2 the left
        // drawable. getResourceId returns 0 when an attribute is absent, which leaves the layout's
        // default untouched.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, edu.zalteno.qsxt.R.styleable.TitleBar, 0, 0);

        int background = a.getResourceId(0, 0);
        if (background != 0) backgroundLayout.setBackgroundResource(background);

        int titleTextColor = a.getResourceId(1, 0);
        // The attribute holds a color resource id, so it is resolved to a color value before use.
        if (titleTextColor != 0) titleText.setTextColor(getResources().getColor(titleTextColor));

        int leftTextDrawable = a.getResourceId(2, 0);
        if (leftTextDrawable != 0) {
            Drawable drawable = getResources().getDrawable(leftTextDrawable);
            // Places the drawable to the left of the text, at its intrinsic size.
            leftText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // Returns the TypedArray to the pool; it must not be read after this.
        a.recycle();
    }

    /**
     * Newer callback set. Unlike ElementPressedListener, the left text and the back icon report
     * through separate methods, and title clicks are not reported.
     */
    public interface ElementListener {
        public void onLeftClick();

        public void onRightClick();

        public void onBackClick();

        void onSearchTextChanged();

    }

    /**
     * Listener of the older screens; DefaultTitlebarLPressedListener gives empty callbacks.
     */
    public interface ElementPressedListener {
        void leftPressed();

        void rightPressed();

        void dropPressed();

        /**
         * Receives the search field's current text on every change.
         */
        void editChanged(CharSequence s);
    }

    private RelativeLayout backgroundLayout;
    private TextView leftText;
    private ImageView backIcon;
    private ImageView rightIcon;
    private TextView titleText;
    private TextView rightText;
    private EditText searchBar;
    /**
     * Both listeners may be set at once: pressedListener takes every click, and both get
     * search-text changes.
     */
    private ElementListener listener;
    private ElementPressedListener pressedListener;
    /**
     * Null until setStyle is called.
     */
    private TitleBarStyle style;
    private LinearLayout centerContainer;
    private LinearLayout bottomLine;

    private void findViews() {
        backgroundLayout = findViewById(R.id.base_title_layout);
        leftText = findViewById(R.id.base_left_text);
        backIcon = findViewById(R.id.base_title_bar_back_icon);
        rightIcon = findViewById(R.id.base_right_title_icon);
        titleText = findViewById(R.id.base_title);
        rightText = findViewById(R.id.base_title_right_text);
        centerContainer = findViewById(R.id.base_center_container);
        LinearLayout titleLayout = findViewById(2131298452);
        // This id comes from a different resource package than the other views.
        searchBar = findViewById(com.kf5.sdk.R.id.search_bar);
        bottomLine = findViewById(R.id.bottom_line);
    }

    private void inflateLayout(Context context) {
        // Passing this as the root attaches the inflated views as children, which is why
        // findViewById on this finds them.
        LayoutInflater.from(context).inflate(2131493568, this);
    }

    private void bindListeners() {
        leftText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every change, including text set from code, and notifies each listener
                // that is set.
                if (listener != null) listener.onSearchTextChanged();
                if (pressedListener != null) pressedListener.editChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The argument type picks which field is set. A bare null argument is ambiguous to the
     * compiler and needs a cast.
     */
    public void setElementPressedListener(ElementListener listener) {
        this.listener = listener;
    }

    public void setElementPressedListener(ElementPressedListener listener) {
        this.pressedListener = listener;
    }

    public void setTitleBarLineGrayVisiable(boolean isVisible) {
        // GONE also removes the line's space from the layout.
        bottomLine.setVisibility(isVisible ? VISIBLE : GONE);
    }


    @Override
    public void onClick(View v) {
        if (pressedListener != null) {
            // The older listener: the left text and back icon go back, the title opens its drop-down.
            if (v == leftText || v == backIcon) {
                pressedListener.leftPressed();
            } else if (v == rightIcon || v == rightText) {
                pressedListener.rightPressed();
            } else if (v == titleText) {
                pressedListener.dropPressed();
            }
            // Returning here means the ElementListener gets no clicks while a pressedListener is
            // set.
            return;
        }
        // Reached only when no pressedListener is set. listener is used without a null check, so
        // one of the two must be set before any click. A title click does nothing on this path.
        if (v == leftText) {
            listener.onLeftClick();
        } else if (v == rightIcon || v == rightText) {
            listener.onRightClick();
        } else if (v == backIcon) {
            listener.onBackClick();
        }
    }

    // The right type decides the right icon, the right text and the back icon
    private void updateIcons() {
        // Defaults: the right icon is INVISIBLE (it keeps its space), the right text is visible
        // and the back icon is gone. Type 2 keeps these defaults and fills the text.
        int rightIconVisibility = INVISIBLE;
        int rightTextVisibility = VISIBLE;
        int backIconVisibility = GONE;
        switch (style.getRightType()) {
            case 2:
                rightText.setText(style.getRightText());
                break;
            case 6:
                rightIcon.setImageResource(2131230949);
                rightIconVisibility = VISIBLE;
                rightTextVisibility = GONE;
                break;
            case 8:
                rightIcon.setImageResource(2131231042);
                rightIconVisibility = VISIBLE;
                rightTextVisibility = GONE;
                break;
            case 11:
                rightIcon.setImageResource(2131231040);
                rightIconVisibility = VISIBLE;
                rightTextVisibility = GONE;
                break;
            case 13:
                // Type 13 hides both right views and shows the back icon instead.
                rightIconVisibility = GONE;
                rightTextVisibility = GONE;
                backIconVisibility = VISIBLE;
                break;
            case 14:
                rightIcon.setImageResource(2131231235);
                rightIconVisibility = VISIBLE;
                rightTextVisibility = GONE;
                break;
            case 18:
                rightIcon.setImageResource(2131231235);
                rightIconVisibility = VISIBLE;
                rightTextVisibility = GONE;
                break;
            case 20:
                rightIcon.setImageResource(2131230955);
                rightIconVisibility = VISIBLE;
                rightTextVisibility = GONE;
                break;
            case 21:
                rightIcon.setImageResource(2131231041);
                rightIconVisibility = VISIBLE;
                rightTextVisibility = GONE;
                break;
            case 22:
                rightIcon.setImageResource(2131231039);
                rightIconVisibility = VISIBLE;
                rightTextVisibility = GONE;
                break;
            case 23:
                rightIcon.setImageResource(2131231024);
                rightIconVisibility = VISIBLE;
                rightTextVisibility = GONE;
                break;
            case 24:
                // Type 24 shows a loading icon that keeps rotating until another type clears it.
                rightIcon.setImageResource(R.drawable.ic_loading);
                rightIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
                rightIconVisibility = VISIBLE;
                rightTextVisibility = GONE;
                break;
            case 25:
                rightIcon.setImageResource(2131232260);
                rightIconVisibility = VISIBLE;
                rightTextVisibility = GONE;
                break;
            default:
                // Any unlisted type, such as the 5 set by the title-only TitleBarStyle
                // constructor, shows neither right view but keeps the icon's space.
                rightTextVisibility = GONE;
                break;
        }
        rightIcon.setVisibility(rightIconVisibility);
        // Stops the type-24 rotation once the icon is no longer shown.
        if (rightIconVisibility != VISIBLE)
            rightIcon.clearAnimation();
        backIcon.setVisibility(backIconVisibility);
        rightText.setVisibility(rightTextVisibility);
    }


    private void updateLeftTextVisibility() {
        // Only left type 4 shows the left text; INVISIBLE otherwise keeps its width in the layout.
        switch (style.getLeftType()) {
            case 4:
                leftText.setVisibility(VISIBLE);
                break;
            default:
                leftText.setVisibility(INVISIBLE);
                break;
        }
    }

    private void updateTitle() {
        // Shows the title row and hides the search row, so a style always puts the bar in title
        // mode.
        findViewById(2131298452).setVisibility(VISIBLE);
        findViewById(R.id.search_layout).setVisibility(GONE);
        titleText.setText(style.getTitle());
    }

    // Limits the title width so that it stays clear of the wider of the left text and the center container
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Removes itself first, so the cap is computed once per attach, after the first layout
            // pass.
            removeLayoutListener();
            int w = getWidth();
            int lW = leftText.getWidth();
            int center = centerContainer.getWidth();
            int maxW = lW > center ? lW : center;
            // The wider side is reserved on both sides so the title stays centered. Example: w
            // 1080, lW 200, center 150 give maxW 200 and length 1080 - 400 = 680.
            int length = w - maxW * 2;
            // If the side views take half the width or more, the title width is left uncapped.
            if (length > 0) {
                titleText.setMaxWidth(length);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added again on each attach; onDetachedFromWindow removes it if it has not yet run.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeLayoutListener();
    }

    private void removeLayoutListener() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * style must be non-null, since each update below reads from it.
     */
    public void setStyle(TitleBarStyle style) {
        this.style = style;
        updateLeftTextVisibility();
        updateTitle();
        updateIcons();
        LinearLayout view = (LinearLayout) titleText.getParent();
    }

    /** The older screens' name for setStyle. */
    public void updateTitleBar(TitleBarStyle style) {
        setStyle(style);
    }

    /**
     * Returns null before the first setStyle.
     */
    public TitleBarStyle getCurrentStyle() {
        return style;
    }
}
