/*
 * Routes EventBus messages to a TabFragment: a MarkerEvent to notifyTabSizeChanged and a
 * StringEvent to switchTab.
 */
package elearning.qsxt.discover.component.tab;

import elearning.event.payload.message.MarkerEvent;
import elearning.event.payload.message.StringEvent;

public class TabFragment_MessengerProxy {
    public void notifyTabSizeChanged__MAIN(MarkerEvent event, TabFragment fragment) {
        fragment.notifyTabSizeChanged(event);
    }

    public void switchTab__MAIN(StringEvent event, TabFragment fragment) {
        fragment.switchTab(event);
    }
}
