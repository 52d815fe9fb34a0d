/*
 * Holds the keys and addresses shared by the mine-section screens: intent extra names, JSON
 * request and response field names, and web page URLs. Interface fields are implicitly public
 * static final. Every page URL is built from WEB_APP_HOST, so changing the build-configured host
 * moves all of the pages together.
 */
package elearning.qsxt.train.mine.constant;

import elearning.qsxt.train.course.common.CourseConstant;
import elearning.qsxt.utils.config.environment.AppBuildConfig;

/**
 * description : 我的-常量
 *
 */

public interface MineConstant {

    int BIND_PHONE = 1;
    int BIND_EMAIL = 2;

    String BIND_TYPE = "bind_type";

    String FEEDBACK_URL = "feedback_url";
    String FEEDBACK_ID = "feedback_id";
    String INTEREST_URL = "interest_url";
    String INTEREST_ID = "interest_id";

    /**
     * The interest screens also compare page URLs against this value before opening them, and only
     * its scheme, host and port matter in that check.
     */
    String WEB_APP_HOST = AppBuildConfig.WEB_APP_HOST;

    String WEB_BASE_DIR = WEB_APP_HOST + "/resources/views/";
    // 试听详情
    String FORECAST_DETAIL_URL = WEB_BASE_DIR + "trailerDetail.html";
    // 兴趣列表
    String INTEREST_LIST_URL = WEB_BASE_DIR + "storyList.html";
    // 兴趣详情
    String INTEREST_DETAIL_URL = WEB_BASE_DIR + "storyDetail.html";
    // 反馈列表
    String FEEDBACK_LIST_URL = WEB_BASE_DIR + "feedbackList.html";
    // 反馈详情
    String FEEDBACK_DETAIL_URL = WEB_BASE_DIR + "feedbackDetail.html";
    // 学费
    String FEE_LIST_URL = WEB_BASE_DIR + "feeList.html?V=1";
    // 帮助
    String HELPER_URL = WEB_BASE_DIR + "help.html";
    // 培训帮助
    String PX_HELPER_URL = WEB_BASE_DIR + "pxhelp.html";

    String USUAL_SCORE_URL = WEB_BASE_DIR + "usualScore.html";

    String FIND_PASSWORD_URL = WEB_BASE_DIR + "findPassword.html";

    String IS_FROM_NOTIFICATION = "isFromNotification";
    /**
     * This is not the same key as the nested interfaces' USER_ID, which is "userId", and the two
     * cannot be swapped.
     */
    String USER_ID = "user_id";

    String NEW_LINE_COUNT = "new_line_count";

    interface UpdateConstant {
        String USER_ID = "userId";
        String AVATAR = "avatar";
    }

    /**
     * 创建反馈
     */
    interface CreateFeedbackConstant {
        /**
         * 请求参数
         */
        String USER_ID = "userId";

        String HR = "hr";

        String DATA = "data";

        String PHOTO_PATH = "photoPath";

        String IMAGE_IDS = "imageIds";

        String CONTENT = "content";

        String CONTACT = "contact";

        String SYSTEM_INFO = "systemInfo";
    }

    /**
     * 回复反馈
     */
    interface ReplyFeedbackConstant {
        /**
         * 请求参数
         */
        String USER_ID = "userId";

        String HR = "hr";

        String FEED_ID = "feedId";

        String CONTENT = "content";

        String IMAGE_IDS = "imageIds";
    }

    /**
     * 获取反馈记录
     */
    interface GetFeedbackRecordConstant {
        /**
         * Inherits every constant declared in CourseConstant.BaseReqParam in addition to the three
         * declared here.
         */
        interface RequestParam extends CourseConstant.BaseReqParam {
            // 请求参数
            String USER_ID = "userId";
            String PAGE_INDEX = "pageIndex";
            String PAGE_SIZE = "pageSize";
        }

        interface RespParam {
            String DATA = "data";
            String FEED_BACK_INFOS = "feedbackInfos";
            String ID = "id";
            String CONTENT = "content";
            String CREATE_TIME = "createTime";
            String FEED_BACK_REPLY = "feedbackReply";
        }
    }
}
