/*
 * Forwards each of three event types to the matching receive overload of the given BasicActivity,
 * keeping no state of its own.
 */
package elearning.qsxt.common.framwork.activity;

import elearning.event.CheckAppUpdatesEvent;
import elearning.event.IntEvent;
import elearning.qsxt.common.utils.NotificationManager2;

public class BasicActivity_MessengerProxy {


    public void receive__MAIN(CheckAppUpdatesEvent event, BasicActivity target) {
        target.receive(event);
    }

    public void receive__MAIN(IntEvent event, BasicActivity target) {
        target.receive(event);
    }

    public void receive__MAIN(NotificationManager2.NotificationTask event, BasicActivity target) {
        target.receive(event);
    }
}
