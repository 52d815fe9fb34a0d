/*
 * Connects a PayBottomView to its inflated layout. It fills the view's two text fields, routes
 * both button clicks to the view's onClick, and undoes all of this in unbind.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class PayBottomView_ViewBinding implements Unbinder
{
    private PayBottomView target;

    private View secondaryActionView;
    private View primaryActionView;

    public PayBottomView_ViewBinding(PayBottomView target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, so the layout
        // must contain all four ids.
        target.priceTextView = Utils.findRequiredViewAsType(source, R.id.boutique_pay_price, "field 'priceTextView'", TextView.class);
        target.partiicipantCountView = Utils.findRequiredViewAsType(source, R.id.boutique_pay_participate_count, "field 'partiicipantCountView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.boutique_pay_view_schedule, "method 'onClick'");
        secondaryActionView = view;
        // DebouncingOnClickListener drops rapid repeat clicks. Both buttons share one onClick,
        // which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.boutique_pay_apply, "method 'onClick'");
        primaryActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        PayBottomView view = target;

        if (view == null)
        {
            // unbind may run only once; a second call throws here instead of failing on the
            // cleared fields.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        view.priceTextView = null;

        view.partiicipantCountView = null;

        // Removing the listeners means the buttons no longer hold the view through the anonymous
        // classes.
        secondaryActionView.setOnClickListener(null);
        secondaryActionView = null;
        primaryActionView.setOnClickListener(null);
        primaryActionView = null;
    }
}
