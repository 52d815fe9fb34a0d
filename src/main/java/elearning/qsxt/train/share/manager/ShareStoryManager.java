/*
 * Fetches content a user can share: getResponseString posts user, school, content type and content
 * id as JSON to the URL from getUrl, and parse maps the reply into a ShareResult with optional
 * ShareData holding id, tip HTML, title, content, link and images. Subclasses override only
 * getUrl, so every variant shares this request shape and parsing.
 */
package elearning.qsxt.train.share.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.share.model.ShareData;
import elearning.qsxt.train.share.model.ShareResult;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import static elearning.qsxt.train.share.constant.ShareConstant.CONTENT;
import static elearning.qsxt.train.share.constant.ShareConstant.CONTENT_ID;
import static elearning.qsxt.train.share.constant.ShareConstant.CONTENT_TYPE;
import static elearning.qsxt.train.share.constant.ShareConstant.DATA;
import static elearning.qsxt.train.share.constant.ShareConstant.HR;
import static elearning.qsxt.train.share.constant.ShareConstant.IMGS;
import static elearning.qsxt.train.share.constant.ShareConstant.MESSAGE;
import static elearning.qsxt.train.share.constant.ShareConstant.SCHOOL_ID;
import static elearning.qsxt.train.share.constant.ShareConstant.SHARE_ID;
import static elearning.qsxt.train.share.constant.ShareConstant.TIP_HTML;
import static elearning.qsxt.train.share.constant.ShareConstant.TITLE;
import static elearning.qsxt.train.share.constant.ShareConstant.URL;
import static elearning.qsxt.train.share.constant.ShareConstant.USER_ID;

/**
 * 获取分享内容
 */
public class ShareStoryManager extends AbstractManager<ShareResult> {

    public ShareStoryManager(Context context) {
        super(context);
    }

    @Override
    protected ShareResult parse(String responseString) {
        ShareResult result;
        if (responseString == null) {
            result = null;
        } else {
            try {
                result = new ShareResult();
                JSONObject json = new JSONObject(responseString);

                result.setHr(ParserJSONUtil.getInt(HR, json));
                result.setMessage(ParserJSONUtil.getString(MESSAGE, json));

                // data is read once as a string only to detect an empty value; an empty string
                // from ParserJSONUtil leaves data null while hr and message are still returned.
                String dataStr = ParserJSONUtil.getString(DATA, json);
                if (dataStr.equals("")){
                    result.setData(null);
                }else {
                    JSONObject dataObj = json.getJSONObject(DATA);
                    ShareData data = new ShareData();
                    result.setData(data);

                    data.setShareId(ParserJSONUtil.getString(SHARE_ID, dataObj));
                    data.setTipHtml(ParserJSONUtil.getString(TIP_HTML, dataObj));
                    data.setTitle(ParserJSONUtil.getString(TITLE, dataObj));
                    data.setContent(ParserJSONUtil.getString(CONTENT, dataObj));
                    data.setUrl(ParserJSONUtil.getString(URL, dataObj));

                    // imgs must be present once data exists, since getJSONArray throws otherwise;
                    // an empty array leaves the image list unset rather than empty.
                    JSONArray array = dataObj.getJSONArray(IMGS);
                    if (array != null && array.length() != 0) {
                        ArrayList<String> imgs = new ArrayList<String>();
                        int size = array.length();
                        for (int i = 0; i < size; i++) {
                            imgs.add((String) array.get(i));
                        }
                        data.setImgs(imgs);
                    }

                }

            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    @Override
    protected String getResponseString(Bundle reqData) {
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        addParam(reqData, pairs, USER_ID);
        addParam(reqData, pairs, SCHOOL_ID);
        addParam(reqData, pairs, CONTENT_TYPE);
        addParam(reqData, pairs, CONTENT_ID);
        // The endpoint comes from the getUrl hook, so the home, degree and training variants post
        // identical parameters to different URLs.
        ResponseInfo info = CSInteraction.getInstance().post(getUrl(),
                new ReqParams(ReqParams.ParamType.JSON, pairs));

        // A failed post falls back to the base class's getResponseString.
        if (info.isResponseOK()) {
            return info.responseString;
        } else {
            return super.getResponseString(reqData);
        }
    }

    /**
     * 获取请求路径
     */
    protected String getUrl() {
        return UrlHelper.Share.getHomeShareContentUrl();
    }
}
