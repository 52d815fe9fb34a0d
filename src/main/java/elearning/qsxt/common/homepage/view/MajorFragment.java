/*
 * Creates the view for one pager page from the isAllMajor and position arguments that
 * TabAdapter.getItem puts in its Bundle. It asks the host HomePageActivity for the matching
 * TabAdapter, takes that page's majors and wraps them in a category list or a hot-major grid.
 */
package elearning.qsxt.common.homepage.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import elearning.qsxt.common.homepage.activity.HomePageActivity;
import elearning.qsxt.common.homepage.mode.MajorModel;
import elearning.qsxt.utils.util.ListUtil;

import java.util.List;

public class MajorFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments must already be set, as TabAdapter.getItem does; without them getArguments()
		// returns null.
		boolean isAllMajor = getArguments().getBoolean("isAllMajor");
		int position = getArguments().getInt("position");
		List<MajorModel.Major> majorList = getMajorList(isAllMajor).getMajorList(position);
		if (!ListUtil.isEmpty(majorList)) {
			return isAllMajor ? new TypeMajorItemView((HomePageActivity) getActivity(), majorList) : new HotMajorGridView(
					getActivity(), majorList);
		}
		// An empty or missing list gives the page no view at all.
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * The host activity must be a HomePageActivity, or this cast throws.
	 */
	private TabAdapter getMajorList(boolean isAllMajor) {
		HomePageActivity homePageActivity = (HomePageActivity) getActivity();
		return homePageActivity.getAdapter(isAllMajor);
	}
}
