/*
 * Drives sign-up for a course schedule. It requests the sign-up questions, numbers them, builds a
 * view for each, and opens a sign-up dialog. It then turns the dialog's callbacks into IFindLogic
 * requests for image codes, verification codes, code checks, following the course and uploading
 * answers. Every request bundle carries the hash of the caller's name under "messageFrom".
 * Questions and ids must be set before handleSignUp. setImageCode and startTimer need the sign-up
 * dialog that turnToDialog creates. The phone number is read from and written to the user cache
 * under "findPhone".
 */
package elearning.qsxt.degree.find.live.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.open.utils.Util;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.common.more.bind.model.ImageCode;
import elearning.qsxt.degree.find.live.listener.SignUpDailogListener;
import elearning.qsxt.degree.find.live.logic.IFindLogic;
import elearning.qsxt.degree.find.live.view.SignUpDialog;
import elearning.qsxt.degree.find.live.view.SignUpSuccessDialog;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.study.knowlexercise.view.KnowlQuesBaseView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpController
{
    private boolean hasFollowed = false;
    /**
     * Hash of the name passed to the constructor, sent as "messageFrom" in every request bundle
     * built here.
     */
    private int fromActivityNameHashCode;

    private Activity activity;
    private IFindLogic mFindLogic;

    private String tokenId;
    private String courseId;
    private String scheduleId;

    /**
     * Phone cached by an earlier successful sign-up. It is shown masked in both dialogs and sent
     * when following the course.
     */
    private String phone;
    /**
     * Number typed when an image code was requested; it replaces phone only when refreshPhone is
     * called.
     */
    private String newPhone;

    private SignUpDialog signUpDialog;

    private List<Question> questions;
    /**
     * The list instance already prefixed with numbers by generateViewMap. It is compared by
     * reference so the same list is never numbered twice.
     */
    private List<Question> numberedQuestions;

    /**
     * Question views keyed by their index in questions. It is null until handleSignUp builds it,
     * and null again after the dialog is cancelled.
     */
    private Map<Integer, KnowlQuesBaseView> viewMap;

    public SignUpController(Activity activity ,IFindLogic mFindLogic,String courseId,String scheduleId,String fromActivityName){
        this.activity = activity;
        this.mFindLogic =mFindLogic;
        this.courseId =courseId;
        this.scheduleId =scheduleId;
        fromActivityNameHashCode = fromActivityName.hashCode();
        // Preloads the phone cached by a previous sign-up, so turnToDialog can skip the form when
        // there are no questions.
        phone = getBindPhone();
    }

    public SignUpController(Activity activity, IFindLogic mILiveLogic, String fromActivityName)
    {
        this(activity,mILiveLogic,null,null,fromActivityName);
    }

    public void setCourseIdAndScheduleId(String courseId, String scheduleId)
    {
        this.courseId =courseId;
        this.scheduleId =scheduleId;
    }

    public void handleSignUp()
    {
        // The views must exist before turnToDialog, because a non-null viewMap is what makes it
        // open the sign-up form.
        generateViewMap(questions);
        turnToDialog();
    }

    public void signUpSuccess()
    {
        //报名成功后将手机号缓存
        if(!Util.isEmpty(phone)) {
            // Caching here lets later controllers read the number back through getBindPhone.
            UserCache.cacheString("findPhone", phone);
        }
        new SignUpSuccessDialog(activity,encryptPhone(phone)).showDialog();
    }

    public void setQuestions(List<Question> questions)
    {
        this.questions = questions;
    }

    public void setTokenId(String tokenId)
    {
        this.tokenId = tokenId;
    }

    public void getQuestions()
    {
        String json = getQuestionJsonString();
        Bundle bundle = new Bundle();
        bundle.putString("jsonParams", json);
        bundle.putInt("messageType", 4867);
        bundle.putInt("messageFrom",fromActivityNameHashCode);
        mFindLogic.getQuestionList(bundle);
    }

    public String getQuestionJsonString() {
        String params = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("userId", App.getUser().getId());
            jsonObj.put("scheduleId",scheduleId);
            jsonObj.put("questionType", 0);
            jsonObj.put("category", 2);
            jsonObj.put("hasPublished", true);
            jsonObj.put("pageIndex","0");
            // A pageIndex of "0" with pageSize Integer.MAX_VALUE, sent as a string, asks for all
            // questions in a single page.
            jsonObj.put("pageSize",Integer.MAX_VALUE + "");
            params = jsonObj.toString();

        } catch (Exception e) {
            // Any failure while building the JSON, including from App.getUser, is printed and
            // leaves the result null.
            e.printStackTrace();
        }
        return params;
    }

    private void sendCode(Bundle bundle){
        bundle.putInt("messageFrom",fromActivityNameHashCode);
        mFindLogic.sendCode(bundle);
    }

    /**
     * 上传答案
     */
    private void uploadAnswers()
    {

        String json = generalUploadJsonString();
        // When no question has an answer, no upload request is made.
        if (json == null)
        {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", json);
        bundle.putString("url", UrlHelper.getUploadSignQuestionUrl());
        bundle.putInt("messageTypeSuccess", 28699);
        bundle.putInt("messageTypeFailed", 28700);
        bundle.putInt("messageFrom",fromActivityNameHashCode);
        mFindLogic.uploadAnswer(bundle);
    }

    private void verifyCode(String validInfo){
        // Starts from App.getUserBundle and adds the entered code plus the tokenId supplied
        // earlier through setTokenId.
        Bundle bundle = App.getUserBundle();
        bundle.putString("code",validInfo);
        bundle.putString("tokenId", tokenId);
        bundle.putInt("messageFrom",fromActivityNameHashCode);
        mFindLogic.verifyCode(bundle);
    }

    public void followCourse(){
        Bundle bundle = App.getUserBundle();
        bundle.putString("courseId",courseId);
        bundle.putString("scheduleId",scheduleId);
        bundle.putString("phone",phone);
        bundle.putInt("messageFrom",fromActivityNameHashCode);
        mFindLogic.followCourse(bundle);
    }

    private void generateViewMap(List<Question> questions)
    {
        if (ListUtil.isEmpty(questions))
        {
            return;
        }
        viewMap = new HashMap<>();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < questions.size(); i++)
        {
            sb.setLength(0);
            Question question = questions.get(i);
            // This reference check makes a second call with the same list, such as after a
            // cancelled dialog, skip prefixing, so "1.Title" never becomes "1.1.Title".
            if (questions != numberedQuestions)
            {
                // Descriptions are changed in place on the Question objects, so question 0
                // described as "Title" becomes "1.Title".
                sb.append(i+1).append(".").append(question.getDescription());
                question.setDescription(sb.toString());
            }
            KnowlQuesBaseView view = KnowlQuesBaseView.getQuestionView(activity, question);
            // Questions without a view are left out of the map, so its keys may have gaps; each
            // view's id equals its key.
            if (view != null)
            {
                viewMap.put(i, view);
                view.setId(i);
            }
        }
        numberedQuestions = questions;
    }

    public void refreshPhone(){
        // Adopts the number typed when the image code was requested, so a later signUpSuccess
        // caches that number instead.
        phone = newPhone;
    }

    private void turnToDialog(){
        // The form opens when no phone is known or there are question views to fill in. Only a
        // known phone with no questions goes straight to the success dialog.
        if(Util.isEmpty(phone)||viewMap!=null) {
            signUpDialog = new SignUpDialog(activity, encryptPhone(phone), viewMap);
            setDialogListener();
            signUpDialog.showDialog();
        }else {
            new SignUpSuccessDialog(activity,encryptPhone(phone)).showDialog();
        }
    }

    private void setDialogListener(){
        signUpDialog.setSignUpDailogListener(new SignUpDailogListener()
        {
            @Override
            public void getImageCode(Dialog dialog, String phone)
            {
                // Only remembered here; phone itself stays unchanged until refreshPhone.
                newPhone = phone;
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putInt("messageFrom",fromActivityNameHashCode);
                mFindLogic.getImageCheckCode(bundle);
            }

            @Override
            public void getCode(Dialog dialog, Bundle bundle) {
                sendCode(bundle);
            }

            @Override
            public void positive(Dialog dialog, String validInfo) {
                // A non-empty code means the number is being verified. An empty one follows the
                // course directly with the stored phone.
                if(!TextUtils.isEmpty(validInfo)){
                    verifyCode(validInfo);
                }else {
                    followCourse();
                }
                // Answers are uploaded on every confirm, whichever branch ran above.
                uploadAnswers();
            }

            @Override
            public void cancel(Dialog dialog) {
                // Dropping the views makes the next handleSignUp rebuild them without renumbering,
                // since numberedQuestions still points at the same list.
                if(viewMap!=null) {
                    viewMap.clear();
                    viewMap=null;
                }
                dialog.dismiss();
            }
        });
    }

    public void setImageCode(ImageCode imageCode){
        // Needs signUpDialog, which exists only after turnToDialog took its sign-up branch.
        signUpDialog.setImageCode(imageCode);
    }

    public void startTimer(){
        signUpDialog.getCodeSuccess();
    }

    /**
     * Masks indexes 3 to 6 with '*' and keeps the rest, so "abcdefghijk" becomes "abc****hijk". A
     * null or empty phone gives null, and three or fewer characters come back unchanged.
     */
    private String encryptPhone(String phone){
        if(phone==null||phone.equals("")){
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for(int i = 0;i < phone.length();i++){
            if(!(i>2&&i<7)){
                sb.append(phone.charAt(i));
            }else {
                sb.append('*');
            }
        }
        return sb.toString();
    }

    private String getBindPhone()
    {
        return UserCache.getString("findPhone");
    }

    /**
     * 构造josn
     * @return josn字符串
     */
    private String generalUploadJsonString()
    {
        if (ListUtil.isEmpty(questions))
        {
            return null;
        }
        String params = null;
        try
        {
            //获取用户信息
            User user = App.getUser();

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("userId", user.getId());
            jsonObj.put("courseId", this.courseId);
            jsonObj.put("schoolId", user.getSchoolId());
            jsonObj.put("scheduleId", this.scheduleId);

            JSONArray jsonArray = new JSONArray();
            for (Question question : questions)
            {
                // Only answered questions are sent, so a question with an empty answer is skipped.
                if (!TextUtils.isEmpty(question.getStudentAnswer()))
                {
                    jsonArray.put(getAnswerObject(question));
                }
                //假如当前问题为题组按钮，则遍历添加它的子问题的答案
                if (!ListUtil.isEmpty(question.getSubQuestions()))
                {
                    // Sub-questions of a group go into the same flat array, one level deep, each
                    // only if answered.
                    for (Question eachQuestion : question.getSubQuestions())
                    {
                        if (!TextUtils.isEmpty(eachQuestion.getStudentAnswer()))
                        {
                            jsonArray.put(getAnswerObject(eachQuestion));
                        }
                    }
                }
            }
            // With an empty array the method returns null, which makes uploadAnswers send nothing.
            if(jsonArray.length()!=0) {
                jsonObj.put("answers", jsonArray);
                params = jsonObj.toString();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return params;
    }

    private JSONObject getAnswerObject(Question question) throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId", question.getId());
        jsonObject.put("studentAnswer", question.getStudentAnswer());
        return jsonObject;
    }

}
