/*
 * Lazily creates one shared instance that holds the current file path and the last player state.
 * isComplete is true only when a path is set and the state is COMPLETED. clearData drops the
 * instance, so the next getInstance starts with no path or status.
 */
package elearning.qsxt.course.train.manager;

import android.text.TextUtils;

import com.pili.pldroid.player.PlayerState;

import elearning.common.utils.util.EncryptUtil;

/**
 * 加密管理
 */
public class EncryptManager {
    private static EncryptManager INSTANCE = null;

    private String strFile;
    private PlayerState status;
    /**
     * 判断当前是加密状态还是解密状态
     */
    private boolean isEncrypted;

    public static EncryptManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EncryptManager();
        }
        return INSTANCE;
    }

    private EncryptManager() {
    }


    /**
     * 加密文件
     */
    public boolean enCryptFile() {
        boolean fileEncrypt = false;
        if (!TextUtils.isEmpty(strFile)) {
            isEncrypted = true;
            fileEncrypt = EncryptUtil.encrypt(strFile);
        }
        return fileEncrypt;
    }

    /**
     * Same guard and return as enCryptFile; it differs only in clearing the isEncrypted flag.
     */
    public boolean deCrypteFile() {
        boolean fileEncrypt = false;
        if (!TextUtils.isEmpty(strFile)) {
            isEncrypted = false;
            fileEncrypt = EncryptUtil.encrypt(strFile);
        }
        return fileEncrypt;
    }

    private boolean isEncrypted() {
        return isEncrypted;
    }

    public String getStrFile() {
        return strFile;
    }

    /**
     * 文件路径发生变化，需要重新设置
     */
    public void setStrFile(String strFile) {
        this.strFile = strFile;
    }

    public void setStatus(PlayerState status) {
        this.status = status;
    }

    public boolean isComplete() {
        return !TextUtils.isEmpty(strFile) && status == PlayerState.COMPLETED;
    }

    public void clearData() {
        INSTANCE = null;
    }
}
