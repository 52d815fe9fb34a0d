/*
 * Builds the views of a tab strip from a list of TabIndicatorItem and manages which tab looks
 * selected. The caller asks for a title view, spacer views and corner images, and each getter
 * appends the view it makes to its own list in call order. setSelected and unselectAll later
 * address those lists by tab position, so the views must be created in tab order. Selecting a tab
 * first resets every view, then styles the chosen title, hides one spacer and shows that tab's
 * corner image.
 */
package elearning.qsxt.utils.view.Indicator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import edu.zalteno.qsxt.R;

import elearning.common.utils.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class TabIndicatorAdapter {
    private List<DrawableCenterTextView> mCenterTextViews = new ArrayList<>();
    private List<View> mNullViews = new ArrayList<>();
    private List<ImageView> mImageViews = new ArrayList<>();

    private Context mContext;

    private List<TabIndicatorItem> mTabIndicatorItems;

    public TabIndicatorAdapter(Context context,List<TabIndicatorItem> tabIndicatorItems) {
        mTabIndicatorItems = tabIndicatorItems;
        this.mContext = context;
    }

    public int getCount() {
        return mTabIndicatorItems.size();
    }

    /**
     * This method does nothing here. The click handler calls it after setSelected, so an
     * overriding subclass receives the clicked position once styling is done.
     */
    public void setCurrentItem(int position) {
    }

    public DrawableCenterTextView getTitleView(Context context, final int position) {
        DrawableCenterTextView centerTextView = new DrawableCenterTextView(context);
        TabIndicatorItem tabIndicatorItem = mTabIndicatorItems.get(position);

        centerTextView.setText(tabIndicatorItem.getTitle());
        // A new tab starts with the selected background and the unselected icon until setSelected
        // or unselectAll restyles it.
        centerTextView.setBackground(context.getResources().getDrawable(R.drawable.general_shape_top));
        // A tab has width 0 and weight 1, while spacers have weight 0.05. For example, 3 tabs with
        // 2 spacers sum to 3.1, so each tab takes about 1/3.1, or 32%, of the row.
        centerTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        centerTextView.setClickable(true);
        centerTextView.setGravity(Gravity.CENTER_VERTICAL);
        centerTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(tabIndicatorItem.getIconUnselected()), null, null, null);
        centerTextView.setTextSize(14);
        centerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(position);
                setCurrentItem(position);
            }
        });

        // The view is appended without a check for repeats, so creating a title twice for one
        // position shifts the indices that setSelected uses.
        mCenterTextViews.add(centerTextView);
        return centerTextView;
    }

    public View getNullView(Context context) {
        View viewNull = new View(context);
        viewNull.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0500f));
        mNullViews.add(viewNull);
        return viewNull;
    }

    public ImageView getRoundAngle(Context context, int position) {
        ImageView imageView = new ImageView(context);

        // Every position except the last gets the right-corner image, and the last gets the
        // left-corner image.
        if (position != (mTabIndicatorItems.size() - 1)) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.round_angle_right));
        } else {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.round_angle_left));
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_END);
        // The image has the same 0.05 weight as a spacer, so swapping one for the other in
        // setSelected leaves the summed weight the same when they share a parent.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0500f));
        // The image stays hidden until setSelected shows the one for the chosen position.
        imageView.setVisibility(View.GONE);

        mImageViews.add(imageView);

        return imageView;
    }

    /**
     * 选中操作
     *
     * @param position
     */
    public void setSelected(int position) {
        unselectAll();

        DrawableCenterTextView centerTextView = mCenterTextViews.get(position);
        centerTextView.setBackground(mContext.getResources().getDrawable(R.drawable.general_shape_top));
        centerTextView.setTextColor(mContext.getResources().getColor(R.color.color_FF4FE0A1));

        centerTextView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(mTabIndicatorItems.get(position).getIconSelected()), null, null, null);


        // If no corner images or spacers were created, only the title styling is applied.
        if (ListUtil.isEmpty(mImageViews))
            return;

        if (ListUtil.isEmpty(mNullViews))
            return;

        // The last tab hides the spacer before it, and any other tab hides the spacer at its own
        // index. For example, with 3 tabs and 2 spacers, selecting 0 hides spacer 0, selecting 1
        // hides spacer 1, and selecting 2 hides spacer 1.
        if (position == (getCount() - 1)) {
            View view = mNullViews.get(position - 1);
            view.setVisibility(View.GONE);
        } else {
            View view = mNullViews.get(position);
            view.setVisibility(View.GONE);
        }

        ImageView imageView = mImageViews.get(position);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * 清除所有选中信息
     */
    private void unselectAll() {
        if (!ListUtil.isEmpty(mCenterTextViews)) {
            for (DrawableCenterTextView drawableCenterTextView : mCenterTextViews) {
                drawableCenterTextView.setBackground(mContext.getResources().getDrawable(R.drawable.general_shape_top_unpressed));
                drawableCenterTextView.setTextColor(mContext.getResources().getColor(R.color.color_999999));

                // The item is found again through the view's displayed text, so tabs with the same
                // title all get the first match's unselected icon.
                TabIndicatorItem tempTabIndicatorItem = getTitleBarByTitle(drawableCenterTextView.getText().toString());
                if (tempTabIndicatorItem != null) {
                    drawableCenterTextView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(tempTabIndicatorItem.getIconUnselected()), null, null, null);
                }
            }
        }
        // Showing every spacer and hiding every corner image restores the layout before
        // setSelected changes one of each.
        if (!ListUtil.isEmpty(mNullViews)) {
            for (View view : mNullViews) {
                view.setVisibility(View.VISIBLE);
            }
        }
        if (!ListUtil.isEmpty(mImageViews)) {
            for (ImageView view : mImageViews) {
                view.setVisibility(View.GONE);
            }
        }
    }

    protected TabIndicatorItem getTitleBarByTitle(String title) {
        if (ListUtil.isEmpty(mTabIndicatorItems))
            return null;

        for (TabIndicatorItem tabIndicatorItem : mTabIndicatorItems) {
            // The title passed in comes from a view's text and is never null, so calling equals on
            // it is valid even when an item's title is null.
            if (title.equals(tabIndicatorItem.getTitle()))
                return tabIndicatorItem;
        }
        return null;
    }
}
