package elearning.qsxt.discover.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Pager title whose color, weight and size change between onDeselected and onSelected.
 */
public class BoldFontSimplePagerTitleView extends SimplePagerTitleView {

    private float normalTextSize = 15;
    private float selectedTextSize;

    public BoldFontSimplePagerTitleView(Context context) {
        super(context);
        selectedTextSize = getTextSize() / getResources().getDisplayMetrics().density;
    }

    /**
     * Sets normal weight and normalTextSize in dp.
     */
    @Override
    public void onDeselected(int i, int i1) {
        setTextColor(mNormalColor);
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
    }

    /**
     * Sets bold and selectedTextSize in dp.
     */
    @Override
    public void onSelected(int i, int i1) {
        setTextColor(mSelectedColor);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize);
    }


    /**
     * Values are only stored, and they take effect at the next onDeselected or onSelected.
     */
    public void setTextSizes(float selectedTextSize, float normalTextSize) {
        this.selectedTextSize = selectedTextSize;
        this.normalTextSize = normalTextSize;
    }
}
