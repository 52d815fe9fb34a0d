/*
 * Integer message codes, one nested interface per module, each built as that module's BASE plus a
 * small offset. Five bases are derived from Base.BASE (4096, 0x1000) plus a multiple of 0x1000,
 * and the other six are written as absolute hex values. Each block lies on its own multiple of
 * 0x1000, except LiveMsg at 0x1300. Codes stay distinct across modules while offsets stay below
 * the gap to the next block; inside a module, offsets are neither ordered nor contiguous, so a new
 * one must be checked against all existing ones.
 */
package elearning.qsxt.train.common;

public interface MessageType {

    /**
     * 总基础Type
     */
    interface Base {
        /**
         * Only the five derived bases add this; raising it to 0x2000 would move NetWorkMsg to
         * 0x7000, on top of the absolute FindMsg block.
         */
        int BASE = 4096;
    }

    /**
     * 登录模块
     */
    interface LoginMsg {
        /**
         * 0x1000 + 0x4000 gives 0x5000 (20480), so STUDENT_LOGIN_SUCCESS is 20483.
         */
        int BASE = Base.BASE + 0x4000;
        int ADD_AUTHORIZE_SUCCESS = BASE + 1;
        int ADD_AUTHORIZE_FAILED = BASE + 2;
        int STUDENT_LOGIN_SUCCESS = BASE + 3;
        int STUDENT_LOGIN_FAILED = BASE + 4;
        int THIRD_LOGIN_SUCCESS = BASE + 5;
        /**
         * Offsets 1 to 18 are each used once in this module but not in order, for example
         * verification-code success is 9 and its failure 8, so the next free offset is 19.
         */
        int THIRD_LOGIN_FAILED = BASE + 6;
        /**
         * 获取验证码成功消息类型
         */
        int GET_ACTIVE_CODE_SUCCESS = BASE + 9;
        /**
         * 获取验证码失败消息类型
         */
        int GET_ACTIVE_CODE_FAILED = BASE + 8;
        /**
         * 验证码错误
         */
        int GET_ACTIVE_CODE_ERROR = BASE + 10;
        /**
         * 获取短信验证码
         */
        int GET_SEND_CODE = BASE + 11;
        /**
         * 检测绑定结果
         */
        int CHECK_BIND_RESULT = BASE + 12;
        /**
         * 绑定结果
         */
        int GET_BIND_RESULT = BASE + 13;
        /**
         * 绑定手机结果
         */
        int CHECK_PHONE_TRUE = BASE + 14;
        /**
         * 绑定手机结果
         */
        int CHECK_PHONE_FALSE = BASE + 15;

        /*获取学校成功*/
        int GET_SCHOOL_SUCCESS = BASE + 7;
        //获取可用学校列表
        int GET_VALID_SCHOOL_SUCCESS = BASE + 16;

        /**
         * This is 20497, while LiveMsg.IMAGE_CHECK_CODE is 4868, so same-named codes must be
         * referenced through their module.
         */
        int IMAGE_CHECK_CODE = BASE + 17;

        /**
         * 获取升级信息
         */
        int GET_UPDATER_INFO = BASE + 18;
    }

    /**
     * BASE is 0x1000 + 0x2000 = 0x3000 (12288); offsets run from 6 to 63 with gaps such as 10, 12
     * and 13, so GET_QUESTIONRECORDLIST_SUCCESS is 12343.
     */
    interface CourseMsg {
        //课程模块
        int BASE = Base.BASE + 0x2000;
        int GET_COMMENT_LAST = BASE + 16;
        int GET_COMMENT_MORE = BASE + 17;
        int SEND_COMMENT = BASE + 19;
        int REPLY_UPDATE_LAST = BASE + 18;
        int GET_DISCUSS_LIST = BASE + 30;
        int GET_DISCUSS_LIST_MORE = BASE + 7;

        int POST_DISCUSS = BASE + 8;//发讨论
        int GET_RECENT_EXAMS = BASE + 6;
        int GET_SINGLE_COURSE_SCORE = BASE + 9;
        int GET_TOPIC_DETAIL_MORE = BASE + 11;
        int EXAM_TIME_UPDATE = BASE + 41;
        int REPLY_DISCUSS = BASE + 47;
        int REPLY_DISCUSS_UPDATE_LAST = BASE + 48;
        int GET_DISCUSS_DETAIL = BASE + 45;
        int GET_DISCUSS_DETAIL_MORE = BASE + 46;

        int GET_QUIZ_LIST = BASE + 36;
        int GET_QUIZ_LIST_MORE = BASE + 37;
        int START_HOMEWORK = BASE + 40;
        int SAVE_QUIZ_ANSWER = BASE + 42;
        int GET_QUIZ_CONTENT = BASE + 38;
        int GET_UPLOAD_IMG_RESULT = BASE + 51;

        int POST_TOPIC = BASE + 14;
        int REPLY_TOPIC = BASE + 15;
        int TOPIC_TO_SUBMIT = BASE + 26;

        int UPLOAD_QUIZ_ANSWER = BASE + 39;

        int GET_MY_TOPIC_LIST = BASE + 20;
        int GET_MY_TOPIC_LIST_MORE = BASE + 21;

        int GET_TOPIC_LIST = BASE + 22;
        int GET_TOPIC_LIST_MORE = BASE + 23;

        int GET_TOPIC_DETAIL = BASE + 24;

        int GET_DEGREE_SHARE_CONTENT = BASE + 44;

        int GET_LIVE_CHANNAL_STATUS = BASE + 53;
        int GET_COLLECTION_LIST_SUCCESS = BASE + 50;
        int GET_EBOOK_LIST = BASE + 49;

        int DELETE_ERROR_SUBJECT_SUCCESS = BASE + 56;
        int DELETE_ERROR_SUBJECT_FAILED = BASE + 57;


        int GET_WRONG_QUESTION_SUCCESS = BASE + 58;
        int GET_WRONG_QUESTION_FAILED = BASE + 59;

        int GET_POP_WRONG_QUESTION_SUCCESS = BASE + 60;
        int GET_POP_WRONG_QUESTION_FAILED = BASE + 61;

        int UPDATE_MORE_WRONG_QUESTION_SUCCESS = BASE + 62;
        int UPDATE_MORE_WRONG_QUESTION_FAILED = BASE + 63;

        int GET_QUESTIONRECORDLIST_SUCCESS = BASE + 55;
    }

    /**
     * 学习模块
     */
    interface StudyMsg {
        /**
         * 0x1000 + 0x1000 gives 0x2000 (8192); offsets run 1 to 22 without gaps, so GET_EXAM_LIST
         * is 8206.
         */
        int BASE = Base.BASE + 0x1000;
        int GET_CLASS_LIST = BASE + 1;//获取班级信息列表
        int GET_INFLUENCE_LIST = BASE + 2;//获取学习动态列表
        int GET_INFLUENCE_LIST_MORE = BASE + 3;//获取学习动态更多
        int GET_INFLUENCE_DETAIL = BASE + 4;//获取学习动态详情
        int GET_COURSE_TEACH = BASE + 5;//获取课程老师
        int GET_RECOMMEND = BASE + 6;//获取推荐好课
        int GET_KNOWLEDGE_LIST = BASE + 7;//获取知识点学习
        int GET_KNOWLEDGE_QUESTION_LIST = BASE + 8;//获取知识点试题列表


        int QUESTION_UPDATE_SUCCESS =  BASE +9;//更新完成
        int QUESTION_UPDATE_FAILED = BASE +10;

        int UPLOAD_ANSWER_RESULT_SUCCESS =  BASE +11;//更新完成
        int UPLOAD_ANSWER_RESULT_FAILED =  BASE +12;

        int UPLOAD_QUIZ_ANSWER_RESULT_SUCCESS =  BASE +13;//更新完成


        int GET_EXAM_LIST =  BASE +14;//获取历年真题列表
        int GET_DETAIL =  BASE +15;//获取详细数据
        int REFRESH_EXAM_SCORE =  BASE +16;

        int EXAM_UPDATE_SUCCESS =  BASE +17;
        int EXAM_UPDATE_FAILED =  BASE +18;

        int ERROR_UPDATE_SUCCESS =  BASE +19;//更新完成
        int ERROR_UPDATE_FAILED =  BASE +20;


        int UPLOAD_QUESTION_FEED_BACK_SUCCESS =  BASE +21; //试题反馈
        int UPLOAD_QUESTION_FEED_BACK_FAILD =  BASE +22;
    }

    /**
     * 我的模块
     */
    interface MineMsg {
        /**
         * 0x1000 + 0x3000 gives 0x4000 (16384); offset 11 is unused and 4 is declared further
         * down, so GET_SCHOOL_SUCCESS is 16393, distinct from LoginMsg.GET_SCHOOL_SUCCESS at
         * 20487.
         */
        int BASE = Base.BASE + 0x3000;
        int SUBMIT_FEEDBACK_SUCCESS = BASE + 1;//发起留言成功
        int SUBMIT_FEEDBACK_FAILED = BASE + 2;//发起留言失败
        int GET_HELP_CENTER_LIST = BASE + 3;
        int GET_STUDENT_INFO = BASE + 5;
        int NOT_BIND_PHONE = BASE + 6;
        int GET_CACHE_SIZE = BASE + 7;
        int DELETE_CACHE_SUCCESS = BASE + 8;

        int GET_SCHOOL_SUCCESS = BASE + 9;
        int GET_KFUSER = BASE + 10;

        int REPLY_FEEDBACK_SUCCESS = BASE + 12;
        int REPLY_FEEDBACK_FAILED = BASE + 13;

        int REFREH_DETAIL = BASE + 14;

        int CHANGE_TO_HISTORY_LIST = BASE + 4;
        int GET_NTF_LAST = BASE + 15;
        int GET_NTF_MORE = BASE + 16;
        int GET_STORY_SHARE_CONTENT=BASE + 17;//获取故事分享内容

        int UPDATE_PERSON_SUCCESS=BASE+18;
        int UPDATE_PERSON_FAILED=BASE+19;

        int GET_CLOUD_USER_SUCCESS=BASE+20;
        int GET_CLOUD_USER_FAILED=BASE+21;
    }


    /**
     * 网络监听
     */
    interface NetWorkMsg {
        /**
         * Derived as 0x6000 (24576), one block below the absolute FindMsg base 0x7000, so
         * NETWORK_CHANGED is 24577.
         */
        int BASE = Base.BASE + 0x5000;
        // 网络改变
        int NETWORK_CHANGED = BASE + 1;
    }

    /**
     * 更多模块
     */
    interface MoreMsg {
        /**
         * Absolute rather than derived: 0x8000 (32768) sits between FindMsg and TeachPlanMsg, and
         * GET_NEWS_DETAIL at offset 3 is declared after offsets 4 and 5.
         */
        int BASE = 0x8000;
        int GET_NEWS_LIST = BASE + 1;
        int GET_NEWS_LIST_MORE = BASE + 2;
        int GET_SELECT_COURSE_LIST = BASE + 4;
        int GET_SELECT_RESULT = BASE + 5;
        int GET_NEWS_DETAIL = BASE + 3;//详情
    }

    /**
     * 学习计划模块
     */
    interface TeachPlanMsg {
        /**
         * 0x10000 (65536), with ChangePasswordMsg at 0x11000 and PaymentMsg at 0x12000 following
         * one block apart, each using only small offsets.
         */
        int BASE = 0x10000;
        int GET_TEACH_PLAN = BASE + 1;
    }

    /**
     * 修改密码模块
     */
    interface ChangePasswordMsg {
        int BASE = 0x11000;
        int CHANGE_PASSWORD_SUCCESS = BASE + 1;
        int CHANGE_PASSWORD_FAILED = BASE + 2;
    }

    /**
     * 支付模块
     */
    interface PaymentMsg {
        int BASE = 0x12000;
        int GET_HISTORY_ORDER_LIST = BASE + 1;
        int GET_PRODUCT_LIST = BASE + 2;
        int CHECK_ORDER_STATUS = BASE + 3;
        int ADD_ORDER_DATA = BASE + 4;
    }


    /**
     * 发现模块
     */
    interface FindMsg {
        //发现模块
        int BASE = 0x7000;
        /**
         * BASE is the absolute 0x7000 (28672); offsets 7 to 33 are each used once except 22, which
         * is free, so GET_LIVE_COURSE_LIST is 28701.
         */
        int GET_LIVE_COURSE_LIST = BASE + 29;//直播课页获取列表
        int GET_VIDEO_QUESTION_LIST = BASE + 30;//视频课页获取试题列表
        int GET_LIVE_QUESTION_LIST = BASE + 31;//获取直播问题列表
        int GET_COURSE_LIVE_SCHEDULE = BASE + 33;//获取课程直播课表
        int GET_ONE_FIND_TRAILER = BASE + 32;//获取一个发现预告信息 推荐
        int GET_FIND_SCHEDULE_ALL = BASE + 7;//课表页获取当天的直播视频
        int REFRESH_FIND_SCHEDULE_ALL = BASE + 8;//课表页刷新当天的直播视频
        int GET_FIND_SCHEDULE_LIVE_DETAIL = BASE + 13;//获取发现直播问题详情
        int SET_LIVE_THUMBSUP_SUCCESS = BASE + 15;//点赞成功
        int SET_LIVE_THUMBSUP_FAILED = BASE + 16;//点赞失败
        int GET_LIVE_ONLINE_COUNT = BASE + 17;//获取在线人数

        int SEND_MSG_CHANGE_ONLINE_COUNT = BASE + 18;//主动推送在线人数变化
        int SEND_MSG_CHANGE_THUMBSUP_COUNT = BASE + 19;//主动推送点赞变化
        int SEND_MSG_CHANGE_QUESTION_PUSH = BASE + 20;//主动推话题

        int REFRESH_LIVE_MESSAGE_SCROLL_TO_LAST = BASE + 21;

        int UPLOAD_LIVE_ANSWERS_SUCCESS = BASE + 23;
        int UPLOAD_LIVE_ANSWERS_FAILED = BASE + 24;
        int UPLOAD_VIDEO_ANSWERS_SUCCESS = BASE + 25;
        int UPLOAD_VIDEO_ANSWERS_FAILED = BASE + 26;
        int UPLOAD_TRAILER_ANSWERS_SUCCESS = BASE + 27;
        int UPLOAD_TRAILER_ANSWERS_FAILED = BASE + 28;

        int GET_USER_DETAIL = BASE + 12;//获取发现用户详情
        int GET_DETAIL_FIND_LIST = BASE + 9;//发现模块
        int GET_DETAIL_FIND_LIST_MORE = BASE + 10;
        int REFRESH_DETAIL_FIND_LIST = BASE + 11;//发现模块
        int GET_LIVE_THUMBSUP_DETAIL = BASE + 14;//获取点赞列表
    }

    /**
     * 直播页消息模块
     */
    interface LiveMsg {
        /**
         * 0x1300 (4864) is the only base off a 0x1000 boundary; its codes 4866 to 4870 sit below
         * every other module, and GET_SEND_CODE here differs from LoginMsg.GET_SEND_CODE (20491).
         */
        int BASE = 0x1300;
        int GET_SEND_CODE = BASE + 2;
        int IMAGE_CHECK_CODE = BASE + 4;
        int GET_QUESTIONS_SUCCESS = BASE + 3;
        int FOLLOW_SUCCESS = BASE + 5;
        int VERIFY_SUCCESS  = BASE + 6;
    }
}
