package elearning.qsxt.common.userbehavior;

/**
 * 参与页面统计的页面：上报时的内容id与内容类型
 */
public interface PageInfo2 {
    /**
     * 页面内容id，上报为 pageContentId
     */
    String getPageName();

    /**
     * 页面内容类型，上报为 contentType
     */
    String getContentType();
}
