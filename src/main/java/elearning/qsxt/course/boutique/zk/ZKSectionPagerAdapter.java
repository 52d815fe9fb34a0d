/*
 * Fills a ViewPager with one card per course, each showing the course name and a list of that
 * course's knowledge items. Setting the courses measures every card offscreen and takes the
 * tallest height. Both the cards and the pager are then sized to that height, so swiping never
 * changes the pager height. Each page selection resets the pager's side padding so the
 * neighbouring card peeks in from the correct side. Pages removed by destroyItem go into a holder
 * pool that instantiateItem reuses, and action clicks inside a card are reported with the page
 * position and the action index.
 */
package elearning.qsxt.course.boutique.zk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.obrario.libcommon.view.refresh.utils.DensityUtil;
import com.kf5.sdk.system.image.utils.ScreenUtils;

import elearning.bean.response.GetClassDetailResponse;
import elearning.disposable.R;
import elearning.qsxt.discover.view.ColorDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class ZKSectionPagerAdapter extends PagerAdapter {
    /**
     * Holds holders whose views destroyItem removed; instantiateItem takes them from the front
     * before it inflates a new one.
     */
    private List<ZKSectionPagerViewHolder> holderPool = new ArrayList<>();
    private OnActionClickListener listener;
    private ViewPager viewPager;
    /**
     * Tallest measured card height in pixels, recomputed on every notifyDataSetChanged; it is zero
     * when there are no courses.
     */
    private int itemHeight;
    private Context context;
    private List<GetClassDetailResponse.Periods.Courses> courses = new ArrayList<>();


    public ZKSectionPagerAdapter(ViewPager viewPager) {
        context = viewPager.getContext();
        this.viewPager = viewPager;
        viewPager.setPageMargin(DensityUtil.dp2px(context, 8));
        // Repads the pager on every selection, so the peek direction follows the current page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePadding(position);
            }
        });


    }

    /**
     * 每个 item view 都保持一样的高度，计算高度后，viewPager 的高度也随之改变
     */
    private void updateViewPagerHeight() {
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The pager height is the card height plus the pager's own vertical padding; for example,
        // a 600px card with 20px top and 20px bottom padding gives a 640px pager.
        params.height = itemHeight + viewPager.getPaddingTop() + viewPager.getPaddingBottom();
        viewPager.setLayoutParams(params);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ZKSectionPagerViewHolder holder = (ZKSectionPagerViewHolder) object;
        container.removeView(holder.getItemView());
        // The holder, not its view, is the page key, so pooling it lets a later instantiateItem
        // rebind it to another course.
        holderPool.add(holder);
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZKSectionPagerViewHolder holder = null;
        if (holderPool.size() == 0) {
            holder = new ZKSectionPagerViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.item_zk_section, container, false));
        } else {
            holder = holderPool.remove(0);
        }
        ViewGroup.LayoutParams params = holder.getItemView().getLayoutParams();
        // Forces every card to the shared tallest height so that short cards match long ones.
        params.height = itemHeight;
        holder.getItemView().setLayoutParams(params);
        holder.bind(courses.get(position));
        container.addView(holder.getItemView());
        if (listener != null) {
            // The lambda captures this page's position; bind has just created a fresh list
            // adapter, so a recycled holder carries no listener from its earlier page.
            holder.adapter.setOnActionClickListener(actionIndex -> {
                // The listener is checked again at click time because setOnClickListener may have
                // replaced it with null since the page was built.
                if (listener != null) {
                    listener.onActionClick(position, actionIndex);
                }
            });
        }
        return holder;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((ZKSectionPagerViewHolder) o).getItemView();
    }

    @Override
    public void notifyDataSetChanged() {
        // The height is measured and applied before super notifies the pager, so the rebuilt pages
        // use the new itemHeight.
        measureItemHeight();
        updateViewPagerHeight();
        super.notifyDataSetChanged();
    }

    public void setOnClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    public void setCourses(List<GetClassDetailResponse.Periods.Courses> courses) {
        this.courses = courses;
        notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        updatePadding(0);
    }

    private void updatePadding(int position) {
        // Every page except the last gets 16dp on the left and 32dp on the right, so the next card
        // shows on the right. The last page of two or more gets 32dp left and 16dp right, and a
        // single course (or none) gets 24dp on each side. With three courses, positions 0 and 1
        // take the first branch and position 2 takes the second.
        if (position < courses.size() - 1) {
            viewPager.setPadding(DensityUtil.dp2px(context, 16), viewPager.getPaddingTop(), DensityUtil.dp2px(context, 32), viewPager.getPaddingBottom());
        } else if (courses.size() > 1 && position == courses.size() - 1) {
            viewPager.setPadding(DensityUtil.dp2px(context, 32), viewPager.getPaddingTop(), DensityUtil.dp2px(context, 16), viewPager.getPaddingBottom());
        } else {
            viewPager.setPadding(DensityUtil.dp2px(context, 24), viewPager.getPaddingTop(), DensityUtil.dp2px(context, 24), viewPager.getPaddingBottom());
        }
    }

    private void measureItemHeight() {
        itemHeight = 0;
        for (GetClassDetailResponse.Periods.Courses course : courses) {
            // A throwaway holder is inflated for each course only to measure it; it never enters
            // the pool.
            ZKSectionPagerViewHolder holder = new ZKSectionPagerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zk_section, null));
            holder.bind(course);
            // Width is exactly the screen width minus 48dp, and height is unbounded to get the
            // card's natural height. For example, a 1080px screen at density 3 gives 1080 - 144 =
            // 936px.
            holder.getItemView().measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenSize(context).x - DensityUtil.dp2px(context, 48),
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = holder.getItemView().getMeasuredHeight();
            if (height > itemHeight) {
                itemHeight = height;
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on each data change,
        // so new courses and heights always appear.
        return POSITION_NONE;
    }

    /**
     * Wraps one card view; the fields without modifiers are filled by the matching view binding
     * class.
     */
    class ZKSectionPagerViewHolder {
        TextView tagView;
        RecyclerView recyclerView;
        private ZKSectionAdapter adapter;
        private Context context;
        private View itemView;

        public ZKSectionPagerViewHolder(View itemView) {
            context = itemView.getContext();
            this.itemView = itemView;
            ButterKnife.bind(this, this.itemView);
            // Nested scrolling is turned off so the inner list does not take part in nested
            // scrolling with the views around it.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(
                    new ColorDividerDecoration(DensityUtil.dp2px(context, -4),
                            DensityUtil.dp2px(context, 0.5f),
                            context.getResources().getColor(R.color.color_cccccc)));

        }

        public View getItemView() {
            return itemView;
        }

        public void bind(GetClassDetailResponse.Periods.Courses course) {
            // Each bind creates a new adapter, which drops any click listener that was set on the
            // previous one.
            adapter = new ZKSectionAdapter(course.getKnowledges());
            recyclerView.setAdapter(adapter);
            tagView.setText(course.getCourseName());
        }
    }

    public interface OnActionClickListener {
        /**
         * position is the page index, and actionIndex is the index reported by that card's list
         * adapter.
         */
        void onActionClick(int position, int actionIndex);
    }
}
