/*
 * Horizontal tab strip with an extra icon that opens a popup listing every tab. setTabs must run
 * first: it fills tabItems, creates the popup and the title adapter, and wires both to the same
 * OnTabSelectListener. A pick in either place therefore reports through one callback. updateTabs
 * replaces the list, refreshes the adapter and gives the popup its own copy. refreshIcon estimates
 * whether the titles overflow the screen and shows the icon only then.
 */
package elearning.qsxt.utils.view.tab;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.kf5.sdk.system.image.utils.ScreenUtils;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.tabindicator.ImageTabIndicator;
import elearning.qsxt.course.model.CourseTab;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 带有更多按钮的Tabs栏
 */
public class MoreContentTab extends RelativeLayout {

    ImageView moreContentIcon;
    MagicIndicator magicIndicator;
    RelativeLayout tabContainer;


    /**
     * This list is handed to the title adapter; the popup keeps a separate copy, so a change must
     * update both.
     */
    private List<CourseTab> tabItems = new ArrayList<>();

    private MoreTabPopupWindow popupWindow;

    private TabTitleAdapter tabAdapter;

    public interface OnTabSelectListener {

        void onTabSelected(int position);
    }

    public MoreContentTab(Context context) {
        this(context, null);
    }

    public void selectTab(int index) {
        // Moves the indicator straight to index; this path does not invoke the
        // OnTabSelectListener.
        magicIndicator.onPageSelected(index);
    }

    public void onViewClick() {
        if (popupWindow != null) {
            // showAsDropDown places the popup below the anchor; a y offset of minus the container
            // height lines the popup's top up with the container's top, covering the tab row.
            popupWindow.showAsDropDown(tabContainer, 0, -tabContainer.getHeight());  // 出现弹窗的位置
            popupWindow.playShowAnimation();
        }
    }

    public MoreContentTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTabs(List<CourseTab> tabs, final OnTabSelectListener listener) {
        // Appends rather than replaces; updateTabs is the path that clears first.
        tabItems.addAll(tabs);
        popupWindow = new MoreTabPopupWindow(getContext(), tabItems);
        popupWindow.setOnMoreTabClickListener(new MoreTabPopupWindow.OnMoreTabClickListener() {
            @Override
            public void onMoreTabClick(int position) {
                if (listener != null) {
                    listener.onTabSelected(position);
                }
            }
        });
        refreshIcon();

        tabAdapter = new TabTitleAdapter(tabItems) {

            @Override
            public void onTabSelected(int position) {
                if (listener != null) {
                    listener.onTabSelected(position);
                }
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                ImageTabIndicator tabIndicator = new ImageTabIndicator(context);
                // The indicator image is drawn at 28 x 5 dp, converted to pixels for this context.
                tabIndicator.setIndicatorBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.tab_indicator),
                        UIUtil.dip2px(context, 28.0),
                        UIUtil.dip2px(context, 5.0));
                return tabIndicator;
            }
        };
        //字体大小
        tabAdapter.setTitleSizes(17, 14);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, titles keep their own widths instead of being spread to fill the
        // strip, so a long row can scroll.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(commonNavigator);
    }

    public MoreContentTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.component_more_content_tab, this);
        ButterKnife.bind(this);
    }

    public void updateTabs(List<CourseTab> tabs) {
        // Requires an earlier setTabs: before it, tabAdapter and popupWindow are null and the
        // calls below throw NullPointerException.
        tabItems.clear();
        tabItems.addAll(tabs);
        refreshIcon();
        tabAdapter.notifyDataSetChanged();
        popupWindow.setItems(tabs);
    }

    // 标题总长度超出屏幕宽度时显示更多按钮
    private void refreshIcon() {
        int totalLength = 0;
        for (CourseTab item : tabItems) {
            totalLength += item.getName().length();
        }
        // Counts 74 px per character; for example 10 characters give 740, which exceeds a 720 px
        // screen and shows the icon, while 9 give 666 and hide it.
        if (totalLength * 74 > ScreenUtils.getScreenSize(getContext()).x) {
            moreContentIcon.setVisibility(VISIBLE);
        } else {
            moreContentIcon.setVisibility(GONE);
        }
    }
}
