/*
 * Event subclass exposing a feedback-request accessor and no stored fields.
 */
package elearning.event;

import elearning.bean.request.FeedbackRequest;

public class FeedbackEvent extends BaseEvent {
    public FeedbackRequest getFeedbackRequest() {
        throw null;
    }
}
