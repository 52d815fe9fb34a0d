// Stand-in for the KF5 customer-service SDK: provides the ticket use case.
package com.kf5.sdk.ticket.mvp.usecase;

public class TicketUseCaseManager {

    /** Sending a ticket to KF5. */
    public static final class TicketFeedBackCase {
    }

    public static TicketFeedBackCase provideTicketFeedBackCase() {
        return new TicketFeedBackCase();
    }
}
