/*
 * Keeps all user attributes in one HashMap keyed by lower-cased key names, with typed getters
 * reading through getStringInfo and getIntInfo. setInfo changes memory only, while resetInfo also
 * writes the value to UserCache. The class is abstract, and subclasses such as StudentInfo add
 * their own data.
 */
package elearning.qsxt.common.login.model;

import android.text.TextUtils;

import elearning.common.utils.cache.UserCache;

import java.util.HashMap;

public abstract class User implements IUser {
	public static final String KEY_SCHOOL_ID = "schoolId";
	public static final String KEY_SCHOOL_SYMBOL = "Symbol";
	public static final String KEY_SCHOOL_NAME = "schoolname";
	public static final String KEY_SCHOOL_TYPE = "schoolType";
	/**
	 * "studentId" and KEY_STUDENT_ID's "STUDENT_ID" lower-case to different keys, "studentid" and
	 * "student_id", so they hold separate values.
	 */
	public static final String KEY_STUDENT_ID_SINGLE = "studentId";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_EMAIL = "Email";
	public static final String KEY_ADDRESS = "Address";
	public static final String KEY_LEARNING_STATUS = "learningStatus";
	public static final String KEY_USER_ROLE = "userRole";
	public static final String KEY_STUDENT_ID = "STUDENT_ID";
	public static final String KEY_LOGIN_ID = "LOGIN_ID";
	public static final String KEY_NAME = "NAME";
	public static final String KEY_PWD = "LOGIN_PWD";
	public static final String KEY_PHOTO = "Photo";
	public static final String KEY_GENDER = "Gender";
	public static final String FORCE_LOGIN = "forceLogin";
	private HashMap<String, Object> infomMap = new HashMap<String, Object>();
	/**
	 * Returned by getIntInfo when a key has no value.
	 */
	public static int NULL_INT_VALUE = -100;  //标识空的int类型

	@Override
	public String getId() {
		return getStringInfo(KEY_STUDENT_ID);
	}

	public String getSchoolId() {
		return getStringInfo(KEY_SCHOOL_ID);
	}

	public String getSchoolSymbol() {
		return getStringInfo(KEY_SCHOOL_SYMBOL);
	}

	public String getSchoolName() {
		return getStringInfo(KEY_SCHOOL_NAME);
	}

	public int getSchoolType() {
		return getIntInfo(KEY_SCHOOL_TYPE);
	}

	public String getStudentId() {
		return getStringInfo(KEY_STUDENT_ID_SINGLE);
	}

	public String getStudentPhone() {
		return getStringInfo(KEY_PHONE);
	}

	public String getStudentEmail() {
		return getStringInfo(KEY_EMAIL);
	}

	public String getStudentAddress() {
		return getStringInfo(KEY_ADDRESS);
	}

	public int getUserlearningStatus() {
		return getIntInfo(KEY_LEARNING_STATUS);
	}

	public int getUserRole() {
		return getIntInfo(KEY_USER_ROLE);
	}

	@Override
	public String getLoginId() {
		return getStringInfo(KEY_LOGIN_ID);
	}

	@Override
	public String getName() {
		return getStringInfo(KEY_NAME);
	}

	@Override
	public String getPassword() {
		return getStringInfo(KEY_PWD);
	}

	@Override
	public boolean isLogout() {
		// A user counts as logged out when the STUDENT_ID entry is absent.
		return getId() == null;
	}

	/**
	 * Checks the "studentId" key, not STUDENT_ID, plus the school id and a non-empty symbol. It is
	 * therefore independent of isLogout.
	 */
	public boolean isLogined() {
		String studentId = getStudentId();
		String schoolId = getSchoolId();
		String schoolSymbol = getSchoolSymbol();
		if (studentId == null || schoolId == null
				|| TextUtils.isEmpty(schoolSymbol)) {
			return false;
		}
		return true;
	}

	public Object getInfo(String key) {
		// Keys are case-insensitive because they are lower-cased, and a null key throws
		// NullPointerException.
		return infomMap.get(key.toLowerCase());
	}

	public String getStringInfo(String key) {
		Object result = getInfo(key);
		if (result == null) {
			result = null;
		}
		// Throws ClassCastException if the stored value is not a String.
		return (String) result;
	}

	public int getIntInfo(String key) {
		Object result = getInfo(key);
		if (result == null) {
			result = NULL_INT_VALUE;
		}
		// Throws ClassCastException if the stored value is not an Integer.
		return (Integer) result;
	}

	public void setInfo(String key, Object obj) {
		infomMap.put(key.toLowerCase(), obj);
	}

	public boolean hasContent(String key) {
		return infomMap.get(key.toLowerCase()) != null;
	}

	public void resetInfo(String key, String value) {
		infomMap.put(key.toLowerCase(), value);
		// Persists the value under the lower-cased key, so the cache and the map use the same
		// name.
		UserCache.cacheString(key.toLowerCase(), value);
	}

}
