/*
 * Supplies a MagicIndicator CommonNavigator with one bold title per CourseTab and a fixed-width
 * line indicator. Clicking a title calls selectTab with that title's index. selectTab does nothing
 * here, so subclasses override it to react, and they can read the protected tags list.
 */
package elearning.qsxt.course.boutique.qsdx.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.discover.view.BoldFontSimplePagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CourseTagNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes show up in later
     * getCount and getTitleView calls.
     */
    protected List<CourseTab> tags;

    public CourseTagNavigatorAdapter(List<CourseTab> tags) {
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return tags.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new BoldFontSimplePagerTitleView(context);
        simplePagerTitleView.setText(tags.get(index).getName());
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_FF999999));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.color_FF333333));
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is captured as final when the view is built, so a click reports the
                // position this title was made for.
                selectTab(index);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed 30 dp width instead of following the title's
        // width, and a zero y offset places it at the bottom edge.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(UIUtil.dip2px(context, 30));
        indicator.setYOffset(UIUtil.dip2px(context, 0));
        indicator.setColors(context.getResources().getColor(R.color.indicator_color));
        return indicator;
    }

    public void selectTab(int position){
    }
}
