/*
 * Holds an app-update check response and marks itself sticky, so the bus stores it for receivers
 * registered later.
 */
package elearning.event;

import elearning.bean.response.CheckAppUpdatesResponse;

public class CheckAppUpdatesEvent extends BaseEvent {

    private final CheckAppUpdatesResponse response;

    public CheckAppUpdatesEvent(CheckAppUpdatesResponse response) {
        this.response = response;
        setSticky(true);
    }

    public CheckAppUpdatesResponse getResponse() {
        return response;
    }
}
