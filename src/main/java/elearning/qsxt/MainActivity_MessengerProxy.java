/*
 * Lets EventBus call MainActivity.reveive; the "MAIN" suffix picks main-thread delivery.
 */
package elearning.qsxt;

import elearning.bus.MessageEvent;

public class MainActivity_MessengerProxy {
    public void reveive__MAIN(MessageEvent messageEvent, MainActivity mainActivity) {
        mainActivity.reveive(messageEvent);
    }
}
