/*
 * Fetches the current student's course scores and turns them into a list of CourseScore.
 * getResponseString posts schoolId, studentId and teachplanCourseId, taken from the bundle, as
 * JSON to the course score URL; if the response is not OK, it falls back to the base class's
 * result. parse reads the data array and builds each item, with its weights, totals and six
 * ModuleScore entries, through getModuleScore.
 */
package elearning.qsxt.degree.course.score.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.App;
import elearning.qsxt.degree.common.url.HttpUrl;
import elearning.qsxt.degree.course.score.model.CourseScore;
import elearning.qsxt.degree.course.score.model.ModuleScore;
import elearning.qsxt.train.common.parser.JsonArrayParser;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetScoreManager extends AbstractManager<List<CourseScore>> {



    public GetScoreManager(Context context) {
        // The name passed to the base class includes the student id, so App.getUser() must be set
        // before construction.
        super(context, App.getUser().getStudentId() + "_GetScoreManager");
    }

    @Override
    protected String getResponseString(Bundle bundle){
        List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();
        addParam(bundle, reqParams, "schoolId");
        addParam(bundle, reqParams, "studentId");
        addParam(bundle, reqParams, "teachplanCourseId");
        ResponseInfo info = CSInteraction.getInstance().post(HttpUrl.getCourseScoreUrl(),
                new ReqParams(ReqParams.ParamType.JSON, reqParams));
        if (info.isResponseOK()) {
            return info.responseString;
        }
        return super.getResponseString(bundle);
    }
    @Override
    protected List<CourseScore> parse(String response) {
        // Stays null when the response is null or when anything thrown escapes the parsing, since
        // the outer catch swallows it; set is assigned only once parser.parse finishes.
        List<CourseScore> set = null;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                JSONArray jsonArray = json.getJSONArray("data");
                if(jsonArray != null) {
                    JsonArrayParser<CourseScore> parser = new JsonArrayParser<CourseScore>() {
                        @Override
                        protected CourseScore parseItem(JSONObject jsonObject) throws JSONException {
                            // Any exception while reading an item turns just that item into null
                            // instead of aborting the whole list.
                            CourseScore score = new CourseScore();
                            try{
                                //获得课程id
                                score.setTeachPlanCourseId(GetScoreManager.getString("teachplanCourseId",jsonObject));
                                //获得课程名称
                                score.setCourseName(GetScoreManager.getString("courseName",jsonObject));
                                //是第几学期
                                score.setTerm(GetScoreManager.getInt("studyTerm",jsonObject));
                                //设置课程学习进度
                                score.setLearningProgress(GetScoreManager.getDouble("learningProgress",jsonObject));

                                // getJSONObject throws if finalScoreRule is missing, so that item
                                // becomes null through the inner catch.
                                JSONObject rule = jsonObject.getJSONObject("finalScoreRule");
                                //获得平时成绩占比
                                score.setUsualWeight(GetScoreManager.getDouble("usualScoreWeight",rule));
                                //期末成绩所占比
                                score.setExamWeight(GetScoreManager.getDouble("examScoreWeight",rule));
                                //其他成绩所占比
                                score.setOtherWeight(GetScoreManager.getDouble("otherScoreWeight",rule));

                                //总成绩
                                score.setTotalScore(GetScoreManager.getDouble("finalScore",jsonObject));
                                //设置平时考试成绩获得的分数
                                score.setUsualScore(GetScoreManager.getDouble("totalUsualScore",jsonObject));
                                //设置期末考试成绩获得的分数
                                score.setExamScore(GetScoreManager.getDouble("examScore",jsonObject));
                                //设置其他成绩获得的分数
                                score.setOtherScore(GetScoreManager.getDouble("totalOtherScore",jsonObject));


                                // Required like finalScoreRule. The six modules below are always
                                // added in a fixed order: study, exercises, forum, textbook,
                                // learning center, login. Each pairs a rule text from
                                // usualScoreRuleDesc with a total key and an earned key read from
                                // the item itself.
                                JSONObject usualRule = jsonObject.getJSONObject("usualScoreRuleDesc");

                                //获得课程学习成绩
                                score.moduleScoreList.add(getModuleScore("课程学习", GetScoreManager.getString("courseStudyRule",usualRule),"courseMaterialTotalScore", "courseMaterialScore", jsonObject));
                                //获得 课程作业成绩
                                score.moduleScoreList.add(getModuleScore("课程作业", GetScoreManager.getString("exericseRule",usualRule), "quizTotalScore", "quizScore", jsonObject));
                                //课程讨论成绩
                                score.moduleScoreList.add(getModuleScore("课程讨论", GetScoreManager.getString("forumRule",usualRule), "forumActivityTotalScore", "forumActivityScore", jsonObject));
                                //电子教材
                                score.moduleScoreList.add(getModuleScore("青书教材", GetScoreManager.getString("ebookRule",usualRule), "ebookTotalScore", "ebookScore", jsonObject));
                                //获得学习中心
                                score.moduleScoreList.add(getModuleScore("学习中心评分", GetScoreManager.getString("centerRule",usualRule), "activityTotalScore", "activityScore", jsonObject));
                                //获得登录得分
                                score.moduleScoreList.add(getModuleScore("登录得分", GetScoreManager.getString("loginScoreRule",usualRule), "loginTotalScore", "loginScore", jsonObject));

                            }catch (Exception e){
                                score = null;
                            }
                            return score;
                        }
                    };
                    set = parser.parse(jsonArray);
                }

            } catch (Exception e) {

            }
        }
        return set;
    }

    /**
     * Builds one module row from a title and rule text, plus total and earned values read by key
     * from json. If reading either value throws, it returns null, and the caller adds that null to
     * moduleScoreList.
     */
    private ModuleScore getModuleScore(String title, String scoreRule, String totalScoreKey, String scoredKey, JSONObject json) {
        ModuleScore score = new ModuleScore();
        try {
            score.setTitle(title);
            score.setScoreRule(scoreRule);
            score.setTotalScore(getDouble(totalScoreKey, json));
            score.setScored(getDouble(scoredKey, json));
        }catch (Exception e){
            score = null;
        }
        return score;
    }

}
