/*
 * Describes one school a user belongs to: id, name, symbol, category type, user role and a few
 * public contact and status fields. isValidSchool accepts only student or pre-registered roles in
 * training or degree schools.
 */
package elearning.qsxt.common.login.model;

public class School {
	/**
	 * Category codes compared against categoryType: 0 for training, 1 for degree. These are public
	 * static but not final.
	 */
	public static int TRAIN = 0;
	public static int DEGREE = 1;

	/**
	 * Role codes compared against userRole. STUDENT shares the value 1 with DEGREE, but the two
	 * are checked against different fields.
	 */
	public static int STUDENT = 1;
	public static int TEACHER = 2;
	public static int PRE_REGISTER_STUDENT = 5;

	private String schoolId;
	/**
	 * 学校名称
	 */
	private String schoolName;
	/**
	 * 学校标识
	 */
	private String schoolSymbol;
	/**
	 * 学校 类别 0培训系统 1学籍系统
	 */
	private int categoryType;
	/**
	 * 用户角色 1学生 2教师
	 */
	private int userRole;
	public String address;
	public String logoUrl;
	public String phone;
	public int learningStatus;
	/**
	 * Starts as an empty StudentInfo, so it is non-null unless something assigns null.
	 */
	public StudentInfo studentInfo = new StudentInfo();
	public String category;
	public int status;

	public String getId() {
		return schoolId;
	}

	public void setId(String id) {
		this.schoolId = id;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSchoolSymbol() {
		return schoolSymbol;
	}

	public void setSchoolSymbol(String schoolSymbol) {
		this.schoolSymbol = schoolSymbol;
	}

	public int getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}

	public int getUserRole() {
		return userRole;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	public int getLearningStatus() {
		return learningStatus;
	}

	public void setLearningStatus(int learningStatus) {
		this.learningStatus = learningStatus;
	}

	/**
	 * For example, role 5 with category 1 gives true, and role 2 (teacher) gives false for any
	 * category.
	 */
	public boolean isValidSchool() {
		return (getUserRole() == STUDENT || getUserRole() == PRE_REGISTER_STUDENT)
				&& (getCategoryType() == TRAIN || getCategoryType() == DEGREE);
	}

	
}
