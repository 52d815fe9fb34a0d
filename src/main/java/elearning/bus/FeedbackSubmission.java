/*
 * Immutable pairing of a FeedbackRequest with a silent flag, read back through two getters; this
 * class gives the flag no behaviour.
 */
package elearning.bus;

import elearning.bean.request.FeedbackRequest;

/**
 * 用于发送给服务器提交的反馈
 */
public class FeedbackSubmission {
    private final FeedbackRequest request;
    private final boolean silent;

    public FeedbackSubmission(FeedbackRequest request, boolean silent) {
        this.request = request;
        this.silent = silent;
    }

    public FeedbackRequest getRequest() {
        return request;
    }

    public boolean isSilent() {
        return silent;
    }
}
