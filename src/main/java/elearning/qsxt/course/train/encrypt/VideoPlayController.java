/*
 * Keeps, in a lazily created singleton, the current video url, the player state and a
 * local-versus-streaming flag. playLocal and playStreaming do nothing and return false until
 * setUrl has given a non-empty url; otherwise each sets the flag and returns what
 * FileXorUtils.xorFileHeader reports for that url. release drops the singleton, so the next
 * getInstance starts with no url or state.
 */
package elearning.qsxt.course.train.encrypt;

import android.text.TextUtils;

import com.pili.pldroid.player.PlayerState;

import elearning.qsxt.utils.FileXorUtils;

public class VideoPlayController {
    private String url;
    private PlayerState state;
    private boolean useLocal;
    private static VideoPlayController instance = null;

    public static VideoPlayController getInstance() {
        if (instance == null) {
            instance = new VideoPlayController();
        }
        return instance;
    }

    private VideoPlayController() {
    }

    /**
     * 标记为本地播放，并处理文件头
     */
    public boolean playLocal() {
        boolean result = false;
        if(!TextUtils.isEmpty(url)) {
            useLocal = true;
            result = FileXorUtils.xorFileHeader(url);
        }
        return result;
    }

    /**
     * 取消本地播放标记，并处理文件头
     */
    public boolean playStreaming() {
        boolean result = false;
        if(!TextUtils.isEmpty(url)) {
            useLocal = false;
            result = FileXorUtils.xorFileHeader(url);
        }
        return result;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setState(PlayerState state) {
        this.state = state;
    }

    public boolean isCompleted() {
        // True only when a url is set and the last state passed to setState was COMPLETED.
        return !TextUtils.isEmpty(url) && state == PlayerState.COMPLETED;
    }

    public void release() {
        // Only the static reference is cleared; a caller still holding this object keeps its url
        // and state.
        instance = null;
    }
}
