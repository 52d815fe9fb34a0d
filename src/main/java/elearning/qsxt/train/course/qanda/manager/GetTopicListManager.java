/*
 * Requests a page of forum topics and parses it into a TopicList that carries the total count, the
 * forum-forbidden flag and the topics. getResponseString posts getParams(b) as JSON to getUrl().
 * Both methods are protected, so subclasses can target another endpoint with other fields and keep
 * the parsing. Unlike the sibling managers, a failed response returns null directly, and parse
 * passes that on as a null result.
 */
package elearning.qsxt.train.course.qanda.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.parser.JsonArrayParser;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.qanda.model.Topic;
import elearning.qsxt.train.course.qanda.model.TopicList;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTopicListManager extends AbstractManager<TopicList> {
	private static final String TAG = "GetTopicListManager";
	
	public GetTopicListManager(Context context, String tag) {
		super(context, tag);
	}
	
	@Override
	protected String getResponseString(Bundle b) {			
		List<BasicNameValuePair> param = getParams(b);
		ResponseInfo info = CSInteraction.getInstance().post(
				getUrl(), 
		        new ReqParams(ReqParams.ParamType.JSON, param));
		// No fallback to the base class here: a non-OK response gives null.
		return info.isResponseOK() ? info.responseString : null;
	}
	
	/**
	 * Override point used by GetMyTopicListManager to fetch a different post list.
	 */
	protected String getUrl(){	    
		return UrlHelper.Forum.getTopicListUrl();
	}
	
	protected List<BasicNameValuePair> getParams(Bundle b)
	{
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		addParam(b, param, "schoolId");
		addParam(b, param, "studentId");
	    addParam(b, param, "classId");
		addParam(b, param, "courseId");
		addParam(b, param, "pageIndex");
		addParam(b, param, "pageSize");
		return param;
	}
	
	@Override
	protected TopicList parse(String content) {
		TopicList list = null;
		if(content != null)
		{
			try {
				// A missing "data" object throws JSONException, which is logged and leaves the
				// result null.
				JSONObject obj = new JSONObject(content).getJSONObject("data");
				list = parseData(obj);
			} catch (JSONException e) {
			    Log.e(TAG, e);
			}
		}
		return list;
	}

	/**
	 * A null object gives null, and any exception after that point also replaces the partly filled
	 * TopicList with null.
	 */
	protected TopicList parseData(JSONObject object) throws JSONException {
		TopicList data = new TopicList();
		if(object == null) {data = null;}
		else try{
			data.setTotalCount(ParserJSONUtil.getInt("totalCount", object));
			data.setForumForbidden(ParserJSONUtil.getBoolean("isForumForbidden", object));
			JsonArrayParser<Topic> parser = new JsonArrayParser<Topic>() {
				@Override
				protected Topic parseItem(JSONObject obj) throws JSONException {
					Topic info = new Topic();
					// If any field fails to read, this topic comes back as null rather than half
					// filled.
					try{
						info.setId(ParserJSONUtil.getInt("id", obj));
						info.setCourseId(ParserJSONUtil.getInt("courseId", obj));
						info.setClassId(ParserJSONUtil.getString("classId", obj));
						info.setTeachplanCourseId(ParserJSONUtil.getString("teachplanCourseId", obj));
						info.setTitle(ParserJSONUtil.getString("title", obj));
						info.setContent(ParserJSONUtil.getString("content", obj));
						info.setPhotoPath(ParserJSONUtil.getString("photoPath", obj));
						info.setAuthorId(ParserJSONUtil.getInt("authorId", obj));
						info.setAuthorName(ParserJSONUtil.getString("authorName", obj));
						info.setCreatedTime(ParserJSONUtil.getLong("createdTime", obj));
						info.setReplyNum(ParserJSONUtil.getInt("replyNum", obj));
						info.setViewNum(ParserJSONUtil.getInt("viewNum", obj));
						info.setAgreeNum(ParserJSONUtil.getInt("agreeNum", obj));
						info.setLastReplyer(ParserJSONUtil.getString("lastReplierName", obj));
						info.setLastUpdated(ParserJSONUtil.getLong("lastReplyTime", obj));
					} catch(Exception e)
					{
						info = null;
					}
					return info;
				}
			};
			// A missing "postInfos" array throws here and is caught below, so the count and flag
			// already set are discarded along with the list.
			data.setTopicList(parser.parse(object.getJSONArray("postInfos")));
		} catch(Exception e)
		{
			data = null;
		}
		return data;
	}
}
