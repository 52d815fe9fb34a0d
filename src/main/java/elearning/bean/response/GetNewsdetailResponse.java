/*
 * Holds one news item: title, content, host and publishTime as a long, which reads 0 until set.
 * The url field, read through isUrl, is a boolean and defaults to false.
 */
package elearning.bean.response;

public class GetNewsdetailResponse {
    private String title;
    private String content;
    private String host;
    private long publishTime;
    /**
     * Holds only true or false, not an address; isUrl returns it.
     */
    private boolean url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getHost() {
        return host;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public boolean isUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setUrl(boolean url) {
        this.url = url;
    }
}
