/*
 * Loads a forum post with one page of its replies and builds a ReplyList. getResponseString posts
 * the getParams values to the topic detail URL and falls back to the base class result when the
 * response is not OK. parse extracts "data", and parseData fills a Topic from "postInfo" and a
 * reply list from "replyInfoList" through a JsonArrayParser. Most failures inside parseData turn
 * the whole result into null instead of throwing.
 */
package elearning.qsxt.train.course.qanda.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.parser.JsonArrayParser;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.qanda.model.Reply;
import elearning.qsxt.train.course.qanda.model.ReplyList;
import elearning.qsxt.train.course.qanda.model.Topic;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTopicDetailManager extends AbstractManager<ReplyList>{
	private static final String TAG = "GetTopicDetailManager";
	
	public GetTopicDetailManager(Context context, String tag) {
		super(context, tag);
	}
	public GetTopicDetailManager(Context context) {
		this(context, TAG);
	}
	
	@Override
	protected String getResponseString(Bundle b) {
	    ResponseInfo info = 
	            CSInteraction.getInstance().post(
	                    UrlHelper.Forum.getTopicDetailUrl(), 
	                    new ReqParams(ReqParams.ParamType.JSON, getParams(b)));
	    return info.isResponseOK() ? info.responseString : super.getResponseString(b);
	}
	
	
	/**
	 * Protected so subclasses can change the request fields; this request identifies the user by
	 * studentId, not userId.
	 */
	protected List<BasicNameValuePair> getParams(Bundle b)
	{
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		addParam(b, param, "studentId");
		addParam(b, param, "schoolId");
		addParam(b, param, "postId");
		addParam(b, param, "pageIndex");
		addParam(b, param, "pageSize");
		return param;
	}
	
	@Override
	protected ReplyList parse(String content) {
		ReplyList list = null;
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
	
	private ReplyList parseData(JSONObject object) throws JSONException {
		if(object == null) return null;

		ReplyList data = new ReplyList();
		Topic info = new Topic();
		// Any exception caught by this block makes the method return null even when the post
		// itself parsed, so a bad reply list also discards the topic.
		try {
			// Without "postInfo" the ReplyList is returned with no topic set.
			if(object.has("postInfo"))
			{
				JSONObject postObj = object.getJSONObject("postInfo");
				info.setId(ParserJSONUtil.getInt("id", postObj));
				info.setCourseId(ParserJSONUtil.getInt("courseId", postObj));
				info.setTitle(ParserJSONUtil.getString("title", postObj));
				info.setContent(ParserJSONUtil.getString("content", postObj));
				info.setPhotoPath(ParserJSONUtil.getString("photoPath", postObj));
				// These two fields use strict getString, which throws on a missing key; the empty
				// catch keeps the remaining fields parsing, but if teachplanCourseId is missing
				// classId is skipped as well.
				try{
					info.setTeachplanCourseId(postObj.getString("teachplanCourseId"));
	                info.setClassId(postObj.getString("classId"));
				} catch(Exception e){
				}
				info.setAuthorId(ParserJSONUtil.getInt("authorId", postObj));
				info.setAuthorName(ParserJSONUtil.getString("authorName", postObj));
				info.setCreatedTime(ParserJSONUtil.getLong("createdTime", postObj));
				info.setReplyNum(ParserJSONUtil.getInt("replyNum", postObj));
				info.setViewNum(ParserJSONUtil.getInt("viewNum", postObj));
				info.setAgreeNum(ParserJSONUtil.getInt("agreeNum", postObj));
				data.setTopic(info);
			}
			// The reply array is parsed only when the key's string form is non-empty; otherwise
			// the reply list is left unset.
			if(!ParserJSONUtil.getString("replyInfoList", object).equals(""))
			{
				data.setReplyList(
				        parseReplyList(object.getJSONArray("replyInfoList")));
			}
		} catch(Exception e)
		{
			e.printStackTrace();
		    data = null;
		}
		return data;
	}

	private List<Reply> parseReplyList(JSONArray jsonArray) throws JSONException{
		JsonArrayParser<Reply> parser = new JsonArrayParser<Reply>() {
			@Override
			protected Reply parseItem(JSONObject obj) throws JSONException {
				Reply reply = new Reply();
				// A failure reading any field yields null for this item instead of a partly filled
				// Reply.
				try{
					reply.setAgreeNum(ParserJSONUtil.getInt("agreeNum", obj));
					reply.setAuthorName(ParserJSONUtil.getString("authorName", obj));
					reply.setPhotoPath(ParserJSONUtil.getString("photoPath", obj));
					reply.setCreatedTime(ParserJSONUtil.getLong("createdTime", obj));
					reply.setContent(ParserJSONUtil.getString("content", obj));
					reply.setId(ParserJSONUtil.getString("id", obj));
				} catch(Exception e){
				    reply = null;
				}
				return reply;
			}
		};
		return parser.parse(jsonArray);
	}
}
