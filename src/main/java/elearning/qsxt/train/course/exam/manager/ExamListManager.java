/*
 * Loads one page of the exam list for a course and class and turns the reply into ExamModel
 * objects. getResponseString posts the filter and paging values from the bundle, and falls back to
 * the base class's implementation when the response is not OK. parse maps each element of the
 * reply's data array with Gson. It returns null on empty input or on any parse error, and an empty
 * list when the array has no elements.
 */
package elearning.qsxt.train.course.exam.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exam.model.ExamModel;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考试列表获取类
 */
public class ExamListManager extends AbstractManager<List<ExamModel>> {


    public ExamListManager(Context context, String saveKey) {
        super(context, saveKey);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        // pageIndex and pageSize pass through as the bundle gives them, so paging is set entirely
        // by the caller.
        List<BasicNameValuePair> params = new ArrayList<>();
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "courseId");
        addParam(bundle, params, "classId");
        addParam(bundle, params, "type");
        addParam(bundle, params, "pageIndex");
        addParam(bundle, params, "pageSize");
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getStudyExamListUrl(),
                new ReqParams(UFSParams.ParamType.JSON, params));
        return (responseInfo.isResponseOK()) ? responseInfo.responseString : super.getResponseString(bundle);
    }

    @Override
    protected List<ExamModel> parse(String responseString) {
        // An empty or null reply gives null, which is not the same as an empty list.
        if (TextUtils.isEmpty(responseString)) return null;
        List<ExamModel> examModels = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // The elements are kept in server order, one ExamModel per array element.
            for (int i = 0; i < jsonArray.length(); i++) {
                String itemString = jsonArray.getJSONObject(i).toString();
                Gson gson = new Gson();
                ExamModel model = gson.fromJson(itemString, ExamModel.class);
                examModels.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Models already parsed are discarded, so a single bad element fails the whole page
            // rather than returning part of it.
            examModels = null;
        }
        return examModels;
    }

}
