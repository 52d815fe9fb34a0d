/*
 * Connects a TimeControlView to its inflated layout: two text fields for the hour and minute, and
 * four buttons that each call one step method on the view. unbind removes the listeners and clears
 * every reference, so the view and the buttons can be released separately.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class TimeControlView_ViewBinding implements Unbinder
{
    private TimeControlView target;

    private View increaseHourView;
    private View decreaseHourView;
    private View increaseMinuteView;
    private View decreaseMinuteView;

    public TimeControlView_ViewBinding(TimeControlView target, View source)
    {
        this.target = target;

        // Lookups throw when an id is missing, or for the typed lookups when the class is wrong,
        // so all six ids must be in the layout.
        target.hourView = Utils.findRequiredViewAsType(source, R.id.boutique_time_hour, "field 'hourView'", TextView.class);
        target.minuteView = Utils.findRequiredViewAsType(source, R.id.boutique_time_minute, "field 'minuteView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.boutique_time_hour_increase, "method 'increaseHour'");
        increaseHourView = view;
        // Debounced so that rapid repeat taps are dropped rather than each stepping the time.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.increaseHour();
            }
        });
        // The button views are kept in fields only so that unbind can detach their listeners.
        view = Utils.findRequiredView(source, R.id.boutique_time_hour_decrease, "method 'decreaseHour'");
        decreaseHourView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.decreaseHour();
            }
        });
        // A minute step that wraps also steps the hour through the view's own method, so no extra
        // wiring is needed here.
        view = Utils.findRequiredView(source, R.id.boutique_time_minute_increase, "method 'increaseMinute'");
        increaseMinuteView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.increaseMinute();
            }
        });
        view = Utils.findRequiredView(source, R.id.boutique_time_minute_decrease, "method 'decreaseMinute'");
        decreaseMinuteView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.decreaseMinute();
            }
        });
    }

    @Override
    public void unbind()
    {
        TimeControlView view = target;

        if (view == null)
        {
            // Only one unbind is allowed. target is nulled before anything else, so a second call
            // fails at this check.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        view.hourView = null;

        view.minuteView = null;

        increaseHourView.setOnClickListener(null);
        increaseHourView = null;
        decreaseHourView.setOnClickListener(null);
        decreaseHourView = null;
        increaseMinuteView.setOnClickListener(null);
        increaseMinuteView = null;
        decreaseMinuteView.setOnClickListener(null);
        decreaseMinuteView = null;
    }
}
