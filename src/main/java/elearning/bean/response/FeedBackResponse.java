/*
 * Holds the list of FeedbackRequest.ContentItem entries that the response reports as failed,
 * through a plain getter and setter.
 */
package elearning.bean.response;

import elearning.bean.request.FeedbackRequest;

import java.util.List;

public class FeedBackResponse {
    private List<FeedbackRequest.ContentItem> failedContentList;

    public List<FeedbackRequest.ContentItem> getFailedContentList() {
        return failedContentList;
    }

    public void setFailedContentList(List<FeedbackRequest.ContentItem> failedContentList) {
        this.failedContentList = failedContentList;
    }
}
