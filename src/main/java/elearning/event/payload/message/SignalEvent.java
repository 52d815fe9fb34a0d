/*
 * Event with no payload, carrying only BaseEvent's identity and flag.
 */
package elearning.event.payload.message;

import elearning.event.BaseEvent;

public class SignalEvent extends BaseEvent {
    public SignalEvent() {
        super();
    }
}
