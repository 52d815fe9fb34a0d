/*
 * Shows a "start learning" page with two lists, one of recommended items and one of items studied
 * last, for the class and course passed in the intent. initData shows a loading state and asks the
 * study logic for a Recommend object. The reply arrives in handleStateMessage, and
 * initRecommendData adds videos, courseware, a quiz and a knowledge point to the two containers.
 * Video and courseware rows are RecommendVideoView instances kept in viewMap, so onResume can
 * refresh their study data after the user returns from studying. Quiz and knowledge rows start the
 * exam and exercise screens with the same class and course IDs.
 */
package elearning.qsxt.train.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.train.study.exam.ExamContentActivity;
import elearning.qsxt.train.study.exam.model.ExamModel;
import elearning.qsxt.train.study.knowlexercise.activity.KnowlQuesActivity;
import elearning.qsxt.train.study.knowlexercise.model.KnowlModel;
import elearning.qsxt.train.study.logic.IStudyLogic;
import elearning.qsxt.train.study.logic.StudyLogic;
import elearning.qsxt.train.study.model.CourseTeach;
import elearning.qsxt.train.study.model.CourseTeachData;
import elearning.qsxt.train.study.model.LessonVideo;
import elearning.qsxt.train.study.model.Recommend;
import elearning.qsxt.train.study.view.RecommendVideoView;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.HashMap;
import java.util.Map;

public class RecommendActivity extends BasicActivity {
	protected RelativeLayout mContainer;
	private TextView mRecommendName;
	private TextView mLastStudyName;
	private TextView mRecommentTips;
	private LinearLayout mRecommendContainer;
	private LinearLayout mLastStudyContainer;
	private Recommend mRecommend;
	private String mClassId;
	private String mCourseId;
	protected IStudyLogic mStudyLogic;
	/** 保存推荐视频view，页面恢复时刷新其学习数据。 */
	private HashMap<String, RecommendVideoView> viewMap = new HashMap<String, RecommendVideoView>();
	protected ErrorMsgComponent mErrComponent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initData uses mErrComponent to show the loading state.
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!viewMap.isEmpty()) {
			for (Map.Entry<String, RecommendVideoView> entry : viewMap.entrySet()) {
				entry.getValue().refreshStudyData();
			}
		}
	}

	private void initView() {
		mContainer = (RelativeLayout) findViewById(R.id.container);
		mRecommendName = (TextView) findViewById(R.id.recommend_name);
		mLastStudyName = (TextView) findViewById(R.id.last_study_name);
		mRecommentTips = (TextView) findViewById(R.id.recommend_tips);
		mRecommendContainer = (LinearLayout) this
				.findViewById(R.id.recommend_container);
		mLastStudyContainer = (LinearLayout) this
				.findViewById(R.id.last_study_container);
		mErrComponent = new ErrorMsgComponent(this, mContainer);
	}

	private void initData() {
		this.mErrComponent.showLoading();
		this.mClassId = this.getIntent().getStringExtra("classId");
		this.mCourseId = this.getIntent().getStringExtra("courseId");
		// Starts from the user's bundle and adds the class and course IDs before the
		// recommendation request.
		Bundle bundle = App.getUserBundle();
		bundle.putString("classId", mClassId);
		bundle.putString("courseId", mCourseId);
		this.mStudyLogic.getRecommend(bundle);
	}

	private void initEvent() {

	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_recommend;
	}

	@Override
	protected String getTitleName() {
		return "开始学习";
	}

	@Override
	protected void initLogics() {
		this.mStudyLogic = (IStudyLogic) getLogicByInterfaceClass(
				IStudyLogic.class, new StudyLogic(this));
	}

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 8198:
			super.handleStateMessage(msg);
			mRecommend = (Recommend) msg.obj;
			mErrComponent.hideLoading();
			// A null reply only removes the loading state; no rows are added and no no-data
			// message is shown.
			if (mRecommend != null) {
				initRecommendData();
			}
			break;

		default:
			break;
		}
	}

	private void initRecommendData() {
		// Each heading is shown only if its section received at least one row. The tips show only
		// when some row exists, and both sections empty shows the no-data error.
		boolean isHasRecomment = false;
		boolean isHasLastData = false;
		if (!ListUtil.isEmpty(mRecommend.getRecommendVideoList())) {
			isHasRecomment = true;
			for (LessonVideo lessonVideo : mRecommend.getRecommendVideoList()) {
				View view = this.getVideoView(lessonVideo);
				this.addRecommendView(view);
			}
		}

		if (mRecommend.getRecommendCourseware() != null) {
			isHasRecomment = true;
			CourseTeach.Courseware courseware = mRecommend.getRecommendCourseware();
			addRecommendView(getCourseWareView(courseware));
		}

		if (mRecommend.getRecommendQuiz() != null) {
			isHasRecomment = true;
			addRecommendView(getQuizView(mRecommend.getRecommendQuiz()));
		}

		if (mRecommend.getRecommendKnowledge() != null) {
			isHasRecomment = true;
			addRecommendView(getKnowledgeView(mRecommend
					.getRecommendKnowledge()));
		}

		if (mRecommend.getLastStudyVideo() != null) {
			isHasLastData = true;
			LessonVideo video = mRecommend.getLastStudyVideo();
			addLastStudyView(getVideoView(video));
		}

		if (mRecommend.getLastStudyCourseware() != null) {
			isHasLastData = true;
			CourseTeach.Courseware courseware = mRecommend.getLastStudyCourseware();
			addLastStudyView(getCourseWareView(courseware));
		}

		if (mRecommend.getLastStudyQuiz() != null) {
			isHasLastData = true;
			addLastStudyView(getQuizView(mRecommend.getLastStudyQuiz()));
		}

		if (mRecommend.getLastStudyKnowledge() != null) {
			isHasLastData = true;
			addLastStudyView(getKnowledgeView(mRecommend
					.getLastStudyKnowledge()));
		}

		this.mRecommendName.setVisibility(isHasRecomment ? View.VISIBLE
				: View.GONE);
		this.mLastStudyName.setVisibility(isHasLastData ? View.VISIBLE
				: View.GONE);
		if (!isHasRecomment && !isHasLastData) {
			this.showNoDataError();
			mRecommentTips.setVisibility(View.GONE);
		} else {
			this.mErrComponent.hideError();
			mRecommentTips.setVisibility(View.VISIBLE);
		}
	}

	private View getCourseWareView(CourseTeach.Courseware courseware) {
		// Courseware is wrapped as a LessonVideo of type 2 so the same row view, and the same
		// study-time lookup, serve both kinds; videos use type 1.
		LessonVideo video = new LessonVideo();
		video.setClassId(mClassId);
		video.setCourseId(mCourseId);
		video.setId(courseware.getId());
		video.setType(2);
		video.setStudyTime(CourseTeachData.getStudyTime(mClassId, mCourseId,
				video.getId(), 2));
		video.setContentUrl(courseware.getContentUrl());
		video.setName(courseware.getName());
		return getRecommendVideoView(video);
	}

	private View getVideoView(LessonVideo video) {
		// Changes the passed LessonVideo in place, filling in the IDs, the type and the stored
		// study time.
		video.setClassId(mClassId);
		video.setCourseId(mCourseId);
		video.setType(1);
		video.setStudyTime(CourseTeachData.getStudyTime(mClassId, mCourseId,
				video.getId(), 1));
		return getRecommendVideoView(video);
	}

	private RecommendVideoView getRecommendVideoView(LessonVideo video) {
		RecommendVideoView view = new RecommendVideoView(this, video);
		viewMap.put(video.getId() + "_" + video.getType(), view);
		return view;
	}

	/**
	 * 自测题目
	 * 
	 * @param recommendQuiz
	 */
	private View getQuizView(final ExamModel recommendQuiz) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.recomment_quiz_view, null);
		TextView titleTv = (TextView) view.findViewById(R.id.title);
		titleTv.setText(recommendQuiz.getName());

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToQuizActivity(recommendQuiz);
			}
		});
		return view;
	}

	/**
	 * 知识点练习的view
	 * 
	 * @param knowlModel
	 */
	private View getKnowledgeView(final KnowlModel knowlModel) {
		View convertView;
		convertView = LayoutInflater.from(this).inflate(
				R.layout.knowl_exercise_view, null);
		RelativeLayout mKnowlContainer = ViewHolder.get(convertView,
				R.id.knowl_container);
		ImageView mExercise = ViewHolder.get(convertView, R.id.exercise_icon);
		TextView mName = ViewHolder.get(convertView, R.id.knowledge_name);
		RatingBar mRatingBar = ViewHolder.get(convertView, R.id.ratingbar);
		mName.setText(knowlModel.getName());
		// There are importantIndex stars on a 0–10 scale, and progress is the mastered percent
		// divided by 10 and rounded. For example, with index 5 and 64 percent, the progress is
		// round(6.4) = 6 of 10, which fills 3 of the 5 stars.
		mRatingBar.setNumStars(knowlModel.getImportantIndex());
		mRatingBar.setMax(10);
		mRatingBar.setStepSize(knowlModel.getImportantIndex() / 10f);
		mRatingBar.setProgress(Math.round((float) knowlModel
				.getMasteredPercent() / 10f));
		// The row and the exercise icon both open the same exercise screen.
		mKnowlContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trunToExerciseActivity(knowlModel);
			}
		});
		mExercise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				trunToExerciseActivity(knowlModel);
			}
		});

		return convertView;
	}

	/**
	 * 点击知识点项，跳转到知识点习题界面
	 * 
	 * @param knowlModel
	 *            知识点model
	 */
	private void trunToExerciseActivity(KnowlModel knowlModel) {
		Intent intent = new Intent(this, KnowlQuesActivity.class);
		intent.putExtra("knowledgeId", knowlModel.getId());
		intent.putExtra("knowledgeName", knowlModel.getName());
		intent.putExtra("importantIndex", knowlModel.getImportantIndex());
		intent.putExtra("classId", mClassId);
		intent.putExtra("courseId", mCourseId);
		startActivity(intent);
	}

	private void addRecommendView(View view) {
		// The rows are inflated with no parent, so the layout params of their root are lost; these
		// params make each row full width and as tall as its content.
		mRecommendContainer.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void addLastStudyView(View view) {
		mLastStudyContainer.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void turnToQuizActivity(final ExamModel recommendQuiz) {
		Intent intent = new Intent(this, ExamContentActivity.class);
		intent.putExtra("quizId", recommendQuiz.getQuizId());
		intent.putExtra("type", recommendQuiz.getType());
		intent.putExtra("courseId", mCourseId);
		intent.putExtra("classId", mClassId);
		intent.putExtra("Title", recommendQuiz.getName());
		// Tells the exam screen that it was opened from this recommendation page.
		intent.putExtra("exam_is_from_recomment", true);
		startActivity(intent);
	}

	@Override
	public void finish() {
		// 关闭页面后，清空页面数据map
		super.finish();
		// Emptying the map after closing means no row is refreshed once the page is gone.
		viewMap.clear();
	}

	@Override
	protected void showNetError(){
		this.mErrComponent.onNetError();
	}
	
	@Override
	protected void showNoDataError(){
		this.mErrComponent.onNoData(getResources().getString(R.string.study_no_data));
	}
	
	@Override
	protected void showApiError(String errorMsg) {
		this.mErrComponent.onApiError(errorMsg);
	}
}
