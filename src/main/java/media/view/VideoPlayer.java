/*
 * Contract for the view-based players that PlayerViewFactory creates. It covers setting the source
 * and preparing it, start, pause, resume, stop and release, a playing check, position and duration
 * queries in milliseconds, seeking, the aspect ratio and the view to embed.
 */
package media.view;

import android.view.View;

public interface VideoPlayer {
    int getType();

    /**
     * 开始视频
     */
    void start();

    /**
     * 停止视频
     */
    void stop();

    /**
     * 暂停视频
     */
    void pause();

    /**
     * 停止视频
     */
    void release();

    /**
     * 获得分辨率
     */
    float getRatio();

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * 回复视频播放
     */
    void resume();

    /**
     * 拖动视频
     */
    void seekTo(long position);

    /**
     * 获得当前播放点
     */
    long getCurVideoMillisecond();

    /**
     * 获得视频长度
     */
    long getDurationMillisecond();

    /**
     * 设置视频路径
     */
    void setDataSource(String url);

    /**
     * 资源是否加载就绪
     */
    boolean isPrepared();

    /**
     * 播放准备
     */
    void prepare();

    /**
     * 显示视频的容易
     */
    View getDisplayView();
}
