/*
 * Payload-free event; only its BaseEvent identity and sticky flag travel.
 */
package elearning.event.payload.message;

import elearning.event.BaseEvent;

public class MarkerEvent extends BaseEvent {
    public MarkerEvent() {
        super();
    }
}
