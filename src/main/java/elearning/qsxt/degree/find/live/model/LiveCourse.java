/*
 * Holds one live course as parsed by Gson: its id, name, cover image address, and view, like and
 * comment counts. There are only getters, so values come solely from parsing, and counts missing
 * from the JSON read as 0.
 */
package elearning.qsxt.degree.find.live.model;

/**
 * 直播课程（由 Gson 从 data 数组解析）
 */
public class LiveCourse {
    private String id;
    private String name;
    private String coverImageUrl;
    private int viewCount;
    private int thumbsupCount;
    private int commentCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getThumbsupCount() {
        return thumbsupCount;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
