/*
 * Builds a grid of hot majors for one page of the home screen and opens a major's school list when
 * a cell is tapped. The constructor inflates the grid layout, creates an inline adapter over
 * hotMajorList, registers the click listener and attaches the adapter. It then copies the given
 * majors into that list and notifies the adapter so the grid draws them. The adapter and the click
 * listener both index the same list by position. Each cell view is inflated once and then reused
 * from viewMap.
 */
package elearning.qsxt.common.homepage.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.homepage.activity.MajorSchoolActivity;
import elearning.qsxt.common.homepage.mode.MajorModel;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.utils.view.gridview.CustomLGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热门专业视图
 *
 */
public class HotMajorGridView extends LinearLayout {
	private Context mContext;
	private CustomLGridView gridView;
	private BaseAdapter baseAdapter;
	/**
	 * Backing list for both the adapter and the click listener; the constructor fills it once, so
	 * the grid shows a snapshot of the majors passed in.
	 */
	private List<MajorModel.Major> hotMajorList = new ArrayList<MajorModel.Major>();
	/**
	 * Holds each inflated cell under the key id + "_" + name, so a cell scrolled back into view is
	 * returned as-is instead of being rebuilt; two majors with equal id and name would share one
	 * view.
	 */
	private HashMap<String,View> viewMap = new HashMap<String, View>(); 

	public HotMajorGridView(Context context, List<MajorModel.Major> resourceList) {
		super(context);
		mContext = context;
		LayoutInflater.from(getContext()).inflate(R.layout.homepage_gridview, this);
		gridView = (CustomLGridView) findViewById(R.id.gridView);
		baseAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return hotMajorList.size();
			}

			@Override
			public Object getItem(int position) {
				return hotMajorList.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Every item reports id 0, so the click handler looks majors up by position and
				// never uses the id argument.
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View itemView;
				MajorModel.Major major = hotMajorList.get(position);
				// convertView is ignored and the cache decides reuse instead; a major with id 12
				// named Math is stored under "12_Math".
				itemView = viewMap.get(major.getId()+ "_" + major.getName());
				if (itemView == null) {
					itemView = LayoutInflater.from(mContext).inflate(R.layout.school_major_grid_itemview, null);
					ImageView coverIv = ViewHolder.get(itemView, R.id.cover);
					TextView title = ViewHolder.get(itemView, R.id.school_major_name);
					// The logo load is queued with ImageGetter together with the cover ImageView
					// and default_major_cover, and runs only on the first build of this cell.
					ImageGetter.getInstance().addTask(
							new ImageGetterEntity(hotMajorList.get(position).getLogoUrl(), coverIv,
									R.drawable.default_major_cover));
					title.setText(hotMajorList.get(position).getName());
					viewMap.put(major.getId() + "_" + major.getName(), itemView);
				}
				return itemView;
			}
		};
		initEvent();
		gridView.setAdapter(baseAdapter);
		// Clear, then copy, then notify, so the adapter's count and cells come from the new list.
		hotMajorList.clear();
		hotMajorList.addAll(resourceList);
		baseAdapter.notifyDataSetChanged();
	}

	private void initEvent() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes hotMajorList directly, with no offset.
				MajorModel.Major major = hotMajorList.get(position);
				Intent intent = new Intent(mContext,MajorSchoolActivity.class);
				intent.putExtra("id",major.getId());
				intent.putExtra("majorName",major.getName());
				mContext.startActivity(intent);
			}
		});
	}
}
