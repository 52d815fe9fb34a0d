/*
 * Pages a list of permission intros through a ViewPager, two per page: page p shows items 2p and
 * 2p+1, and the second slot gets null when the count is odd. Each page is a new
 * PermissionIntroductionPageView, added to the container on instantiate and removed on destroy.
 * The view itself serves as the page key.
 */
package elearning.qsxt.common.permission;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PermissionIntroAdapter extends PagerAdapter {
    private Context context;
    private List<PermissionIntro> items;

    public PermissionIntroAdapter(Context context, List<PermissionIntro> items) {
        this.context = context;
        // Copying the list keeps later changes to the caller's list from altering the page count.
        this.items = new ArrayList<>(items);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Rounds up: 5 items give (5+1)/2 = 3 pages, 4 items give 2, and an empty list gives 0.
        return (items.size() + 1) / 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PermissionIntroductionPageView view = new PermissionIntroductionPageView(context);
        // Converts the page index into the index of its first item. For example, page 2 starts at
        // item 4, and with 5 items that page binds item 4 and null.
        position *= 2;
        view.bindPages(items.size() > position ? items.get(position) : null,
                items.size() > position + 1 ? items.get(position + 1) : null);
        container.addView(view);
        return view;
    }
}
