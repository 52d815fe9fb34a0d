/*
 * Binds the time control and both switches from the inflated view into the fragment's
 * package-visible fields, and unbind clears them again. The weekday boxes are not bound here; the
 * fragment looks them up by name itself.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class ZKSettingNotificationFragment_ViewBinding implements Unbinder {
    private ZKSettingNotificationFragment target;

    public ZKSettingNotificationFragment_ViewBinding(ZKSettingNotificationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // quotes the field name in the message.
        target.timeControlView = Utils.findRequiredViewAsType(source, R.id.time_control_view, "field 'timeControlView'", TimeControlView.class);
        target.messageSwitch = Utils.findRequiredViewAsType(source, R.id.message_switch, "field 'messageSwitch'", CheckBox.class);
        target.notificationSwitch = Utils.findRequiredViewAsType(source, R.id.notification_switch, "field 'notificationSwitch'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ZKSettingNotificationFragment target = this.target;
        // A second unbind throws because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeControlView = null;
        target.messageSwitch = null;
        target.notificationSwitch = null;
    }
}
