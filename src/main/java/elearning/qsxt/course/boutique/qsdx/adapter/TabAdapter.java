/*
 * Feeds a MagicIndicator common navigator with one text title per CourseTab, in list order, and a
 * fixed-width coloured underline as the indicator. Tapping a title passes its position to
 * setCurrentItem, which is empty here, so a tap selects nothing unless a subclass overrides it.
 */
package elearning.qsxt.course.boutique.qsdx.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.model.CourseTab;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Navigator adapter for MagicIndicator with one title per CourseTab, coloured grey when normal and
 * dark when selected.
 */
public class TabAdapter extends CommonNavigatorAdapter {

    /**
     * Held by reference, so the count and titles reflect the list's content at the moment the
     * navigator asks.
     */
    private List<CourseTab> tabList;

    public TabAdapter(List<CourseTab> tabList) {
        this.tabList = tabList;
    }

    @Override
    public int getCount() {
        return tabList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int i) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        simplePagerTitleView.setText(tabList.get(i).getName());
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_FF999999));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.color_FF333333));
        // The size is 15 scaled pixels, so it follows the user's font size setting.
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(i);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed lineWidth, 30dp converted to pixels, instead of
        // matching the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(UIUtil.dip2px(context, 30));
        // A zero offset keeps the line flush with the bottom.
        indicator.setYOffset(UIUtil.dip2px(context, 0));
        indicator.setColors(context.getResources().getColor(R.color.indicator_color));
        return indicator;
    }

    public void setCurrentItem(int i) {

    }
}
