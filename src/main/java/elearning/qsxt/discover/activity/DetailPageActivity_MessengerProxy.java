package elearning.qsxt.discover.activity;

import elearning.event.FeedbackEvent;

/**
 * Hands a FeedbackEvent delivered through EventBus to the host's onCollect.
 */
public class DetailPageActivity_MessengerProxy {
  public void onCollect__MAIN(FeedbackEvent event, DetailPageActivity host) {
    host.onCollect(event);
  }
}
