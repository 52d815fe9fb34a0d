/*
 * Defines the string keys used to write request parameters and read response fields for the
 * school, major, registration, forum, course, exercise and live-class calls. The file holds only
 * constants, grouped into one nested interface per call. Most groups split into a RequestParam
 * interface for keys that are sent and a RespParam interface for keys that are read back, and many
 * RespParam sets start at a DATA wrapper. Request sets that extend BaseReqParam also inherit its
 * shared identity keys, and a few groups reuse another group's keys by extending it. Since every
 * value is a compile-time String constant, classes that use these keys copy the literal in when
 * they are compiled.
 */
package elearning.qsxt.train.course.common;

/**
 * Java makes interface fields public, static and final and makes member interfaces static whether
 * or not the modifiers are written, so an unqualified name here is just a String literal. Renaming
 * a constant affects only Java references, but changing a literal changes the key on the wire.
 * Because javac inlines such constants, any class that uses a changed value must be recompiled to
 * pick it up.
 */
public interface CourseConstant {

    /** 学校信息接口请求参数 */
    public interface SchoolConstant {

        /**
         * These request keys do not extend BaseReqParam, so a caller has only the keys listed here
         * and must add any user or school identifiers itself.
         */
        public interface RequestParam {
            /**
             * 标记本次请求是请求本地，还是服务器
             */
            public static final String SAVETAG = "saveTag";
            /**
             * Carries the value "locationId" in the request, whereas
             * LocationConstant.RespParam.LOCATION_ID reads "id", so an id read from a location
             * reply has to be sent back under this key.
             */
            public static final String LOCATION_ID = "locationId";
            public static final String GLOBAL_MAJORID = "globalMajorId";
            /**
             * The constant name OAGEINDEX is used as it stands and holds "pageIndex", the same
             * literal as the PAGE_INDEX keys in the forum and exercise groups.
             */
            public static final String OAGEINDEX = "pageIndex";
            public static final String PAGESIZE = "pageSize";
            public static final String KEY_WORD = "keyword";

        }

        /**
         * SCHOOL_ID here reads "id", whereas SchoolMajorConstant, SchoolCenterConstant and
         * RegisterConstant send the same school under "schoolId".
         */
        public interface RespParam {
            public static final String DATA = "data";
            public static final String SCHOOL_ID = "id";
            public static final String LOGOURL = "logoUrl";
            public static final String SCHOOL_NAME = "schoolName";
            /**
             * Reads "categoryType" even though the name says CATEGORY_ID, while the major, detail
             * and register requests send the category under "categoryId", so the value changes key
             * when it goes back to the server.
             */
            public static final String CATEGORY_ID = "categoryType";
            public static final String PHONE = "phone";
            public static final String ADDRESS = "address";
            public static final String SYMBOL = "symbol";
            public static final String POLICY = "policy";
            public static final String DESCRIPTION = "description";
        }
    }

    /** 地址 */
    public interface LocationConstant {

        /**
         * Holds only SAVETAG and ONLY_GET_CITYS, which makes this one of the smallest request sets
         * in the file.
         */
        public interface RequestParam {
            public static final String SAVETAG = "saveTag";
            public static final String ONLY_GET_CITYS = "onlyGetCitys";

        }

        /**
         * Both LOCATION_ID and SchoolConstant.RespParam.SCHOOL_ID read the key "id", so the group
         * being parsed decides which entity the value belongs to.
         */
        public interface RespParam {
            public static final String DATA = "data";
            public static final String LOCATION_ID = "id";
            public static final String SHORT_NAME = "shortName";
            public static final String LOCATION_NAME = "name";
            public static final String IS_CITY = "isCity";
        }
    }

    /** 专业信息接口 */
    public interface SchoolMajorConstant {

        /**
         * SCHOOL_ID, SCHOOL_NAME and CATEGORY_ID send their values under the same literals as the
         * matching keys in MajorDetailConstant and RegisterConstant, so one set of values can fill
         * all three requests.
         */
        public interface RequestParam {
            public static final String SAVETAG = "saveTag";
            public static final String SCHOOL_ID = "schoolId";
            public static final String SCHOOL_NAME = "schoolName";
            public static final String CATEGORY_ID = "categoryId";

        }

        /**
         * DESCRIPTION reads "majorDescription" here, but MajorDetailConstant.RespParam.DESCRIPTION
         * reads plain "description". Constants with the same name do not always hold the same
         * literal.
         */
        public interface RespParam {
            public static final String DATA = "data";
            public static final String MAJOR_ID = "id";
            public static final String MAJOR_NAME = "majorName";
            public static final String DESCRIPTION = "majorDescription";
            public static final String LOGOURL = "logoUrl";

        }
    }

    /** 点击切换专业时,显示的专业列表 */
    public interface MajorListConstant {

        /**
         * ATTRIBUTE_ID sends "attributeId", but the response gives the attribute back under "id",
         * so a value read from RespParam.ATTRIBUTE_ID must be sent under this key.
         */
        public interface RequestParam {
            public static final String SAVETAG = "saveTag";
            public static final String ATTRIBUTE_ID = "attributeId";
            public static final String KEY_WORD = "keyword";
        }

        /**
         * ATTRIBUTE_ID and MAJOR_ID both read "id". The key alone cannot tell an attribute's id
         * from a major's id. The object being read decides it: the attribute entry itself, or one
         * element of its MAJORS array.
         */
        public interface RespParam {

            public static final String DATA = "data";
            /**
             * Shares the literal "id" with MAJOR_ID below, so swapping the two constants compiles
             * and reads the same key at runtime.
             */
            public static final String ATTRIBUTE_ID = "id";
            public static final String ATTRIBUTE_NAME = "attributeName";
            public static final String MAJORS = "majors";
            public static final String MAJOR_ID = "id";
            public static final String MAJOR_NAME = "majorName";
            public static final String LOGOURL = "logoUrl";
            public static final String DESCRIPTION = "majorDescription";

        }
    }

    /** 专业详情接口 */
    public interface MajorDetailConstant {

        /**
         * The explicit static on these member interfaces has no effect, because Java already makes
         * member interfaces static.
         */
        public static interface RequestParam {

            public static final String SAVETAG = "saveTag";
            public static final String MAJOR_ID = "majorId";
            public static final String GLOBAL_MAJORID = "globalMajorId";
            public static final String SCHOOL_ID = "schoolId";
            public static final String CATEGORY_ID = "categoryId";
            /**
             * MAJOR_SCHOOL_TAG appears only in this request set. Its literal is fixed here, but
             * the values it accepts are not defined in this file.
             */
            public static final String MAJOR_SCHOOL_TAG = "majorSchoolTag";
            public static final String SCHOOL_NAME = "schoolName";
        }

        /**
         * Besides the major's own fields, the reply carries FEELIST, and QINGSHU_PRICE and PRICE
         * are kept as two separate keys. Reading one never returns the other's value.
         */
        public static interface RespParam {
            public static final String DATA = "data";
            public static final String MAJOR_ID = "id";
            public static final String MAJOR_NAME = "majorName";
            public static final String LOGOURL = "logoUrl";
            public static final String DESCRIPTION = "description";
            public static final String CAN_ONLINE_APPLY = "canOnlineApply";
            /**
             * Names the "feeList" entry of the detail reply. It sits in the same flat set as the
             * fields of the major, so the set does not show which object each key belongs to.
             */
            public static final String FEELIST = "feeList";
            public static final String QINGSHU_PRICE = "qingshuPrice";
            public static final String PRICE = "price";

        }
    }

    /**
     * 点击切换学校后,显示的用户所有学校的学习中心接口
     */
    public interface SchoolCenterConstant {
        /**
         * SCHOOL_ID sends "schoolId" here, while SchoolConstant.RespParam reads the school under
         * "id". The value has to be moved from one key to the other between the two calls.
         */
        public interface RequestParam {
            public static final String SAVETAG = "saveTag";
            public static final String SCHOOL_ID = "schoolId";
        }

        /**
         * CENTER_ID reads "id". A value read here is sent as
         * RegisterConstant.RequestParam.CENTER_ID, which uses the key "centerId".
         */
        public interface RespParam {
            public static final String DATA = "data";
            public static final String CENTER_ID = "id";
            public static final String CENTER_NAME = "centerName";
        }
    }

    /** 点击注册后，发起注册信息接口 */
    public interface RegisterConstant {

        /**
         * Gathers the identifiers from the school, major and center calls into one request.
         * USER_ID and SCHOOL_ID are declared here directly because this set does not extend
         * BaseReqParam.
         */
        public interface RequestParam {
            public static final String SAVETAG = "saveTag";
            public static final String USER_ID = "userId";
            public static final String SCHOOL_ID = "schoolId";
            public static final String SCHOOL_NAME = "schoolName";
            public static final String MAJOR_ID = "majorId";
            public static final String CATEGORY_ID = "categoryId";
            public static final String CENTER_ID = "centerId";
            public static final String PHONE = "phone";
            public static final String EMAIL = "email";
            /**
             * Sends "trainingClassId", the same literal as
             * GetErrorExerciseConstant.RequestParam.TRAIN_CLASS_ID, so one stored training class
             * id fits both requests.
             */
            public static final String TRAIN_CLASS_ID = "trainingClassId";
        }

        /**
         * DATA is the only key listed for this reply, so nothing here names fields inside it.
         */
        public interface RespParam {
            public static final String DATA = "data";
        }

    }

    /**
     * 上传图片
     *
     */
    public interface UploadImageConstant {

        /**
         * Extends BaseReqParam, so this set also inherits SCHOOL_ID, COURSE_ID, STUDENT_ID,
         * CLASS_ID and TEACH_PLAN_COURSE_ID.
         */
        public interface RequestParam extends BaseReqParam {

            /**
             * Hides the USER_ID inherited from BaseReqParam with the same literal "userId", so
             * both references give the same key.
             */
            public static final String USER_ID = "userId";
            public static final String IMG_BASE64 = "imgBase64";
        }

        public interface RespParam {
            public static final String DATA = "data";
        }
    }



    /**
     * 发起回复
     *
     */
    public interface ReplyTopicConstant {

        /**
         * COURSE_ID here hides the inherited BaseReqParam.COURSE_ID, and both hold "courseId".
         * Other keys, such as CLASS_ID, still come from BaseReqParam.
         */
        public interface RequestParam extends BaseReqParam {
            /** 所在课程id */
            public static final String COURSE_ID = "courseId";
            /** 帖子Id */
            public static final String POST_ID = "postId";
            /** 内容 */
            public static final String CONTENT = "content";
            /** 上传的图片 */
            public static final String IMAGE_PATHS = "imgPaths";
            /** 父id */
            public static final String PARETNT_ID = "parentId";

        }

        /**
         * DATA is the only key listed for this reply, so nothing here names the fields of the
         * created reply.
         */
        public interface RespParam {
            public static final String DATA = "data";

        }
    }

    /**
     * 发起评论
     *
     */
    public interface SendCommentConstant {

        /**
         * The constant name PARETNT_ID is used as it stands and holds "parentId", the same literal
         * as ReplyTopicConstant's PARETNT_ID and GetCommentsConstant.RespParam.PARENT_ID.
         */
        public interface RequestParam extends BaseReqParam {
            /** 帖子Id */
            public static final String POST_ID = "postId";
            /** 父Id */
            public static final String PARETNT_ID = "parentId";
            /** 回复的内容 */
            public static final String CONTENT = "content";

        }

        /**
         * Declares no keys at all, so these constants do not describe anything in this reply.
         */
        public interface RespParam {

        }
    }

    /**
     * 获取评论回复接口
     *
     */
    public interface GetCommentsConstant {

        /**
         * Pages with PAGE_INDEX and PAGE_SIZE under the same literals as the topic list and
         * exercise list requests. The parent is sent as "replyId" here but read back as "parentId"
         * in RespParam.
         */
        public interface RequestParam extends BaseReqParam {
            /** 帖子Id */
            public static final String POST_ID = "postId";
            /** 父Id */
            public static final String REPLY_ID = "replyId";
            /** 页数 */
            public static final String PAGE_INDEX = "pageIndex";
            /** 每页显示几条 */
            public static final String PAGE_SIZE = "pageSize";

        }

        /**
         * Entries of COMMENT_LIST carry ID, CONTENT, PARENT_ID, PARENT_NAME and AUTHOR_NAME.
         * PARENT_NAME is not present in the topic detail reply.
         */
        public interface RespParam {
            public static final String DATA = "data";
            public static final String COMMENT_LIST = "commentList";
            public static final String ID = "id";
            public static final String CONTENT = "content";
            public static final String PARENT_ID = "parentId";
            public static final String PARENT_NAME = "parentName";
            public static final String AUTHOR_NAME = "authorName";

        }
    }

    /**
     * 发起帖子
     *
     */
    public interface PostTopicConstant {

        /**
         * Redeclares COURSE_ID and TEACH_PLAN_COURSE_ID with the same literals they already have
         * in BaseReqParam. The values sent are the same whichever declaration a caller uses.
         */
        public interface RequestParam extends BaseReqParam {
            /** 所在课程id */
            public static final String COURSE_ID = "courseId";
            /** 标题 */
            public static final String TITLE = "title";
            /** 内容 */
            public static final String CONTENT = "content";
            /** 上传的图片 */
            public static final String IMAGE_PATHS = "imgPaths";
            /** 所在课程下子课程id */
            public static final String TEACH_PLAN_COURSE_ID = "teachplanCourseId";
        }

        /**
         * DATA is the only key listed for this reply, so nothing here names the fields of the
         * created topic.
         */
        public interface RespParam {
            public static final String DATA = "data";

        }
    }

    /**
     * 我的帖子列表
     *
     */
    public interface GetMyPostConstant {
        /**
         * Declares no keys of its own. Every name resolves through
         * GetTopicListConstant.RequestParam and BaseReqParam, so
         * GetMyPostConstant.RequestParam.PAGE_INDEX is "pageIndex" and any change to the topic
         * list keys also changes this request.
         */
        public static interface RequestParam extends GetTopicListConstant.RequestParam {

        }

        /**
         * Reuses the whole topic list reply key set by inheritance, so a parser for the topic list
         * can read this reply with the same names.
         */
        public static interface RespParam extends GetTopicListConstant.RespParam {

        }


    }

    /**
     * 获取帖子列表
     *
     */
    public interface GetTopicListConstant {

        /**
         * Combines paging with a course filter. COURSE_ID hides BaseReqParam.COURSE_ID with the
         * equal literal "courseId".
         */
        public interface RequestParam extends BaseReqParam {
            /**
             * 当前页
             */
            public static final String PAGE_INDEX = "pageIndex";
            /**
             * 每页中显示多少条
             */
            public static final String PAGE_SIZE = "pageSize";

            /** 课程id */
            public static final String COURSE_ID = "courseId";

        }

        /**
         * The flags read "digest", "top" and "bad" here, but the topic detail reply uses
         * "isDigest" and "isBad". FORUM_FORBIDDEN sits in the same flat set as the per-topic keys,
         * and the set does not show whether it belongs to DATA or to each POST_INFOS entry.
         */
        public interface RespParam {
            /** 数据体 */
            public static final String DATA = "data";
            /** 总帖子数 */
            public static final String TOTAL_COUNT = "totalCount";
            /** 帖子列表 */
            public static final String POST_INFOS = "postInfos";
            /** 帖子id */
            public static final String ID = "id";
            /** 章节ID */
            public static final String COURSE_ID = "courseId";
            /** 子章节ID */
            public static final String TEACH_PLAN_COURSE_ID = "teachplanCourseId";
            /** 班级id */
            public static final String CLASS_ID = "classId";
            /** 回复数 */
            public static final String REPLY_NUM = "replyNum";
            /** 点赞数 */
            public static final String AGREE_NUM = "agreeNum";
            /** 标题 */
            public static final String TITLE = "title";
            /** 内容 */
            public static final String CONTENT = "content";
            /** 作者ID */
            public static final String AUTHOR_ID = "authorId";

            /** 作者昵称 */
            public static final String AUTHOR_NAME = "authorName";
            /** 帖子发表时间 */
            public static final String CREATED_TIME = "createdTime";
            /** 最后回复者id */
            public static final String LAST_REPLIER_ID = "lastReplierId";

            /** 最后回复者昵称 */
            public static final String LAST_REPLYER_NAME = "lastReplierName";
            /** 最后回复者用户类型 */
            public static final String LAST_REPLIER_TYPE = "lastReplierType";
            /** 最后回复者回复时间 */
            public static final String LAST_REPLIER_TIME = "lastReplyTime";
            /** 是否精华帖 */
            public static final String IS_DIGEST = "digest";
            /** 是否置顶 */
            public static final String IS_TOP = "top";
            /** 是否被举报 */
            public static final String IS_BAD = "bad";
            /** 浏览量 */
            public static final String VIEW_NUM = "viewNum";
            /** 头像地址 */
            public static final String PHOTO_PATH = "photoPath";


            /** 是否禁止发帖 */
            public static final String FORUM_FORBIDDEN = "isForumForbidden";


        }

    }

    /**
     * 查看帖子内容
     *
     */
    public interface GetTopicDetailConstant {

        /**
         * Pages the replies of one topic with the same PAGE_INDEX and PAGE_SIZE literals used by
         * the list requests.
         */
        public interface RequestParam extends BaseReqParam {
            /** 帖子Id */
            public static final String POST_ID = "postId";
            /**
             * 当前页
             */
            public static final String PAGE_INDEX = "pageIndex";
            /**
             * 每页中显示多少条
             */
            public static final String PAGE_SIZE = "pageSize";
        }

        /**
         * TOPIC_INFO holds the topic itself, and REPLY_INFO_LIST holds the replies, with a
         * POST_INFO body, PARENT_ID, REPLY_NUM, SUB_REPLIES and LAST_UPDATED. IS_DIGEST and IS_BAD
         * read "isDigest" and "isBad", unlike the topic list keys, so a parser cannot share those
         * names between the two replies.
         */
        public interface RespParam {
            /** 数据体 */
            public static final String DATA = "data";
            /** 帖子信息 */
            public static final String TOPIC_INFO = "topicInfo";
            /** 回复列表 */
            public static final String REPLY_INFO_LIST = "replyInfoList";
            /** postId */
            public static final String ID = "id";
            /** 章节ID */
            public static final String COURSE_ID = "courseId";
            /** 班级id */
            public static final String CLASS_ID = "classId";
            /** 点赞数 */
            public static final String AGREE_NUM = "agreeNum";
            /** 帖子内容 */
            public static final String CONTENT = "content";
            /** 作者ID */
            public static final String AUTHOR_ID = "authorId";

            /** 作者昵称 */
            public static final String AUTHOR_NAME = "authorName";
            /** 帖子发表时间 */
            public static final String CREATED_TIME = "createdTime";
            /** 是否已经被加精 */
            public static final String IS_DIGEST = "isDigest";
            /** 是否已经被不实 */
            public static final String IS_BAD = "isBad";
            /** 头像地址 */
            public static final String PHOTO_PATH = "photoPath";
            /** 作者类型 */
            public static final String AUTHOR_TYPE = "authorType";

            /** 回复内容数据体 */
            public static final String POST_INFO = "postInfo";
            /** 回复内容postId */
            public static final String POST_ID = "postId";

            /** replyId */
            public static final String PARENT_ID = "parentId";

            /** 评论数 */
            public static final String REPLY_NUM = "replyNum";

            /** 子评论 */
            public static final String SUB_REPLIES = "subReplies";

            /** 最后一次回复时间 */
            public static final String LAST_UPDATED = "lastUpdated";


        }
    }

    /**
     * 获取视频列表
     *
     */
    public interface GetVideoListConstant {

        /**
         * Adds SAVETAG on top of BaseReqParam, so the request also has the inherited user, school,
         * course, student, class and teach-plan course keys.
         */
        public interface RequestParam extends BaseReqParam {

            /**
             * 教学安排ID
             */
            public static final String TEACH_SCHEDULE_ID = "teachScheduleId";

            /**
             * Holds the same literal "saveTag" as the SAVETAG keys in the school and register
             * groups, but it is declared again here because BaseReqParam does not contain it.
             */
            public static final String SAVETAG = "saveTag";

        }

        /**
         * LEVEL and ENDNODE describe a video entry's place in a tree, and the same literals appear
         * in GetClassListConstant.VideoConstant, so the two video shapes can be read with the same
         * keys.
         */
        public interface RespParam {
            /** 数据体 */
            public static final String DATA = "data";

            /** 视频的名称 */
            public static final String NAME = "name";

            /** 视频的下载路径 */
            public static final String CONTENT_URL = "contentUrl";
            /** 视频的文件大小 */
            public static final String CONTENT_SIZE = "contentSize";

            /** 该结点在树里的层级 */
            public static final String LEVEL = "level";
            /** 是否是末端结点 */
            public static final String ENDNODE = "isEndNode";
        }

    }

    /**
     * 获取资料列表
     *
     */
    public interface GetMaterialListConstant {

        /**
         * Has the same keys as the video list request, TEACH_SCHEDULE_ID and SAVETAG plus the
         * BaseReqParam keys, so one request builder can serve both calls.
         */
        public interface RequestParam extends BaseReqParam {
            /**
             * 教学安排ID
             */
            public static final String TEACH_SCHEDULE_ID = "teachScheduleId";

            public static final String SAVETAG = "saveTag";

        }

        /**
         * CONTENT_URL reads "content" here but "contentUrl" in the video reply. Material entries
         * also carry KNOWLEDGE_ID and the name key KNEOLEDGE_NAME, which holds "knowledgeName".
         */
        public interface RespParam {

            /** 数据体 */
            public static final String DATA = "data";

            /** 资料的下载路径 */
            public static final String CONTENT_URL = "content";

            /** 知识点ID */
            public static final String KNOWLEDGE_ID = "knowledgeId";
            /** 资料的文件大小 */
            public static final String CONTENT_SIZE = "contentSize";

            /** 知识点名称 */
            public static final String KNEOLEDGE_NAME = "knowledgeName";
            /** 资料的名称 */
            public static final String NAME = "name";
        }

    }

    /**
     * 获取考试列表
     *
     */
    public interface GetExerciseListConstant {

        /**
         * Pages the exercises of one teaching schedule with the same PAGE_INDEX and PAGE_SIZE
         * literals as the forum requests.
         */
        public interface RequestParam extends BaseReqParam {

            /**
             * 教学安排ID
             */
            public static final String TEACH_SCHEDULE_ID = "teachScheduleId";

            /** 页数 */
            public static final String PAGE_INDEX = "pageIndex";

            /** 页数大小 */
            public static final String PAGE_SIZE = "pageSize";

        }

        /**
         * Several names differ from their literals. PASS_SCORE reads "minScore", TOKEN_SCORE reads
         * "userScore" and TOTAL_MINUTES reads "totalTime". No DATA key is declared, so these
         * constants do not name a wrapper around the entries.
         */
        public interface RespParam {
            /** 考试id */
            public static final String ID = "id";
            /** 考试名称 */
            public static final String NAME = "name";

            /** 及格分数 */
            public static final String PASS_SCORE = "minScore";

            /** 用户考试成绩 */
            public static final String TOKEN_SCORE = "userScore";

            /** 考试总时长 */
            public static final String TOTAL_MINUTES = "totalTime";

            /** 总分 */
            public static final String TOTAL_SCORE = "totalScore";

            /** 考试状态 */
            public static final String STATUS = "status";

            /** 考试提交时间 */
            public static final String SUBMIT_TIME = "submitTime";
        }

    }

    /**
     * 获取习题集接口
     *
     */
    public interface GetExerciseContentConstant {

        /**
         * EXERCISE_ID, HANDLE_TYPE, COLLECT_TYPE and KNOWLEDGE_ID add to the inherited
         * BaseReqParam keys. GetErrorExerciseConstant.RequestParam reuses all of them.
         */
        public interface RequestParam extends BaseReqParam {

            /** 考试Id */
            public static final String EXERCISE_ID = "exerciseId";

            /**
             * Only the key "handleType" is fixed here. The values it accepts are not defined
             * anywhere in these constants.
             */
            public static final String HANDLE_TYPE = "handleType";

            /**
             * Like HANDLE_TYPE, only the key "collectType" is set here, and no allowed values are
             * listed alongside it.
             */
            public static final String COLLECT_TYPE = "collectType";

            /** 知识点ID */
            public static final String KNOWLEDGE_ID = "knowledgeId";

        }

        /**
         * The reply names keys for questions, sub-questions, options, knowledge points, analysis
         * and student results in one flat set. OPTION_ID and OPTION_DESCRIPTION read "id" and
         * "description", so they must be looked up on an option object and not on the exercise.
         */
        public interface RespParam {

            /** 数据体 */
            public static final String DATA = "data";
            /** 考试id */
            public static final String EXERCISE_ID = "exerciseId";
            /** 考试名称 */
            public static final String EXERCISE_NAME = "exerciseName";
            /** 描述 */
            public static final String DESCRIPTION = "description";

            /** 大题 */
            public static final String QUESTIONS = "questions";

            /** 大题skey的key */
            public static final String QUESTION_ID = "questionId";

            /** 大题skey的value */
            public static final String QUESTION_TYPE = "questionType";
            /** 小题列表Id */
            public static final String QUIZ_QUESTION_ID = "quizQuestionId";

            /** 小题分数 */
            public static final String SCORE = "score";

            /** 知识点 */
            public static final String KNOWLEDGES = "knowledges";

            /** 知识点ID */
            public static final String KNOWLEDGE_ID = "knowledgeId";

            /** 知识点名称 */
            public static final String KNOWLEDGE_NAME = "knowledgeName";

            /** 小题问题列表 */
            public static final String SUB_STUDENT_QUESTIONS = "subExerciseQuestions";

            /** 小题选项 */
            public static final String OPTIONS = "options";

            /** 小题选项ID */
            public static final String OPTION_ID = "id";

            /** 小题选项描述 */
            public static final String OPTION_DESCRIPTION = "description";

            /** 小题选项label */
            public static final String OPTION_LABEL = "label";
            /** 解析 */
            public static final String ANALYSIS = "analysis";

            /** 点评 */
            public static final String COMMENTS = "comments";
            /** 试题详解方案 */
            public static final String SOLUTION = "solution";

            /** 学生答案 */
            public static final String STUDENT_ANSWER = "studentAnswer";

            /** 学生得分 */
            public static final String STUDENT_SCORE = "studentScore";

        }

    }

    /**
     * 获取习题接口
     *
     */
    public interface GetErrorExerciseConstant extends GetExerciseContentConstant {

        /**
         * Inherits the exercise content request keys and the BaseReqParam keys, and adds paging
         * and "trainingClassId". Because this interface is declared inside
         * GetErrorExerciseConstant, it hides the RequestParam inherited from
         * GetExerciseContentConstant.
         */
        public interface RequestParam extends GetExerciseContentConstant.RequestParam {

            /** 页数 */
            public static final String PAGE_INDEX = "pageIndex";

            /** 页数大小 */
            public static final String PAGE_SIZE = "pageSize";

            /** 训练班级id */
            public static final String TRAIN_CLASS_ID = "trainingClassId";

        }

        /**
         * Inherits every exercise content reply key. SUB_STUDENT_QUESTION ("subStudentQuestions")
         * differs from the inherited SUB_STUDENT_QUESTIONS ("subExerciseQuestions"), so the two
         * similar names read different keys. QUIZ_ID reads "id", the same literal as OPTION_ID.
         */
        public interface RespParam extends GetExerciseContentConstant.RespParam {

            /** 子习题 */
            public static final String SUB_STUDENT_QUESTION = "subStudentQuestions";
            /** 小题 */
            public static final String QUIZ_QUESTION = "quizQuestion";

            /** 题目 */
            public static final String QUESTION = "question";

            /** 答案 */
            public static final String ANSWER = "answer";
            /** 小题id */
            public static final String QUIZ_ID = "id";

        }

    }

    /**
     * 获取课程列表
     *
     */
    public interface GetClassListConstant {

        /**
         * Declares no keys of its own, so the request carries only what BaseReqParam provides.
         */
        public interface RequestParam extends BaseReqParam {

        }

        /**
         * The nested interfaces that follow, for course list, teaching schedule, knowledge,
         * material, video and live class, give the keys of the objects inside COURSE_LIST. In
         * those objects "id" is reused as the key for each kind of entity.
         */
        public interface RespParam {
            /** 返回的数据体 */
            public static final String DATA = "data";
            /** 课程列表 */
            public static final String COURSE_LIST = "courseList";
            /** 课程id(products id) */
            public static final String ID = "id";
            /** 开始时间 */
            public static final String BEGIN_TIME = "beginTime";
            /** 结束时间 */
            public static final String END_TIME = "endTime";
            /** 课程名称 */
            public static final String COURSE_NAME = "courseName";

            /** 是现在现在有效期之内了: true有效 false 过期 */
            public static final String IS_VALIDITY_PERIOD = "inValidityPeriod";
            /** 班级名称 */
            public static final String CLASS_NAME = "className";
            /** 封面图片url */
            public static final String COVER_IMAGE_URL = "coverImageUrl";
            /**
             * Holds "inValidPeriod", a different literal from IS_VALIDITY_PERIOD's
             * "inValidityPeriod". The two constants read separate keys and cannot be swapped.
             */
            public static final String IS_VALID_PERIOD = "inValidPeriod";


            /** 下一教学安排 */
            public static final String NEXT_TEACH_SCHEDULE_TIME = "nextTeachScheduleTime";

            /** 课程封面图片url */
            public static final String COURSE_COVER_URL = "courseCoverUrl";

            /** 是否已经缴费 */
            public static final String HAS_PAIED = "hasPaid";
        }

        /**
         * 课程列表
         *
         */
        public interface CourseListConstant {



            /** 班级id(trainingclassId) */
            public static final String ID = "id";

            /** 课程名称 */
            public static final String COURSE_NAME = "courseName";

            /** 封面图片url */
            public static final String COVER_IMAGE_URL = "coverImageUrl";

            /** 教学安排列表 */
            public static final String SCHEDULE_LIST = "scheduleList";

            /** 视频列表 */
            public static final String VIDEO_LIST = "videoList";

            /** 资料列表 */
            public static final String MATERIAL_LIST = "materialList";
        }


        /**
         * 教学安排
         *
         */
        public interface TeachScheduleConstant {



            /** 教学安排id */
            public static final String ID = "id";

            /** 开始时间 */
            public static final String START_TIME = "startTime";

            /** 结束时间 */
            public static final String END_TIME = "endTime";

            /** 进度 */
            public static final String PROGRESS = "progress";

            /** 地址 */
            public static final String ADDRESS = "address";

            /** 知识点列表 */
            public static final String KNOWLEDGE_LIST = "knowledgeList";

            /** 视频 */
            public static final String VIDEO_LIST = "videoList";

            /** 资料 */
            public static final String MATERIAL_LIST = "materialList";
        }

        /**
         * 知识点
         *
         */
        public interface KnowledgeConstant {

            /** 知识点id */
            public static final String ID = "id";

            /** 知识点名称 */
            public static final String NAME = "name";
        }

        /**
         * 资料
         *
         */
        public interface MaterialConstant {

            /** 资料名称 */
            public static final String NAME = "name";

            /** 资料内容 */
            public static final String CONTENT = "content";

            /** 资料大小 */
            public static final String CONTENT_SIZE = "contentSize";
        }
        /**
         * 视频
         *
         */
        public interface VideoConstant {

            /** 视频id */
            public static final String VIDEO_ID = "id";

            /** 视频名称 */
            public static final String NAME = "name";

            /** 视频地址 */
            public static final String CONTENT_URL = "contentUrl";

            /** 该结点在树里的层级 */
            public static final String LEVEL = "level";

            /** 是否是末端结点 */
            public static final String IS_END_NODE = "isEndNode";

            /** 视频大小 */
            public static final String CONTENT_SIZE = "contentSize";
        }

        /**
         * 云直播班级列表
         *
         */
        public interface LiveClassConstant {



            /** 云直播班级id */
            public static final String LIVE_CLASS_ID = "id";

            /** 教学安排id */
            public static final String TEACH_SCHEDULE_ID = "teachScheduleId";

            /** 老师id */
            public static final String TEACHER_ID = "teacherId";

            /** 名字 */
            public static final String NAME = "name";

            /** 开始时间 */
            public static final String BEGINTIME = "beginTime";

            /** 结束时间 */
            public static final String ENDTIME = "endTime";

            /** 拉流地址 */
            public static final String PULL_URL = "pullUrl";

            /** 推流地址 */
            public static final String PUSH_URL = "pushUrl";

            /** 直播间通道id */
            public static final String CHANNEL_ID = "channelId";

            /** 直播间通道名字 */
            public static final String CHANNEL_NAME = "channelName";

            /** 直播班级id */
            public static final String LIVE_CHANNAL_CLASS_ID = "liveClassId";

            /** 状态 */
            public static final String STATUS = "status";

            /** 状态名称 */
            public static final String STATUS_NAME = "statusName";

        }
    }

    /** 请求的公共Body体 */
    public interface BaseReqParam {

        /**
         * Request key sets that extend this interface inherit these six keys. A set that declares
         * one of them again hides it, and in this file each such redeclaration keeps the same
         * literal.
         */
        public static final String USER_ID = "userId";
        public static final String SCHOOL_ID = "schoolId";
        public static final String COURSE_ID = "courseId";
        public static final String STUDENT_ID = "studentId";
        public static final String CLASS_ID = "classId";
        /**
         * Holds "teachplanCourseId", the same literal as PostTopicConstant and
         * GetTopicListConstant use for the teach-plan course id.
         */
        public static final String TEACH_PLAN_COURSE_ID = "teachplanCourseId";
    }
}
