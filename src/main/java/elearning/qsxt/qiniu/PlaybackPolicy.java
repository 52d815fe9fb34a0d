/*
 * Overrides the base player's playing flag, so setting it writes the download-only-over-Wi-Fi
 * setting and reading it returns that setting negated.
 */
package elearning.qsxt.qiniu;

import media.player.BasePlayer;

import elearning.qsxt.mine.download2.DownloadWifiSettings;

public class PlaybackPolicy extends BasePlayer {

    @Override
    public void setPlaying(boolean playing) {
        DownloadWifiSettings.getInstance().setDownloadOnlyWifi(playing);
    }

    @Override
    public boolean isPlaying() {
        return !DownloadWifiSettings.getInstance().isDownloadOnlyWifi();
    }
}
