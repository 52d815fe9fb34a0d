/*
 * Compound title bar with a left icon, a title, a divider and an optional right-hand menu. The
 * constructor inflates its layout into itself, binds the child views through
 * CustomTitleBar_ViewBinding, reads the XML attributes into fields, then applies them; setupViews
 * needs both earlier steps. Clicks on the left icon go to the single listener set through
 * ItemClickListenerHost, and the right menu comes from an attribute layout or later from
 * setOptionMenu.
 */
package elearning.qsxt.common.customtitlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.zalteno.qsxt.R;

public class CustomTitleBar extends RelativeLayout implements ItemClickListenerHost {
    /**
     * Null until set; left icon clicks are ignored meanwhile.
     */
    private OnTitleBarItemClickListener itemClickListener;

    public interface OnTitleBarItemClickListener {
        void onItemClick();
    }

    RelativeLayout titleBarContainer;
    ImageView leftIcon;
    TextView titleView;
    View dividingLive;

    /**
     * Current right-hand view inside titleBarContainer, or null when there is no menu layout
     * attribute and setOptionMenu has not been called.
     */
    private View optionMenu;

    private int leftVisibility;
    private int titleVisibility;
    /**
     * Read once from the attributes and applied to every menu added, including views passed to
     * setOptionMenu later.
     */
    private int rightVisibility;
    private int dividerVisibility;
    private int titleBarBackgroundId;
    private String titleText;
    private int leftIconId;
    private int optionMenuLayoutId;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(2131493125, this);
        ButterKnife.bind(this);

        readAttributes(context, attrs);

        setupViews(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        // Indices are positions in the CustomTitleBar styleable array; visibilities default to
        // VISIBLE and resource ids to 0, which setupViews treats as not set. recycle() hands the
        // TypedArray back once every value has been copied into fields.
        this.leftVisibility = typedArray.getInt(2, View.VISIBLE);
        this.titleVisibility = typedArray.getInt(7, View.VISIBLE);
        this.rightVisibility = typedArray.getInt(5, View.VISIBLE);
        this.dividerVisibility = typedArray.getInt(1, View.VISIBLE);
        this.titleBarBackgroundId = typedArray.getResourceId(0,
                0);
        this.leftIconId = typedArray.getResourceId(3, 0);
        this.titleText = typedArray.getString(6);
        this.optionMenuLayoutId = typedArray.getResourceId(4, 0);
        typedArray.recycle();
    }

    private void setupViews(Context context) {
        if (leftIconId != 0) {
            leftIcon.setImageDrawable(getResources().getDrawable(leftIconId));
        }
        leftIcon.setVisibility(leftVisibility);
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick();
                }
            }
        });

        titleView.setVisibility(titleVisibility);
        titleView.setText(titleText);

        dividingLive.setVisibility(dividerVisibility);

        if (titleBarBackgroundId != 0) {
            titleBarContainer.setBackgroundResource(titleBarBackgroundId);
        }

        if (optionMenuLayoutId != 0) {
            // Inflated with attachToRoot false so it is not added to this view directly; it is
            // then placed inside titleBarContainer at the end edge.
            optionMenu = LayoutInflater.from(context).inflate(optionMenuLayoutId, this, false);
            if (optionMenu != null) {
                titleBarContainer.addView(optionMenu, getRightParams());
                optionMenu.setVisibility(rightVisibility);
            }
        }
    }

    private RelativeLayout.LayoutParams getRightParams() {
        // Full height and content width, pinned to the parent's end edge, so the menu sits on the
        // right in left-to-right layouts.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(ALIGN_PARENT_END);
        return layoutParams;
    }

    public void setLeftVisibility(int visibility) {
        leftIcon.setVisibility(visibility);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setTitleVisibility(final int visibility) {
        titleView.setVisibility(visibility);
    }

    @Override
    public void setOnItemClickListener(OnTitleBarItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOptionMenu(View view) {
        if (view == null) {
            return;
        }

        // Removing the old menu first keeps at most one right-hand view in the container; a null
        // argument leaves the current menu untouched.
        if (optionMenu != null) {
            titleBarContainer.removeView(optionMenu);
        }
        optionMenu = view;
        titleBarContainer.addView(optionMenu, getRightParams());
        optionMenu.setVisibility(rightVisibility);
    }

    /**
     * Changes only the current menu; rightVisibility keeps its attribute value, so a view passed
     * to setOptionMenu afterwards still gets that value.
     */
    public void setRightVisibility(int visibility) {
        if (optionMenu != null) {
            optionMenu.setVisibility(visibility);
        }
    }
}
