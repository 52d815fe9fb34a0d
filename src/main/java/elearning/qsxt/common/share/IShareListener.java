/*
 * Callbacks for showing or hiding the share view with QQ and WeChat ids, and for marking clip
 * start and end times.
 */
package elearning.qsxt.common.share;

/**
 * 监听分享视图展示的类
 */
public interface IShareListener {
    void showShareView(int shareQQId, int shareWeChatId);
    void hideShareView();
    void clipStart(long startTime);
    void clipEnd(long clipEndTime);
}
