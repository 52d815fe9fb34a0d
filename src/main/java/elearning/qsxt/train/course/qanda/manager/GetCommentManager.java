/*
 * Fetches one page of comments on a forum post and turns the JSON reply into Comment objects.
 * getResponseString copies six bundle values into a JSON request to the comments URL; on a non-OK
 * response it falls back to the base class's getResponseString. parse reads the "data" object and
 * hands its "commentList" array to a JsonArrayParser whose item callback builds each Comment from
 * five string fields.
 */
package elearning.qsxt.train.course.qanda.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.parser.JsonArrayParser;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.qanda.model.Comment;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommentManager extends AbstractManager<List<Comment>>{
	private static final String TAG = "GetCommentManager";
	
	public GetCommentManager(Context context, String tag) {
		super(context, tag);
	}
	public GetCommentManager(Context context) {
		this(context, TAG);
	}
	
	@Override
	protected String getResponseString(Bundle b) {
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		addParam(b, param, "schoolId");
		addParam(b, param, "userId");
		addParam(b, param, "postId");
		addParam(b, param, "replyId");
		addParam(b, param, "pageIndex");
		addParam(b, param, "pageSize");
		ResponseInfo info = 
		        CSInteraction.getInstance().post(
		                UrlHelper.Forum.getCommentsUrl(), 
		                new ReqParams(ReqParams.ParamType.JSON, param));
		// A failed response defers to AbstractManager's getResponseString instead of returning
		// null here.
		return info.isResponseOK() ? info.responseString : super.getResponseString(b);
	}
	
	@Override
	protected List<Comment> parse(String content) {
		List<Comment> list = null;
		if(content != null)
		{
			// A missing "data" object or "commentList" array gives a null result, and the
			// exception is logged.
			try {
				JSONObject obj = new JSONObject(content).getJSONObject("data");
				list = parseData(obj);
			} catch (JSONException e) {
				Log.e(TAG, "Failed to parse comment list", e);
			}
		}
		return list;
	}

	private List<Comment> parseData(JSONObject object) throws JSONException {
		if(object == null) return null;
		
		JsonArrayParser<Comment> parser = new JsonArrayParser<Comment>() {
			@Override
			protected Comment parseItem(JSONObject obj) throws JSONException {
				Comment comment = new Comment();
				// org.json getString throws JSONException when a key is missing, so one absent
				// field makes the whole parse fail and end in the logged null result; numeric
				// values are coerced to strings.
				comment.setId(obj.getString("id"));
				comment.setAuthorName(obj.getString("authorName"));
				comment.setParentName(obj.getString("parentName"));
				comment.setParentId(obj.getString("parentId"));
				comment.setContent(obj.getString("content"));
				return comment;
			}
		};
		return parser.parse(object.getJSONArray("commentList"));
	}
}
