/*
 * Builds the full endpoint URLs the app calls, each by appending a fixed path to one of six base
 * hosts read from AppBuildConfig. The hosts are read on every call and a new string is returned
 * each time, so nothing is cached. The private host getters pick the server group and the public
 * getters fix the path under it. Share collects the share endpoints across three hosts, while
 * Forum routes each forum path through one base that switches between the degree and train hosts
 * via App.isDegree(). Most paths begin with a slash, and the host strings are joined as they are,
 * with no separator added.
 */
package elearning.qsxt.train.common.url;

import elearning.qsxt.common.App;
import elearning.qsxt.utils.config.environment.AppBuildConfig;

/**
 * 获取服务url时,url主路径随着配置改变
 */
public class UrlHelper {

    /**
     * Base for the public endpoints, used by the image check code URL and the public send-code
     * URL.
     */
    private static String getCommonPubHost() {
        return AppBuildConfig.PUBLIC_URL_HOME;
    }


    /**
     * Base for most user, login, support, feedback, location, metadata, discovery and common share
     * endpoints.
     */
    private static String getCommonHost() {
        return AppBuildConfig.URL_HOME;
    }

    /**
     * Base for class study records, question collections, knowledge practice, the new quiz,
     * influence, live channel status, train sharing and, outside degree mode, the forum.
     */
    private static String getTrainHost() {
        return AppBuildConfig.URL_TRAIN;
    }

    //学位
    private static String getDegreeHost() {
        // Base for the quiz search, content and upload endpoints, course selection, degree sharing
        // and, in degree mode, the forum's CourseDiscussion paths.
        return AppBuildConfig.URL_DEGREE;
    }
    
    /**
     * Base used only by getUserBehaviorUrl.
     */
    private static String getDataTrack() {
        return AppBuildConfig.URL_DATATRACK;
    }
    
    /**
     * Base for the lowercase, slash-separated student paths: quiz list, question feedback,
     * wrong-question lists and the collection answer upload.
     */
    private static String getTrainNewHost() {
        return AppBuildConfig.URL_QSXT_TRAIN_NEW;
    }

    /**
     * 获取用户通知
     *
     * @return
     */
    public static String getNotificationUrl() {
        // Shares the /Notification controller on the common host with the polling URL below; only
        // the action name differs.
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Notification/GetUserNotification");
        return builder.toString();
    } 

    /**
     * 轮询用户通知
     *
     * @return
     */
    public static String getNotificationPollingUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Notification/PollingUserNotification");
        return builder.toString();
    }

    /**
     * 获取授权登录地址
     *
     * @return
     */
    public static String getAuthorizeUrl() {
        // Authorize and AddAuthorizeInfo both sit under /User on the common host, like the login,
        // phone, code and bind-info URLs that follow.
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/User/Authorize");
        return builder.toString();
    }

    public static String getAddAuthorizeInfoUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/User/AddAuthorizeInfo");
        return builder.toString();
    }

    /**
     * 获取登录地址
     *
     * @return
     */
    public static String getLoginUrl() {
        // getAuthCodeLoginUrl is the code-based counterpart under the same /User controller.
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/User/Login");
        return builder.toString();
    }

    /**
     * 获取验证手机号地址
     *
     * @return
     */
    public static String getCheckPhoneUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/User/CheckPhoneValue");
        return builder.toString();
    }

    /**
     * 获取短信验证码
     *
     * @return
     */
    public static String getSendCodeUrl() {
        // SendCodeForExistUser lives under /User on the common host, while getSendCodeForPubUrl
        // goes through the public host instead.
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/User/SendCodeForExistUser");
        return builder.toString();
    }

    /**
     * 获取图片验证码
     *
     * @return
     */
    public static String getImageCheckCodeUrl() {
        // Unlike the /User calls, this uses the public host, and the path carries its own leading
        // slash, so the result is the public host followed by /ImageCheckCode.
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonPubHost());
        builder.append("/ImageCheckCode");
        return builder.toString();
    }

    public static String getSendCodeForPubUrl() {
        // Plain concatenation with no leading slash, unlike the other public-host URL, so any
        // separator must already be part of PUBLIC_URL_HOME for SendCodeForPub to form its own
        // path segment.
        return getCommonPubHost() + "SendCodeForPub";
    }

    /**
     * 获取手机验证码做校验
     *
     * @return
     */
    public static String getVerifyCodeUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/User/VerifyCode");
        return builder.toString();
    }

    /**
     * The three bind-info URLs check, read and save binding data under the same /User controller
     * on the common host.
     */
    public static String getCheckBindInfoUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/User/CheckBindInfo");
        return builder.toString();
    }

    public static String getBindInfoUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/User/GetBindInfo");
        return builder.toString();
    }

    public static String getSaveBindInfoUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/User/SaveBindInfo");
        return builder.toString();
    }

    /**
     * 验证码登录
     *
     * @return
     */
    public static String getAuthCodeLoginUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/User/LoginByAuthCode");
        return builder.toString();
    }


    /**
     * 获取用户学校
     *
     * @return
     */
    public static String getSchoolListUrl() {
        // The user's school list comes from /User, whereas getSearchSchoolUrl searches under
        // /Meta.
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/User/GetUserSchoolList");
        return builder.toString();
    }

    /**
     * Profile info under /User; getUserDetailUrl is a separate /Discovery/User path on the same
     * host.
     */
    public static String getStudentInfoUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/User/GetUserInfo");
        return builder.toString();
    }

    /**
     * 题目所有列表
     *
     * @return
     */
    public static String getQuizListUrl() {
        // Quiz search, content and answer upload all go to the /Quiz controller of the degree
        // host, not the train host.
        StringBuilder builder = new StringBuilder();
        builder.append(getDegreeHost());
        builder.append("/Quiz/Search");
        return builder.toString();
    }

    /**
     * 答题记录列表
     *
     * @return
     */
    public static String getQuestionRecordsListUrl() {
        // Lives under /QuestionCollection on the train host, the same controller as
        // getErrorCollectListUrl and getUpdateCollectionUrl.
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/QuestionCollection/GetQuestionList");
        return builder.toString();
    }

    /**
     * 考试详情
     *
     * @return
     */
    public static String getExamContentUrl() {
        // Uses /NewQuiz on the train host; getExamUploadAnswerUrl sends answers to the same
        // controller.
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/NewQuiz/GetDetail");
        return builder.toString();
    }

    /**
     * 答题confirm
     *
     * @return
     */
    public static String getQuizContentUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getDegreeHost());
        builder.append("/Quiz/GetContent");
        return builder.toString();
    }

    /**
     * 答题uploadAnswer
     *
     * @return
     */
    public static String getQuizUploadAnswerUrl() {
        // Pairs with getQuizContentUrl; both are on the degree host.
        StringBuilder builder = new StringBuilder();
        builder.append(getDegreeHost());
        builder.append("/Quiz/UploadAnswer");
        return builder.toString();
    }

    /**
     * 上传头像
     *
     * @return
     */
    public static String getUploadImageUrl() {
        // Image upload goes to the /Image controller on the common host.
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Image/UploadImage");
        return builder.toString();
    }

    /**
     * 帮助中心Url
     *
     * @return
     */
    public static String getHelpCenterListUrl() {
        // The /Support controller on the common host also serves the two customer-service user
        // URLs below.
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Support/GetFileList");
        return builder.toString();
    }

    /**
     * 获取云客服用户信息
     *
     * @return
     */
    public static String getCloudUserUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Support/GetUser");
        return builder.toString();
    }

    /**
     * 上传云客服用户信息
     *
     * @return
     */
    public static String getUploadCloudUserUrl() {
        // Uses /Support/UpdateUser on the common host; getUpdateUserUrl targets a deeper /Support
        // path on the train host instead.
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Support/UpdateUser");
        return builder.toString();
    }

    /**
     * Creating, replying to and listing feedback share the /Feedback controller on the common
     * host.
     */
    public static String createFeedbackUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Feedback/CreateFeedback");
        return builder.toString();
    }

    public static String replyFeedbackUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Feedback/ReplyFeedback");
        return builder.toString();
    }

    /**
     * 获取意见反馈记录
     */
    public static String getFeedbacklListUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Feedback/GetFeedbackList");
        return builder.toString();
    }

    /**
     * 获取当前定位信息
     *
     * @return
     */
    public static String getCurrentLocationUrl() {
        // Both /Location URLs use the common host.
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Location/GetLocationIdByBaiduCityCode");
        return builder.toString();
    }


    /**
     * 获取全国所有学校和省市点的信息
     *
     * @return
     */
    public static String getAllLocationUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Location/GetAllLocation");
        return builder.toString();
    }

    /**
     * 学校列表
     *
     * @return
     */
    public static String getSearchSchoolUrl() {
        // Searching schools and majors, and reading school majors, major detail and school
        // centers, all use /Meta on the common host; registration alone is under /Register.
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Meta/SearchSchoolList");
        return builder.toString();
    }

    /**
     * 专業列表
     *
     * @return
     */
    public static String getSearchMajorUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Meta/SearchMajorList");
        return builder.toString();
    }

    /**
     * 注册
     *
     * @return
     */
    public static String getRegisterUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Register/RegisterForSchoolMajor");
        return builder.toString();
    }

    public static String getSchoolMajorUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Meta/GetSchoolMajorList");
        return builder.toString();
    }

    public static String getMajorDetailUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Meta/GetSchoolMajorDetail");
        return builder.toString();
    }
    
    public static String getSchoolCenterUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Meta/GetSchoolCenters");
        return builder.toString();
    }
    
    /**
     * 上传学习记录
     *
     * @return
     */
    public static String getUploadStudyRecordsUrl() {
        // Upload and download of study records both use /Class on the train host;
        // getUploadVideoRecordUrl uses the same action name under /Discovery/Behavior on the
        // common host.
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/Class/UploadStudyRecord");
        return builder.toString();
    }
    
    /**
     * 获取学习记录
     *
     * @return
     */
    public static String getDownloadStudyRecordsUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/Class/DownloadStudyRecord");
        return builder.toString();
    }

    /**
     * 选课列表
     *
     * @return
     */
    public static String GetStudentCourseListUrl() {
        // The capitalised method names still return URLs; both course-selection calls use
        // /Administration on the degree host.
        StringBuilder builder = new StringBuilder();
        builder.append(getDegreeHost());
        builder.append("/Administration/GetStudentCourseList");
        return builder.toString();
    }

    /**
     * 确认选课
     *
     * @return
     */
    public static String GetStudentSelectCourseUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getDegreeHost());
        builder.append("/Administration/StudentSelectCourse");
        return builder.toString();
    }


    /**
     * 直播课内考试题目
     *
     * @return
     */
    public static String getQuestionListUrl() {
        // The Discovery endpoints use nested paths such as /Discovery/Question/List on the common
        // host, not the train host.
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Discovery/Question/List");
        return builder.toString();
    }


    /**
     * 上传直播课内考试答案
     *
     * @return
     */
    public static String getUploadSignQuestionUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Discovery/Question/UploadAnswer");
        return builder.toString();
    }


    /**
     * 添加老师关注
     *
     * @return
     */
    public static String getFollowUrl() {
        // Follow sits under /Discovery/Course on the common host, beside the course schedule list.
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Discovery/Course/Follow");
        return builder.toString();
    }


    /**
     * 记录上传视频观看的状态
     *
     * @return
     */
    public static String getUploadVideoRecordUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Discovery/Behavior/UploadStudyRecord");
        return builder.toString();
    }

    /**
     * Lists collected questions from the same train-host controller as getQuestionRecordsListUrl;
     * only the action name differs.
     */
    public static String getErrorCollectListUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/QuestionCollection/GetList");
        return builder.toString();
    }

    public static String getUpdateCollectionUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/QuestionCollection/UpdateCollection");
        return builder.toString();
    }

    /**
     * Password reset and profile update both sit under /User on the common host.
     */
    public static String getResetPasswordUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/User/ResetPassword");
        return builder.toString();
    }

    public static String getUpdateUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/User/Update");
        return builder.toString();
    }

    /**
     * Returns a URL even though the name lacks Url, as getStudyData does; the class list, study
     * data and recommendation all use /Class on the train host.
     */
    public static String getClassCourseList() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/Class/GetList");
        return builder.toString();
    }


    /**
     * 获取直播课程列表
     *
     * @return
     */
    public static String getLiveCourseScheduleUrl() {
        // The user's live courses come from /Discovery/Student on the common host; the schedule
        // lists below are split between /Discovery/Course and /Discovery/Student.
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Discovery/Student/MyCourse");
        return builder.toString();
    }

    /**
     * Detail and list share /Influence on the train host.
     */
    public static String getInfluenceDatailUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/Influence/GetDetail");
        return builder.toString();
    }

    public static String getInfluenceListUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/Influence/GetList");
        return builder.toString();
    }
    
    public static String getStudyData() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/Class/GetStudyData");
        return builder.toString();
    }


    public static String getRecommendUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/Class/RecommendStudyData");
        return builder.toString();
    }


    /**
     * 获取课程直播列表
     *
     * @return
     */
    public static String getCourseLiveScheduleUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Discovery/Course/Schedule/List");
        return builder.toString();
    }

    /**
     * 获取学生直播列表
     *
     * @return
     */
    public static String getFindLiveScheduleUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Discovery/Student/Schedule/List");
        return builder.toString();
    }

    /**
     * 获取直播详情
     *
     * @return
     */
    public static String getFindScheduleLiveDetailUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Discovery/ScheduleLive/Detail");
        return builder.toString();
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static String getUserDetailUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Discovery/User/Detail");
        return builder.toString();
    }


    /**
     * 发现点赞
     *
     * @return
     */
    public static String getThumbsupUrl() {
        // Thumbs-up, its detail and the online count share /Discovery/Schedule on the common host.
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Discovery/Schedule/Thumbsup");
        return builder.toString();
    }


    /**
     * 点赞详情
     *
     * @return
     */
    public static String getThumbsupDetailUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Discovery/Schedule/ThumbsupDetail");
        return builder.toString();
    }


    /**
     * 直播间在线观看人数
     *
     * @return
     */
    public static String getOnlineCountUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonHost());
        builder.append("/Discovery/Schedule/OnlineCount");
        return builder.toString();
    }


    /**
     * 直播间服务状态
     *
     * @return
     */
    public static String getLiveChannalStatusUrl() {
        // Unlike the discovery live URLs, channel status comes from /Live on the train host.
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/Live/GetLiveChannalStatus");
        return builder.toString();
    }

    /**
     * Knowledge list, its questions and the answer upload all use /Knowledge on the train host.
     */
    public static String getKnowledgeUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/Knowledge/GetList");
        return builder.toString();
    }

    public static String getKnowlQuesUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/Knowledge/GetQuestionList");
        return builder.toString();
    }

    public static String getKnowlUploadAnswerUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/Knowledge/UploadAnswer");
        return builder.toString();
    }


    /**
     * Answers for the /NewQuiz detail fetched by getExamContentUrl go back to the same train-host
     * controller.
     */
    public static String getExamUploadAnswerUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/NewQuiz/UploadQuizAnswer");
        return builder.toString();
    }

    /**
     * 更新云客服用户信息
     *
     * @return
     */
    public static String getUpdateUserUrl() {
        // Same action name as getUploadCloudUserUrl, but on the train host under a deeper /Support
        // path.
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainHost());
        builder.append("/Support/KF5/UpdateUser");
        return builder.toString();
    }
    
    /**
     * 用户行为跟踪
     *
     * @return
     */
    public static String getUserBehaviorUrl() {
        // The only URL built on the data-tracking host.
        StringBuilder builder = new StringBuilder();
        builder.append(getDataTrack());
        builder.append("/UserBehavior/TrackUserBehavior");
        return builder.toString();
    }
    
    /**
     * The new train host uses lowercase, slash-separated paths under /student.
     */
    public static String getStudyExamListUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainNewHost());
        builder.append("/student/quiz/list");
        return builder.toString();
    }
    
    public static String uploadQuestionFeedbackUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainNewHost());
        builder.append("/student/question/feedback");
        return builder.toString();
    }
    /**
     * The personal and popular wrong-question lists differ only in the last segment, /wrong/mine
     * versus /wrong/popular.
     */
    public static String getWrongQuestionUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainNewHost());
        builder.append("/student/question/wrong/mine");
        return builder.toString();
    }
    public static String getPopWrongQuestionUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainNewHost());
        builder.append("/student/question/wrong/popular");
        return builder.toString();
    }
    /**
     * Despite the upload prefix, this only returns the URL, as uploadQuestionFeedbackUrl does.
     */
    public static String uploadWrongQuestionAnswers() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrainNewHost());
        builder.append("/student/question/collection/uploadAnswer");
        return builder.toString();
    }
    
    /**
     * Groups the share URLs; the three GetShareContent paths are identical and only the host
     * differs, so the method called picks the app section.
     */
    public static final class Share {
        /**
         * 首页分享内容
         *
         * @return
         */
        public static String getHomeShareContentUrl() {
            StringBuilder builder = new StringBuilder();
            builder.append(getCommonHost());
            builder.append("/Share/GetShareContent");
            return builder.toString();
        }


        /**
         * 确认分享
         *
         * @return
         */
        public static String getConfirmShareUrl() {
            // Share confirmation exists only on the common host.
            StringBuilder builder = new StringBuilder();
            builder.append(getCommonHost());
            builder.append("/Share/ConfirmShare");
            return builder.toString();
        }

        /**
         * 学位分享内容
         *
         * @return
         */
        public static String getDegreeShareContentUrl() {
            StringBuilder builder = new StringBuilder();
            builder.append(getDegreeHost());
            builder.append("/Share/GetShareContent");
            return builder.toString();
        }


        /**
         * 培训分享内容
         *
         * @return
         */
        public static String getTrainShareContentUrl() {
            StringBuilder builder = new StringBuilder();
            builder.append(getTrainHost());
            builder.append("/Share/GetShareContent");
            return builder.toString();
        }

    }
    
    /**
     * Each forum URL starts from getMyHost, so every action path is appended after a
     * mode-dependent prefix.
     */
    public static final class Forum {
        /**
         * 获取特定论坛地址
         * @return
         */
        private static String getMyHost() {
            // Chosen on each call: in degree mode getMyPostUrl gives the degree host plus
            // /CourseDiscussion/MyPost, otherwise the train host plus /Forum/MyPost.
            return App.isDegree() ? getDegreeHost() + "/CourseDiscussion" : getTrainHost() + "/Forum";
        }

        public static String getMyPostUrl() {
            StringBuilder builder = new StringBuilder();
            builder.append(getMyHost());
            builder.append("/MyPost");
            return builder.toString();
        }


        public static String getTopicListUrl() {
            StringBuilder builder = new StringBuilder();
            builder.append(getMyHost());
            builder.append("/GetTopicList");
            return builder.toString();
        }


        public static String getTopicDetailUrl() {
            StringBuilder builder = new StringBuilder();
            builder.append(getMyHost());
            builder.append("/GetTopicDetail");
            return builder.toString();
        }


        public static String getPostUrl() {
            StringBuilder builder = new StringBuilder();
            builder.append(getMyHost());
            builder.append("/Post");
            return builder.toString();
        }


        public static String getReplyUrl() {
            StringBuilder builder = new StringBuilder();
            builder.append(getMyHost());
            builder.append("/Reply");
            return builder.toString();
        }

        /**
         * /Comment and /GetComments below share the same mode-dependent forum base.
         */
        public static String getCommentUrl() {
            StringBuilder builder = new StringBuilder();
            builder.append(getMyHost());
            builder.append("/Comment");
            return builder.toString();
        }


        public static String getCommentsUrl() {
            StringBuilder builder = new StringBuilder();
            builder.append(getMyHost());
            builder.append("/GetComments");
            return builder.toString();
        }
        
    }
    
}
