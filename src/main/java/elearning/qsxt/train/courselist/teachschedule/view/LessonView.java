/*
 * Shows one lesson as a clickable row with cover, course name, start-to-end time, address, a live
 * badge and a video icon. The constructor inflates lesson_view into this layout, binds the child
 * views, attaches the click handler and draws the lesson. refreshView can later swap in another
 * lesson, and the click handler and helper checks then use whichever lesson was drawn last. A
 * click first checks payment and then the validity period, with a dialog when either fails. After
 * that it shows a short toast when there is neither a video nor a live class, and otherwise opens
 * VideoActivity with the class, course and schedule ids.
 */
package elearning.qsxt.train.courselist.teachschedule.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.common.dialog.DialogUtils;
import elearning.qsxt.train.course.video.activity.VideoActivity;
import elearning.qsxt.train.courselist.teachschedule.model.Lesson;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;
import elearning.common.utils.util.DateUtil;
import elearning.qsxt.utils.util.ListUtil;

public class LessonView extends LinearLayout {
	private Activity mContext;
	private Lesson mLesson;
	private ImageView mcourseCover;
	private TextView mCourseName;
	private ImageView mVideoIcon;
	private TextView mCourseTime;
	private TextView mCourseAddress;
	private TextView mLiveClass;

	public LessonView(Activity context, Lesson lesson) {
		super(context);
		this.mContext = context;
		this.mLesson = lesson;
		// initView must run before refreshView, which uses the views found there.
		initView();
		initEvent();
		refreshView(this.mLesson);
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.lesson_view, this);
		mcourseCover = (ImageView) findViewById(R.id.course_cover);
		mCourseName = (TextView) findViewById(R.id.course_name);
		mVideoIcon = (ImageView) findViewById(R.id.video_icon);
		mCourseTime = (TextView) findViewById(R.id.course_time);
		mCourseAddress = (TextView) findViewById(R.id.course_address);
		mLiveClass = (TextView) findViewById(R.id.live_class);
	}

	private void initEvent() {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isLegal shows its own dialog on failure, so nothing more is shown here.
				if (isLegal(mLesson)) {
					// A lesson with a live class but an empty video list still opens
					// VideoActivity.
					if (!hasVideo() && !isLiving()) {
						Toast.makeText(mContext, "暂时没有视频内容",
								Toast.LENGTH_SHORT).show();
					} else {
						turnToVideoActivity();
					}
				}
			}

		});
	}

	private void turnToVideoActivity() {
		Intent intent = new Intent(mContext, VideoActivity.class);
		intent.putExtra("Title", "视频");
		intent.putExtra("classId", mLesson.getClassId());
		intent.putExtra("courseId", mLesson.getCourseId());
		intent.putExtra("teachScheduleId", mLesson.getId());
		mContext.startActivity(intent);
	}

	/**
	 * Redraws name, time, address, cover, live badge and video icon for the given lesson, which
	 * clicks then use.
	 */
	public void refreshView(Lesson mLesson) {
		this.mLesson = mLesson;
		// An empty or null cover URL sets the default cover right away; otherwise ImageGetter gets
		// a task with the URL, the target view and the same default drawable.
		if (!TextUtils.isEmpty(mLesson.getCourseCoverUrl())) {
			ImageGetter.getInstance().addTask(
					new ImageGetterEntity(mLesson.getCourseCoverUrl(),
							mcourseCover,
							R.drawable.default_course_cover_vertical));
		} else {
			mcourseCover.setImageResource(R.drawable.default_course_cover_vertical);
		}
		mCourseName.setText(mLesson.getCourseName());
		mCourseTime.setText("时间：" + this.getTimeRange(this.mLesson));
		mCourseAddress.setText("地点：" + mLesson.getAddress());
		// Both flags are computed from the lesson just stored, which is why this.mLesson is
		// assigned first.
		mLiveClass.setVisibility(this.isLiving() ? View.VISIBLE : View.GONE);
		mVideoIcon.setVisibility(this.hasVideo() ? View.VISIBLE : View.GONE);
	}

	// live class status 0 or 3 counts as living
	private boolean isLiving() {
		// A lesson with no live class object never counts as living, whatever else it holds.
		return mLesson.getLiveClass() != null
				&& (mLesson.getLiveClass().getStatus() == 0 || mLesson
						.getLiveClass().getStatus() == 3);
	}

	private boolean hasVideo() {
		return !ListUtil.isEmpty(this.mLesson.getVideoList());
	}

	private String getTimeRange(Lesson lesson) {
		return DateUtil.getTimeFromMillis(lesson.getStartDate()) + " ~ "
				+ DateUtil.getTimeFromMillis(lesson.getEndDate());
	}

	/**
	 * 判断学员已经缴费并且在有效期内
	 */
	private boolean isLegal(Lesson lesson) {
		// Payment is checked before the period. An unpaid lesson whose period has also ended shows
		// only the unpaid dialog.
		if (!lesson.hasPaied()) {
			showUnpaiedMsg();
		} else if (!lesson.isValidPeriod()) {
			showIllegalMsg(lesson.getIllegalMsg());
		} else {
			return true;
		}

		// Reached only after one of the two dialogs has been shown.
		return false;
	}

	private void showUnpaiedMsg() {
		DialogUtils.showAlertDialog(mContext, "该课程尚未缴费.");
	}

	private void showIllegalMsg(String msg) {
		DialogUtils.showAlertDialog(mContext, msg);
	}
}
