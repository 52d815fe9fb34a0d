/*
 * Event carrying a single string, set at construction and read through getValue.
 */
package elearning.event.payload.message;

import elearning.event.BaseEvent;

public class StringEvent extends BaseEvent {
    String value;

    public StringEvent(String value) {
        super();
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
