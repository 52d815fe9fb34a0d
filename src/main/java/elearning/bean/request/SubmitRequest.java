/*
 * Quiz answer submission holding the quiz id, an action code from the constants below, time spent,
 * the student answers and course context ids. Every constructor reads schoolId from the cached
 * CourseDetailRequest, and all but the no-arg one also read class and course. The short forms
 * chain into the four-argument one, so SubmitRequest(id) saves with zero time and no answers.
 */
package elearning.bean.request;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.utils.LocalCacheUtils;

import java.util.List;

public class SubmitRequest {
	/**
	 * Values for action: the self-rating pair runs submit 2 and save 3, the reverse of the quiz
	 * pair's save 0 and submit 1.
	 */
	public static final int NOT_BEGIN = -1; // 还未开始回答的题目
	public static final int SAVE_QUIZ = 0;
	public static final int SUBMIT_QUIZ = 1;
	public static final int SELF_RATING_SUBMIT = 2;
	public static final int SELF_RATING_SAVE = 3;
	public static final int STUDENT_EDITING = 4;// 学生正在编辑

	private Integer schoolId;
	private Integer classId;
	private String courseId;
	private String quizId;
	private Integer action;
	/**
	 * Starts at 0 for constructors that do not set it; the four-argument constructor overwrites it
	 * with whatever is passed, including null.
	 */
	private Integer timeSpend = 0;
	private List<QuizStudentAnswer> studentAnswers;
	private Integer userClassId;
	private Integer knowledgeId;
	private Integer pageType;

	/**
	 * Fills only schoolId; class, course, quiz and action stay null.
	 */
	public SubmitRequest() {
		schoolId = LocalCacheUtils.getCourseDetailRequest().getSchoolId();
	}

	public SubmitRequest(String quizId) {
		this(quizId, SAVE_QUIZ, 0);
	}

	/**
	 * The int arguments are boxed to reach the four-argument constructor, with a null answer list.
	 */
	public SubmitRequest(String quizId, int action, int timeSpend) {
		this(quizId, action, timeSpend, null);
	}

	/**
	 * Does not chain to the other constructors; timeSpend keeps its initial 0 and studentAnswers
	 * stays null.
	 */
	public SubmitRequest(String quizId, Integer action) {
		CourseDetailRequest courseDetailRequest = LocalCacheUtils
				.getCourseDetailRequest();

		schoolId = courseDetailRequest.getSchoolId();
		classId = courseDetailRequest.getClassId();
		courseId = courseDetailRequest.getCourseId();
		this.quizId = quizId;
		this.action = action;
	}

	public SubmitRequest(String quizId, Integer action, Integer timeSpend,
			List<QuizStudentAnswer> studentAnswers) {
		CourseDetailRequest courseDetailRequest = LocalCacheUtils
				.getCourseDetailRequest();

		schoolId = courseDetailRequest.getSchoolId();
		classId = courseDetailRequest.getClassId();
		courseId = courseDetailRequest.getCourseId();
		this.quizId = quizId;
		this.action = action;
		this.timeSpend = timeSpend;
		this.studentAnswers = studentAnswers;
	}

	public Integer getAction() {
		return action;
	}

	public Integer getClassId() {
		// classId, schoolId and userClassId go through DomainUtil.getSafeInteger, whereas action,
		// timeSpend, knowledgeId and pageType are returned as stored and can be null.
		return DomainUtil.getSafeInteger(classId);
	}

	public String getCourseId() {
		return courseId;
	}

	public Integer getKnowledgeId() {
		return knowledgeId;
	}

	public Integer getPageType() {
		return pageType;
	}

	public String getQuizId() {
		return quizId;
	}

	public Integer getSchoolId() {
		return DomainUtil.getSafeInteger(schoolId);
	}

	public List<QuizStudentAnswer> getStudentAnswers() {
		return studentAnswers;
	}

	public Integer getTimeSpend() {
		return timeSpend;
	}

	public Integer getUserClassId() {
		return DomainUtil.getSafeInteger(userClassId);
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public void setClassId(Integer classId) {
		this.classId = classId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setKnowledgeId(Integer knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public void setPageType(Integer pageType) {
		this.pageType = pageType;
	}

	public void setQuizId(String quizId) {
		this.quizId = quizId;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public void setStudentAnswers(List<QuizStudentAnswer> studentAnswers) {
		this.studentAnswers = studentAnswers;
	}

	public void setTimeSpend(Integer timeSpend) {
		this.timeSpend = timeSpend;
	}

	public void setUserClassId(Integer userClassId) {
		this.userClassId = userClassId;
	}
}
