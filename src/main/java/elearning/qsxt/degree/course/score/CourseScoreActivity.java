/*
 * Opens the course score web page and exposes two JavaScript bridges to it. ReqParam sends the
 * page the student, school and teaching-plan course ids plus a flag for whether the rating popup
 * was shown. LocalFlagInterface lets the page set that flag, which is cached under the current
 * course's resourceId followed by TAG, so it is kept per course.
 */
package elearning.qsxt.degree.course.score;

import android.util.Log;
import android.webkit.JavascriptInterface;

import elearning.common.utils.cache.UserCache;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.webapp.BasicWebViewActivity;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.mine.constant.MineConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseScoreActivity extends BasicWebViewActivity {
    /**
     * Also the suffix of the cache key for the popup flag; changing it makes flags stored under
     * the old key unreachable.
     */
    private static final String TAG = "_CourseScoreActivity";

    @Override
    protected String getUrl() {
        return MineConstant.USUAL_SCORE_URL;
    }

    @Override
    protected String getTitleName() {
        return "课程成绩";
    }

    @Override
    protected void initLogics() {

    }

    @Override
    protected void addJavascriptInterface() {
        super.addJavascriptInterface();
        webview.addJavascriptInterface(new ReqParam(), "ReqParam");
        //用于获取是否应该显示弹框
        webview.addJavascriptInterface(new LocalFlagInterface(), "LocalFlagInterface");
    }

    /**
     * 用于获取是否应该显示弹框
     */
    protected class LocalFlagInterface {
        @JavascriptInterface
        public void getLocalFlag() {
            // Same key that initParam reads for hasShowModal, so after this call the page gets
            // true for this course.
            String key = App.getCurrentCourse().resourceId + TAG;
            // 设置显示的标识
            UserCache.cacheBoolean(key, true);
        }
    }

    //传递课程相关数据
    class ReqParam {
        /*
         *传递相关数据
         */
        @JavascriptInterface
        public void initParam() {
            // Final so that the posted Runnable can read it.
            final JSONObject namesJson = new JSONObject();
            try {
                User user = App.getUser();
                namesJson.put("studentId", user.getStudentId());
                namesJson.put("schoolId", user.getSchoolId());
                namesJson.put("teachplanCourseId", App.getCurTeachPlanCourseId());
                namesJson.put("hasShowModal", UserCache.getBoolean(App.getCurrentCourse().resourceId + TAG)); //用于标记本地是否显示过“打分弹窗”
                // JavascriptInterface methods run off the UI thread, and loadUrl must run on it,
                // so the call is posted to the web view.
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the page's loadWebContent with the JSON object as a literal
                        // argument.
                        webview.loadUrl("javascript:loadWebContent(" + namesJson.toString() + ")");
                    }
                });
            } catch (JSONException e) {
                // On failure, the page gets no loadWebContent call.
                Log.e("ReqParam", "Failed to create JSON object for Web view");
            }
        }
    }
}
