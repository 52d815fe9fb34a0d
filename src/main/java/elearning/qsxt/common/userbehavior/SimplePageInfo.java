/*
 * Fixed PageInfo2 that reports the content id given at construction as its page name, together
 * with its content type.
 */
package elearning.qsxt.common.userbehavior;

/**
 * 只带内容id与内容类型的统计页面
 */
public class SimplePageInfo implements PageInfo2 {
    /**
     * Both values are final, so each instance always reports the same pair.
     */
    private final String contentId;
    private final String contentType;

    public SimplePageInfo(String contentId, String contentType) {
        this.contentId = contentId;
        this.contentType = contentType;
    }

    @Override
    public String getPageName() {
        return contentId;
    }

    @Override
    public String getContentType() {
        return contentType;
    }
}
