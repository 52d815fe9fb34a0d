/*
 * Drives the major pager in one of two modes chosen at construction. The constructor separates the
 * category whose attribute id is 1, whose majors become the hot list, from all other categories,
 * which become tabs. In category mode there is one page per category. In hot mode the hot list is
 * split into pages of six. getItem only creates a MajorFragment with arguments, and that fragment
 * calls back into getMajorList to fetch its page's majors.
 */
package elearning.qsxt.common.homepage.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import elearning.qsxt.common.homepage.mode.MajorModel;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {
	/**
	 * Categories other than attribute 1, kept in input order; in category mode a page position is
	 * an index into this list.
	 */
	private List<MajorModel> SourceDateList = new ArrayList<MajorModel>();
	/**
	 * Taken from the last category with attribute id 1; it stays null when there is none.
	 */
	private List<MajorModel.Major> hotMajorList;
	private boolean isAllMajor;
	/**
	 * getMajorList slices pages with a literal 6, so this value and that slice must change
	 * together.
	 */
	private int perPage = 6;
	private int hotMajorCount;

	public TabAdapter(FragmentManager fm, List<MajorModel> majorResource, boolean isAll) {
		super(fm);
		this.isAllMajor = isAll;
		for (int i = 0; i < majorResource.size(); i++) {
			if (majorResource.get(i).getAttributeId() == 1) {
				hotMajorList = majorResource.get(i).getMajorList();
			} else {
				SourceDateList.add(majorResource.get(i));
			}
		}
		hotMajorCount = hotMajorList == null ? 0 : hotMajorList.size();
	}

	@Override
	public Fragment getItem(int position) {
		MajorFragment fragment = new MajorFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isAllMajor", isAllMajor);
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	public List<MajorModel.Major> getMajorList(int position) {
		List<MajorModel.Major> tempDateList;
		if (isAllMajor) {
			tempDateList = SourceDateList.get(position).getMajorList();
		} else {
			tempDateList = new ArrayList<MajorModel.Major>();
			// The slice is [position*6, (position+1)*6) clipped to hotMajorCount; for page 1 with
			// 8 hot majors only indices 6 and 7 are taken.
			for (int i = position * 6; i < (position+1) * 6 && i < hotMajorCount; i++) {
				tempDateList.add(hotMajorList.get(i));
			}
		}
		return tempDateList;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are category names looked up by position in SourceDateList in both modes.
		return SourceDateList.get(position).getAttributeName();
	}

	@Override
	public int getCount() {
		return isAllMajor ? SourceDateList.size() : getHotMajorPageCount();
	}

	private int getHotMajorPageCount() {
		// Ceiling division: 13 majors give 2 full pages plus 1, so 3 pages; 12 give 2; 0 give 0.
		return hotMajorCount % perPage == 0 ? hotMajorCount / perPage : hotMajorCount / perPage + 1;
	}
}
