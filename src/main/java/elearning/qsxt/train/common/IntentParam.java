/*
 * Shared string keys and small integer codes, grouped by feature in nested interfaces so that the
 * code writing a value and the code reading it use the same literal. Keys are case-sensitive and
 * several literals repeat across groups, so the constant chosen must match the one the other side
 * uses. QuestionParam alone builds keys at call time from the signed-in user; the rest are fixed.
 */
package elearning.qsxt.train.common;

import elearning.qsxt.common.App;

public interface IntentParam {
    String SUCCESS = "success";
    String FAILED = "failed";
    String ERROR = "error";
    String STUDENT_ID = "studentId";
    String USER_ID = "userId";
    String CODE = "code";

    String TITLE = "title";
    String CLASS_ID = "classId";
    String COURSE_ID = "courseId";
    String DATA = "data";
    String SCHOOL_ID = "schoolId";

    String POST_CONTENT = "content";

    String PAGE_INDEX = "pageIndex";
    /**
     * PAGESIZE holds the number 10, while PAGE_SIZE holds the key that such a number is sent
     * under; the two names differ only by the underscore.
     */
    int PAGESIZE = 10;
    String PAGE_SIZE = "pageSize";

    String BOOLEAN_URL = "url";

    int CLIENTTYPE = 2;
    String CLIENT_TYPE = "clientType";

    String HR = "hr";
    /**
     * PXMainActivity reads UserCache under this exact literal, so altering its spelling would lose
     * any id already cached.
     */
    String QUICK_JOIN_CLASSID = "quick_jion_classId";//快速入口扫码学习id
    String TRAINING_CLASS_ID = "trainingClassId";


    /**
     * The COLUMN_ names are snake_case, while DATA_ID and DATA_TYPE are camelCase, so "data_id"
     * and "dataId" are different keys and not interchangeable.
     */
    interface StudyRecordParam {
        String COLUMN_DATA_ID = "data_id";
        String COLUMN_DATA_TYPE = "data_type";
        String COLUMN_CLASS_ID = "class_id";
        String COLUMN_IS_UPLOAD = "is_upload";
        String COLUMN_SCHOOL_ID = "school_id";
        String COLUMN_STUDENT_ID = "student_id";
        String COLUMN_COURSE_ID = "course_id";

        String DATA_ID = "dataId";
        String DATA_TYPE = "dataType";

        /**
         * UPLOAD is 0 and UN_UPLOAD is 1, so compare against these names rather than reading the
         * value as a true or false flag.
         */
        int UPLOAD = 0;
        int UN_UPLOAD = 1;
        String START_TIME_SPAN = "startTimeSpan";
        String END_TIME_SPAN = "endTimeSpan";
    }

    /**
     * CLASS_ID, COURSE_ID and SCHOOL_ID repeat the outer literals, but TITLE here is "Title"
     * against the outer "title"; inside this interface the short names resolve to these members.
     */
    interface CourseParam {
        String CLASS_ID = "classId";
        String COURSE_ID = "courseId";
        String TOPIC = "Topic";
        String TOPIC_ID = "TopicId";
        String TITLE = "Title";
        String REPLY = "Reply";
        String SCHOOL_ID = "schoolId";
        String IS_FORUM_FORBIDDEN = "isForumForbidden";//是否禁止讨论，true限制，false不限制
    }

    interface HomepageParam {
        String TURN_TO_LESSON = "turn_to_lesson";
    }


    /**
     * 视频
     */
    interface VideoParam {
        String LIVE_CHANNAL_CLASS_ID = "liveClassId";

        int RECORDING = 1;
        int COURSE_WARE = 2;
        int MATERIAL = 3;
        int LIVING = 4;
        String VIDEO_URL = "videoUrl";
        String VIDEO_NAME = "videoName";
        String VIDEO_ID = "videoId";
    }

    /**
     * 学习
     */
    interface StudyParam {
        /**
         * PAST_EXAM, the two wrong-question codes and COLLECT_QUESTIONS form one set, 1 to 4;
         * SIMULATION 0 and NORMAL_QUESTION 2 form another, and NORMAL_QUESTION equals
         * MY_WRONG_QUESTIONS, so a 2 is only meaningful against the set it came from.
         */
        int PAST_EXAM = 1;
        int MY_WRONG_QUESTIONS = 2;
        int POPULAR_WRONG_QUESTIONS = 3;
        String EVER_INTO_EXERCISE = "ever_into_exercise";
        String QUESTIONS = "questions";
        String QUESTION_INDEX = "questionIndex";
        String QUESTION_ID = "questionId";
        String KNOWLEDGE_NAME = "knowledgeName";
        String KNOWLEDGE_ID = "knowledgeId";
        String KNOWLEDGE_IMPORT = "importantIndex";
        String CURTYPE = "curType";
        int COLLECT_QUESTIONS = 4;
        String COLLECTION_ID = "collectionId";

        String WRONG_TYPE = "wrong_type";

        String QUIZ_ID = "quizId";
        String QUIZ_NAME = "name";
        String STUDY_LAST_COURSE_TAG = "study_last_course_tag";

        String SCORE = "score";
        String RANKING = "ranking";
        String EXAM_TYPE = "type";
        String INFLUENCE = "influence";
        String TIME_SPEND = "timeSpend";
        String QUESTION_TYPE = "questionType";
        String COLLECT_TYPE = "collectType";
        String GET_KNOWLEDGE_LOCAL = "getKnowledgeLocal";
        String EXERCISE_TYPE = "exerciseType";
        /**
         * TYPE and EXAM_TYPE are both "type", so either name addresses the same key, and the two
         * cannot hold separate values in one set of extras.
         */
        String TYPE = "type";
        String IS_REFRESH = "refresh";
        int SIMULATION = 0;
        int NORMAL_QUESTION = 2;
        String ANSWER = "answer";
        String ANSWER_TIME = "answerTime";
        String IS_CORRECT = "isCorrect";
        String HANDLE_TYPE = "handleType";
        String QUESTION_ANSWERS = "answers";
        String STUDENT_ANSWER = "studentAnswer";
        String STUDENT_ANSWERS = "studentAnswers";
        String QUESTION_ID_LIST = "questionIdList";
        String NEED_FORMATTING_LIVE = "needFormattingLive";//是否需要格式化来自直播页的试题
    }

    interface QuestionParam {
        /**
         * These three keys end with the student id of the user signed in at the time of the call,
         * so each user keeps their own counts and saved answers.
         */
        static String errorQuestionCount() { return "error_question_count" + App.getUser().getStudentId(); }
        /**
         * For example, with student id 42 this returns "collect_question_count42"; no separator is
         * placed between prefix and id.
         */
        static String collectQuestionCount() { return "collect_question_count" + App.getUser().getStudentId(); }
        static String examQuestionLocal() { return "exam_question_local" + App.getUser().getStudentId(); }
        String EXAM_LOCAL_FLAG = "exam_local_flag";
        String EXAM_LOCAL_LAST_INDEX = "exam_local_last_index";
        String EXAM_IS_FROM_RECOMMENT = "exam_is_from_recomment";
        String IS_EXAM_ANSWERED = "is_exam_answered";
        String IS_LOCAL_PRIORITY = "is_local_priority";
        String HAS_ANSWER_NUM = "hasAnswerNum";
        String SCORE_FROM_WEB = "scoreFromWeb";
        /**
         * These action codes are separate from StudyParam.COLLECT_QUESTIONS, which is 4.
         */
        int COLLECT = 0;
        int CANCEL_COLLECT = 1;
    }

    interface CloudKFParam {
        String KF_USERID = "kf5UserId";
        String KF_EMAIL = "kf5Email";
        String KF_USER_TOKEN = "kf5UserToken";
        String KF_PHONE = "kf5Phone";
        String STUDENT_INFO_TAG = "studentInfoTag";

        int IS_NEED_UPDATE = 0;

        String HELP_FORUM_ID = "helpForumId";

        String DEGREE_USER_MAJOR = "field_1003861";   //专业
        String DEGREE_USER_GRADE = "field_1003862";   //年级
        String DEGREE_USER_STUDY_CENTER = "field_1003863";//学习中心
        String USER_ROLE = "field_1003864";   //role
        String SCHOOL_NAME = "field_1003865";   //学校名称
        String APP_VERSION = "field_1003868";   //app版本
        String DEVICE_VERSION = "field_1003871";
        String DEVICE_NAME = "field_1003867";   //手机机型
        String LOGIN_ID = "field_1003860";//账号：身份证或统一注册用户名
    }
}
