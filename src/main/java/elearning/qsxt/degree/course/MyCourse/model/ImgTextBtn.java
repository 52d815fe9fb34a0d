/*
 * Builds a course-directory button from an ImgTextBtnInfo: an icon view followed by a text view,
 * plus an expand arrow in the list style. The constructor builds the whole layout once, so the
 * square or list choice cannot change afterwards. setBtnOnClickListener and setAvailable then act
 * on the two views the constructor kept, name and moreBtn. Both methods guard against null,
 * because a null info returns before those views are created.
 */
package elearning.qsxt.degree.course.MyCourse.model;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.utils.config.features.model.ImgTextBtnInfo;

/**
 * 图标加文字的课程目录按钮。方块样式（square）图标在上、文字在下；列表样式为一行，
 * 右侧的展开按钮由 setBtnOnClickListener 接管。info 为 null 时是一格空白。
 * setAvailable(true) 之前按钮算作不可用。
 */
public class ImgTextBtn extends LinearLayout {
    public ImgTextBtnInfo imgTextBtnInfo;
    /**
     * Starts false, yet the constructor leaves the text black and sets no background. Until
     * setAvailable is called, the flag and the look of the button do not match.
     */
    public boolean isAvailable = false;
    private TextView name;
    private ImageView moreBtn;

    public ImgTextBtn(Context context, ImgTextBtnInfo imgTextBtnInfo) {
        // Defaults to the list style, which is the one that adds the expand arrow.
        this(context, imgTextBtnInfo, false);
    }

    public ImgTextBtn(Context context, ImgTextBtnInfo imgTextBtnInfo, boolean square) {
        super(context);
        this.imgTextBtnInfo = imgTextBtnInfo;
        setOrientation(square ? VERTICAL : HORIZONTAL);
        setGravity(square ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        // One dimension pads the button, the text and the arrow, so this single resource controls
        // all of the spacing.
        int padding = getResources().getDimensionPixelSize(R.dimen.itb_margin);
        setPadding(padding, padding, padding, padding);
        // Returning here leaves name and moreBtn null, which is why both later methods check them
        // before use.
        if (imgTextBtnInfo == null) {
            return;
        }
        ImageView icon = new ImageView(context);
        // A resIcon of 0 skips setImageResource, but the empty image view is still added so the
        // text keeps its position.
        if (imgTextBtnInfo.resIcon != 0) {
            icon.setImageResource(imgTextBtnInfo.resIcon);
        }
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        name = new TextView(context);
        name.setText(imgTextBtnInfo.Text);
        name.setTextColor(Color.BLACK);
        name.setGravity(square ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        name.setPadding(padding, padding, padding, padding);
        // In the list style the text gets zero width with weight 1, so it takes all the space left
        // by the icon and arrow and pushes the arrow to the right edge.
        addView(name, square ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (!square) {
            moreBtn = new ImageView(context);
            moreBtn.setImageResource(R.drawable.pull_down_gray);
            moreBtn.setPadding(padding, padding, padding, padding);
            addView(moreBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The expand button exists only in the list style; the square style ignores the listener.
     */
    public void setBtnOnClickListener(OnClickListener listener) {
        if (moreBtn != null) {
            moreBtn.setOnClickListener(listener);
        }
    }

    /**
     * Availability is shown twice, in the text colour and the background: black on white when
     * available, grey text on translucent grey otherwise.
     */
    public void setAvailable(boolean available) {
        isAvailable = available;
        if (available) {
            if (name != null) {
                name.setTextColor(Color.BLACK);
            }
            setBackgroundColor(Color.WHITE);
        } else {
            if (name != null) {
                name.setTextColor(Color.GRAY);
            }
            // grey at alpha 80 of 255: about a third of the colour shows
            setBackgroundColor(Color.argb(80, 128, 128, 128));
        }
    }
}
