/*
 * Fetches one news item. getResponseString posts the logged-in user's student and school ids plus
 * the newsId from the bundle as JSON to the news detail address. parse then turns the returned
 * text into a News.
 */
package elearning.qsxt.degree.more.news.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.common.url.QsUrl;
import elearning.qsxt.degree.more.constant.MoreConstant.NewsDetailConstant;
import elearning.qsxt.degree.more.constant.MoreConstant.NewsListConstant;
import elearning.qsxt.degree.more.news.model.News;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * ClassName: NewsDetailManager<br/>
 * Function: 获取新闻详情数据<br/>
 */
public class NewsDetailManager extends AbstractManager<News> {
	public NewsDetailManager(Context context, String tag) {
		super(context, tag);
	}

	@Override
	protected String getResponseString(Bundle bundle) {
        // The user is used without a null check, so someone must be logged in before this runs.
        User user = App.getUser();

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair(NewsListConstant.STUDENT_ID, user.getStudentId()));
		params.add(new BasicNameValuePair(NewsListConstant.SCHOOL_ID, user.getSchoolId()));
		addParam(bundle, params, NewsDetailConstant.NEWS_ID);

		ResponseInfo resposeInfo = CSInteraction.getInstance().post(
				QsUrl.getNewsDetailUrl(),
				new ReqParams(ReqParams.ParamType.JSON, params, null));

		// A response that is not OK yields null instead of a body.
		if (resposeInfo.isResponseOK()) {
			return resposeInfo.responseString;
		}
		return null;
	}

	@Override
	protected News parse(String responseString) {
		News news = null;
		try {
			JSONObject rootObject = new JSONObject(responseString);
			// Only the publish time, title and content are read from the data object; this method
			// sets no other News fields.
			JSONObject dataObject = rootObject.getJSONObject(NewsDetailConstant.DATA);
			news = new News();
			news.createTime = ParserJSONUtil.getLong(NewsDetailConstant.PUBLISH_TIME,
                    dataObject);
			news.title = ParserJSONUtil.getString(NewsDetailConstant.TITLE,
					dataObject);
			news.content = ParserJSONUtil.getString(NewsDetailConstant.CONTENT,
					dataObject);
		} catch (Exception e) {
			news = null;
		}
		return news;
	}
}
