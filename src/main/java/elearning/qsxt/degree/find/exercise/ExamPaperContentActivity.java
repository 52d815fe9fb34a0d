/*
 * Shows the questions of one exam paper and reuses OutlineQuestionListActivity for display,
 * collecting and answer recording. It fetches by quizId through getQuizQuestionList and stores the
 * result of message 28676 in its own list. It overrides getCurQuestion so that the inherited
 * collect and answer-tracking code read that list.
 */
package elearning.qsxt.degree.find.exercise;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import elearning.qsxt.common.App;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.utils.util.ListUtil;
import elearning.qsxt.utils.util.cache.UserReqCache;

import java.util.HashMap;
import java.util.List;

public class ExamPaperContentActivity extends OutlineQuestionListActivity {
	private String mExerciseId;
	private String mExerciseName;
	private List<Question> knowledgeQuestionList;
	private int positionIndex;
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case 28676:
			knowledgeQuestionList = (List<Question>) msg.obj;

			// An empty or missing list shows a failure and sends handler message 0 after one
			// second instead of loading.
			if (ListUtil.isEmpty(knowledgeQuestionList)) {
				// 弹出无数据提醒
				dialog.dismissWithFailure("没有数据");
				mHandler.sendEmptyMessageDelayed(0, 1000L);
				return;
			}
			dialog.dismissWithSuccess("题目获取成功");
			//记录缓存
			if (questionIndex != 0) {
				// The key combines the course and paper ids; questionIndex falls back to 0 when
				// the extra is absent, and then nothing is cached.
				UserReqCache.putInt("ExamPaperContent", "ExamPaperContent" + mCourseId + mExerciseId, questionIndex);
			}
			//初始化
			viewMap = new HashMap<>();
			// The count comes from the list itself, not from the pageSize extra.
			mTotalSize = knowledgeQuestionList.size();
			loadContent(0);//加载内容
			break;
		}
	}

	@Override
	protected void getIntentExtra() {
		mCourseId = App.getClassCouseId();
		mExerciseId = getIntent().getStringExtra("quizId");
		mExerciseName = getIntent().getStringExtra("Title");
		questionIndex = getIntent().getIntExtra("pageIndex", 0);
		questionCount = getIntent().getIntExtra("pageSize", 0);
		positionIndex = getIntent().getIntExtra("positionIndex", 0);
	}

	@Override
	protected void initData() {
		Bundle bundle = new Bundle();
		bundle.putString("quizId", mExerciseId);
		bundle.putString("quizName", mExerciseName);
		bundle.putString("pageSize", questionCount + "");
		bundle.putString("pageIndex", questionIndex + "");
		bundle.putString("positionIndex", "" + positionIndex);
		dialog = showProgressDialog("正在加载题目...");
		mCourseLogic.getQuizQuestionList(bundle, mExerciseId);
	}
	
	protected Question getCurQuestion(int currentIndex) {
		// Valid only after message 28676 has stored a non-empty list.
		return knowledgeQuestionList.get(currentIndex);
	}

	@Override
	protected String getTitleName() {
		return "真题详情";
	}

}
