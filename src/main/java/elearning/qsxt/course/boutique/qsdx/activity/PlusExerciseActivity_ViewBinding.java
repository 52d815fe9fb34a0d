/*
 * Assigns PlusExerciseActivity's view fields from views found in a source layout and routes clicks
 * on the "more" button and the dim mask to onViewClicked through debouncing listeners. The
 * constructor does every lookup at once; unbind clears the fields and detaches the listeners, and
 * may run only once.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.course.train.view.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PlusExerciseActivity_ViewBinding implements Unbinder {
    private PlusExerciseActivity target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View view2131296619;
    private View view2131296545;

    public PlusExerciseActivity_ViewBinding(final PlusExerciseActivity target, View source) {
        this.target = target;

        // The required lookups fail with an error naming the quoted field when the view is missing
        // from the layout.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, 2131296619, "field 'buttonMore' and method 'onViewClicked'");
        target.buttonMore = Utils.castView(view, 2131296619, "field 'buttonMore'", ImageView.class);
        view2131296619 = view;
        // Debouncing listener, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, 2131298586, "field 'viewPager'", CustomViewPager.class);
        view = Utils.findRequiredView(source, 2131296545, "field 'blackMask' and method 'onViewClicked'");
        target.blackMask = view;
        view2131296545 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.titleBar = Utils.findRequiredViewAsType(source, 2131298462, "field 'titleBar'", TitleBar.class);

        target.magicIndicator = Utils.findRequiredViewAsType(source, 2131297539, "field 'magicIndicator'", MagicIndicator.class);
    }

    @Override
    public void unbind() {
        PlusExerciseActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.buttonMore = null;
        target.viewPager = null;
        target.blackMask = null;
        target.titleBar = null;

        target.magicIndicator = null;

        // Detaching the listeners stops the views from holding the activity through them.
        view2131296619.setOnClickListener(null);
        view2131296619 = null;
        view2131296545.setOnClickListener(null);
        view2131296545 = null;
    }

}
