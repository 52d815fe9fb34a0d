/*
 * Keeps a per-user flag for hiding the bind entry in GlobalCache, under "bindHideFlag" suffixed
 * with the user's id. Anonymous users cannot set it, and reads default to false.
 */
package elearning.qsxt.utils.cache.userbind;

import elearning.bean.response.GetUserInfoResponse;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.cache.GlobalCache;

public class BindHideFlag {
    /**
     * 隐藏或取消隐藏绑定入口,未登录时不会隐藏
     *
     * @param value 隐藏存储的值
     */
    public static void setBindHidden(boolean value) {
        if (!UserManager.getInstance().isAnonymous()) {
            GlobalCache.setBoolean(keyForUser("bindHideFlag"), value);
        }
    }

    /**
     * 获取是否隐藏绑定入口
     *
     * @return 如果已隐藏则为true
     */
    public static boolean isBindHidden() {
        return GlobalCache.getBoolean(keyForUser("bindHideFlag"), false);
    }

    /**
     * With user id 42 the key becomes "bindHideFlag_42"; without user info the bare key is used.
     */
    private static String keyForUser(String key) {
        GetUserInfoResponse userInfo = UserManager.getInstance().getUserInfoDetail();
        if (userInfo != null) {
            key += "_" + userInfo.getId();
        }
        return key;
    }
}
