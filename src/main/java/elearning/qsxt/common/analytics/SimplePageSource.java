/*
 * A fixed PageSource whose two values are set at construction and returned unchanged. Either value
 * may be null and goes straight into event fields.
 */
package elearning.qsxt.common.analytics;

public class SimplePageSource implements PageSource {
    private final String pageName;
    private final String contentType;

    public SimplePageSource(String pageName, String contentType) {
        this.pageName = pageName;
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public String getPageName() {
        return pageName;
    }
}
