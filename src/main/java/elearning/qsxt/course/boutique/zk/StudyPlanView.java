/*
 * A card view for a study plan, with a title, a description, a cover image, a selected outline and
 * a recommended badge. All three constructors inflate the same layout and bind the fields. When
 * XML attributes are given, they set the initial text, flags and cover through the same public
 * setters that callers use later.
 */
package elearning.qsxt.course.boutique.zk;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.R;

public class StudyPlanView extends FrameLayout
{
    View outlineView;
    View selectedView;
    View recommendView;

    TextView titleView;
    TextView descriptionView;
    ImageView coverView;

    private boolean recommended;

    public StudyPlanView(Context context)
    {
        super(context);
        init(null);
    }

    public StudyPlanView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public StudyPlanView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        // Clipping is turned off so child views may draw outside their bounds.
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(2131493536, this, true);
        ButterKnife.bind(this);
        setClipChildren(false);

        if (attrs != null)
        {
            // Values are read by styleable index and copied out before recycle. A missing string
            // gives null and a missing flag gives false.
            TypedArray array = getContext().obtainStyledAttributes(attrs, edu.zalteno.qsxt.R.styleable.StudyPlanView);

            String title = array.getString(3);
            String description = array.getString(1);
            boolean selected = array.getBoolean(5, false);
            boolean recommend = array.getBoolean(4, false);
            boolean emphasized = array.getBoolean(2, false);
            int cover = array.getResourceId(0, 0);

            array.recycle();

            titleView.setText(title);
            descriptionView.setText(description);
            setSelected(selected);
            setRecommend(recommend);
            setEmphasized(emphasized);

            // A cover id of 0 means none was given, so the layout's own image stays.
            if (cover != 0)
            {
                setCover(cover);
            }
        }
    }

    public void setCover(int cover)
    {
        coverView.setImageResource(cover);
    }

    public void setDescription(String text)
    {
        descriptionView.setText(text);
    }

    public void setEmphasized(boolean emphasized)
    {
        // Emphasized text uses the theme green at 14dp; otherwise the other colour is used at
        // 15dp.
        descriptionView.setTextColor(getResources().getColor(emphasized ? R.color.theme_green : 2131099886));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, emphasized ? 14 : 15);
    }

    public void setRecommend(boolean recommended)
    {
        // Kept as a field because isRecommended reads this flag, not the badge's visibility.
        this.recommended = recommended;
        recommendView.setVisibility(recommended ? VISIBLE : GONE);
    }

    @Override
    public void setSelected(boolean selected)
    {
        // Only toggles the outline and selected views. super is not called, so the View's own
        // selected state does not change.
        outlineView.setVisibility(selected ? VISIBLE : GONE);
        selectedView.setVisibility(selected ? VISIBLE : GONE);
    }

    public boolean isRecommended()
    {
        return recommended;
    }
}
