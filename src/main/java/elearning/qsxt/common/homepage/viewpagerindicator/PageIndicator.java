/*
 * Combines listening for page changes on an androidx ViewPager with binding to that pager, moving
 * to a page, refreshing after data changes and passing page events on to another listener.
 */
package elearning.qsxt.common.homepage.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);

	public void notifyDataSetChanged();

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
