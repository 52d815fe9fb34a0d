/*
 * Shows the strip of tab titles above the pager, using a MagicIndicator CommonNavigator over the
 * TabItem list passed in the arguments. Tapping a title posts a StringEvent with the tab's name,
 * which is the event TabFragment.switchTab handles. A MarkerEvent refills the titles from
 * HomePageManager's selected tabs. The optional category button opens SelectCategoryActivity, and
 * an OK result posts a MarkerEvent so that listeners for it, such as this fragment and
 * TabFragment, reload. After the first layout, the indicator's screen Y position is passed to the
 * registered listener.
 */
package elearning.qsxt.discover.component.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.component.Tabs;
import elearning.event.EventBus;
import elearning.event.payload.message.MarkerEvent;
import elearning.event.payload.message.SignalEvent;
import elearning.event.payload.message.StringEvent;
import elearning.disposable.R;
import elearning.qsxt.common.bean.TabItem;
import elearning.qsxt.common.tabindicator.ImageTabIndicator;
import elearning.qsxt.discover.custom.activity.SelectCategoryActivity;
import elearning.qsxt.adapter.CommonTitleAdapter;
import elearning.qsxt.home.model.HomePageManager;
import elearning.qsxt.ui.list.GuideViews;
import elearning.qsxt.utils.misc.ClickThrottle;

import java.io.Serializable;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class TabIndicatorFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_indicator;
    }

    MagicIndicator magicIndicator;
    private Activity activity;
    private List<TabItem> tabItems;
    TextView tabCategory;

    /**
     * Despite its name, onTabSelected receives the indicator's on-screen Y position, sent once
     * after the first layout.
     */
    public interface TabSelectListener {
        void onTabSelected(int position);
    }

    private TabSelectListener tabSelectListener;

    private CommonTitleAdapter navigatorAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupNavigator();

        addLayoutListener();

        EventBus.register(this, TabIndicatorFragment.class);
        EventBus.post(new SignalEvent());
    }


    private void setupNavigator() {
        activity = getActivity();
        // This list is refilled in place by reloadTabs before the adapter is notified.
        tabItems = (List<TabItem>) getArguments().get("tabIndicatorParam");

        navigatorAdapter = new CommonTitleAdapter(tabItems) {

            @Override
            public void selectItem(int position) {
                // Selection only posts the tab name; moving the pager is left to whoever handles
                // the StringEvent.
                EventBus.post(new StringEvent(TabIndicatorFragment.this.tabItems.get(position).getName()));
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                ImageTabIndicator imageTabIndicator = new ImageTabIndicator(context);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_indicator);
                imageTabIndicator.setIndicatorBitmap(bitmap,
                        UIUtil.dip2px(context, 30.0),
                        UIUtil.dip2px(context, 5.0));
                return imageTabIndicator;
            }
        };
        navigatorAdapter.setColors(Color.parseColor("#343E4C"), Color.parseColor("#343E4C"));
        navigatorAdapter.setTextSizes(19, 16);

        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setEnablePivotScroll(true);
        navigator.setSmoothScroll(true);
        // With adjust mode off, the titles keep their own widths and the strip scrolls, instead of
        // splitting the width evenly.
        navigator.setAdjustMode(false);
        navigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(navigator);

        // The category button is shown only when the "editable" argument is true.
        tabCategory.setVisibility(getArguments().getBoolean("editable", false) ? View.VISIBLE : View.GONE);
    }

    private void addLayoutListener() {
        // Removes itself on its first call, so the position is reported once; it does nothing if
        // the view has already been destroyed.
        magicIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isViewDestroyed) {
                    return;
                }

                magicIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (tabSelectListener != null) {
                    tabSelectListener.onTabSelected(GuideViews.getViewScreenY(magicIndicator));
                }
            }
        });
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    // 重新加载栏目信息
    private void reloadTabs() {
        // An empty selection leaves the current titles in place. Otherwise titles are rebuilt and
        // index 1 is highlighted, matching the pager's default page.
        List<Tabs.Item> items = HomePageManager.getInstance().getSelectedTabs();

        if (ListUtil.isEmpty(items)) {
            return;
        }

        tabItems.clear();
        for (Tabs.Item item : items) {
            tabItems.add(new TabItem(item.getName()));
        }
        navigatorAdapter.notifyDataSetChanged();
        if (tabItems.size() > 1) {
            magicIndicator.onPageSelected(1);
        }
    }

    public MagicIndicator getMagicIndicator() {
        return magicIndicator;
    }

    public void notifyTabDataChanged(MarkerEvent event) {
        reloadTabs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 211 is the request code used by onTabCategoryClick; results that are cancelled or from
        // other requests are ignored.
        if (requestCode == 211 && resultCode == Activity.RESULT_OK) {
            EventBus.post(new MarkerEvent());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.unregister(this, TabIndicatorFragment.class);
    }

    public void onTabCategoryClick(View view) {
        // ClickThrottle can reject repeated taps, so a fast double tap opens the selector only
        // once.
        if (ClickThrottle.allowByViewId(view)) {
            startActivityForResult(new Intent(activity, SelectCategoryActivity.class), 211);
        }
    }

    /**
     * The list must be Serializable at runtime, such as an ArrayList, or the cast fails; editable
     * must not be null, because it is unboxed.
     */
    public static TabIndicatorFragment newInstance(List<TabItem> tabItems, Boolean editable) {
        Bundle args = new Bundle();
        args.putSerializable("tabIndicatorParam", (Serializable) tabItems);
        args.putBoolean("editable", editable);
        TabIndicatorFragment fragment = new TabIndicatorFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
