/*
 * Builds the cookie endpoint address by appending a fixed path to the UFS base URL from the build
 * configuration.
 */
package elearning.qsxt.utils.connection.http.url;

import elearning.qsxt.utils.config.environment.AppBuildConfig;

public class UFSUrlHelper {

    public static String getCookieUrl() {
        return AppBuildConfig.URL_UFS + "/User/GetCookie";
    }
}
