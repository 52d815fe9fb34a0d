/*
 * Holds the relative endpoint paths that the app's network calls use, as String constants grouped
 * by their first path segment, such as account, purchase, catalog, quiz, behavior, reward,
 * learnPlan, chatroom, pic, forum, schedule, information and x. Each path has two or three
 * slash-separated segments and no leading slash. The class has no methods and no mutable state.
 * Java inlines these compile-time constants into the classes that read them, so a caller compiled
 * against an old value keeps that value until it is rebuilt.
 */
package elearning.bean;

public class Api {
    /**
     * Every other constant here is a path, but this one contains no slash, so it does not follow
     * the segment/action form of the entries below.
     */
    public static final String BASE_API = "url.api";
    /**
     * Account endpoints cover login by password or by code, anonymous and normal account creation,
     * identity binding, profile info, balance, update, password reset and validation codes.
     * UPLOAD_IMAGE sits among them but uses the x/ prefix.
     */
    public static final String LOGIN = "account/login";
    public static final String CREATE_ANONYMOUS = "account/createAnonymous";
    public static final String BIND_IDENTIY_INFO = "account/bindIdentifyInfo";
    public static final String GET_USER_INFO = "account/info";
    public static final String QUERY_BALANCE = "account/queryBalance";
    public static final String UPDATE = "account/update";
    public static final String RESET_PASSWORD = "account/resetPassword";
    /**
     * The x/ prefix groups shared utility calls such as uploads, device tokens, face detection,
     * help files, logs, ads, share, claim and sensitive-word checks. Its constants are therefore
     * spread through several blocks rather than kept in one.
     */
    public static final String UPLOAD_IMAGE = "x/uploadImage";
    public static final String GET_VALIDATION_CODE = "account/getValidationCode";
    public static final String LOGIN_CODE = "account/loginByCode";
    public static final String CREAT_USER = "account/createUser";

    /**
     * The purchase/ group is split: history and offers are here, and purchaser info, purchase,
     * withdrawal and refund appear further down.
     */
    public static final String GET_HISTORY = "purchase/history";
    public static final String GET_OFFERS = "purchase/getOffers";
    public static final String UPLOAD_APNS_DEVICE_TOKEN = "x/uploadAPNSDeviceToken";
    /**
     * This has the same action name as COLLECTION_UPDATE_USER_INFO but sits under collection/
     * rather than pic/, so the two constants address different paths.
     */
    public static final String UPDATE_USER_INFO = "collection/updateUserInfo";
    public static final String REMOVE_APNS_DEVICE_TOKEN = "x/removeAPNSDeviceToken";
    public static final String FEEDBACK = "behavior/feedback";
    public static final String GET_STUDENT_SCORE = "score/studentScore";
    public static final String GET_RECOMMEND = "catalog/recommend";

    /**
     * These two sit together even though they use different prefixes, dc/ and behavior/.
     */
    public static final String GET_PAGE = "dc/getPage";
    public static final String TRACK_PAGE = "behavior/trackPage";

    /**
     * Catalog reads cover keyword lookup, search, the user's own catalogs, and detail lookups at
     * class, course and catalog level.
     */
    public static final String KEYWORD = "catalog/keyword";//课程bs
    public static final String SEARCH_CATALOG = "catalog/search";
    public static final String MINE = "catalog/mine";
    public static final String GET_CLASS_DETAIL = "catalog/getClassDetail";
    public static final String GET_COURSE_DETAIL = "catalog/getCourseDetail";
    public static final String GET_CATALOG_DETAIL = "catalog/getCatalogDetail";

    /**
     * Not every GET_ name points at a read: GET_SUBMIT and GET_PURCHASE point at the submit and
     * purchase actions.
     */
    public static final String GET_QUIZ_DETAIL = "quiz/detail";
    public static final String GET_SUBMIT = "quiz/submit";
    public static final String GET_PURCHASE_INFO = "purchase/getPurchaserInfo";
    public static final String GET_PURCHASE = "purchase/purchase";
    public static final String GET_STATISTICS = "behavior/statistics";
    public static final String GET_BEHAVIOR_RELATED_DATAS = "behavior/behaviorRelatedDatas";
    public static final String WITHDRAWAL = "purchase/withdrawal";
    public static final String REFUND = "purchase/refund";

    /**
     * Both category calls live under catalog/: one returns the tree, the other the selection.
     */
    public static final String CATEGORY_TREE = "catalog/categoryTree";
    public static final String CATEGORY_SELECT = "catalog/categorySelect";

    /**
     * The upload and download study-record paths form a pair under behavior/, next to the quiz
     * face-photo and search calls.
     */
    public static final String FACE_DETECT = "x/faceDetect";
    public static final String DOWNLOAD_STUDY_RECORD = "behavior/downloadStudyRecord";
    public static final String UPLOAD_STUDY_RECORD = "behavior/uploadStudyRecord";
    public static final String QUIZ_SEARCH = "quiz/search";
    public static final String QUIZ_UPLOAD_FACE_PHOTO = "quiz/uploadFacePhoto";
    public static final String GET_HELP_FILES = "x/getHelpFiles";
    public static final String GET_NEWS_DETAIL = "information/getNewsDetail";

    /**
     * The information/ group covers news search and detail, plus notification search, read marking
     * and detail.
     */
    public static final String SEARCH_NEWS = "information/searchNews";
    public static final String SEARCH_NOTIFICATION = "information/searchNotification";
    public static final String READ_NOTIFICATION = "information/readNotification";
    public static final String GET_NOTIFICATION_DETAIL = "information/getNotificationDetail";

    /**
     * This Android log path is separate from CRASH_LOG further down, although both sit under x/.
     */
    public static final String QSXT_LOG = "x/androidQSXTLog";
    /**
     * BI
     */
    public static final String BI_CONVERT = "x/biConvert";
    /**
     * 检测后台app版本
     */
    public static final String CHECK_APP_UPDATES = "x/checkAppUpdates";
    /**
     * 错误日志
     */
    public static final String CRASH_LOG = "x/crashLog";
    /**
     * 大礼包
     */
    public static final String MINE_REWARD = "reward/mine";
    /**
     * 签到
     */
    public static final String REWARD_CHECKIN = "reward/checkIn";
    /**
     * 大礼包时间表或大礼包
     */
    public static final String SCHEDULE_DETAIL = "reward/scheduleDetail";
    /**
     * 抽奖
     */
    public static final String SWEEP_STAKES = "reward/sweepstakes";
    /**
     * 搜索时间安排
     */
    public static final String SEARCH_SCHEDULE = "reward/scheduleSearch";
    /**
     * 搜索学习报告
     */
    public static final String SEARCH_STUDY_REPORT = "reward/studyReportSearch";
    // 获取资源起始页面广告信息 x/getAds
    public static final String GET_ADS = "x/getAds";
    /**
     * 学习计划
     */
    public static final String GET_LEARN_PLANS = "learnPlan/getUserLearnPlans";
    /**
     * GET_LEARN_PLANS above and GET_USER_LEARN_PLANS below hold the same path,
     * learnPlan/getUserLearnPlans, so a change to one must be repeated in the other to keep them
     * equal.
     */
    public static final String GET_COMMUNICATION_GROUP = "learnPlan/getCommunicationGroup";


    /**
     * Resource search, delete and upload all share the resource/ prefix.
     */
    public static final String RESOURCE_SEARCH = "resource/search";
    public static final String RESOURCE_DELETE = "resource/delete";
    public static final String UPLOAD_RESOURCE = "resource/upload";
    /**
     *    Api 添加到自建课程
     */
    public static final String ADD_CONTENT = "catalog/addContent";
    /**
     * Api 创建自建课程
     *
     */
    public static final String CATALOG_CREATE = "catalog/create";
    /**
     * delete
     */
    public static final String DELETE_CATALOG = "catalog/delete";
    /**
     * Api 从自建课程中删除资源或测试
     */
    public static final String REMOVE_CONTENT = "catalog/removeContent";


    /**
     * This sits with the catalog create, add-content, remove-content and delete paths above.
     */
    public static final String CATALOG_UPDATE = "catalog/update";

    /**
     * These three are nested one level deeper, under chatroom/interaction/, while QUERY_MSG sits
     * directly under chatroom/.
     */
    public static final String INTERACTION_SEARCH = "chatroom/interaction/search";
    public static final String INTERACTION_SUBMIT = "chatroom/interaction/submit";
    public static final String INTERACTION_DETAIL = "chatroom/interaction/detail";
    public static final String QUERY_MSG = "chatroom/getMessage";

    /**
     * The COLLECTION_ names use the pic/ prefix, not the collection/ prefix of UPDATE_USER_INFO.
     */
    public static final String COLLECTION_USER_INFO = "pic/getUserInfo";
    public static final String COLLECTION_UPDATE_USER_INFO = "pic/updateUserInfo";
    public static final String COLLECTION_GET_STATUS = "pic/getStatus";

    /**
     * All four forum constants start with GET_, including the ones for post and reply.
     */
    public static final String GET_FORUM_SEARCH = "forum/search";
    public static final String GET_FORUM_DETAIL = "forum/detail";
    public static final String GET_FORUM_POST = "forum/post";
    public static final String GET_FORUM_REPLY = "forum/reply";

    /**
     * The learnPlan/ group covers plan detail, saving a plan, notification settings and class
     * material lists.
     */
    public static final String GET_LEARN_PLAN_DETAIL = "learnPlan/getLearnPlanDetail";
    public static final String SAVE_USER_LEARN_PLAN = "learnPlan/saveUserLearnPlan";
    public static final String GET_USER_LEARN_NOTIFICATION = "learnPlan/getUserLearnNotification";
    public static final String SAVE_USER_LEARN_NOTIFICATION = "learnPlan/saveUserLearnNotification";
    public static final String GET_CLASS_MATERIAL_LIST = "learnPlan/getClassMaterialList";
    public static final String GET_USER_LEARN_PLANS = "learnPlan/getUserLearnPlans";

    public static final String GET_CAMPAIGN_DETAIL = "catalog/getCampaignDetail";

    /**
     * Schedule search and detail have two segments, while the live status path below has three.
     */
    public static final String LIVE_SCHEDULE_SEARCH = "schedule/search";
    public static final String GET_LIVE_SCHEDULE_DETAIL = "schedule/getDetail";

    public static final String GET_LIVE_STATUS = "schedule/live/status";

    /**
     * Api 获取分享URL
     */
    public static final String GET_SHARE_INFO = "x/share";

    public static final String GET_CLAIM = "x/getClaim";

/**
 * Api 关键字检查
 */
    public static final String CHECK_SENSITIVE_WORD = "x/checkSensitiveWord";
    /**
     * No other constant uses the english/ prefix.
     */
    public static final String SEARCH_WORDS = "english/searchWords";
}
