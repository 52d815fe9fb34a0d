/*
 * Dialog body that inflates its layout in the constructor, then pages permission intros through a
 * ViewPager with a page indicator. setData must be called after construction. It builds the
 * adapter, sizes the indicator to the adapter's page count and keeps the indicator in step as the
 * pager scrolls.
 */
package elearning.qsxt.common.permission;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import elearning.disposable.R;
import elearning.qsxt.utils.view.Indicator.CommonIndicator;

import java.util.List;

/**
 * 权限介绍弹窗
 */
public class PermissionIntroductionDialogView extends LinearLayout {
    private Context context;
    private ViewPager viewPager;
    private CommonIndicator indicator;

    public PermissionIntroductionDialogView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void setData(List<PermissionIntro> items) {
        PermissionIntroAdapter adapter = new PermissionIntroAdapter(context, items);
        viewPager.setAdapter(adapter);
        // One indicator dot per page, not per item: 5 items give 3 dots.
        indicator.setCount(adapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               // onPageScrolled reports the page at the left edge. While dragging from page 0 to
               // page 1, the index stays 0 until page 1 fully settles. onPageSelected is left
               // empty.
               indicator.setSelectIndex(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Runs from the constructor, so viewPager and indicator exist before setData is called.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dialog_permission_introduction, this);
        viewPager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.indicator);
    }
}
