/*
 * Shows one page of a chapter's exercise questions and uploads the student's answers for them. The
 * page is chosen by the course, knowledge point, page number, page size and question type that
 * arrive as intent extras; initData sends those to mCourseLogic. The question list comes back in a
 * 12340 message, which fills knowledgeQuestionList and starts display at its first question.
 * Submitting builds a JSON record from the answers cached per question id, and a 12300 reply
 * either keeps or clears them.
 */
package elearning.qsxt.train.course.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.utils.util.ListUtil;
import elearning.common.utils.cache.UserCache;
import elearning.qsxt.utils.util.cache.UserReqCache;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块描述：测试、练习的内容
 */
public class ExerciseContentActivity extends BaseExerciseContentActivity  {
	private String mCourseId;
	private String mKnowledgeId;
	private int questionIndex;
	private int questionCount;
	private int questionTypeId;
	private List<Question> knowledgeQuestionList;

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		case 12340:
			// The list is stored even when empty; getAnswerList and getCurQuestion read this same
			// field later.
			knowledgeQuestionList = (List<Question>) message.obj;
			if(ListUtil.isEmpty(knowledgeQuestionList)){
				mHandler.sendEmptyMessageDelayed(0, 1000);
			}else{
				dialog.dismissWithSuccess("题目获取成功");
				// The page number is saved under "ExerciseContent" plus course and knowledge ids
				// only when one was passed, since getIntentExtra defaults it to 0.
				if(questionIndex!=0){
					UserReqCache.putInt("ExerciseContent",
							"ExerciseContent" + mCourseId + mKnowledgeId, questionIndex);
				}
				// viewMap is replaced with an empty map and mTotalSize set to the new list's size
				// before the first question (index 0) is loaded.
				viewMap=new HashMap<>();
				mTotalSize = knowledgeQuestionList.size();
				loadContent(0);
			}
		
			break;
		case 12300:
			// Answers the server did not accept arrive without data and are kept.
			if (message.obj == null) {
				dialog.dismissWithToast("提交失败");
				break;
			}
			dialog.dismissWithSuccess("提交成功");
			// Only after a successful upload are the locally stored answers for the loaded
			// questions removed.
			clearLocalStudentAnswer(knowledgeQuestionList);
			back();
			break;
		default:
			break;
		}

	}

	@Override
	protected String getRightBody() {
		return "提交";
	}
	
	@Override
	protected void getIntentExtra() {
		super.getIntentExtra();
		mCourseId = getIntent().getStringExtra("courseId");
		mKnowledgeId = getIntent().getStringExtra("knowledgeId");
		// pageIndex is 1-based because the list screen sends grid position + 1; missing extras
		// fall back to 0.
		questionIndex = getIntent().getIntExtra("pageIndex", 0);
		questionCount = getIntent().getIntExtra("pageSize", 0);
		questionTypeId = getIntent().getIntExtra("questionType", 0);
	}
	
	public int getQuestionIndex(){
		// Offset of the page's first question: pageIndex 2 with pageSize 30 gives (2-1)*30 = 30.
		return  (questionIndex-1)*questionCount;
	}

	@Override
	protected void initData() {
		Bundle bundle = App.getUserBundle();
		bundle.putString("courseId", mCourseId);
		bundle.putString("knowledgeId", mKnowledgeId);
		bundle.putString("pageSize", "" + questionCount);
		bundle.putString("pageIndex",  "" + questionIndex);
		bundle.putString("questionType",  "" + questionTypeId);
		dialog = showProgressDialog("正在加载题目...");
		// The last argument is a plain string concatenation, e.g. "c1" + "k2" + 3 + 0 gives
		// "c1k230".
		mCourseLogic.getKnowledgeQuestionList(bundle, mCourseId
				+ mKnowledgeId + questionIndex+questionTypeId);
	}
	
	@Override
	protected void uploadAnswer(boolean backflag) {
		String json = generalUploadJsonString();
		if (json != null) {
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			dialog = showProgressDialog("正在提交");
			mCourseLogic.uploadAnswer(bundle);
		} else {
			// Reached when generalUploadJsonString returns null, either because no answer is
			// cached or because building the JSON threw.
			showAlertDialog("尚未做题");
		}

	}
	public String generalUploadJsonString(){
		String answer =null;
		try {
			User user = App.getUser();
			JSONObject recordInfo=new JSONObject();
					recordInfo.put("studentId", user.getStudentId());
					recordInfo.put("schoolId", user.getSchoolId());
					recordInfo.put("courseId",mCourseId);
					recordInfo.put("knowledgeId", mKnowledgeId);
			// getAnswerList returns null rather than an empty array, so a page with no answered
			// question yields a null result here.
			if (getAnswerList() != null) {
				recordInfo.put("answers", getAnswerList());
				answer = recordInfo.toString();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return answer;
	}

	private JSONArray getAnswerList() throws JSONException {
		JSONArray answerList = new  JSONArray();
		 for(Question question:knowledgeQuestionList){
			 // A question counts as answered only when UserCache holds a value under this key; the
			 // parent and each of its sub-questions are checked separately, so either can be sent
			 // without the other.
			 if(UserCache.getString("StudentAnswer_QuestionId:_"+question.getId(), null)!=null){
				 answerList.put(getAnswerObject(question));
			 }
			 if(!ListUtil.isEmpty(question.getSubQuestions())){
				for(Question subQuestion:question.getSubQuestions()){
					if(UserCache.getString("StudentAnswer_QuestionId:_"+subQuestion.getId(), null)!=null){
						answerList.put(getAnswerObject(subQuestion));
					}
				}
			 }
		 }
		return answerList.length()==0?null:answerList;
	}
	
	private JSONObject getAnswerObject(Question question) throws JSONException{
		JSONObject answer = new JSONObject();
		answer.put("studentAnswer",question.getStudentAnswer());
		answer.put("questionId",question.getId());
		answer.put("isCorrect", isCorrect(question));
		return answer;
	}

	
	
	@Override
	protected boolean canShowAnswer() {
		return true;
	}

	@Override
	protected Question getCurQuestion(int index) {
		// Throws if the list is not loaded yet or the index is outside 0 to size - 1.
		return knowledgeQuestionList.get(index);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
