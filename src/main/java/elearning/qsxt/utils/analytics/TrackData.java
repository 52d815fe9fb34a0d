/*
 * Holds one stored row of tracking content with its numeric id.
 */
package elearning.qsxt.utils.analytics;

public class TrackData {

    //主键id
    private int id;

    private String content;

    /**
     * The id stays 0 until set; the insert statement turns id 0 into NULL.
     */
    public TrackData(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
