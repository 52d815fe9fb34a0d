/*
 * Implements the study operations by running each as a named WorkerTask through asynReq. Inside
 * the task a manager fetches a Result, and the outcome goes out with sendMessage or
 * sendEmptyMessage under a fixed integer code that receivers tell apart. Several tasks first store
 * the fetched data in a shared singleton (CourseTeachData, KnowledgeData, ErrorCollectData), so it
 * is set before the message leaves. Some tasks send nothing: refreshCourseTeach,
 * uploadWrongQuestionAnswers, and getKnowledgeList when refresh is set.
 */
package elearning.qsxt.train.study.logic;

import android.content.Context;
import android.os.Bundle;

import elearning.common.framwork.logic.BaseLogic;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.Result;
import elearning.qsxt.common.App;
import elearning.qsxt.degree.find.live.manager.BooleanManager;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.course.video.manager.LiveChannalStatusManager;
import elearning.qsxt.train.course.video.model.LiveChannalStatus;
import elearning.qsxt.train.study.exam.manager.ErrorCollectListManager;
import elearning.qsxt.train.study.exam.manager.ExamContentManager;
import elearning.qsxt.train.study.exam.manager.ExamListManager;
import elearning.qsxt.train.study.exam.manager.QuestionListManager;
import elearning.qsxt.train.study.exam.manager.UploadExamAnswerManager;
import elearning.qsxt.train.study.exam.model.ErrorCollectData;
import elearning.qsxt.train.study.exam.model.ExamContent;
import elearning.qsxt.train.study.exam.model.ExamModel;
import elearning.qsxt.train.study.exam.model.QuestionRecord;
import elearning.qsxt.train.study.exam.model.UploadAnswerResult;
import elearning.qsxt.train.study.knowlexercise.manager.KnowlQuesManager;
import elearning.qsxt.train.study.knowlexercise.manager.KnowledgeManager;
import elearning.qsxt.train.study.knowlexercise.manager.UploadAnswerManager;
import elearning.qsxt.train.study.knowlexercise.model.KnowlModel;
import elearning.qsxt.train.study.knowlexercise.model.KnowledgeData;
import elearning.qsxt.train.study.knowlexercise.model.UploadResult;
import elearning.qsxt.train.study.manager.ClassListManager;
import elearning.qsxt.train.study.manager.CourseTeachManager;
import elearning.qsxt.train.study.manager.GetWrongQuestionListManager;
import elearning.qsxt.train.study.manager.InfluenceDatailManager;
import elearning.qsxt.train.study.manager.InfluenceListManager;
import elearning.qsxt.train.study.manager.RecommendManager;
import elearning.qsxt.train.study.model.ClassCourse;
import elearning.qsxt.train.study.model.CourseTeach;
import elearning.qsxt.train.study.model.CourseTeachData;
import elearning.qsxt.train.study.model.Influence;
import elearning.qsxt.train.study.model.Recommend;

import java.util.List;

/**
 * 学习逻辑层实现类
 * 
 * 
 */
public class StudyLogic extends BaseLogic implements IStudyLogic {

	/**
	 * Context handed to every manager the tasks construct.
	 */
	private Context context;

	public StudyLogic(Context context) {
		this.context = context;
	}

	/**
	 * A pageIndex of "0" counts as the first page. A missing key reads as null and so gives false,
	 * and a null bundle throws.
	 */
	private boolean isUpdateLast(Bundle param) {
		return "0".equals(param.getString("pageIndex"));
	}

	@Override
	public void getClassList() {
		asynReq("getClassList", new WorkerTask() {

			@Override
			public void run() {

				// The method takes no parameters, so it sends App.getUserBundle() as the request
				// bundle and uses a server-priority fetch.
				Result<List<ClassCourse>> result = new ClassListManager(context).getDataServerPriority(App.getUserBundle());

				StudyLogic.this.sendMessage(8193, result);
			}
		});
	}

	@Override
	public void getInfluenceList(final Bundle param) {
		asynReq("getInfluenceList", new WorkerTask() {

			@Override
			public void run() {

				Result<List<Influence>> result = new InfluenceListManager(context).getDataFromServer(param);

				// pageIndex "0" sends 8194 and any other value, such as "1", sends 8195. Both
				// carry the same result type.
				StudyLogic.this.sendMessage(isUpdateLast(param) ? 8194 : 8195, result);
			}
		});
	}

	@Override
	public void getInfluenceDatail(final Bundle param) {
		asynReq("getInfluenceDatail", new WorkerTask() {

			@Override
			public void run() {

				Result<Influence> result = new InfluenceDatailManager(context).getDataFromServer(param);

				StudyLogic.this.sendMessage(8196, result);
			}
		});
	}

	@Override
	public void getCourseTeach(final Bundle param, final String relativeKey) {
		asynReq("getCourseTeach", new WorkerTask() {

			@Override
			public void run() {

				Result<CourseTeach> result = new CourseTeachManager(context, relativeKey).getDataServerPriority(param);

				// Stores the data keyed by the bundle's classId and courseId before sendMessage,
				// so it is already set when 8197 goes out.
				CourseTeachData.getInstance().setCourseTeachData(result.getData(), param.getString("classId"), param.getString("courseId"));

				StudyLogic.this.sendMessage(8197, result);
			}
		});
	}

	@Override
	public void refreshCourseTeach(final Bundle param, final String relativeKey) {
		asynReq("refreshCourseTeach", new WorkerTask() {

			@Override
			public void run() {

				// Same fetch and store as getCourseTeach but with no message. Callers see the
				// update only through CourseTeachData.
				Result<CourseTeach> result = new CourseTeachManager(context, relativeKey).getDataServerPriority(param);

				CourseTeachData.getInstance().setCourseTeachData(result.getData(), param.getString("classId"), param.getString("courseId"));

			}
		});
	}

	@Override
	public void getRecommend(final Bundle param) {
		asynReq("getRecommend", new WorkerTask() {

			@Override
			public void run() {

				Result<Recommend> result = new RecommendManager(context).getDataServerPriority(param);

				StudyLogic.this.sendMessage(8198, result);
			}
		});
	}

	@Override
	public void getLiveState(final Bundle param) {
		asynReq("getLiveState", new WorkerTask() {

			@Override
			public void run() {

				Result<LiveChannalStatus> result = new LiveChannalStatusManager(context).getDataFromServer(param);

				StudyLogic.this.sendMessage(12341, result);
			}
		});
	}

	@Override
	public void getKnowledgeList(final Bundle param, final String relativeKey) {
		asynReq("getKnowledgeList", new WorkerTask() {

			@Override
			public void run() {

				Result<List<KnowlModel>> result = null;

				// An absent getKnowledgeLocal reads as false, so the server-priority fetch is the
				// default and the local-priority fetch needs the flag set true.
				if (!param.getBoolean("getKnowledgeLocal")) {
					result = new KnowledgeManager(context, relativeKey).getDataServerPriority(param);
				} else {
					result = new KnowledgeManager(context, relativeKey).getDataLocalPriority(param);
				}

				// Stored even when refresh suppresses the message, so a silent refresh still
				// updates the shared knowledge list.
				KnowledgeData.getInstance().setKnowledge(result.getData());

				// refresh also defaults to false when absent, so 8199 is sent unless the caller
				// asks otherwise.
				if (!param.getBoolean("refresh")) {
					StudyLogic.this.sendMessage(8199, result);
				}
			}
		});
	}

	@Override
	public void getKnowlQuestion(final Bundle param) {
		asynReq("getKnowlQuestion", new WorkerTask() {

			@Override
			public void run() {

				Result<List<Question>> result = new KnowlQuesManager(context).getDataFromServer(param);
				StudyLogic.this.sendMessage(8200, result);
			}
		});
	}

	@Override
	public void getBooleanAction(final Bundle param) {
		asynReq("getBooleanAction", new WorkerTask() {

			@Override
			public void run() {

				Result<Boolean> result = new BooleanManager(context).getDataFromServer(param);

				// The Boolean is unboxed only after the null check, so null and false both count
				// as failure. Both codes come from the caller's bundle under "success" and
				// "failed", and a missing key gives 0.
				if (result.getData() != null && result.getData()) {
					StudyLogic.this.sendEmptyMessage(param.getInt("success"));
				} else {
					StudyLogic.this.sendEmptyMessage(param.getInt("failed"));
				}
			}
		});
	}

	@Override
	public void uploadAnswer(final Bundle param) {
		asynReq("knowlUploadAnswer", new WorkerTask() {

			@Override
			public void run() {

				Result<UploadResult> result = new UploadAnswerManager(context).getDataFromServer(param);

				// Success needs both hr 0 and non-null data. Otherwise only the empty code 8204 is
				// sent, with no result attached.
				if (result.getHr() == 0 && result.getData() != null) {
					StudyLogic.this.sendMessage(8203, result);
				} else {
					// 失败
					StudyLogic.this.sendEmptyMessage(8204);
				}

			}
		});
	}

	@Override
	public void getExamList(final Bundle param, final String relativeKey) {

		asynReq("getExamList", new WorkerTask() {

			@Override
			public void run() {

				Result<List<ExamModel>> results = new ExamListManager(context, relativeKey).getDataServerPriority(param);

				StudyLogic.this.sendMessage(8206, results);
			}
		});
	}

	@Override
	public void getExamQuestion(final Bundle param, final String relativeKey) {

		asynReq("getExamQuestion", new WorkerTask() {

			@Override
			public void run() {

				Result<ExamContent> results;
				// Unlike getKnowledgeList, an absent is_local_priority here means
				// getDataFromServer. Only a true flag uses the local-priority fetch.
				if (param.getBoolean("is_local_priority")) {
					results = new ExamContentManager(context, relativeKey).getDataLocalPriority(param);
				} else {
					results = new ExamContentManager(context, relativeKey).getDataFromServer(param);
				}

				StudyLogic.this.sendMessage(8207, results);
			}
		});
	}

	@Override
	public void refreshExamScore(final int quizId, final double totalScore) {
		asynReq("refreshExamScore", new WorkerTask() {

			@Override
			public void run() {

				// No request is made. A Result built with 0 wraps an ExamModel holding the given
				// quiz id and score, and it is sent as 8208 like a fetched result.
				Result<ExamModel> result = new Result<ExamModel>(0);

				ExamModel exam = new ExamModel();
				exam.setQuizId(quizId);
				exam.setStudentScore(totalScore);
				result.setData(exam);

				StudyLogic.this.sendMessage(8208, result);
			}
		});
	}

	@Override
	public void getErrorCollectList(final Bundle param, final String relativeKey) {

		// The task name includes relativeKey, so each key gets its own task name. The manager gets
		// the key with the prefix "getErrorCollectList_" added.
		asynReq("getErrorCollectList" + relativeKey, new WorkerTask() {

			@Override
			public void run() {

				Result<List<QuestionRecord>> results = new ErrorCollectListManager(context, "getErrorCollectList_" + relativeKey)
						.getDataServerPriority(param);

				// Stored before 12338 is sent, like the other singleton stores.
				ErrorCollectData.getInstance().setQuestionList(results.getData());

				StudyLogic.this.sendMessage(12338, results);
			}
		});
	}

	@Override
	public void getQuestionRecordList(final Bundle param) {

		asynReq("getQuestionRecordList", new WorkerTask() {

			@Override
			public void run() {

				Result<List<Question>> results = new QuestionListManager(context).getDataFromServer(param);
				StudyLogic.this.sendMessage(12343, results);
			}
		});
	}

	@Override
	public void uploadExamAnswer(final Bundle param) {
		asynReq("uploadExamAnswer", new WorkerTask() {

			@Override
			public void run() {

				Result<UploadAnswerResult> result = new UploadExamAnswerManager(context).getDataFromServer(param);

				// Same success test as uploadAnswer, but success sends 8205. Failure reuses 8204,
				// so a receiver of 8204 can't tell which of the two uploads failed.
				if (result.getHr() == 0 && result.getData() != null) {
					StudyLogic.this.sendMessage(8205, result);
				} else {
					// 失败
					StudyLogic.this.sendEmptyMessage(8204);
				}

			}
		});
	}

	@Override
	public void uploadQuestionFeedback(final Bundle param) {
		asynReq("uploadQuestionFeedback", new WorkerTask() {

			@Override
			public void run() {

				// Reuses BooleanManager with fixed codes 8213 and 8214 rather than the
				// bundle-supplied codes of getBooleanAction.
				Result<Boolean> result = new BooleanManager(context).getDataFromServer(param);
				if (result.getData() != null && result.getData()) {
					StudyLogic.this.sendEmptyMessage(8213);
				} else {
					// 失败
					StudyLogic.this.sendEmptyMessage(8214);
				}
			}
		});
	}

	@Override
	public void getWrongQuestionList(final Bundle param) {

		asynReq("getWrongQuestionList", new WorkerTask() {

			@Override
			public void run() {

				Result<List<Question>> result = new GetWrongQuestionListManager(context).getDataFromServer(param);

				// This result is null-checked, unlike other tasks. On failure the result, possibly
				// null, is still attached to 12347.
				if (result != null && result.getHr() == 0) {
					StudyLogic.this.sendMessage(12346, result);
				} else {
					StudyLogic.this.sendMessage(12347, result);
				}
			}
		});
	}

	@Override
	public void getPopWrongQuestionList(final Bundle param) {

		asynReq("getPopWrongQuestionList", new WorkerTask() {

			@Override
			public void run() {

				Result<List<Question>> result = new GetWrongQuestionListManager(context).getDataFromServer(param);

				// Same fetch and test as getWrongQuestionList. Only the code pair differs
				// (12348/12349), which lets receivers tell the two callers apart.
				if (result != null && result.getHr() == 0) {
					StudyLogic.this.sendMessage(12348, result);
				} else {
					StudyLogic.this.sendMessage(12349, result);
				}
			}
		});
	}

	@Override
	public void getMoreWrongQuestionList(final Bundle param) {

		asynReq("getMoreWrongQuestionList", new WorkerTask() {

			@Override
			public void run() {

				Result<List<Question>> result = new GetWrongQuestionListManager(context).getDataFromServer(param);

				// Again the same fetch, reported under its own pair 12350/12351.
				if (result != null && result.getHr() == 0) {
					StudyLogic.this.sendMessage(12350, result);
				} else {
					StudyLogic.this.sendMessage(12351, result);
				}
			}
		});
	}

	@Override
	public void uploadWrongQuestionAnswers(final Bundle param) {

		asynReq("uploadWrongQuestionAnswers", new WorkerTask() {

			@Override
			public void run() {

				// The result is discarded, and no message is sent on success or on failure.
				new BooleanManager(context).getDataFromServer(param);
			}
		});
	}
}
