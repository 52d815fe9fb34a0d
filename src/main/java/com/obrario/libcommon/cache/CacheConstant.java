/*
 * Groups the int codes that select a preferences file and the file-name and key strings used with
 * them.
 */
package com.obrario.libcommon.cache;

/**
 * Description: 缓存变量接口<br>
 * 
 */
public interface CacheConstant {

    /**
     * BaseCache.getSpName switches on these codes and treats any other value like GLOBAL.
     */
    interface CacheType {

        int GLOBAL = 0x00;

        /**
         * 用户静态存储
         */
        int USER = 0x01;

        int TEMP = 0x02;
    }
    interface TempConstant {
        String FILE_NAME = "temp";
    }

    interface GlobalConstant {
        /**
         * 公共存储
         */
        String FILE_NAME = "global";

        /**
         * 选择学校缓存键值
         */
        String FIRST_CHOOSE_SCHOOL = "ChooseSchool";

        /**
         * 作业字体大小
         */
        String HOMEWORK_TEXT_SIZE = "homework_text_size";

        /**
         * 应用启动时，是否进入首页
         */
        String LAUNCH_HOMEPAGE = "LaunchHomepage";
    }

    /**
     * FILE_NAME is a prefix that BaseCache completes with a user tag; KEY_CACHE names
     * UserReqCache's registry file.
     */
    interface UserConstant {
        /**
         * 用户静态缓存
         */
        String FILE_NAME = "user_";

        /**
         * 用户推送设置缓存
         */
        String LINE_PUSH = "line_push_";

        /**
         * 线路上次请求时间
         */
        String LINE_LAST_TIME = "line_last_time_";

        /**
         * 查询缓存是否存在的key
         */
        String KEY_CACHE = "key_cache";
    }

}
