/*
 * Supplies one bold-font title per named item to a pager navigator and passes taps to the
 * subclass's selectItem with the tapped index.
 */
package elearning.qsxt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.obrario.libcommon.utils.DisplayUtil;

import elearning.qsxt.discover.view.BoldFontSimplePagerTitleView;
import elearning.qsxt.utils.view.NamedItem;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Pager title adapter; each title is built from the current size and color settings. Users
 * supply the indicator and what a tap on a title selects.
 */
public abstract class CommonTitleAdapter<T extends NamedItem> extends CommonNavigatorAdapter {

    /**
     * Set by subclasses. When true, each title gets a fixed share of the device width.
     */
    protected boolean adjustWidth;
    protected final List<T> items;
    private float normalTextSize = 15;
    private float selectedTextSize = 15;
    private int selectedColor = Color.BLACK;
    private int normalColor = Color.BLACK;

    public CommonTitleAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        BoldFontSimplePagerTitleView title = new BoldFontSimplePagerTitleView(context);
        title.setText(items.get(position).getName());
        title.setNormalColor(normalColor);
        title.setSelectedColor(selectedColor);
        // Size and color values are copied into the view now, so later setter calls affect only
        // titles built after them.
        title.setTextSizes(normalTextSize, selectedTextSize);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position);
            }
        });
        if(adjustWidth) {
            // Up to four titles split the device width evenly, and with more items each title
            // keeps a quarter. Example: a 1080-pixel-wide device gives 360 per title with 3 items
            // and 270 with 6 items.
            final int count = Math.min(4, items.size());
            title.setWidth(DisplayUtil.getDeviceWidth(context) / count);
        }
        return title;
    }

    public void setTextSizes(float normalTextSize, float selectedTextSize) {
        this.normalTextSize = normalTextSize;
        this.selectedTextSize = selectedTextSize;
    }

    /**
     * The selected color comes first, the reverse of setTextSizes, which takes normal then
     * selected.
     */
    public void setColors(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
    }

    public abstract void selectItem(int position);
}
