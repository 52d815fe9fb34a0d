/*
 * Shared constant keys and codes for the find and live screens. The strings name fields in request
 * JSON, Bundle entries and Intent extras, and the ints give live-status, category and focus codes.
 * The nested interfaces group the keys for the NetEase account, the video list, binding, browse
 * records and quizzes.
 */
package elearning.qsxt.degree.find.constant;

/**
 * 描述:FindParams
 *
 */
public interface FindParams {

    String JSON_PARAMS = "jsonParams";
    String DATA = "data";
    String URL = "url";
    String CATEGORIES = "categories";
    String COURSE_ID = "courseId";
    String USER_ID = "userId";
    String SCHOOL_ID = "schoolId";
    String PAGE_INDEX = "pageIndex";
    String PAGE_SIZE = "pageSize";
    String MESSAGE_FROM = "messageFrom";
    String MESSAGE_TYPE = "messageType";
    String RTMP_PLAY_URL = "rtmpPlayUrl";

    String MESSAGE_TYPE_SUCCESS = "messageTypeSuccess";
    String MESSAGE_TYPE_FAILED = "messageTypeFailed";
    String DATA_LIST = "dataList";
    String CONTENT = "content";
    String TOTAL = "total";
    String BASE_SVC_URL = "baseSvcUrl";
    String HR = "hr";
    String USER_TOKEN = "userToken";
    String PHONE = "phone";
    /**
     * 直播状态
     * 1：直播中；
     * 2：直播暂停；
     * 3：直播结束；
     * 4：回放
     */
    String LIVE_STATUS = "liveStatus";
    String SCHEDULE_ID = "scheduleId";
    String SCHEDULE_NAME = "scheduleName";
    String ROOM_ID = "roomId";

    /**
     * Lies outside the 1 to 4 range listed for LIVE_STATUS.
     */
    int UNKNOWN_LIVE_STATUS = -1;

    int LIVE_STATUS_PAUSE = 2;
    int LIVE_STATUS_END = 3;
    int LIVE_STATUS_PLAYING = 1;
    int LIVE_STATUS_PLAY_BACK = 4;
    int OTHER_LIVE_STATUS_PAUSE = 5;

    /**
     * 网易云信账号参数
     */
    interface NetEaseParams {
        String NETEASE_ACCOUNT = "netease_account";
        String NETEASE_TOKEN = "netease_token";
    }

    /**
     * 视频列表需要用到的参数
     */
    interface VideoParams {

        /**
         * These category codes, 1, 2 and 3, go into the request "categories" arrays and are
         * matched against GeneralVideo.getCategory() when choosing between trailer detail, live
         * player and playback player.
         */
        int CATEGORY_LIVE = 1;
        String CATEGORY_NAME_LIVE = "直播";

        int CATEGORY_TRAILERS = 2;
        String CATEGORY_NAME_TRAILERS = "预告";

        int CATEGORY_VIDEO = 3;
        String CATEGORY_NAME_VIDEO = "回放";

        int HAS_FOCUS = 1;
        int NO_FOCUS = 0;

        /**
         * Cache key whose value is a comma-joined list of schedule ids;
         * LiveCourseListActivity.saveBrowseRecord reads and rewrites it.
         */
        String KEY_BROWSE_SCHEDULE = "keyBrowseSchedule";//已浏览的schedule id记录

        String GENERAL_VIDEO_MODEL = "generalVideoModel";
        String GENERAL_CATEGORY = "generalCategory";
        String GENERAL_CATEGORY_NAME = "generalCategoryName";

    }

    /**
     * 绑定传参
     *
     */
    interface BindParams {
        String KEY_FIND_PHONE = "findPhone";
        String CODE = "code";
        String TARGET = "target";
        String TARGET_TYPE = "targetType";
        String TOKEN_ID = "tokenId";
    }

    /**
     * 浏览记录问题inner类
     *
     */
    interface RecordParams {
        String START_TIME_SPAN = "startTimeSpan";
        String END_TIME_SPAN = "endTimeSpan";
        String TYPE = "type";
        String IS_UPLOAD = "is_upload";
        /**
         * Both upload flags are strings, not ints, so they must be compared as text.
         */
        String NOT_UPLOAD = "1";
        String UPLOAD = "0";
    }

    /**
     * 测验题inner类
     *
     */
    interface QuizParams {
        boolean HAS_PUBLISHED = true;
        String QUESTION_HAS_PUBLISHED = "hasPublished";

        /**
         * Both default codes are 0, which differs from every VideoParams category value.
         */
        int QUESTION_IN_ALL = 0;//二级页面调用测验题目，默认用题库全部题目0
        int CATEGORY_IN_ALL = 0;//二级页面调用测验题目，默认用题库全部题目0
        int CATEGORY_IN_LIVE = 1;//直播
        int CATEGORY_IN_TRAILER = 2;//预告

        String QUESTION_ID = "questionId";
        String QUESTION_TYPE = "questionType";
        String STUDENT_ANSWER = "studentAnswer";
        String QUESTION_CATEGORY = "category";
        String ANSWERS = "answers";
    }
}
