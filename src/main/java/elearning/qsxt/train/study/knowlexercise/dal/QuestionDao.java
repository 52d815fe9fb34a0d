/*
 * Reads and writes rows of the knowl_question table through an ORMLite Dao of QuestionData. A
 * single shared instance is created lazily from KnowlExerciseDB. Queries, insert and deleteQuiz
 * run on the caller's thread. The other updates and deletes are scheduled on ThreadProvider under
 * a key built from the question or type id. Failures are printed and not rethrown, except by
 * insert; read methods then return null or their initial value.
 */
package elearning.qsxt.train.study.knowlexercise.dal;

import com.j256.ormlite.dao.Dao;

import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.train.course.exercise.model.Question;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class QuestionDao{
	
    private Dao<QuestionData, Integer> dao = null;
	
	private static QuestionDao questionDao;
	public QuestionDao(Dao<QuestionData, Integer> dao) {
		this.dao = dao;
	}
	
	/**
	 * If building the Dao throws, null is returned and creation is attempted again on the next
	 * call.
	 */
	public static QuestionDao getQuestionDao(){
		if (null == questionDao) {
			try {
				questionDao = new QuestionDao(KnowlExerciseDB.getInstance().getQuestionDao());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return questionDao;
	}
	
	public void insert(final QuestionData data) throws Exception{
		dao.create(data);
	}
	
	/**
	 * Returns the current student's questions for a course and type whose is_answered column is
	 * "0". A size of 0 means no limit. For example, 25 matches with size 10 give the first 10, as
	 * a subList view of the query result. Returns null on any exception.
	 */
	public List<QuestionData> getUAnsweredQuestion(String courseId,int typeId, int size) {
		List<QuestionData> list = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("student_id", App.getUser().getStudentId());
			map.put("course_id", courseId);
			map.put("type_id", typeId);
			map.put("is_answered", "0");// 未作答的题目
			list = dao.queryForFieldValues(map);
			if(!ListUtil.isEmpty(list) && size != 0){
				if (list.size() > size) {
					list = list.subList(0, size);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public List<QuestionData> getQuestionsByTypeId(String quizId) {
		List<QuestionData> list = null;
		try {
			// The quizId argument is matched against the type_id column for the current student.
			HashMap map = new HashMap();
			map.put("student_id", App.getUser().getStudentId());
			map.put("type_id", quizId);
			list = dao.queryForFieldValues(map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
		
	public void updateStudentAnswer(final String quizId,final Question question) {
		asynReq("updateStudentAnswer_"+question.getId(), new WorkerTask() {
			@Override
			public void run() {
				try {
					// Argument order follows the placeholders: answer, type id, question id. The
					// row is not restricted by student.
					String[] args = new String[] { question.getStudentAnswer(), quizId, question.getId() };
					String sql = "UPDATE knowl_question SET student_answer = ? WHERE type_id = ? AND question_id = ?";
					dao.executeRaw(sql, args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}
	
	public void deleteByTypeId(final String courseId,final int typeId){
		asynReq("deleteByTypeId" + typeId, new WorkerTask() {
			
			@Override
			public void run() {
				String sql;
				try {
					sql = "delete from knowl_question where student_id = ? and course_id = ? and type_id = ?";
					// executeRaw takes string arguments, so the numeric student id and type id are
					// converted first.
					dao.executeRaw(sql, String.valueOf(App.getUser().getStudentId()), courseId, String.valueOf(typeId));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	/**
	 * Runs synchronously and matches only course and type, so rows of every student are deleted.
	 */
	public void deleteQuiz(String courseId, String typeId){
		String sql;
		try {
			sql = "delete from knowl_question where course_id = ? and type_id = ?";
			dao.executeRaw(sql, courseId, typeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateUpload(final String courseId,final Question question) {
		asynReq("updateUpload_" + question.getId(), new WorkerTask() {

			@Override
			public void run() {
				try {
					String sql = "update knowl_question set is_answered = 1 where student_id = ? AND course_id=? AND question_id=?";
					dao.executeRaw(sql, String.valueOf(App.getUser().getStudentId()), courseId, question.getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}
	
	public void updateCollected(final String courseId,final Question question) {
		asynReq("updateCollected_" + question.getId(), new WorkerTask() {

			@Override
			public void run() {

				try {
					String sql = "update knowl_question set is_collected = ? where course_id=? AND question_id=?";
					String[] args = new String[3];
					// The collected flag is stored as "1" or "0".
					args[0] = question.isCollect() ? "1" : "0";
					args[1] = courseId;
					args[2] = question.getId();

					dao.executeRaw(sql, args);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}
	
	@SuppressWarnings("unchecked")
	public String getQuestionSource(String questionId) {
		String source = null;
		List<QuestionData> questionDatas;
		try {
			HashMap map = new HashMap();
			map.put("question_id", questionId);
			questionDatas = dao.queryForFieldValues(map);
			if (!ListUtil.isEmpty(questionDatas))
				source = questionDatas.get(0).getSource();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return source;
	}
	
	protected void asynReq(String key, WorkerTask task) {
		ThreadProvider.getInstance().scheduleTask(key, task);
	}

}
