/*
 * Lists the majors offered by one school, using BasicPageListActivity for paging. getIntentExtra
 * reads the school id and category, and getResourseList requests that school's majors. The list
 * message goes to handleLoadLast. Rows are bound from reused item views with name, description and
 * cover. Tapping a major opens MajorDetailActivity with the school fields from the intent, the
 * tapped major's id, and majorSchoolTag set to false.
 */
package elearning.qsxt.common.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.homepage.logic.IHomePageLogic;
import elearning.qsxt.common.homepage.mode.MajorModel;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;
import com.obrario.libcommon.utils.ViewHolder;

public class SchoolMajorActivity extends BasicPageListActivity<MajorModel.Major>{

	private String schoolName;
	private String schoolId;
	private int categoryId;
	private IHomePageLogic mHomePageLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPageIcon();
	}
	
	private ImageView homePageIcon;
	private void initPageIcon() {
		homePageIcon = (ImageView) findViewById(R.id.home_icon);
		homePageIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpToStudy();
			}
		});
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_school_major_listview;
	}

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MajorDetailActivity.class);
		// schoolId, schoolName and categoryId are the same for every row; only majorId comes from
		// the tapped item.
		intent.putExtra("schoolId", schoolId);
		intent.putExtra("schoolName", schoolName);
		intent.putExtra("categoryId", categoryId);
		intent.putExtra("majorId", mResourseList.get(position).getId());
		intent.putExtra("majorSchoolTag", false);
		startActivity(intent);
	}

	@Override
	protected void getResourseList() {
		Bundle bundle = new Bundle();
		bundle.putString("schoolId", schoolId);
		mHomePageLogic.getSchoolMajorList(bundle);
	}

	@Override
	protected boolean isSame(MajorModel.Major re, MajorModel.Major t) {
		return false;
	}

	@Override
	protected PageListAdapter initAdapter() {
		return new PageListAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				MajorModel.Major major = mResourseList.get(position);
				// The item layout is inflated only when no recycled view is passed in. Each field
				// is then rebound for this position.
				if (convertView == null) {
					convertView = LayoutInflater.from(SchoolMajorActivity.this).inflate(R.layout.school_major_item_view, null);
				}

				TextView title = (TextView) ViewHolder.get(convertView, R.id.title);
				title.setText(major.getName());
				
				TextView description = (TextView) ViewHolder.get(convertView, R.id.description);
				// A null or empty description shows fallback text. Otherwise it is rendered from
				// HTML.
				if(major.getDescription() != null && !major.getDescription().equals("")) {
					description.setText(Html.fromHtml(major.getDescription()));
				} else {
					description.setText("暂无相关介绍");
				}
				

				ImageView cover = (ImageView) ViewHolder.get(convertView, R.id.cover);
				
				// The cover is requested on every bind, with default_major_cover as the fallback
				// drawable.
				ImageGetter.getInstance().addTask(new ImageGetterEntity(major.getLogoUrl(), cover, R.drawable.default_major_cover));

				return convertView;
			}
		};
	}

	@Override
	protected void getIntentExtra() {
		schoolId = getIntent().getStringExtra("schoolId");
		// categoryId defaults to 0 when missing. It is forwarded unchanged, and
		// MajorDetailActivity uses it to choose the price display and whether a study center must
		// be selected.
		categoryId = getIntent().getIntExtra("categoryId", 0);
	}

	@Override
	protected String getTitleName() {
		// Also keeps schoolName so onItemClicked can forward it as the detail screen's title.
		schoolName = getIntent().getStringExtra("schoolName");
		return schoolName;
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch(msg.what){
			case 36874:
				// Only this message id is handled here; everything else is left to the superclass.
				handleLoadLast(msg);
				break;
		}
	}

	@Override
	protected void initLogics() {
		mHomePageLogic = (IHomePageLogic) getLogicByInterfaceClass(IHomePageLogic.class);
	}
}
