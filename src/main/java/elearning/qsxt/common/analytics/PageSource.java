package elearning.qsxt.common.analytics;

/**
 * getPageName is sent as the page content id, not as the page name. Either value may be null.
 */
public interface PageSource {

    /**
     * 获取页面类型
     *
     * @return 页面类型
     */
    String getContentType();

    /**
     * 页面名称
     *
     * @return 页面名称
     */
    String getPageName();
}
