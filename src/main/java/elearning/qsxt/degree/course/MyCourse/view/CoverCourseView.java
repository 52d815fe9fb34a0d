/*
 * Concrete course tile for the learning fragment. It inflates one of two layouts depending on
 * App.isLearningStatus, wires click, long-click and delete-icon listeners, and binds its title and
 * cover to the base class. Outside learning status it also shows study state, progress and the
 * next exam. In learning status those views are never looked up, so each use of them is guarded by
 * the same check. A long press toggles a delete icon that hides itself after five seconds. Opening
 * a course sets it as the app's current course, uploads a login count in the background and starts
 * the module activity.
 */
package elearning.qsxt.degree.course.MyCourse.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.util.DateUtil;
import elearning.common.utils.thread.WorkerTask;
import elearning.qsxt.common.App;
import elearning.qsxt.degree.course.LearnFrag;
import elearning.qsxt.degree.course.MyCourse.activity.CourseModuleActivity;
import elearning.qsxt.degree.course.MyCourse.manager.LoginTimesManager;
import elearning.qsxt.degree.course.examschedule.ExamSchedule;
import elearning.qsxt.degree.payments.activity.ProductPayActivity;
import elearning.qsxt.utils.localserver.msf.config.Resource;

public class CoverCourseView extends AbstractCourseView {
	/**
	 * coverIv and titleTv shadow the base fields; the constructor hands them to the base through
	 * bindView.
	 */
	private ImageView courseLoading, deleteIv, coverIv;
	private RelativeLayout exam, coverContainer;
	private TextView studyState, progressTv, examTitle, examTime, noExam,
			titleTv;
	private ProgressBar progressBar;
	private LinearLayout examContainer;
	/**
	 * Same activity the base class receives, kept in a separate field here.
	 */
	private Activity activity;
	private Animation anim_2;
	private LearnFrag learnFrag;

	public CoverCourseView(LearnFrag learnFrag) {
		super(learnFrag.getActivity());
		this.learnFrag = learnFrag;
		activity = learnFrag.getActivity();
		// The layout is inflated into this view before any lookup. bindView runs last because it
		// needs coverIv.
		LayoutInflater.from(activity).inflate(getLayoutId(), this);
		courseLoading = (ImageView) findViewById(R.id.course_loading);
		coverIv = ((ImageView) findViewById(R.id.cover));
		titleTv = ((TextView) findViewById(R.id.title));
		deleteIv = (ImageView) findViewById(R.id.delete);
		coverContainer = (RelativeLayout) findViewById(R.id.cover_container);

		// These views exist only in the non-learning layout, so in learning status they stay null.
		if (!App.isLearningStatus()) {
			studyState = (TextView) findViewById(R.id.study_state);
			progressTv = (TextView) findViewById(R.id.progress);
			progressBar = (ProgressBar) findViewById(R.id.progress_bar);

			examContainer = (LinearLayout) findViewById(R.id.exam_container);
			examTitle = (TextView) findViewById(R.id.exam_title);
			examTime = (TextView) findViewById(R.id.exam_time);
			noExam = (TextView) findViewById(R.id.no_exam);
		}
		initEvent();
		bindView(titleTv, coverIv);
	}

	private void initEvent() {
		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showDeleteView();
				return true;
			}
		});
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickAction();
			}
		});
		deleteIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteDialog();
			}
		});
	}

	protected void initCourseLoadingAnim() {
		// 加载动画
		anim_2 = AnimationUtils.loadAnimation(activity, R.anim.course_loading);
		// Plays the loading icon animation over 1500 ms with a linear interpolator and keeps its
		// final frame.
		anim_2.setFillAfter(true); // 动画执行完后是否停留在执行完的状态
		anim_2.setInterpolator(new LinearInterpolator());
		anim_2.setDuration(1500);
		courseLoading.setVisibility(View.VISIBLE);
		courseLoading.setAnimation(anim_2);
		courseLoading.startAnimation(anim_2);
	}

	protected void finishCourseLoadingAnim() {
		// The visibility check makes repeated calls harmless, since the base handler calls this
		// after both success and error.
		if (courseLoading.getVisibility() == View.VISIBLE) {
			courseLoading.setVisibility(View.GONE);
			courseLoading.clearAnimation();
		}
	}

	@Override
	public void showData() {
		super.showData();
		// Study state is hidden when the status name is empty. Statuses 0 and 2 use the blue style
		// and any other uses orange. Example: studyStatus 1 with a name is shown in orange.
		if (!App.isLearningStatus()) {
			if (TextUtils.isEmpty(course.studyStatusName)) {
				studyState.setVisibility(View.GONE);
			} else {
				studyState.setVisibility(View.VISIBLE);
				studyState.setText(course.studyStatusName);
				setStudyState(course.studyStatus == 0 || course.studyStatus == 2);
			}
		}

	}

	private void setStudyState(boolean isBlue) {
		studyState.setBackgroundResource(isBlue ? R.drawable.study_state_blue_bg
				: R.drawable.study_state_org_bg);
		studyState
				.setTextColor(isBlue ? getResources().getColor(R.color.study_state_blue_txt)
						: getResources().getColor(R.color.study_state_org_txt));
	}

	@Override
	public void hideDeleteView() {
		deleteIv.setVisibility(View.GONE);
	}

	@Override
	public void showDeleteView() {
		// Courses with null resources never show the delete icon. Each time the icon is shown, any
		// pending message 0 is removed and a new one is queued, so the icon hides 5000 ms after it
		// was last shown.
		if (course.resources != null) {
			if (deleteIv.getVisibility() == View.VISIBLE)
				deleteIv.setVisibility(View.GONE);
			else {
				deleteIv.setVisibility(View.VISIBLE);
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 5000);
			}
		}
	}

	/**
	 * Separate from the base class's private handler. Message 0 here only hides the delete icon.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				if (deleteIv.getVisibility() == View.VISIBLE)
					deleteIv.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void open() {
        // The Intent below carries no extras; the course is handed over by setting it in App just
        // before the activity starts.
        App.setCurrentaAnalysis(null);
        App.setCurrentCourse(course);

		uploadLoginTimes();
		Intent intent = new Intent(activity,
				CourseModuleActivity.class);
		activity.startActivity(intent);
	}

	private void uploadLoginTimes() {
		// The login upload runs as a named ThreadProvider task, so opening the course does not
		// wait for it.
		ThreadProvider.getInstance().scheduleTask("UploadLoginTimes",
				new WorkerTask() {
					@Override
					public void run() {
						LoginTimesManager.uploadLogin();
					}
				});
	}

	public int getLayoutId() {
		return App.isLearningStatus() ? R.layout.course_apply_view
				: R.layout.course_item_view;
	}

	public void refreshProcess(double learningProgress) {
		if (!App.isLearningStatus()) {
			// The text shows the raw double while the bar gets the truncated int. For example,
			// 45.7 shows as "45.7%" with the bar at 45.
			progressTv.setText(learningProgress + "%");
			progressBar.setProgress((int) learningProgress);
		}

	}

	public void refreshExamSchedule(ExamSchedule examSchedule) {
		// Showing an exam hides the no-exam label. The start time is in milliseconds and is
		// formatted by DateUtil.
		if (!App.isLearningStatus()) {
			examContainer.setVisibility(View.VISIBLE);
			examTitle.setText(examSchedule.getExamName());
			examTime.setText(DateUtil.getDateTimeFromMillis(examSchedule.getStartTime()));
			noExam.setVisibility(View.GONE);
		}
	}

	@Override
	protected void startProductPayActivity() {
		Intent intent = new Intent(learnFrag.getActivity(),
				ProductPayActivity.class);
		// Started from the fragment with request code 100, so the result goes back to learnFrag.
		learnFrag.startActivityForResult(intent, 100);
	}

    public void refreshView(Resource course, String simpleName, double learningProgress) {
       // Rebinding does nothing for the same Course instance. Progress is still updated and the
       // listeners are attached again.
       bindData(course,simpleName);
        refreshProcess(learningProgress);
        initEvent();
    }
}
