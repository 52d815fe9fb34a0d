/*
 * Forwards a CheckAppUpdatesEvent to the given SettingsActivity's receive method.
 */
package elearning.qsxt.mine.activity;

import elearning.event.CheckAppUpdatesEvent;

public class SettingsActivity_MessengerProxy {
  public void receive__MAIN(CheckAppUpdatesEvent event,
      SettingsActivity activity) {
    activity.receive(event);
  }
}
