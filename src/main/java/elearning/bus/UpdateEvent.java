/*
 * Immutable wrapper that carries a CheckAppUpdatesResponse as an event, exposed through one
 * getter.
 */
package elearning.bus;

import elearning.bean.response.CheckAppUpdatesResponse;

/**
 * 检查更新的事件
 */
public class UpdateEvent {
    private final CheckAppUpdatesResponse response;

    public UpdateEvent(CheckAppUpdatesResponse response) {
        this.response = response;
    }

    public CheckAppUpdatesResponse getResponse() {
        return response;
    }
}
