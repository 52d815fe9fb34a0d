/*
 * Sends a comment on a forum post and reports success. getResponseString builds a JSON parameter
 * list from the bundle, posts it to the comment URL and uses the base class result when the
 * response is not OK. parse returns true only for an "hr" of 0.
 */
package elearning.qsxt.train.course.qanda.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.App;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendCommentManager extends AbstractManager<Boolean> {
	public SendCommentManager(Context context) {
		super(context);
	}
	
	@Override
	protected String getResponseString(Bundle b) {
	    List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
	    // App.isDegree picks the identifying field: userId when it is true, studentId otherwise,
	    // so only the matching key is read from the bundle.
	    if(App.isDegree()){
	    	addParam(b, param, "userId");
        } else {
        	addParam(b, param, "studentId");
        }
		addParam(b, param, "schoolId");
		addParam(b, param, "postId");
		addParam(b, param, "parentId");
		addParam(b, param, "content");
	    ResponseInfo info = 
	            CSInteraction.getInstance().post(
	                    UrlHelper.Forum.getCommentUrl(), 
	                    new ReqParams(ReqParams.ParamType.JSON, param));
	    return info.isResponseOK() ? info.responseString : super.getResponseString(b);
	}
	
	@Override
	protected Boolean parse(String content) {
		// A null or non-JSON reply or a missing "hr" ends in false, as does any nonzero "hr".
		try{
			return content == null ? false 
			        : new JSONObject(content).getInt("hr") == 0;
		} catch(Exception e){
			return false;
		}
	}

}
