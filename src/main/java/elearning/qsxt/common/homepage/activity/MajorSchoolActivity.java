/*
 * Lists the schools that offer one major, using BasicPageListActivity for paging. getIntentExtra
 * reads the major id, and getResourseList requests schools for it. The list message is passed to
 * handleLoadLast. Tapping a school opens MajorDetailActivity with that school's id, category and
 * name, the same major id, and majorSchoolTag set to true.
 */
package elearning.qsxt.common.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.homepage.logic.IHomePageLogic;
import elearning.qsxt.common.homepage.mode.SchoolModel;
import elearning.qsxt.common.homepage.view.SchoolView;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;

public class MajorSchoolActivity extends BasicPageListActivity<SchoolModel>{

	private String majorId;

	private String title;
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
		// The school fields come from the tapped row, while majorId is the same for every row.
		intent.putExtra("schoolId", mResourseList.get(position).getId());
		intent.putExtra("categoryId", mResourseList.get(position).getCategoryId());
		intent.putExtra("schoolName", mResourseList.get(position).getName());
		intent.putExtra("majorId", majorId);
		intent.putExtra("majorSchoolTag", true);
		startActivity(intent);
	}

	@Override
	protected void getResourseList() {
		Bundle bundle = new Bundle();
		// The major id is sent under globalMajorId, not the majorId key that MajorDetailActivity
		// uses.
		bundle.putString("globalMajorId", majorId);
		mHomePageLogic.getMajorSchoolList(bundle);
	}

	@Override
	protected boolean isSame(SchoolModel re, SchoolModel t) {
		return false;
	}

	@Override
	protected PageListAdapter initAdapter() {
		return new PageListAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				SchoolModel better = mResourseList.get(position);
				// A new SchoolView is built on every call. convertView is never reused.
				return new SchoolView(MajorSchoolActivity.this, better);
			}
		};
	}

	@Override
	protected void getIntentExtra() {
		// The major id arrives in the extra named "id".
		majorId = getIntent().getStringExtra("id");
	}

	@Override
	protected String getTitleName() {
		title = getIntent().getStringExtra("majorName");
		return title;
	}

	@Override
	protected void initLogics() {
		mHomePageLogic = (IHomePageLogic) getLogicByInterfaceClass(IHomePageLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch(msg.what){
			case 36873:
				// Only this message id is handled here; everything else is left to the superclass.
				handleLoadLast(msg);
				break;
		}
	}
}
