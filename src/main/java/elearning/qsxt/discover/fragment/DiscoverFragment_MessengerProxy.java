/*
 * Forwards a SignalEvent to DiscoverFragment.bindTabIndicator for the event bus that the fragment
 * registers in onViewCreated.
 */
package elearning.qsxt.discover.fragment;

import elearning.event.payload.message.SignalEvent;

public class DiscoverFragment_MessengerProxy {

    public void bindTabIndicator__MAIN(SignalEvent event, DiscoverFragment target) {
        target.bindTabIndicator(event);
    }


}
