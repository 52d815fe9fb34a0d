/*
 * Builds fixed-width 52dp text tabs for a MagicIndicator navigator from named items, with no
 * indicator. The nested title view draws the selection state itself. Selected tabs are bold with
 * their own size and a drawable background; deselected ones use normal weight and size on a flat
 * colour background. Sizes are copied into each title view when it is created, so setTextSizes
 * affects only titles built afterwards.
 */
package elearning.qsxt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.disposable.R;
import elearning.qsxt.utils.view.NamedItem;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TitleNavigatorAdapter<T extends NamedItem> extends CommonNavigatorAdapter {

    private float selectedTextSize = 15;

    private float normalTextSize = 15;

    /**
     * Both colours default to black, and this class offers no setter for them.
     */
    private int selectedColor = Color.BLACK;

    private int normalColor = Color.BLACK;

    private final List<T> items;

    public TitleNavigatorAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTitleView colorTitleView = new ColorTitleView(context);
        colorTitleView.setText(items.get(index).getName());
        colorTitleView.setNormalColor(normalColor);
        colorTitleView.setSelectedColor(selectedColor);
        // Argument order is selected then normal, matching ColorTitleView.setTextSizes.
        colorTitleView.setTextSizes(selectedTextSize, normalTextSize);
        colorTitleView.setWidth(DensityUtil.dp2px(context, 52));
        colorTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClick(index);
            }
        });
        return colorTitleView;
    }

    public void setTextSizes(float selectedTextSize, float normalTextSize) {
        this.selectedTextSize = selectedTextSize;
        this.normalTextSize = normalTextSize;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null leaves the navigator without an indicator.
        return null;
    }

    // 标题点击未实现，调用即抛出异常
    public void onTitleClick(int index) {
        throw null;
    }

    private static final class ColorTitleView extends SimplePagerTitleView {

        private float normalTextSize = 15;

        /**
         * Starts as the view's current text size, then is replaced by setTextSizes, which
         * getTitleView always calls.
         */
        private float selectedTextSize = getTextSize();

        public ColorTitleView(Context context) {
            super(context);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            setTextColor(mNormalColor);
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // Sizes are applied in dip, so the default 15 renders as 15dp.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
            setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
        }

        @Override
        public void onSelected(int index, int totalCount) {
            setTextColor(mSelectedColor);
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize);
            setBackgroundResource(R.drawable.shape_bg_pager_title_right);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Casts to MarginLayoutParams, so the parent must supply margin-capable params; the
            // 8dp right margin spaces adjacent tabs.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 8);
        }

        public void setTextSizes(float selectedTextSize, float normalTextSize) {
            this.selectedTextSize = selectedTextSize;
            this.normalTextSize = normalTextSize;
        }
    }
}
