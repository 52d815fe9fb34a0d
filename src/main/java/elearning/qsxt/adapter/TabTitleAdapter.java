/*
 * Supplies tab titles and the indicator for a MagicIndicator navigator over course tabs. Each
 * title may wrap to two lines within a fixed 100dp width and uses one colour whether selected or
 * not, so only the text sizes differ. A tap forwards its index to onTabSelected in the base
 * adapter.
 */
package elearning.qsxt.adapter;

import android.content.Context;
import android.view.View;

import elearning.disposable.R;
import elearning.qsxt.course.adapter2.TabNavigatorAdapter;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.discover.view.BoldFontSimplePagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TabTitleAdapter extends TabNavigatorAdapter<CourseTab> {

    private float textSize = 14;

    private float selectedTextSize = 14;

    public TabTitleAdapter(List<CourseTab> titleInfoList) {
        super(titleInfoList);
    }

    @Override
    public IPagerTitleView getTitleView(final Context context, final int index) {
        BoldFontSimplePagerTitleView titleView = new BoldFontSimplePagerTitleView(context);
        titleView.setText(items.get(index).getName());
        // Two-line wrapping lets longer names fit within the fixed width instead of being cut to
        // one line.
        titleView.setSingleLine(false);
        titleView.setMaxLines(2);
        titleView.setWidth(UIUtil.dip2px(context, 100));
        titleView.setNormalColor(context.getResources().getColor(R.color.small_title_text_color));
        titleView.setSelectedColor(context.getResources().getColor(R.color.small_title_text_color));
        titleView.setTextSizes(textSize, selectedTextSize);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabSelected(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // With a single tab the indicator is a transparent 30dp line with no vertical offset, so
        // nothing shows under it; more tabs use the base adapter's indicator.
        if (items.size() == 1) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(2);
            indicator.setLineWidth(UIUtil.dip2px(context, 30));
            indicator.setYOffset(UIUtil.dip2px(context, 0));
            indicator.setColors(context.getResources().getColor(org.geometerplus.zlibrary.ui.android.R.color.transparent));
            return indicator;
        } else {
            return super.getIndicator(context);
        }
    }

    /**
     * Sizes are copied into each title view as it is built, so call this before the navigator
     * creates its titles.
     */
    public void setTextSizes(float textSize, float selectedTextSize) {
        this.textSize = textSize;
        this.selectedTextSize = selectedTextSize;
    }
}
