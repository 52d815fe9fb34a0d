// Stand-in for the KF5 customer-service SDK: sends a ticket with its attachments; with no KF5 server here each send ends in showError.
package com.kf5.sdk.ticket.mvp.presenter;

import com.kf5.sdk.system.mvp.presenter.BasePresenter;
import com.kf5.sdk.ticket.mvp.usecase.TicketUseCaseManager;
import com.kf5.sdk.ticket.mvp.view.ITicketFeedBackView;

import java.util.Map;

public class TicketFeedBackPresenter extends BasePresenter<ITicketFeedBackView> {

    private static final int ERROR_NO_SERVICE = -1;

    private final TicketUseCaseManager.TicketFeedBackCase useCase;

    public TicketFeedBackPresenter(TicketUseCaseManager.TicketFeedBackCase useCase) {
        this.useCase = useCase;
    }

    public void uploadAttachment() {
        fail();
    }

    public void createTicket(Map<String, String> uploadFields) {
        fail();
    }

    private void fail() {
        if (getView() != null) {
            getView().showError(ERROR_NO_SERVICE, "");
        }
    }
}
