/*
 * Plain mutable holder for a course item's count, status, position, total, title and url, with no
 * logic or validation; the ints start at 0 and the strings at null until their setters are called.
 */
package elearning.qsxt.course.coursecommon.model;

public class CourseItemInfo {
    private int count;
    private int status;
    private int position;
    private int total;
    private String title;
    private String url;

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }

    public void setStatus( int status ) {
        this.status = status;
    }

    public void setPosition( int position ) {
        this.position = position;
    }

    public void setTotal( int total ) {
        this.total = total;
    }

    public void setCount( int count ) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    public void setUrl( String url ) {
        this.url = url;
    }
}
