/*
 * Fetches one page of news for a type. getResponseString posts the user's student and school ids
 * along with typeId, pageIndex and pageSize taken from the bundle. parse maps each entry of
 * data.newsInfos to a News.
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
import elearning.qsxt.degree.more.constant.MoreConstant;
import elearning.qsxt.degree.more.constant.MoreConstant.NewsListConstant;
import elearning.qsxt.degree.more.news.model.News;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ClassName: NewsListManager<br/>
 * Function: 获取新闻列表数据<br/>
 */
public class NewsListManager extends AbstractManager<List<News>> {
    public NewsListManager(Context context, String tag) {
        // The tag is prefixed with the class name, so tag 1 becomes NewsListManager_1.
        super(context, "NewsListManager_" + tag);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        User user = App.getUser();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair(NewsListConstant.STUDENT_ID, user.getStudentId()));
        params.add(new BasicNameValuePair(NewsListConstant.SCHOOL_ID, user.getSchoolId()));
        addParam(bundle, params, NewsListConstant.TYPE_ID);
        addParam(bundle, params, NewsListConstant.PAGE_INDEX);
        addParam(bundle, params, NewsListConstant.PAGE_SIZE);

        ResponseInfo resposeInfo = CSInteraction.getInstance().post(
                QsUrl.getNewsListUrl(), new ReqParams(ReqParams.ParamType.JSON, params, null));

        // A response that is not OK yields null instead of a body.
        if (resposeInfo.isResponseOK()) {
            return resposeInfo.responseString;
        }
        return null;
    }

    @Override
    protected List<News> parse(String responseString) {
        // An empty newsInfos array gives an empty list, which callers can tell apart from the null
        // returned on failure.
        List<News> newsList = new ArrayList<News>();
        try {
            JSONObject rootObject = new JSONObject(responseString);
            JSONObject dataObject = rootObject.getJSONObject(NewsListConstant.DATA);
            JSONArray array = dataObject.getJSONArray(NewsListConstant.NEWS_INFOS);

            for (int i = 0; i < array.length(); i++) {
                JSONObject temp = array.getJSONObject(i);
                News news = new News();
                news.id = ParserJSONUtil.getString(NewsListConstant.ID, temp);
                news.typeName = ParserJSONUtil.getString(NewsListConstant.TYPE_NAME, temp);
                news.title = ParserJSONUtil.getString(NewsListConstant.TITLE, temp);
                news.createTime = ParserJSONUtil.getLong(NewsListConstant.PUBLISH_TIME,
                        temp);
                // The key comes from MoreConstant.TYPE_ID, which holds the same text as
                // NewsListConstant.TYPE_ID.
                news.typeId = ParserJSONUtil.getString(MoreConstant.TYPE_ID, temp);
                // Every item parsed here is marked as not study-center news.
                news.isStudyCenterNews = false;
                newsList.add(news);
            }
        } catch (Exception e) {
            // One malformed entry discards the whole page: items already parsed are dropped and
            // null is returned.
            newsList = null;
        }
        return newsList;
    }
}
