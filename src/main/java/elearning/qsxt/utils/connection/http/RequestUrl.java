/*
 * Builds the server URLs for the version check, device activation and teaching plan requests by
 * appending fixed paths to base addresses from AppBuildConfig; every method is static and keeps no
 * state.
 */
package elearning.qsxt.utils.connection.http;

import elearning.qsxt.utils.config.environment.AppBuildConfig;

/**
 * http请求的URL类。
 */
public class RequestUrl {

    /**
     * 获取检查新版本更新的URL
     *
     * @return 获取检查新版本更新的URL
     */
    public static String getNewVersionUpdateRequestUrl() {
        return AppBuildConfig.URL_UFS + "/UpdaterService/GetVersionInfo";
    }

    /**
     * 获取设备激活Url
     *
     * @return 获取设备激活Url
     */
    public static String getDeviceActivateUrl() {
        return AppBuildConfig.URL_HOME + "/User/Activate";
    }

    public static String getSelectedCoursesUrl() {
        return AppBuildConfig.URL_DEGREE + "/Administration/GetTeachingPlan";
    }
}
