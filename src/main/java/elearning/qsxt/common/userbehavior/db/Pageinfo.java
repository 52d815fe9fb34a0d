/*
 * OrmLite entity for the pageinfo_user table, one row per page stay. Each row carries user,
 * school, class and course ids, client, OS and app details, a network type, and start and end
 * times. Rows are grouped through sessionId, which holds the generated id of a Session row. That
 * id is only known after the Session has been created in the database, so a Session has to be
 * stored before the page rows that point to it. Every field is a persisted column, and the class
 * has no logic beyond accessors.
 */
package elearning.qsxt.common.userbehavior.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 一次页面停留（表 pageinfo_user），按 sessionId 归入一次会话
 */
@DatabaseTable(tableName = "pageinfo_user")
public class Pageinfo {
	/**
	 * Assigned by OrmLite when the row is created. There is no setter, so a new object reads 0
	 * until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * A plain int column, not a foreign field, so any value is stored as given and nothing checks
	 * that the Session exists.
	 */
	@DatabaseField
	private int sessionId;
	@DatabaseField
	private int userId;
	@DatabaseField
	private int schoolId;
	@DatabaseField
	private int userType;
	@DatabaseField
	private String clientType;
	@DatabaseField
	private String osVersion;
	@DatabaseField
	private int classId;
	@DatabaseField
	private int courseId;
	@DatabaseField
	private String pageName;
	@DatabaseField
	private long startTime;
	@DatabaseField
	private long endTime;
	/**
	 * Stored as a bare int; this class attaches no meaning to its values.
	 */
	@DatabaseField
	private int netType;
	@DatabaseField
	private String appType;
	@DatabaseField
	private String appVersion;

	public int getId() {
		return id;
	}

	public int getSessionId() {
		return sessionId;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getNetType() {
		return netType;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}
