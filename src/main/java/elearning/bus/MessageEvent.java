/*
 * Immutable string event; MainActivity forwards its value to DialogActivity.
 */
package elearning.bus;

public class MessageEvent {
    private final String value;

    public MessageEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
