/*
 * Shared key names and codes for the exercise feature: string constants name request parameters
 * and JSON response fields, and int constants give collection and exam types. Nested interfaces
 * group the keys by the request they belong to. Interface fields are implicitly public static
 * final, so callers read them directly, for example ExerciseConstant.BaseReqParam.QUIZ_ID. The
 * same value appears in more than one group, such as "courseId" and "quizId", so changing one
 * constant leaves its duplicates as they were.
 */
package elearning.qsxt.train.course.exercise.common;

/**
 * 功能：考试练习常量类
 * 内容:定义在练习中需要用到的常量
 */

public interface ExerciseConstant {

    /**
     * Prefix of the per-question cache key. BaseQuestionView2 appends the question id, so the
     * answer to question "q1" is stored under this prefix followed by "q1". Changing the prefix
     * makes answers saved under the old one unreachable.
     */
    String STUDENT_ANSWER_TAG = "StudentAnswer_QuestionId:_";

    /**
     * Parameters shared by many exercise requests. Values are case-sensitive wire names, so TITLE
     * is "Title" while most others start in lower case.
     */
    interface BaseReqParam {
        String QUIZ_ID = "quizId";
        String USER_ID = "userId";
        String TITLE = "Title";
        String COURSE_ID = "courseId";
        //Exercise ID中E为大写,修改时请注意
        String EXERCISE_ID = "ExerciseId";
        String SCHOOL_ID = "schoolId";
        String STUDENT_ID = "studentId";
        String CLASS_ID = "classId";
        String TEACH_PLAN_COURSE_ID = "teachplanCourseId";
        String QUIZ_NAME = "quizName";
        String OUTLINE_ID = "outlineId";
        String OUTLINE_NAME = "outlineName";

    }

    /**
     * Keys for paging the knowledge-point list, and for the name, id, sub-knowledge field and
     * per-knowledge counts in its response.
     */
    interface GetKnowledgeListConstant {
        interface RequestParam {
            String TEACH_SCHEDULE_ID = "teachScheduleId";
            String PAGE_INDEX = "pageIndex";
            String PAGE_SIZE = "pageSize";
        }

        interface RespParam {
            String NAME = "name";
            String KNOWLEDGE_ID = "knowledgeId";
            String SUB_KNOWLEDGE = "subKnowledgeInfo";
            String TOTAL_COUNT = "totalCount";
            String CORRENT_COUNT="correctCount";
            String ANSWERED_COUNT="answeredCount";
        }
    }

    /**
     * QUESTION_COUNT and QUESTION_INDEX reuse the paging names "pageSize" and "pageIndex", so a
     * question selection is sent as a page request.
     */
    interface GetSelectConstant {
        interface RequestParam {
            String QUESTION_TYPE = "questionType";
            String QUESTION_COUNT = "pageSize";
            String QUESTION_INDEX = "pageIndex";
            //下标
            String POSITION_INDEX = "positionIndex";
        }
    }

    interface GetContentConstant {

        /**
         * Question.getAnswerObject writes the literal keys "studentAnswer", "questionId",
         * "isCorrect" and "questionType", which equal values here. Renaming only one side makes
         * them diverge.
         */
        interface RespParam {
            String FROM_FLAG = "fromFlag";
            String DATA = "data";
            /**
             * 答题时间
             */
            String ANSWERED_TIME = "answeredTime";
            /**
             * 题目id
             */
            String QUESTION_ID = "questionId";
            /**
             * 题目描述
             */
            String DESCRIPTION = "description";
            /**
             * 题目类型
             */
            String QUESTION_TYPE = "questionType";
            /**
             * 是否收藏
             */
            String IS_COLLECT = "isCollect";
            /**
             * 选项
             */
            String OPTIONS = "options";
            /**
             * 选项名称
             */
            String OPTION_LABEL = "label";
            /**
             * 选项描述
             */
            String OPTION_DESCRIPTION = "description";
            /**
             * 选项ID
             */
            String OPTION_ID = "id";
            /**
             * 试卷名称
             */
            String PAPER_NAME = "paperName";
            /**
             * 试卷ID
             */
            String PAPER_ID = "paperId";
            /**
             * 题目是否正确
             */
            String IS_CORRECT = "isCorrect";
            /**
             * 题目是否为错题
             */
            String IS_WRONG = "isWrong";
            /**
             * 解析
             */
            String ANALYSIS = "analysis";
            /**
             * 正确答案
             */
            String SOLUTION = "solution";
            /**
             * 学生答案
             */
            String STUDENT_ANSWER = "studentAnswer";
            /**
             * 评语
             */
            String COMMENTS = "comments";
            /**
             * 学生成绩
             */
            String STUDENT_SCORE = "studentScore";
            /**
             * 子题目
             */
            String SUB_QUESTIONS = "subExerciseQuestions";
            //子题目的属性名 参见getSubQuestions
            String SUB_QUESTIONS_DEGREE_FIND = "subQuestions";
            /**
             * 分数
             */
            String QUESTION_SCORE = "score";
            String RECORDS = "records";
        }
    }


    /**
     * 注意GetCollectConstant与CollectTypeConstant的关系
     */
    interface GetCollectConstant {
        /**
         * COLLECT_TYPE carries one of the int codes in CollectTypeConstant.RequestParam.
         */
        interface RequestParam {
            String COLLECTION_ID = "collectionId";
            /**
             * 1收藏
             * 0错题
             */
            String COLLECT_TYPE = "collectType";

            String HANDLE_TYPE = "handleType";

            String CLASSIFY_TYPE = "classifyType";
        }
    }

    interface CollectTypeConstant {
        interface RequestParam {
            /**
             * 是否收藏
             */
            int COLLECTION_TYPE = 1;
            /**
             * 是否为错题
             */
            int EORROR_TYPE = 0;
        }
    }

    /**
     * The ints 0, 1 and 2 are exam kinds, and the strings are field names. Several of those names
     * equal BaseReqParam values, such as SCHOOL_ID, COURSE_ID, CLASS_ID and QUIZ_ID, so both
     * groups resolve to the same wire names.
     */
    interface ExamConstant {
        /**
         * 0:模拟测试 1.历届试卷 2.教师出卷
         */
        int SIMULATION = 0;
        int PAST_EXAM_PAPER = 1;
        int TEACHER_EXAM = 2;

        String TITLE = "Title";
        //题目id
        String QUESTION_ID = "questionId";
        String SCHOOL_ID = "schoolId";
        String STUDENT_ID = "studentId";
        String COURSE_ID = "courseId";
        String CLASS_ID = "classId";
        String QUIZ_ID = "quizId";
        String TYPE = "type";
        String ANSWER = "answer";
        /**
         * 学生答案集
         */
        String STUDENT_ANSWERS = "studentAnswers";
        /**
         * 答题时间
         */
        String TIME_SPENT = "timeSpent";
        /**
         * 是否已提交
         */
        String SUBMITED = "submited";
        /**
         * 答题总时间
         */
        String TIME_TOTAL = "totalTime";
        String DATA = "data";
        String PAGE_SIZE = "pageSize";
        String PAGE_INDEX = "pageIndex";
    }
}
