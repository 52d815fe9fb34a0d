/*
 * Supplies tab title views and an image indicator to a MagicIndicator CommonNavigator from a fixed
 * array of names. getTitleView builds a view for each index and records it in titleViews, so
 * setTitleVisibility can later show or hide that tab. reset clears those records and the indicator
 * reference so the next round of views can be recorded afresh. Clicks pass the tab index to
 * onTabClick.
 */
package elearning.qsxt.course.adapter5;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.common.bean.TabItem;
import elearning.qsxt.common.tabindicator.ImageTabIndicator;
import elearning.qsxt.discover.view.BoldFontSimplePagerTitleView;
import elearning.qsxt.utils.view.NamedItem;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class TabNavigatorAdapter<T extends NamedItem> extends CommonNavigatorAdapter {

    /**
     * Built once from the constructor array; its size is the tab count reported by getCount.
     */
    protected final List<TabItem> titles;
    /**
     * Views are kept in creation order, so list indexes match tab indexes only when getTitleView
     * is called in index order.
     */
    private List<BoldFontSimplePagerTitleView> titleViews;
    private ImageTabIndicator indicator;

    public TabNavigatorAdapter(String[] titles) {

        List<TabItem> items = new ArrayList<>();
        for(String t : titles) {
            items.add(new TabItem(t));
        }

        // titleViews is assigned only here, so it is non-null from construction on.
        titleViews = new ArrayList<>();
        this.titles = items;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    public void reset() {
        if(!ListUtil.isEmpty(titleViews)) {
            titleViews.clear();
        }

        if(indicator != null) {
            indicator = null;
        }

    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        BoldFontSimplePagerTitleView titleView = new BoldFontSimplePagerTitleView(context);
        titleView.setText(titles.get(index).getName());
        titleView.setNormalColor(Color.BLACK);
        titleView.setSelectedColor(Color.BLACK);
        titleView.setTextSizes(19, 16);
        titleView.setOnClickListener(v -> onTabClick(index));

        // The size cap stops duplicate entries when the navigator asks for views again. Once the
        // list is full, new views are not recorded, so reset must run first for rebuilt views to
        // replace the old ones.
        if(titleViews != null && titleViews.size() < titles.size())
            titleViews.add(titleView);

        // The tab at index 2 starts hidden; setTitleVisibility(2, true) can show it once its view
        // has been recorded.
        if(index == 2) {
            titleView.setVisibility(View.GONE);
        }

        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        ImageTabIndicator imageIndicator = new ImageTabIndicator(context);

        // The bitmap is drawn 30 by 5 dp, converted to pixels for this context.
        imageIndicator.setIndicatorBitmap(BitmapFactory.decodeResource(context.getResources(), 2131689477),
                UIUtil.dip2px(context, 30),
                UIUtil.dip2px(context, 5));
        // Only the reference is stored here, and reset clears it.
        indicator = imageIndicator;
        return imageIndicator;
    }

    public void setTitleVisibility(int index, boolean visibility) {
        int position = index;
        // An index beyond the recorded views is ignored, which includes any call made before the
        // title views are built.
        if(titleViews != null && position < titleViews.size()) {
            titleViews.get(position).setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void onTabClick(int i) {
        throw null;
    }
}
