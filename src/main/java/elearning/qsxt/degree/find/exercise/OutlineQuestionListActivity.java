/*
 * Shows one page of an outline's questions and records the student's results in the local
 * StudentQuestionDao table. getIntentExtra reads the page and type, initData requests the list,
 * and message 28674 stores it and loads the first question. Each answer change schedules
 * errorCollection on a worker thread to write correctness, the collect button toggles the
 * collected flag from what the table already holds, and the button's look is read again from the
 * table. Every path reaches the current question through getCurQuestion(mDisplayedIndex), which
 * subclasses override to point at their own list.
 */
package elearning.qsxt.degree.find.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.degree.find.exercise.dal.DBHelper;
import elearning.qsxt.degree.find.exercise.dal.StudentQuestionDao;
import elearning.qsxt.degree.find.exercise.dal.StudentQuestionData;
import elearning.qsxt.train.course.exercise.BaseExerciseContentActivity;
import elearning.qsxt.train.course.exercise.model.OnAnswerChangeListener;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.course.exercise.view.AbstractQuestionView;
import elearning.qsxt.utils.util.ListUtil;
import elearning.qsxt.utils.util.cache.UserReqCache;
import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;

import java.util.HashMap;
import java.util.List;

/**
 * 习题里面的题目详情
 * 
 */
public class OutlineQuestionListActivity extends BaseExerciseContentActivity {
	protected String mCourseId;
	protected String mOutlineId;
	protected String mOutlineName;
	/**
	 * 1-based page number from the pageIndex extra; questionCount holds the page size.
	 */
	protected int questionIndex;
	protected int questionCount;
	protected int questionTypeId;
	protected Question curQuestion;
	protected List<Question> outlineQuestionList;

	@Override
	protected void updateQuestionView(AbstractQuestionView abstractQuestionView) {
		// Every answer change on the view updates the stored correctness for the displayed
		// question.
		abstractQuestionView.setOnAnswerChangeListener(new OnAnswerChangeListener() {
			@Override
			public void onChange() {
				errorCollection();
			}
		});
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// 获取知识点题目数据成功
		case 28674:
			outlineQuestionList = (List<Question>) msg.obj;

			if (ListUtil.isEmpty(outlineQuestionList)) {
				// 弹出无数据提醒
				dialog.dismissWithFailure("没有数据");
				mHandler.sendEmptyMessageDelayed(0, 1000L);
				return;
			}
			dialog.dismissWithSuccess("题目获取成功");
			//记录缓存
			if (questionIndex != 0) {
				// Caches the page number under a key built from the course and outline ids; a
				// missing pageIndex extra leaves 0 and skips the write.
				UserReqCache.putInt("OutlineQuestion", "OutlineQuestion" + mCourseId + mOutlineId, questionIndex);
			}
			//初始化
			viewMap = new HashMap<>();
			mTotalSize = outlineQuestionList.size();
			loadContent(0);//加载内容
			break;
		}
	}

	@Override
	protected String getRightBody() {
		return "";
	}

	@Override
	protected void getIntentExtra() {
		mCourseId = App.getClassCouseId();
		mOutlineId = getIntent().getStringExtra("outlineId");
		mOutlineName = getIntent().getStringExtra("Title");
		questionIndex = getIntent().getIntExtra("pageIndex", 0);
		questionCount = getIntent().getIntExtra("pageSize", 0);
		questionTypeId = getIntent().getIntExtra("questionType", 0);
	}

	public int getQuestionIndex() {
		// Offset of the page's first question with a 1-based page: page 3 of size 10 gives (3 - 1)
		// * 10 = 20, while page 0 would give a negative value.
		return (questionIndex - 1) * questionCount;
	}

	@Override
	protected void updateTitle() {
		style_2.leftElementStyle = 4;
		style_2.rightElementStyle = 5;
		titleBar.updateTitleBar(style_2);
		titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
			@Override
			public void leftPressed() {
				back();
			}
		});
	}

	@Override
	protected void initData() {
		Bundle bundle = new Bundle();
		bundle.putString("outlineId", mOutlineId);
		bundle.putString("outlineName", mOutlineName);
		bundle.putString("pageSize", questionCount + "");
		bundle.putString("pageIndex", questionIndex + "");
		bundle.putString("questionType", questionTypeId + "");
		dialog = showProgressDialog("正在加载题目...");
		// The second argument joins outline id, page and question type as text, so outline "a",
		// page 2 and type 1 give "a21".
		mCourseLogic.getOutlineQuestionList(bundle, mOutlineId + questionIndex + questionTypeId);
	}
	
	protected Question getCurQuestion(int currentIndex) {
		return outlineQuestionList.get(currentIndex);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	//隐藏答题卡并刷新标题栏
	@Override
	protected void hideCard() {
		// Restores the left and right styles used in updateTitle and resets the centre text to the
		// title.
		questionCard.hide();
		style_2.leftElementStyle = 4;
		style_2.centerElementBody = getTitleName();
		style_2.rightElementStyle = 5;
		titleBar.updateTitleBar(style_2);
	}
	
	
	@Override
	protected void collectClick() {
		try {
			curQuestion = getCurQuestion(mDisplayedIndex);
			StudentQuestionDao studentQuestionDao = new StudentQuestionDao(DBHelper.getInstance().getStudentQuestionDao());
			// Same query as isCollected: no matching record means this click collects, and any
			// record means it uncollects.
			List<StudentQuestionData> collectRecords = studentQuestionDao.search(App.getClassCouseId(),
					App.getUser().getStudentId(), curQuestion.getId(), null, true);
			StudentQuestionData data = new StudentQuestionData();
			data.setCourseId(App.getClassCouseId());
			data.setQuestionId(curQuestion.getId());
			data.setStudentAnswer(curQuestion.getStudentAnswer());
			data.setStudentId(App.getUser().getStudentId());
			if (ListUtil.isEmpty(collectRecords)) {
				curQuestion.setCollect(true);
				data.setCollected(true);
			} else {
				curQuestion.setCollect(false);
				data.setCollected(false);
			}
			// Both branches write, so the new flag is stored either way.
			studentQuestionDao.insertOrUpdateIsCollected(data);
			// 更新收藏按钮状态
			setCollectTv(curQuestion.isCollect());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 当前题目状态，错误时收藏，将当前题目状态变成错题
	 */
	protected void errorCollection() {
		// Runs on a worker thread and uses the index that was displayed when the answer changed.
		final int index = mDisplayedIndex;
		ThreadProvider.getInstance().scheduleTask("updateQusetionView", new WorkerTask() {
			@Override
			public void run() {
				try {
					Question curQuestion = getCurQuestion(index);
					// 错题集
					StudentQuestionDao questionDao = new StudentQuestionDao(DBHelper.getInstance()
							.getStudentQuestionDao());
					StudentQuestionData studentQuestionData = new StudentQuestionData();
					studentQuestionData.setCourseId(App.getClassCouseId());
					studentQuestionData.setStudentId(App.getUser().getStudentId());
					studentQuestionData.setStudentAnswer(curQuestion.getStudentAnswer());
					studentQuestionData.setQuestionId(curQuestion.getId());
					studentQuestionData.setCorrect(false);
					// A null state or true stores the question as correct, and only an explicit
					// false stores it as wrong; the null check comes first so the Boolean is never
					// unboxed while null.
					if (getQuestionState(index) == null || getQuestionState(index)) {
						studentQuestionData.setCorrect(true);
					}
					questionDao.insertOrUpdateIsCorrect(studentQuestionData);
				} catch (Exception e) {
					// Failures are only printed, and no result goes back to the UI thread.
					e.printStackTrace();
				}
			}
		});
	}

	protected void setCollectTv(boolean isCollect) {
		// The top drawable and the text both follow isCollect, so a collected question shows the
		// uncollect label.
		mCollectTv.setCompoundDrawablesWithIntrinsicBounds(0, isCollect ? R.drawable.collected : R.drawable.uncollect,
				0, 0);
		mCollectTv.setText(isCollect ? "取消收藏" : "收藏");
	}

	@Override
	protected void setCollectState(boolean isCollect) {
		// The isCollect argument is not used; the state is read again from the table for the
		// displayed question.
		setCollectTv(isCollected());
	}
	
	private boolean isCollected() {
		boolean collected = false;
		// Any exception leaves collected false, so the button then shows the uncollected state.
		try {
			StudentQuestionDao questionDao = new StudentQuestionDao(DBHelper.getInstance()
					.getStudentQuestionDao());
			List<StudentQuestionData> collectRecords = questionDao.search(App.getClassCouseId(),
					App.getUser().getStudentId(), getCurQuestion(mDisplayedIndex).getId(), null, true);
			collected = ListUtil.isEmpty(collectRecords) ? false : true; 
		} catch (Exception e) {
		}
		return collected;
	}
	
}
