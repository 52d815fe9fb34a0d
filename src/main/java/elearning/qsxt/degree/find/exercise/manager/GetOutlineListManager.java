/*
 * Fetches the current course's chapter outline and turns the JSON reply into a tree of ChapterInfo
 * objects. getResponseString posts the course id and hands back the raw reply, which parse unwraps
 * from its "data" array. parseData then builds one ChapterInfo per array element, calling itself
 * again for each element's nested "subOutlineInfo" array. A failed request, an empty reply or
 * malformed top-level JSON all end in a null result rather than an exception.
 */
package elearning.qsxt.degree.find.exercise.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.qsxt.common.App;
import elearning.qsxt.degree.common.url.HttpUrl;
import elearning.qsxt.train.common.parser.JsonArrayParser;
import elearning.qsxt.train.course.exercise.model.ChapterInfo;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOutlineListManager extends AbstractManager<List<ChapterInfo>> {

	public GetOutlineListManager(Context context) {
		super(context, "getOutlineList_" + App.getClassCouseId());
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		List<BasicNameValuePair> reqParamList = new ArrayList<BasicNameValuePair>();

		reqParamList.add(new BasicNameValuePair("courseId", App.getClassCouseId()));

		// The only request parameter is the course id taken from App; the Bundle argument is
		// ignored.
		ResponseInfo response = CSInteraction.getInstance().post(HttpUrl.getOutlineListUrl(), new ReqParams(UFSParams.ParamType.JSON, reqParamList));

		// Any non-OK response yields null, which parse treats the same as an empty reply.
		if (response.isResponseOK()) {
			return response.responseString;
		}

		return null;
	}

	@Override
	protected List<ChapterInfo> parse(String responseString) {
		// An empty or null reply skips parsing and falls through to return null.
		if (!TextUtils.isEmpty(responseString)) {
			try {
				JSONObject dataObj = new JSONObject(responseString);

				// A missing "data" key or a non-array value throws JSONException, which is
				// swallowed so the caller just sees null.
				return parseData(dataObj.getJSONArray("data"));
			} catch (JSONException e) {
			}
		}
		return null;
	}

	/**
	 * 以Json的形式解析章节数据
	 * 
	 * @param jsonArray
	 *            json格式章节列表数据
	 * @return
	 * @throws JSONException
	 */
	private List<ChapterInfo> parseData(JSONArray jsonArray) throws JSONException {
		// The anonymous parser turns each element of the array into a ChapterInfo; how elements
		// are iterated is left to JsonArrayParser.
		JsonArrayParser<ChapterInfo> jsonArrayParser = new JsonArrayParser<ChapterInfo>() {

			@Override
			protected ChapterInfo parseItem(JSONObject obj) throws JSONException {
				ChapterInfo chapterInfo = new ChapterInfo();
				try {
					chapterInfo.setKnowledgeId(ParserJSONUtil.getString("outlineId", obj));
					chapterInfo.setChapterName(ParserJSONUtil.getString("name", obj));
					chapterInfo.setTotalCount(ParserJSONUtil.getInt("totalCount", obj));

					// A null or empty question-type list leaves the chapter's question types unset
					// rather than setting an empty list.
					if (obj.isNull("questionTypeCount") || obj.getJSONArray("questionTypeCount").length() == 0) {
					} else {
						JSONArray questionTypeCountArray = obj.getJSONArray("questionTypeCount");

						List<ChapterInfo.QuestionType> questionTypes = new ArrayList<ChapterInfo.QuestionType>();
						for (int i = 0; i < questionTypeCountArray.length(); i++) {
							// QuestionType is an inner class, so each instance is created through
							// the owning chapterInfo.
							ChapterInfo.QuestionType questionType = chapterInfo.new QuestionType();

							questionType.setQuestionType(ParserJSONUtil.getInt("type", questionTypeCountArray.getJSONObject(i)));
							questionType.setQuestionCount(ParserJSONUtil.getInt("count", questionTypeCountArray.getJSONObject(i)));

							questionTypes.add(questionType);
						}

						chapterInfo.setQuestionTypes(questionTypes);
					}

					// Recursion stops at elements whose "subOutlineInfo" is null or empty; e.g. an
					// element with two sub-outlines gets a two-item child list through one nested
					// parseData call.
					if (obj.isNull("subOutlineInfo") || obj.getJSONArray("subOutlineInfo").length() == 0) {
					} else {
						List<ChapterInfo> children = GetOutlineListManager.this.parseData(obj.getJSONArray("subOutlineInfo"));

						chapterInfo.addChildChapter(children);
					}
				} catch (Exception e) {
					chapterInfo = null;
				}

				return chapterInfo;
			}
		};

		return jsonArrayParser.parse(jsonArray);
	}
}
