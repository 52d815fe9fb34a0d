package elearning.qsxt.train.study.logic;

import android.os.Bundle;

import elearning.common.framwork.logic.ILogic;

/**
 *学习
 * 
 * 
 */
public interface IStudyLogic extends ILogic {

	/** 获取班级列表 */
	void getClassList();

	/** 获取影响力列表 */
	void getInfluenceList(Bundle param);

	/** 获取影响力详情 */
	void getInfluenceDatail(Bundle param);

	/** 获取教学安排列表 */
	void getCourseTeach(Bundle param, String saveTag);

	/** 刷新教学安排 */
	void refreshCourseTeach(Bundle param, String saveTag);

	/** 获取推荐数据 */
	void getRecommend(Bundle param);

	/** 获取直播状态 */
	void getLiveState(Bundle param);

	/** 获取知识点列表 */
	void getKnowledgeList(Bundle param, String relativeKey);

	/** 获取用户知识点对应的问题列表 */
	void getKnowlQuestion(Bundle param);

	/** 获取通用的boolean数据 */
	void getBooleanAction(Bundle param);

	/** 知识点习题提交 */
	void uploadAnswer(Bundle param);

	/** 获取考试列表 */
	void getExamList(Bundle param, String classId);

	/** 获取考试题目 */
	void getExamQuestion(Bundle param, String saveTag);

	/** 刷新分数 */
	void refreshExamScore(int quizId, double totalScore);

	/** 获取错题集数据 */
	void getErrorCollectList(Bundle param, String courseId);

	/** 获取答题记录 */
	void getQuestionRecordList(Bundle param);

	/** 上传考试提交 */
	void uploadExamAnswer(Bundle param);

	/** 上传试题反馈 */
	void uploadQuestionFeedback(Bundle param);

	/** 获取错题集的列表 */
	void getWrongQuestionList(Bundle param);

	/** 获取弹出错题 */
	void getPopWrongQuestionList(Bundle param);

	/** 获取更多错题 */
	void getMoreWrongQuestionList(Bundle param);

	/** 上传错题答案 */
	void uploadWrongQuestionAnswers(Bundle param);
}
