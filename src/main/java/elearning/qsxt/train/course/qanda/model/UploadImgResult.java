/*
 * Holds the server's reply to an image upload: the id it gave the image and the address where the
 * image can be fetched.
 */
package elearning.qsxt.train.course.qanda.model;

/**
 * 上传图片的结果：服务器给图片的编号和地址
 */
public class UploadImgResult {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
