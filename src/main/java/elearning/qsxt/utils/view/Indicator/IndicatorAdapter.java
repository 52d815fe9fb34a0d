/*
 * Creates and styles the views of a tab row from a list of TabItem, and switches which tab looks
 * selected. createTab, createSpacer and createArrow each build one view and remember it in a
 * per-kind list in creation order. selectTab later looks views up in these lists by tab index, so
 * the row must call the create methods once per index in ascending order, as TabIndicator does.
 * Selecting first restores every tab to its unselected look, shows all spacers and hides all
 * arrows. It then gives the chosen tab the theme color and its item's icon, and trades one spacer
 * for that tab's arrow. onTabSelected is an empty hook that a click calls after the styles change.
 */
package elearning.qsxt.utils.view.Indicator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航栏项目适配器
 */
public class IndicatorAdapter {
    private final List<TabItem> items;
    private final Context context;

    private final List<DrawableCenterTextView> tabViews = new ArrayList<>();
    private final List<View> spacerViews = new ArrayList<>();
    private final List<ImageView> arrowViews = new ArrayList<>();

    /**
     * 初始化控件配置
     *
     * @param context 上下文
     * @param items   导航栏项目
     */
    public IndicatorAdapter(Context context, List<TabItem> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * 获取配置的项目数
     *
     * @return 数量
     */
    public int getCount() {
        return items.size();
    }

    /**
     * 根据index构建项目样式和触摸监听事件
     *
     * @param context 上下文
     * @param index   项目index
     * @return DrawableCenterTextView
     */
    public DrawableCenterTextView createTab(Context context, int index) {
        DrawableCenterTextView tabView = new DrawableCenterTextView(context);
        TabItem item = items.get(index);
        tabView.setText(item.getTitle());
        tabView.setBackground(context.getResources().getDrawable(2131231268));
        // Zero width with weight 1 gives every tab an equal share of the row.
        tabView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        tabView.setClickable(true);
        tabView.setGravity(Gravity.CENTER_VERTICAL);
        // A new tab starts with its item's normal icon on the left, the same icon that resetTabs
        // restores.
        tabView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(item.getNormalIcon()), null, null, null);
        tabView.setTextSize(14);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Styles are updated before the hook runs, so an override of onTabSelected sees
                // the new selection.
                selectTab(index);
                onTabSelected(index);
            }
        });
        tabViews.add(tabView);
        return tabView;
    }

    /**
     * 构建项目间隔
     *
     * @param context 上下文
     * @return View
     */
    public View createSpacer(Context context) {
        View spacer = new View(context);
        // Weight 0.05 matches the arrow's weight. Hiding a spacer and showing an arrow therefore
        // swaps views of the same width and leaves tab widths unchanged.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.05F));
        spacerViews.add(spacer);
        return spacer;
    }

    /**
     * 构建项目间箭头
     *
     * @param context 上下文
     * @param index   index
     * @return ImageView
     */
    public ImageView createArrow(Context context, int index) {
        ImageView arrow = new ImageView(context);
        // Every arrow except the last item's uses one image; the last item's arrow, which is
        // placed before its tab, uses another.
        if (index != (items.size() - 1)) {
            arrow.setImageDrawable(context.getResources().getDrawable(2131232025));
        } else {
            arrow.setImageDrawable(context.getResources().getDrawable(2131232024));
        }
        arrow.setScaleType(ImageView.ScaleType.FIT_END);
        arrow.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.05F));
        // Arrows start hidden, and only the selected tab's arrow is shown.
        arrow.setVisibility(View.GONE);
        arrowViews.add(arrow);
        return arrow;
    }

    /**
     * 通过title查询TabItem
     *
     * @param title 标题
     * @return TabItem
     */
    private TabItem findItem(String title) {
        // Tabs are matched by title, so with duplicate titles each tab resolves to the first such
        // item.
        if (!ListUtil.isEmpty(items)) {
            for (TabItem item : items) {
                if (title.equals(item.getTitle())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 选中项目，并更改项目样式
     *
     * @param index index
     */
    public void selectTab(int index) {
        resetTabs();
        // index must be below the number of tabs already created, or get throws.
        TextView tabText = tabViews.get(index);
        tabText.setBackground(context.getResources().getDrawable(2131231268));
        tabText.setTextColor(context.getResources().getColor(R.color.theme_green));
        tabText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(items.get(index).getIcon()), null, null, null);
        // Both lists stay empty when there is a single item, so the spacer and arrow handling is
        // skipped.
        if (!ListUtil.isEmpty(arrowViews) && !ListUtil.isEmpty(spacerViews)) {
            // The last tab has no spacer after it. With items A, B and C, selecting C hides spacer
            // 1, which follows B, and shows arrow 2, which is placed before C.
            if (index == getCount() - 1) {
                spacerViews.get(index - 1).setVisibility(View.GONE);
            } else {
                spacerViews.get(index).setVisibility(View.GONE);
            }
            arrowViews.get(index).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置未选中项目的样式
     */
    private void resetTabs() {
        // Each tab's normal icon is found again through its displayed title, since the tab views
        // do not store their index.
        if (!ListUtil.isEmpty(tabViews)) {
            for (DrawableCenterTextView tab : tabViews) {
                tab.setBackground(context.getResources().getDrawable(2131231270));
                tab.setTextColor(context.getResources().getColor(2131099921));
                TabItem item = findItem(tab.getText().toString());
                if (item != null) {
                    tab.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(item.getNormalIcon()), null, null, null);
                }
            }
        }

        if (!ListUtil.isEmpty(spacerViews)) {
            for (View spacerView : spacerViews) {
                spacerView.setVisibility(View.VISIBLE);
            }
        }

        if (!ListUtil.isEmpty(arrowViews)) {
            for (ImageView arrowView : arrowViews) {
                arrowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 项目选中回调，默认不做处理
     *
     * @param index index
     */
    public void onTabSelected(int index) {

    }
}
