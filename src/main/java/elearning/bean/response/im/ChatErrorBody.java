/*
 * Holds the message text of a chat error body.
 */
package elearning.bean.response.im;

public class ChatErrorBody {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
