package elearning.qsxt.common.url;

import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.config.environment.AppBuildConfig;

/**
 * Addresses of the older services used by the common part; the hosts follow the build
 * configuration (AppBuildConfig), as in UrlHelper.
 */
public class QsUrl {

    /** 上传学习记录 */
    public static String getUploadStudyRecordsUrl() {
        return UrlHelper.getUploadStudyRecordsUrl();
    }

    /** 获取学习记录 */
    public static String getDownloadStudyRecordsUrl() {
        return UrlHelper.getDownloadStudyRecordsUrl();
    }

    /** 用户行为跟踪 */
    public static String getUserBehaviorURL() {
        return UrlHelper.getUserBehaviorUrl();
    }

    /** 扫码登录：把二维码绑定到当前用户 */
    public static String getBindCodeUserInfoUrl() {
        return AppBuildConfig.URL_HOME + "/User/BindCodeUserInfo";
    }

    /** 新闻列表 */
    public static String getNewsListUrl() {
        return AppBuildConfig.URL_DEGREE + "/News/GetNewsList";
    }

    /** 新闻详情 */
    public static String getNewsDetailUrl() {
        return AppBuildConfig.URL_DEGREE + "/News/GetNewsDetail";
    }

    /** 上传登录次数 */
    public static String getUploadLoginTimesUrl() {
        return AppBuildConfig.URL_DEGREE + "/Course/UploadLoginTimes";
    }

    /** 上传课程评分 */
    public static String getUploadScoreUrl() {
        return AppBuildConfig.URL_DEGREE + "/Course/UploadCourseScore";
    }
}
