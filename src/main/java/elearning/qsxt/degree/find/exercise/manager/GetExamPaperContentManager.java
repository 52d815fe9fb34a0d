/*
 * Loads one page of a quiz's questions from the server, parses them into question trees and stores
 * them in the local question bank. getResponseString copies pageIndex, pageSize and quizId from
 * the request bundle into a JSON post. parse turns the "data" array into numbered questions;
 * parseQuestion recurses into sub-questions, and parseOptions marks correct options from the
 * solution text. saveToDB then uses quizId and quizName from the bundle to write one paper link
 * per top-level question, and through insertIfNotExits a question row for each question and
 * sub-question.
 */
package elearning.qsxt.degree.find.exercise.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.qsxt.common.App;
import elearning.qsxt.degree.common.url.HttpUrl;
import elearning.qsxt.degree.find.exercise.dal.DBHelper;
import elearning.qsxt.degree.find.exercise.dal.PaperQuestionDao;
import elearning.qsxt.degree.find.exercise.dal.PaperQuestionData;
import elearning.qsxt.degree.find.exercise.dal.QuestionDao;
import elearning.qsxt.degree.find.exercise.dal.QuestionData;
import elearning.qsxt.train.course.exercise.model.Option;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;
import elearning.common.utils.cache.UserCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 考试内容
 */
public class GetExamPaperContentManager extends AbstractManager<List<Question>> {

	/**
	 * Offset added to each question's position; nothing in this class changes it, so every page is
	 * numbered from 1.
	 */
	private int baseSequence = 0;
	
	public GetExamPaperContentManager(Context ctx, String gid) {
		super(ctx, 2, gid);
	}
	
	@Override
	protected String getResponseString(Bundle param) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		addParam(param, params, "pageIndex");
		addParam(param, params, "pageSize");
		addParam(param, params, "quizId");
		ResponseInfo ret = CSInteraction.getInstance().post(HttpUrl.getQuizQuestionListUrl(), new ReqParams(UFSParams.ParamType.JSON, params));
		return ret.isResponseOK() ? ret.responseString : null;
	}

	@Override
	public void saveToDB(String json, List<Question> questionList) {
		// Both values are read from the inherited bundle, so the caller must put quizId and
		// quizName there for the links to name the paper.
		String exerciseId = bundle.getString("quizId");
		String exerciseName = bundle.getString("quizName");

		try {
			QuestionDao questionDao = new QuestionDao(DBHelper.getInstance().getQuestionDao());
			PaperQuestionDao paperQuestionDao = new PaperQuestionDao(DBHelper.getInstance().getPaperDao());

			for (Question question:questionList){
				//存储试卷与试题对应数据
				PaperQuestionData paperQuestionData = new PaperQuestionData();
				paperQuestionData.setCourseId(App.getClassCouseId());
				paperQuestionData.setPaperId(exerciseId);
				paperQuestionData.setPaperName(exerciseName);
				paperQuestionData.setQuestionId(question.getId());
				// The paper link is inserted on every save, while the question rows below are
				// checked for an existing id first.
				paperQuestionDao.insert(paperQuestionData);
				//如果试题不存在则存储试题数据(包括大题和小题)
				QuestionData questionData = createQuestionData(null,question);
				questionDao.insertIfNotExits(questionData);
				if (question.getSubQuestions() != null) {
					for (Question subQuestion : question.getSubQuestions()) {
						questionData = createQuestionData(question.getId(), subQuestion);
						questionDao.insertIfNotExits(questionData);
					}
				}
			}
		} catch (Exception e){
			// An exception ends the loop, and rows already written for earlier questions stay in
			// the database.
			e.printStackTrace();
		}
	}

	private QuestionData createQuestionData(String parentId,Question question){
		QuestionData data = new QuestionData();
		data.setQuestionId(question.getId());
		data.setCourseId(App.getClassCouseId());
		data.setType(question.getQuestionType());
		// Source holds the question's raw JSON text, set in parseQuestion, so the row keeps the
		// full question including options.
		data.setSource(question.getSource());
		// Top-level questions get a null parent and sub-questions get their parent's id, which
		// keeps the tree in the table.
		data.setParentId(parentId);
		return data;
	}

	@Override
	protected List<Question> parse(String json) {
		List<Question> questionList = null;
		if (TextUtils.isEmpty(json))
			return questionList;

		questionList = new ArrayList<Question>();
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("data");
			// An empty page gives null, the same result as an empty body or a JSON error.
			if (array == null || array.length() <= 0)
				return null;

			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
			    Question question = parseQuestion(jsonObject);
				if (question != null){
					// Numbers follow the array index: with baseSequence 0, items at index 0 and 2
					// get 1 and 3, and a dropped item at index 1 leaves a gap.
					question.setSequence(baseSequence + i + 1);
					questionList.add(question);
				}
			}
		} catch (JSONException e) {
			questionList = null;
		}
		return questionList;
	}

	private Question parseQuestion(JSONObject obj) throws JSONException{
		Question question = new Question();
		try {
			question.setId(getString("questionId", obj));
			question.setDescription(getString("description", obj));
			question.setAnalysis(getString("analysis", obj));
			question.setQuestionType(getInt("questionType", obj));
			question.setSolution(getString("solution", obj));
			question.setStudentAnswer(getString("studentAnswer",obj));
			// When the server sends no answer, an answer cached on the device under a key built
			// from the question id is used instead.
			if (TextUtils.isEmpty(question.getStudentAnswer())){
				question.setStudentAnswer(UserCache.getString("StudentAnswer_QuestionId:_"+question.getId(), null));
			}
			question.setWrong(getBoolean("isWrong", obj));
			question.setCollect(getBoolean("isCollect", obj));
			question.setScore(getDouble("score", obj));
			question.setSource(obj.toString());
			if (!obj.isNull("options")) {
				JSONArray optionsArray = obj.getJSONArray("options");
				question.setOptions(parseOptions(optionsArray, question.getSolution()));
			}
			if (!obj.isNull("subQuestions")) {
				List<Question> subQuestionList = new ArrayList<Question>();
				JSONArray subQuestionArray = obj.getJSONArray("subQuestions");
				if (subQuestionArray != null && subQuestionArray.length() > 0) {
					for (int i = 0; i < subQuestionArray.length(); i++) {
						JSONObject jsonObject = subQuestionArray.getJSONObject(i);
						Question subQuestion = parseQuestion(jsonObject);
						if (subQuestion != null){
							// Sub-question numbers restart at 1 under each parent.
							subQuestion.setSequence(i + 1);
							subQuestionList.add(subQuestion);
						}
					}
					question.setSubQuestions(subQuestionList);
				}
			}
		} catch (Exception e){
			// Any failure, including one while reading options, drops this question; a
			// sub-question that fails this way is left out of its parent's list.
			question = null;
		}
		return question;
	}

	private List<Option> parseOptions(JSONArray optionsArray, String solution) throws JSONException {
		List<Option> optionList = null;

		if (optionsArray == null || optionsArray.length() <= 0)
			return optionList;

		optionList = new ArrayList<Option>();
		int length = optionsArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject obj = optionsArray.getJSONObject(i);

			Option option = new Option();
			option.setId(getString("id", obj));
			option.setDescription(getString("description", obj));
			option.setLabel(getString("label", obj));
			// An option counts as correct when its label occurs in the solution text: with
			// solution "AC", labels "A" and "C" are correct and "B" is not.
			if(solution!=null){
				option.setCorrectOption(solution.contains(option.getLabel()));
			}
			optionList.add(option);
		}

		return optionList;
	}
}
