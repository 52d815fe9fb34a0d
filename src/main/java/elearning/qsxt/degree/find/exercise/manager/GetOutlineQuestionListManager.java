/*
 * Loads one page of questions for an outline, numbers them across pages, and records them in local
 * tables. The paging constructor turns pageIndex and pageSize into a starting offset.
 * getResponseString posts the outline, paging and question-type values from the Bundle. parse
 * walks the "data" array through parseQuestion, which recurses into sub-questions and reads
 * options via parseOptions. saveToDB writes an outline-to-question link row and question rows for
 * each parsed question, reading outline id and name from the inherited bundle field.
 */
package elearning.qsxt.degree.find.exercise.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.qsxt.common.App;
import elearning.qsxt.degree.common.url.HttpUrl;
import elearning.qsxt.degree.find.exercise.dal.ChapterQuestionDao;
import elearning.qsxt.degree.find.exercise.dal.ChapterQuestionData;
import elearning.qsxt.degree.find.exercise.dal.DBHelper;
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

public class GetOutlineQuestionListManager extends AbstractManager<List<Question>> {

	/**
	 * Offset added to each question's position on the page so numbering continues across pages;
	 * stays 0 with the single-argument constructor.
	 */
	private int baseSequence = 0;

	public GetOutlineQuestionListManager(Context context) {
		super(context);
	}

	public GetOutlineQuestionListManager(Context context, String tag, Bundle bundle) {
		super(context, 2, tag);
		// pageIndex and pageSize must be present as decimal strings, or Integer.parseInt throws;
		// e.g. pageIndex "3" and pageSize "20" give (3 - 1) * 20 = 40.
		baseSequence = (Integer.parseInt(bundle.getString("pageIndex")) - 1) * Integer.parseInt(bundle.getString("pageSize"));
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		List<BasicNameValuePair> reqParamList = new ArrayList<BasicNameValuePair>();
		addParam(bundle, reqParamList, "outlineId");
		addParam(bundle, reqParamList, "pageSize");
		addParam(bundle, reqParamList, "pageIndex");
		addParam(bundle, reqParamList, "questionType");

		ResponseInfo response = CSInteraction.getInstance().post(HttpUrl.getOutlineQuestionListUrl(), new ReqParams(UFSParams.ParamType.JSON, reqParamList));

		if (response.isResponseOK()) {
			return response.responseString;
		}

		return null;
	}

	@Override
	public void saveToDB(String response, List<Question> data) {
		// Relies on the inherited bundle field holding the same "outlineId" and "outlineName" used
		// for the request.
		String chapterId = bundle.getString("outlineId");
		String chapterName = bundle.getString("outlineName");
		try {
			QuestionDao questionDao = new QuestionDao(DBHelper.getInstance().getQuestionDao());
			ChapterQuestionDao chapterQuestionDao = new ChapterQuestionDao(DBHelper.getInstance().getChapterDao());

			// A null data list throws inside the loop and lands in the catch, as does any DAO
			// failure; rows written before the failure stay written.
			for (Question question : data) {

				ChapterQuestionData chapterQuestionData = new ChapterQuestionData();
				chapterQuestionData.setCourseId(App.getClassCouseId());
				chapterQuestionData.setChapterId(chapterId);
				chapterQuestionData.setChapterName(chapterName);
				chapterQuestionData.setQuestionId(question.getId());

				chapterQuestionDao.insertIfNotExits(chapterQuestionData);

				// Top-level questions are stored with a null parent id, while sub-questions below
				// carry their parent's question id.
				QuestionData questionData = createQuestionData(null, question);
				questionDao.insertIfNotExits(questionData);

				if (question.getSubQuestions() != null) {
					for (Question subQuestion : question.getSubQuestions()) {
						questionData = createQuestionData(question.getId(), subQuestion);
						questionDao.insertIfNotExits(questionData);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private QuestionData createQuestionData(String parentId, Question question) {
		QuestionData questionData = new QuestionData();
		questionData.setQuestionId(question.getId());
		questionData.setCourseId(App.getClassCouseId());
		questionData.setType(question.getQuestionType());
		questionData.setSource(question.getSource());
		questionData.setParentId(parentId);

		return questionData;

	}

	@Override
	protected List<Question> parse(String responseString) {
		List<Question> result = null;

		// An empty reply returns null directly, never an empty list.
		if (TextUtils.isEmpty(responseString)) {
			return null;
		}

		result = new ArrayList<Question>();

		try {
			JSONObject dataObj = new JSONObject(responseString);

			JSONArray list = dataObj.getJSONArray("data");
			if (list != null && list.length() > 0) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject object = list.getJSONObject(i);

					Question question = parseQuestion(object);
					if (question != null) {
						// Skipped questions still advance i, so numbering keeps gaps; with
						// baseSequence 40, if the second item fails to parse the kept ones are
						// numbered 41 and 43.
						question.setSequence(baseSequence + i + 1);
						result.add(question);
					}

				}
			} else {
				// An empty "data" array also yields null, matching the empty-reply case.
				result = null;
			}
		} catch (JSONException e) {
			result = null;
		}
		return result;
	}

	/**
	 * Any exception while reading this object, including from a nested sub-question or option,
	 * makes the method return null, so callers skip the question.
	 */
	public Question parseQuestion(JSONObject object) throws JSONException {
		Question question = new Question();

		try {

			question.setId(getString("questionId", object));
			question.setDescription(getString("description", object));
			question.setAnalysis(getString("analysis", object));
			question.setQuestionType(getInt("questionType", object));
			question.setSolution(getString("solution", object));
			// The raw JSON of the question is kept as its source, and saveToDB stores it.
			question.setSource(object.toString());
			question.setStudentAnswer(getString("studentAnswer", object));
			// When the server gives no answer, a locally cached answer keyed by the question id is
			// used instead, defaulting to null.
			if (TextUtils.isEmpty(question.getStudentAnswer())) {
				question.setStudentAnswer(UserCache.getString("StudentAnswer_QuestionId:_" + question.getId(), null));
			}

			question.setWrong(getBoolean("isWrong", object));
			question.setCollect(getBoolean("isCollect", object));

			if (!object.isNull("options")) {
				List<Option> options = parseOptions(object.getJSONArray("options"), question.getSolution());

				question.setOptions(options);
			}

			if (!object.isNull("subQuestions")) {
				List<Question> result = new ArrayList<Question>();

				JSONArray list = object.getJSONArray("subQuestions");
				if (list != null && list.length() > 0) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject subObject = list.getJSONObject(i);
						Question subQuestion = parseQuestion(subObject);
						if (subQuestion != null) {
							// Sub-question numbering restarts at 1 within each parent and ignores
							// baseSequence.
							subQuestion.setSequence(1 + i);
							result.add(subQuestion);
						}

					}
					// An empty "subQuestions" array leaves sub-questions unset rather than setting
					// an empty list.
					question.setSubQuestions(result);
				}
			}
		} catch (Exception e) {
			question = null;
		}
		return question;
	}

	private List<Option> parseOptions(JSONArray optionArray, String solution) throws JSONException {
		List<Option> options = null;

		// A null or empty option array returns null rather than an empty list.
		if (optionArray != null && optionArray.length() > 0) {
			options = new ArrayList<Option>();

			Option option = null;
			JSONObject object = null;
			for (int j = 0, size = optionArray.length(); j < size; j++) {
				object = optionArray.getJSONObject(j);

				option = new Option();
				option.setDescription(getString("description", object));
				option.setLabel(getString("label", object));
				if (solution != null) {
					// Correctness is a substring test of the label against the solution; e.g.
					// solution "AC" marks labels "A" and "C" correct and "B" not. A null label
					// makes contains throw, which voids the whole question.
					option.setCorrectOption(solution.contains(option.getLabel()));
				}
				options.add(option);
			}

		}

		return options;
	}

}
