/*
 * Routes a MarkerEvent from the EventBus to the given TabIndicatorFragment's notifyTabDataChanged.
 */
package elearning.qsxt.discover.component.tab;

import elearning.event.payload.message.MarkerEvent;

public class TabIndicatorFragment_MessengerProxy {
    public void notifyTabDataChanged__MAIN(MarkerEvent event, TabIndicatorFragment fragment) {
        fragment.notifyTabDataChanged(event);
    }
}
