/*
 * Groups the string keys and small integer codes that the login code uses as Bundle keys, request
 * parameter names and cached flags, split into nested interfaces by feature. Fields of an
 * interface are implicitly public static final, so none of them can change at run time. Several
 * nested interfaces repeat the same key text, such as "data" and "phone".
 */
package elearning.qsxt.common.login.constant;

public interface LoginConstant {

    String DATA = "data";

    interface UpdateConstant{
        /**
         * Key under which LoginLogic.getUpdateInfo stores, through UserCache, whether the server
         * reported an update.
         */
        String VERSION_TAG = "has_new_version";
    }


    interface BindInfoParams {
        /**
         * The bind types are int codes, phone 1 and email 2, while the entries after them are
         * string keys.
         */
        int BIND_PHONE = 1;
        int BIND_EMAIL = 2;

        String BIND_TYPE = "bindType";
        String BIND_INFO = "bindInfo";
        String CHECKCODE = "checkCode";
        String USER_ID = "userId";
        String TOKEN_ID = "tokenId";
        String PHONE = "phone";
        String VALID_INFO = "validInfo";
        String TOKEN="token";
    }

    interface AuthCodeLoginParams {
        String PHONE = "phone";
        String CODE = "code";
        /**
         * Unlike its neighbours, this is a value, the string "1", and not a key name.
         */
        String TARGET_PHONE = "1";
        String TAKEN_ID = "tokenId";
        String TARGET = "target";
        String TARGET_TYPE = "targetType";
    }

    //学校列表参数
    interface SchoolListParams {
        String ID = "id";
        String SCHOOL_ID = "schoolId";

        String SCHOOL_NAME = "schoolName";
        String SCHOOL_SYMBOL = "schoolSymbol";
        String USER_ID = "userId";
        String SCHOOL_USER_ROLE = "userRole";
        String STUDENT_ID = "schoolUserId";

        String SCHOOL_CATEGORY_TYPE = "schoolCategoryType";
        String LEARNING_STATUS = "learningStatus";

        String VALID = "valid";
        String DATA = "data";
    }

    //登录、退出登录参数
    interface LoginParams {
        String GENDER = "gender";
        String HR = "hr";
        String ID = "id";
        String USER_NAME = "username";
        String PASSWORD = "password";
        String NAME = "name";
        String PHONE = "phone";
        String EMAIL = "email";
        String ADDRESS = "address";
        String DISPLAY_NAME = "displayName";
        String IDENTITY_CARD = "identityCard";
        String PHOTO_URL = "photoUrl";
        String AUTO_URI = "autoUri";
        String MESSAGE = "message";
        String AUTO_SELECT_SHCOOL = "autoSelectSchool";
        String AUTH_TYPE = "authType";
        String AUTH_ID = "authId";
        String AUTH_LIST = "authList";
        String DATA = "data";
    }
}
