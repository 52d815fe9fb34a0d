/*
 * Holds what a share needs: a title, text content, an image reference and a target URL. All four
 * are strings that stay null until set.
 */
package elearning.bean.response;

public class GetShareInfoResponse {
    private String title;
    private String content;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
