/*
 * Holds the string keys for the class schedule list call. RequestParam names the query parameters
 * that are sent, and RespParam names the fields read from the reply. Some constant names differ
 * from their keys, for example START_DATE maps to "startTime" and END_DATE to "endTime".
 */
package elearning.qsxt.train.courselist.teachschedule.common;

public interface GetClassScheduleListConstant {
	public interface RequestParam {
		String SCHOOL_ID = "schoolId";
		String CLASS_ID = "classId";
		String STUDENT_ID = "studentId";
		String DAY_COUNT = "dayCount";
		String START_TIME = "startTime";
		String BEFORE_OR_AFTER = "beforeOrAfter";
	}

	public interface RespParam {
		String TEACH_SCHEDULE_LIST = "teachScheduleList";

		String ID = "id";
		String NAME = "name";
		String CLASS_ID = "classId";
		String CLASS_NAME = "className";
		String TYPE = "type";
		String START_DATE = "startTime";
		String END_DATE = "endTime";
		String ADDRESS = "address";
		String HAS_PAIED = "hasPaid";
		String PROGRESS = "progress";
		String TOTAL_MINUTES = "totalMinutes";
		String VIDEO_LIST = "videoList";
		String KNOWLEDGE_POINT_LIST = "knowledgeList";
		String EXERCISE_LIST = "exerciseList";

		String DATE = "date";
		String TOTAL_SCORE = "totalScore";
		String MIN_SCORE = "minScore";
		String QUIZ_ID = "quizId";
		String CONTENT = "content";
	}
}
