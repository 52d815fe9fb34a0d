/*
 * Reuses GetTopicListManager's request and TopicList parsing for the current user's own posts,
 * changing only the URL and sending schoolId, userId, pageIndex and pageSize instead of the
 * student, class and course fields.
 */
package elearning.qsxt.train.course.qanda.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.train.common.url.UrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetMyTopicListManager extends GetTopicListManager {
	private static final String TAG = "GetTopicListManager";
	
	public GetMyTopicListManager(Context context) {
		super(context, TAG);
	}
	
	@Override 
	protected String getUrl()
	{
		return UrlHelper.Forum.getMyPostUrl();
	}
	
	@Override
	protected List<BasicNameValuePair> getParams(Bundle b)
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		addParam(b, params, "schoolId");
		addParam(b, params, "userId");
		addParam(b, params, "pageIndex");
		addParam(b, params, "pageSize");
		return params;
	}
}
