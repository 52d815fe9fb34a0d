/*
 * Loads the logged-in user's student profile from the server, copies the personal fields into the
 * current App user and the user cache, and builds a PreStudentInfo from the school entry that
 * matches the user's school. getResponseString posts the user id, and parse reads the "data"
 * object. The user's fields are written before the school list is read, so they stay updated even
 * when no school matches or parsing later fails. A matching school entry is also written into
 * UserCache by saveStudentInfo.
 */
package elearning.qsxt.common.login.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.PreStudentInfo;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class StudentInfoManager extends AbstractManager<PreStudentInfo>{

	public StudentInfoManager(Context context) {
		super(context);
	}
	
	@Override
	protected String getResponseString(Bundle bundle) {
		// App.getUser() must not be null. The id sent is the user's STUDENT_ID value from getId().
		User u = App.getUser();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userId", u.getId()));
		ResponseInfo res = CSInteraction.getInstance().post(UrlHelper.getStudentInfoUrl(), new ReqParams(ReqParams.ParamType.JSON, params));
		
		String result=null;
		if(res.isResponseOK()) {
    		result= res.responseString;
   		} else {
   			// On a failed response this falls back to the base class's result instead of returning
   			// null.
   			result = super.getResponseString(bundle);
   		}
    	return result;
	}
	
	@Override
	protected PreStudentInfo parse(String content) { 
		PreStudentInfo data = new PreStudentInfo();
		try { 
			JSONObject json = new JSONObject(content);
			// getJSONObject throws when "data" is missing. The catch below then turns the whole
			// result into null.
			JSONObject ret = json.getJSONObject("data");
			User u = App.getUser();
			// resetInfo updates both the in-memory user and UserCache under the lower-cased key.
			u.resetInfo(User.KEY_NAME, ParserJSONUtil.getString("displayName", ret)); //姓名
			u.resetInfo(User.KEY_STUDENT_ID, ParserJSONUtil.getString("id", ret)); // 学号
			u.resetInfo(User.KEY_LOGIN_ID, ParserJSONUtil.getString("username", ret)); //username
			u.resetInfo(User.KEY_GENDER, ParserJSONUtil.getString("gender", ret)); //性别
			u.resetInfo(User.KEY_PHONE, ParserJSONUtil.getString("phone", ret));//联系电话
			u.resetInfo(User.KEY_ADDRESS, ParserJSONUtil.getString("address", ret));//地址
			u.resetInfo(User.KEY_EMAIL, ParserJSONUtil.getString("email", ret));//邮箱
			String photo = ParserJSONUtil.getString("photoUrl", ret);//头像
			// An empty photo URL keeps the photo the user already has rather than clearing it.
			if(!TextUtils.isEmpty(photo)) {
				u.resetInfo(User.KEY_PHOTO, photo);
			}
			App.setUser(u);
			// A missing "schoolDatas" key throws and ends in the catch. An empty array returns a
			// blank PreStudentInfo.
			JSONArray array = ret.getJSONArray("schoolDatas"); // 学校数据数组
			if (array == null || array.length() == 0) { 
				return data;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				String schoolId = getString("schoolId", object);//学校ID
				// Only the entry whose schoolId equals the current user's school is used, and the
				// loop stops at the first match.
				if(!schoolId.equals(u.getSchoolId())) continue ;
				data.setSchoolUserId(getString("schoolUserId", object));
				data.setCenterName(getString("centerName", object)); //站点
				data.setMajorName(getString("majorName", object)); //专业领域
				data.setLevelName(getString("levelName", object)); //层次
				data.setSemesterName(getString("semesterName", object)); //所选批次
				data.setStudyStatusId(getInt("learningStatus", object)); //学籍状态
				data.setStudyStatusName(getString("learningStatusName", object)); //学籍状态
				data.setStudyNumber(getString("studentNumber", object)); //学号
				data.setSchoolName(getString("schoolName", object)); //学校名称
				data.setSchoolId(schoolId); //学校ID
				saveStudentInfo(data);
				break;
			}                                        
         } catch (Exception e) { 
        	 e.printStackTrace();
        	 // Any failure returns null, but user fields already written above are not rolled
        	 // back.
        	 data = null;
         }
		return data;
    }
	
	 /**
	  * Marks the student info as cached and stores the display fields. Major and level are joined,
	  * so "Accounting" and "Bachelor" become "Accounting(Bachelor)", and null parts appear as the
	  * text "null".
	  */
	 private void saveStudentInfo(PreStudentInfo s) {
		 
		 UserCache.cacheBoolean("studentInfoTag", true);

		 UserCache.cacheString("field_1003861", s.getMajorName() + "(" + s.getLevelName() + ")");//专业层次
		 UserCache.cacheString("field_1003863", s.getCenterName());//stationName
		 
		 UserCache.cacheString("field_1003862", s.getSemesterName());//选择批次
		 
	 }
}
