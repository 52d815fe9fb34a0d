package elearning.qsxt.question.bean;

import java.io.Serializable;

/**
 * A picture attached to an answer: the uploaded url, the local file path while it is still on
 * the device, and id, the index of the blank (sub question) that it belongs to.
 */
public class PicItem implements Serializable {
    private int id;
    private String url;
    private String path;

    public PicItem() {
    }

    public PicItem(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
