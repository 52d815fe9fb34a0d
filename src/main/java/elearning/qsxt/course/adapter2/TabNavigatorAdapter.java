/*
 * Supplies MagicIndicator's CommonNavigator with one bold title view per named item and a green
 * line indicator. Each title shows its item's name in fixed normal and selected colors. Tapping a
 * title passes its position to onTabSelected, the hook for responding to a tab choice. The
 * fixedWidth flag is false unless assigned; when it is true, each title is a quarter of the device
 * width.
 */
package elearning.qsxt.course.adapter2;

import android.content.Context;
import android.view.View;

import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.DisplayUtil;

import elearning.qsxt.discover.view.BoldFontSimplePagerTitleView;
import elearning.qsxt.utils.view.NamedItem;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TabNavigatorAdapter<T extends NamedItem> extends CommonNavigatorAdapter {
    /**
     * Held by reference: getCount and getTitleView both read this list directly, so a title's
     * position indexes into it.
     */
    protected final List<T> items;
    protected boolean fixedWidth;

    public TabNavigatorAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        BoldFontSimplePagerTitleView simplePagerTitleView = new BoldFontSimplePagerTitleView(context);

        // The navigator passes positions from 0 to getCount() - 1.
        simplePagerTitleView.setText(items.get(position).getName());
        simplePagerTitleView.setNormalColor(context.getResources().getColor(2131099921));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(2131099848));
        simplePagerTitleView.setTextSizes(15, 15);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final, so the anonymous listener captures the value for this one
                // tab.
                onTabSelected(position);
            }

        });
        if (fixedWidth) {
            // A device 1080 pixels wide gives each title 270 pixels, so four tabs fit across the
            // screen.
            simplePagerTitleView.setWidth(DisplayUtil.getDeviceWidth(context) / 4);
        }
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY makes the line use the fixed width from setLineWidth instead of following
        // the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(UIUtil.dip2px(context, 30));
        indicator.setYOffset(UIUtil.dip2px(context, 0));
        indicator.setColors(context.getResources().getColor(R.color.theme_green));
        return indicator;
    }

    /**
     * Called from each title's click listener with that tab's position.
     */
    public void onTabSelected(int position) {
        throw null;
    }
}
