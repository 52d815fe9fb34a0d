/*
 * Adapts a list of classes to an expandable list: each group is a class, titled with its name
 * followed by its course tips. Each group's children are that class's courses. A child is drawn in
 * the highlight colour when it is the same object as the current course, which is set by
 * setCurCourse and also by getChild. Ids are plain positions and declared unstable.
 */
package elearning.qsxt.train.study.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.study.model.ClassCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程选择信息适配器
 */
public class ClassExpandListAdapter extends BaseExpandableListAdapter {

	/**
	 * Starts empty so the counts are 0 before setClassList is called.
	 */
	private List<ClassCourse> mClassList = new ArrayList<ClassCourse>();
	private ClassCourse.Course mCurCourse;
	private Activity activity;
    private TextView classTitle;
	private TextView courseView;
	
	public ClassExpandListAdapter(Activity activity) {
		this.activity = activity;
	}
	
	public void setClassList(List<ClassCourse> list){
		// Only swaps the reference; the caller must notify the list view for it to redraw.
		this.mClassList = list;
	}
	
	@Override
	public int getGroupCount() {
		return mClassList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mClassList.get(groupPosition).getCourseList().size();
	}

	@Override
	public ClassCourse getGroup(int groupPosition) {
		return mClassList.get(groupPosition);
	}

	@Override
	public ClassCourse.Course getChild(int groupPosition, int childPosition) {
		// Fetching a child also makes it the current course, so the highlight follows the last
		// child returned here.
		mCurCourse = mClassList.get(groupPosition).getCourseList().get(childPosition);
		return mCurCourse;
	}
	
	/**
	 * 切换课程
	 * @param course
	 */
	public void setCurCourse(ClassCourse.Course course){
		mCurCourse = course;
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {
		// convertView is ignored and a new group view is inflated on each call.
		View groupView = LayoutInflater.from(activity).inflate(R.layout.list_adapter_groupview, null);
		classTitle = (TextView) groupView.findViewById(R.id.adapter_group);
		classTitle.setText(mClassList.get(groupPosition).getClassName() + mClassList.get(groupPosition).getCourseTips());
		return groupView;
	}
	@Override
    public View getChildView(int groupPosition, int childPosition,
    		boolean isLastChild, View convertView, ViewGroup parent) {
		ClassCourse.Course course = mClassList.get(groupPosition).getCourseList().get(childPosition);
		if (convertView == null)
	        convertView = LayoutInflater.from(activity).inflate(R.layout.list_adapter_childview, null);
        courseView = (TextView) convertView.findViewById(R.id.adapter_child);
        courseView.setText(course.getCourseName());
        // Uses reference identity, so an equal but distinct Course object is not highlighted.
        courseView.setTextColor((course == mCurCourse) ? Color.parseColor("#80B0CF") : Color.parseColor("#666666"));
	    return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
}
