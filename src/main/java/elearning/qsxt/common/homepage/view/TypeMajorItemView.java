/*
 * Shows one category's majors in a paging list inside HomePageActivity, with each row giving a
 * logo, name and description. The constructor inflates the list, builds an inline adapter over
 * mResourseList, attaches it, copies the given majors in and then wires events. Events register
 * the list with the activity, open MajorSchoolActivity with the major's id and name on a tap, and
 * handle the list's two update callbacks. A "more" update completes at once. A "last" update asks
 * the activity's home page logic to fetch majors again. As in the hot grid, each row is inflated
 * once and cached by id and name.
 */
package elearning.qsxt.common.homepage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.homepage.activity.HomePageActivity;
import elearning.qsxt.common.homepage.activity.MajorSchoolActivity;
import elearning.qsxt.common.homepage.mode.MajorModel;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.utils.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类专业页View
 * 
 */
public class TypeMajorItemView extends LinearLayout {
	/**
	 * Adapter data; the constructor copies resourceList into it instead of keeping the caller's
	 * list.
	 */
	private List<MajorModel.Major> mResourseList = new ArrayList<MajorModel.Major>();
	/**
	 * Handed to the activity as its current list view in initEvent.
	 */
	protected CustomPagingListView mListView;
	private BaseAdapter baseAdapter;
	private HomePageActivity mActivity;
	/**
	 * Row cache keyed id + "_" + name; rows are never rebuilt, so later changes to a major's
	 * fields are not shown.
	 */
	private HashMap<String, View> viewMap = new HashMap<String, View>();

	/**
	 * 构造方法
	 * 
	 * @param homePageActivity
	 * @param resourceList
	 */
	public TypeMajorItemView(HomePageActivity homePageActivity, List<MajorModel.Major> resourceList) {
		super(homePageActivity);
		mActivity = homePageActivity;
		LayoutInflater.from(getContext()).inflate(R.layout.major_listview, this);
		mListView = (CustomPagingListView) findViewById(R.id.listview);

		baseAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mResourseList.size();
			}

			@Override
			public Object getItem(int position) {
				return mResourseList.get(position);
			}

			@Override
			public long getItemId(int position) {
				// All rows report id 0, so taps are resolved by position.
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View itemView;
				MajorModel.Major major = mResourseList.get(position);
				itemView = viewMap.get(major.getId() + "_" + major.getName());
				if (itemView == null) {
					itemView = LayoutInflater.from(mActivity).inflate(R.layout.school_major_item_view, null);
					ImageView cover = ViewHolder.get(itemView, R.id.cover);
					TextView title = ViewHolder.get(itemView, R.id.title);
					TextView description = ViewHolder.get(itemView, R.id.description);
					ImageGetter.getInstance().addTask(
							new ImageGetterEntity(major.getLogoUrl(), cover, R.drawable.default_major_cover));
					title.setText(major.getName());
					// A null or empty description shows the placeholder text in its place.
					if (major.getDescription() == null || major.getDescription().equals("")) {
						description.setText("暂无相关介绍");
					} else {
						description.setText(major.getDescription());
					}
					viewMap.put(major.getId() + "_" + major.getName(), itemView);
				}
				return itemView;
			}
		};
		// The adapter is attached before data is copied in, and DataSetChanged then notifies it so
		// the rows appear.
		mListView.setAdapter(baseAdapter);
		DataSetChanged(resourceList);
		initEvent();
	}

	/**
	 * Replaces the list contents in place, keeping the same list object the adapter reads.
	 */
	private void DataSetChanged(List<MajorModel.Major> resourceList) {
		mResourseList.clear();
		mResourseList.addAll(resourceList);
		baseAdapter.notifyDataSetChanged();
	}

	private void initEvent() {
		// Registers this list with the activity as its current list before the listeners are set.
		mActivity.setCurrentListView(mListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list has a header row, so item positions are shifted by one
				MajorModel.Major major = mResourseList.get(position - 1);
				Intent intent = new Intent(mActivity, MajorSchoolActivity.class);
				intent.putExtra("id", major.getId());
				intent.putExtra("majorName", major.getName());
				mActivity.startActivity(intent);
			}
		});
		mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
			@Override
			public void onUpdateMore() {
				// No further page is fetched; both update states are ended at once.
				finishLoad();
			}

			@Override
			public void onUpdateLast() {
				// Requests the majors again with an empty Bundle; this handler does not itself
				// call finishLoad.
				mActivity.mHomePageLogic.getMajorList(new Bundle());
			}
		});
	}

	/**
	 * Ends both the "last" and "more" update states on the list, so its loading indicators stop.
	 */
	protected void finishLoad() {
		mListView.onUpdateLastComplete();
		mListView.onUpdateMoreComplete();
	}

}
