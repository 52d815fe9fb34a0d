/*
 * Shows a paged list of courses for the training class named by the intent extras "trainClassId"
 * and "trainClassName". getIntentExtra reads the id and initLogics obtains the degree logic.
 * getResourseList then asks that logic for the course list, and results come back as state
 * messages. Tapping a row stores that course in App and opens CourseModuleActivity, which reads it
 * back for its title.
 */
package elearning.qsxt.degree.find.course;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.degree.common.logic.IDegreeLogic;
import elearning.qsxt.degree.find.course.model.ClassCourse;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import com.obrario.libcommon.utils.ViewHolder;

public class ClassCourseActivity extends BasicPageListActivity<ClassCourse>{

	private IDegreeLogic mDegreeLoigc;

	private String trainClassId; 
	
	@Override
	protected void onItemClicked(AdapterView<?> parent, View view,
			int position, long id) {
		// Stored globally because CourseModuleActivity takes its title from App.getCurClassCourse.
		App.setCurClassCourse(mResourseList.get(position));
		Intent intent=new Intent(ClassCourseActivity.this,CourseModuleActivity.class);
		startActivity(intent);
		
	}
	@Override
	protected void getResourseList() {
		 mDegreeLoigc.getCourseList(trainClassId);
		
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// The base class handles the message first. Only code 12319 gets extra handling here.
		super.handleStateMessage(msg);
		switch (msg.what) {
		case 12319:
			handleLoadLast(msg);
			break;

		default:
			break;
		}
		
	}

	@Override
	protected PageListAdapter initAdapter() {
		return new PageListAdapter() {

			@Override
			 public View getView(int position, View convertView, ViewGroup parent) {
			   // A row view is inflated only when no recycled one is given; recycled rows just get
			   // a new title.
			   if (convertView == null) {

			    convertView = LayoutInflater.from(ClassCourseActivity.this).inflate(R.layout.activity_find_view, null);
			   }

			
				TextView  title = ViewHolder.get(convertView,  R.id.train_class_name);
				title.setText(mResourseList.get(position).getName());

			   return convertView;
			 }
		};
	}

	@Override
	protected void getIntentExtra() {
		trainClassId=getIntent().getStringExtra("trainClassId");
		
	}

	@Override
	protected boolean isSame(ClassCourse re, ClassCourse classCourse) {
		
		// Returns false for every pair, so no two courses count as the same item.
		return false;
	}

	@Override
	protected String getTitleName() {
		return getIntent().getStringExtra("trainClassName");
	}

	@Override
	protected void initLogics() {
		  mDegreeLoigc = (IDegreeLogic) getLogicByInterfaceClass(IDegreeLogic.class);
	}
}
