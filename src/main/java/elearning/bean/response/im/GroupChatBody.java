/*
 * Holds a group chat message body, its text and a long time value; the no-argument constructor
 * leaves text null and time zero.
 */
package elearning.bean.response.im;

public class GroupChatBody {
    private String text;
    private long time;

    public GroupChatBody() {
    }

    /**
     * A body that came as plain text.
     */
    public GroupChatBody(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
