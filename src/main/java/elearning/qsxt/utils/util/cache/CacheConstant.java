/*
 * Holds the cache-type codes and the preference file names and keys that BaseCache uses to pick
 * and address its SharedPreferences files.
 */
package elearning.qsxt.utils.util.cache;

public interface CacheConstant {

    /**
     * BaseCache.getSpName maps these values to the file names below.
     */
    interface CacheType {
        int GLOBAL = 0;
        int USER = 1;
        int TEMP = 2;
    }

    /** 全局缓存 */
    interface GlobalConstant {
        String FILE_NAME = "global";
        String LAUNCH_HOMEPAGE = "LaunchHomepage";// 是否启动应用首页
        String FIRST_CHOOSE_SCHOOL = "ChooseSchool";
        String LAST_SCHOOL = "LastSchool";
        String FIRST_ENTER = "first_enter";
        String HAS_CLICK_EBOOK = "has_click_ebook";
        String HOMEWORK_TEXT_SIZE = "homework_text_size";//作业字体大小
    }
    interface UserConstant {
        /**
         * Prefix only: BaseCache appends the current user's id to form the file name.
         */
        String FILE_NAME = "user_";
        String KEY_CACHE = "key_cache";
        /**
         * Ends in an underscore so a suffix can be appended to build the full key.
         */
        String LINE_PUSH = "line_push_";// 线下推送
        String LINE_LAST_TIME = "line_last_time_";
    }
    interface TempConstant {
        String FILE_NAME = "temp";
    }
}
