/*
 * Holds the string keys and integer codes used by the course quiz, e-book and discussion features,
 * grouped into nested constant interfaces by request or screen. Several groups extend
 * QuizCommonConstant or StudentAnswerConstant, so a group such as UploadAnswerContant also exposes
 * message, data, hr and every per-question key without declaring them again. There is no state or
 * behaviour here; each field is a compile-time constant, so Java copies its value into the calling
 * classes and changing one means recompiling those callers.
 */
package elearning.qsxt.degree.course.common;

public interface CourseConstant {
    String HAS_SHOW_TIPS = "hasShowTips";

    /**
     * Ends with an underscore, so callers can join it directly to a quiz identifier when building
     * a tag.
     */
    String ANSWER_TAG_FEX = "StudentAnswer_QuizId_";

    /**
     * Inherits every StudentAnswerConstant key and, through it, the QuizCommonConstant keys, so
     * upload code reaches all of them through this one type.
     */
    interface UploadAnswerContant extends StudentAnswerConstant {
        String COURSE_ID = "courseId";
        String SCHOOL_ID = "schoolId";
        String EXAM_ID = "examId";
        String EXERCISE_ID = "exerciseId";
        String STUDENT_ID = "studentId";
        String TYPE = "type";
        String OPERATION = "operation";
        String TIME_SPEND = "timeSpend";
        String STUDENT_ANSWERS = "studentAnswers";
    }

    interface EBookListConstant {
        String SCHOOL_ID = "schoolId";
        String COURSE_ID = "courseId";
        String STUDENT_ID = "studentId";
    }

    interface QuizCommonConstant {
        String MESSAGE = "message";
        String DATA = "data";
        String HR = "hr";
    }

    /**
     * Per-question keys shared by the upload and exercise groups that extend it; renaming a value
     * here changes what all of those groups send and read.
     */
    interface StudentAnswerConstant extends QuizCommonConstant {
        String ID = "id";
        String QUIZ_QUESTION_ID = "quizQuestionId";
        String QUESTION_ID = "questionId";
        String QUESTION = "question";
        String ANSWER = "answer";
        String STATUS = "status";
        String REFERENCED = "referenced";
        String QUESTION_TYPE = "questionType";
        String SCORE = "score";
        String OPTIONS = "options";
        String PARENT_ID = "parentId";
        String TEACHER_ID = "teacherId";
        String COMMENTS = "comments";
        String QUIZ_QUESTION = "quizQuestion";
        String QUESTIONS = "questions";
        String SUB_STUDENT_QUESTIONS = "subStudentQuestions";
        String LABEL = "label";
        String TITLE = "title";
        String DESCRIPTION = "description";
        String ANALYSIS = "analysis";
        String SOLUTION = "solution";

    }

    /**
     * QUIZ_ID has the same value "id" as the inherited ID, so the two names refer to the same
     * field.
     */
    interface GetExerciseConstant extends StudentAnswerConstant {
        String EXAM_ID = "examId";
        String EXERCISE_ID = "exerciseId";
        String SCHOOL_ID = "schoolId";
        String STUDENT_ID = "studentId";
        String QUIZ_ID = "id";
        String QUIZ_TYPE = "quizType";
        String TYPE = "type";

    }

    interface GetExerciseListConstant extends QuizCommonConstant {
        String SCHOOL_ID = "schoolId";
        String COURSE_ID = "courseId";
        String TYPE = "type";
        String ID = "id";
        String STUDENT_ID = "studentId";
        String NAME = "name";
        String START_TIME = "startTime";
        String END_TIME = "endTime";
        String TOTAL_TIME = "totalTime";
        String STATUS = "status";
        String QUIZ_TYPE = "quizType";
        String TIME_SPENT = "timeSpent";
        String TOTAL_SCORE = "totalScore";
        /**
         * The constant name differs from its value: this key reads the field "userScore".
         */
        String TOKEN_SCORE = "userScore";
        /**
         * The constant name differs from its value: this key reads the field "minScore".
         */
        String PASS_SCORE = "minScore";
        String SUBMIT_TIME = "submitTime";
        String PAGE_SIZE = "pageSize";
        String PAGE_INDEX = "pageIndex";
        String TEACHPLAN_COURSE_ID = "teachplanCourseId";
    }

    interface FindConstant {
        String TRAIN_CLASS_NAME = "trainClassName";
        String COURSE_ID = "courseId";
        String TRAIN_CLASS_ID = "trainClassId";
        String QUIZ_ID = "quizId";
    }

    /**
     * EXAM and EXERCISE are the integer values; QUIZ_TYPE is the key under which such a value is
     * stored.
     */
    interface QuizType {
        int EXAM = 0;
        int EXERCISE = 1;

        String QUIZ_TYPE = "quizType";
    }

    /**
     * TAG is a key name; the three integers 0 to 2 are the values that can be stored under it.
     */
    interface QuizContentType {
        String TAG ="QuizContentType";
        int HOMEWORK = 0;
        int EXAM_WORK = 1;
        int EXAM_ANSWER = 2;
    }

    /**
     * Status codes run from -1 to 3, with -1 meaning the quiz has not been started.
     */
    interface QuizStatus {
        int HAVE_NOT_STARTED = -1;
        int NOT_SUBMITTED = 0;//未提交
        int SUBMITTED_BUT_NOT_REVIEWED = 1;//已提交但未批阅
        int REVIEWED = 2;//已批阅
        int SUBMITTED = 3;//已提交
    }
}
