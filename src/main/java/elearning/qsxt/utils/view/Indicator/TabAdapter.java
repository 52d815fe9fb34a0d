/*
 * Builds the views of a horizontal tab strip from a list of items and keeps their selected look in
 * step. The caller asks the create methods for tabs, dividers and arrows, and each method appends
 * its view to its own list, so list positions line up with item indices only when views are
 * created in index order. A click on a tab runs selectTab, which first returns every tab, divider
 * and arrow to the unselected look. It then highlights the chosen tab, hides one divider next to
 * it, shows its arrow, and finally calls the overridable onTabSelected hook.
 */
package elearning.qsxt.utils.view.Indicator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter {

	/**
	 * Filled in creation order and only ever appended to; selectTab indexes all three lists by the
	 * tab index.
	 */
	private List<DrawableCenterTextView> tabViews = new ArrayList<> ();
	private List<View>                        dividers = new ArrayList<> ();
	private List<ImageView>                   arrows   = new ArrayList<> ();
	private List<TabItem> items;
	private Context context;

	public TabAdapter(Context context,List<TabItem> items) {
		this.items = items;
		this.context = context;
	}

	public int getCount() {
		return items.size ();
	}

	public DrawableCenterTextView createTab(Context context,final int index) {
		DrawableCenterTextView textView = new DrawableCenterTextView (context);
		final TabItem item = items.get (index);
		textView.setText (item.getTitle ());
		textView.setBackground (context.getResources ().getDrawable (R.drawable.general_shape_top));
		// Width 0 with weight 1 makes tabs share the row equally, while dividers and arrows each
		// take weight 0.05.
		textView.setLayoutParams (new LinearLayout.LayoutParams (0,ViewGroup.LayoutParams.MATCH_PARENT,1f));
		textView.setClickable (true);
		textView.setGravity (Gravity.CENTER_VERTICAL);
		// Every tab starts with its normal icon on the left; selectTab swaps in the selected icon
		// for the chosen one.
		textView.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (item.getNormalIcon ()),null,null,null);
		textView.setTextSize (14);
		textView.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				// Restyling happens before the hook, so an override of onTabSelected already sees
				// the new selection.
				selectTab (index);
				onTabSelected (index);
			}
		});
		tabViews.add (textView);
		return textView;
	}

	public View createDivider(Context context) {
		View view = new View (context);
		view.setLayoutParams (new LinearLayout.LayoutParams (0,ViewGroup.LayoutParams.MATCH_PARENT,0.05f));
		dividers.add (view);
		return view;
	}

	public ImageView createArrow(Context context,final int index) {
		ImageView imageView = new ImageView (context);
		// Only the last tab's arrow points left. With 3 items, indices 0 and 1 get the right angle
		// and index 2 gets the left.
		if (index != items.size () - 1) {
			imageView.setImageDrawable (context.getResources ().getDrawable (R.drawable.round_angle_right));
		} else {
			imageView.setImageDrawable (context.getResources ().getDrawable (R.drawable.round_angle_left));
		}
		imageView.setScaleType (ImageView.ScaleType.FIT_END);
		imageView.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.MATCH_PARENT,0.05f));
		// Hidden until its tab is selected.
		imageView.setVisibility (View.GONE);
		arrows.add (imageView);
		return imageView;
	}

	public void selectTab(int index) {
		resetTabs ();

		DrawableCenterTextView view = tabViews.get (index);
		view.setBackground (context.getResources ().getDrawable (R.drawable.general_shape_top));
		view.setTextColor (context.getResources ().getColor (R.color.color_FF4FE0A1));
		view.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (items.get (index).getSelectedIcon ()),null,null,null);
		// Skipped when no arrows or dividers were created. For the last tab the divider before it
		// is hidden, otherwise the one at the same index. With 3 tabs and 2 dividers, selecting 2
		// hides divider 1 and selecting 0 hides divider 0.
		if (!ListUtil.isEmpty (arrows) && !ListUtil.isEmpty (dividers)) {
			if (index == getCount () - 1) {
				dividers.get (index - 1).setVisibility (View.GONE);
			} else {
				dividers.get (index).setVisibility (View.GONE);
			}
			arrows.get (index).setVisibility (View.VISIBLE);
		}
	}

	private void resetTabs() {
		if (!ListUtil.isEmpty (tabViews)) {
			for (DrawableCenterTextView tView : tabViews) {
				tView.setBackground (context.getResources ().getDrawable (R.drawable.general_shape_top_unpressed));
				tView.setTextColor (context.getResources ().getColor (R.color.color_999999));
				// The item is found by matching the tab's visible text against item titles. When
				// that finds nothing, the tab keeps whatever icon it already shows.
				TabItem item = findItem (tView.getText ().toString ());
				if (item != null)
					tView.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (item.getNormalIcon ()),null,null,null);
			}
		}
		if (!ListUtil.isEmpty (dividers)) {
			for (View d : dividers) {
				d.setVisibility (View.VISIBLE);
			}
		}
		if (!ListUtil.isEmpty (arrows)) {
			for (ImageView a : arrows) {
				a.setVisibility (View.GONE);
			}
		}
	}

	protected TabItem findItem(String text) {
		if (!ListUtil.isEmpty (items)) {
			for (TabItem item : items) {
				// The first item whose title equals the text wins, so duplicate titles all resolve
				// to the earliest item; no match returns null.
				if (text.equals (item.getTitle ()))
					return item;
			}
		}
		return null;
	}

	/**
	 * Empty hook reached only through a tab click. Calling selectTab directly restyles the tabs
	 * without triggering it.
	 */
	public void onTabSelected(int position) {
	}
}
