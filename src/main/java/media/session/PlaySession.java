/*
 * Lazily created singleton that holds the current URL and an int state. reset drops the singleton,
 * so the next getInstance starts fresh with a null URL and state 0. Callers still holding the old
 * object keep seeing its values.
 */
package media.session;

import android.text.TextUtils;

import player.webview.FileByteEditor;

public class PlaySession {
    private static PlaySession instance;
    private String url;
    private int state;

    private PlaySession() {
    }

    public static PlaySession getInstance() {
        if (instance == null) {
            instance = new PlaySession();
        }
        return instance;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * An empty or null URL gives false without calling FileByteEditor. isUrlReady applies exactly
     * the same check.
     */
    public boolean isUrlValid() {
        if (!TextUtils.isEmpty(url)) {
            return FileByteEditor.xorFileBytes(url);
        }
        return false;
    }

    public boolean isUrlReady() {
        if (!TextUtils.isEmpty(url)) {
            return FileByteEditor.xorFileBytes(url);
        }
        return false;
    }

    /**
     * True only when the URL is non-empty and the state is exactly 5.
     */
    public boolean isReadyToPlay() {
        return !TextUtils.isEmpty(url) && state == 5;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void reset() {
        instance = null;
    }
}
