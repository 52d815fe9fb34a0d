/*
 * Delegates the player session's recording switch to the login manager singleton, and restricts
 * recording whenever no user is logged in.
 */
package elearning.qsxt.qiniu;

import lib.common.video.config.PlayerSession;
import elearning.qsxt.mine.login.LoginManager;

/**
 * 播放配置：录制开关与限制交由 LoginManager 处理
 */
public class PlaybackClipConfig extends PlayerSession {

    @Override
    public void setRecordEnabled(boolean enabled) {
        // Delegated to the shared singleton; this session keeps no flag of its own.
        LoginManager.getInstance().setRecordEnabled(enabled);
    }

    @Override
    public boolean isRecordRestricted() {
        return !LoginManager.getInstance().isLoggedIn();
    }
}
