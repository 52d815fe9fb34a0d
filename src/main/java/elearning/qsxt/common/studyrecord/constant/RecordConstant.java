/*
 * Holds the string keys used as field names in study-record requests and replies, grouped into
 * four nested interfaces. One upload set and one download set describe courses broken into nodes.
 * The other two describe training classes broken into teach schedules and videos. Several values
 * are the same as DRecords_v3 column names in DatabaseAction, such as studentId, courseId,
 * teachplanCourseId, duration, studyTimes and lastStudyTime.
 */
package elearning.qsxt.common.studyrecord.constant;

public interface RecordConstant
{
	/**
	 * 上传学习记录入参常量
	 */
	public interface UploadStudyRecordsConstant
	{
		/**
		 * Each value is used verbatim as a field name, so it must match character for character;
		 * note teachplanCourseId with a lowercase p.
		 */
		public static final String COURSE_ID = "courseId";
		public static final String SCHOOL_ID = "schoolId";
		public static final String STUDENT_ID = "studentId";
		public static final String TEACH_PLAN_COURSE_ID = "teachplanCourseId";
		public static final String NODE_ID = "nodeId";
		public static final String START_TIME_SPAN = "startTimeSpan";
		public static final String END_TIME_SPAN = "endTimeSpan";
		public static final String TYPE = "type";
		/**
		 * hr is the same key name CodeLoginManager reads its result code from.
		 */
		public static final String HR = "hr";
	}

	/**
	 * 下载学习记录常量
	 */
	public interface DownloadStudyRecordsConstant
	{
		public static final String HR = "hr";
		public static final String DATA = "data";
		/**
		 * studyTimes, duration and lastStudyTime share their names with DRecords_v3 columns, where
		 * DatabaseAction reads stored duration as seconds.
		 */
		public static final String TOTAL_STUDY_TIMES = "totalStudyTimes";
		public static final String LAST_STUDY_TIME = "lastStudyTime";
		public static final String DURATION = "duration";
		public static final String TOTAL_DURATION = "totalDuration";
		public static final String COURSE_ID = "courseId";
		public static final String COURSE_NAME = "courseName";
		public static final String STUDY_TIMES = "studyTimes";
		public static final String SCHOOL_ID = "schoolId";
		public static final String STUDENT_ID = "studentId";
		public static final String NODE_RECORD_LIST = "nodeRecordList";
		public static final String NODE_ID = "nodeId";
		public static final String TEACH_PLAN_COURSE_ID = "teachplanCourseId";
		public static final String TYPE = "type";
		public static final String MESSAGE = "message";
	}
	
	/**
	 * 上传学习记录入参常量
	 */
	public interface TrainURecordsConstant
	{
		/**
		 * Training form of the upload keys: nodeId, teachplanCourseId and type are replaced by
		 * trainingClassId, teachScheduleId, videoId, playerProgress and videoType. The course,
		 * school, student and time-span keys stay the same.
		 */
		public static final String COURSE_ID = "courseId";
		public static final String SCHOOL_ID = "schoolId";
		public static final String STUDENT_ID = "studentId";
		public static final String TRAINING_CLASS_ID = "trainingClassId";
		public static final String TEACH_SCHEDULE_ID = "teachScheduleId";
		public static final String VIDEO_ID = "videoId";
		public static final String PLAYER_PROGRESS = "playerProgress";
		public static final String START_TIME_SPAN = "startTimeSpan";
		public static final String END_TIME_SPAN = "endTimeSpan";
		public static final String VIDEO_TYPE = "videoType";
		public static final String HR = "hr";
	}

	/**
	 * 下载学习记录常量
	 */
	public interface TrainDRecordsConstant
	{
		/**
		 * Training form of the download keys. It adds class and schedule names and two list keys.
		 */
		public static final String HR = "hr";
		public static final String DATA = "data";
		public static final String TOTAL_STUDY_TIMES = "totalStudyTimes";
		public static final String LAST_STUDY_TIME = "lastStudyTime";
		public static final String DURATION = "duration";
		public static final String TOTAL_DURATION = "totalDuration";

		public static final String COURSE_ID = "courseId";
		public static final String COURSE_NAME = "courseName";
		public static final String TRAINING_CLASS_ID = "trainingClassId";
		public static final String TEACH_SCHEDULE_ID = "teachScheduleId";
		public static final String TRAINING_CLASS_NAME = "trainingClassName";
		public static final String STUDY_TIMES = "studyTimes";
		public static final String SCHOOL_ID = "schoolId";
		public static final String STUDENT_ID = "studentId";
		/**
		 * The constant name and its value differ here: TEACH_SCHEDULE_LIST holds
		 * teachScheduleRecordList.
		 */
		public static final String TEACH_SCHEDULE_LIST = "teachScheduleRecordList";
		public static final String VIDEO_RECORD_LIST = "videoRecordList";
		public static final String VIDEO_ID = "videoId";
		public static final String MESSAGE = "message";
		public static final String VIDEO_TYPE = "videoType";
	}
}
