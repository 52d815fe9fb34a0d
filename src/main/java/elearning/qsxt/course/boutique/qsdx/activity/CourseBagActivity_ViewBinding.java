/*
 * Assigns CourseBagActivity's view fields from views found by id under the given root, and routes
 * taps on both share icons to clickView. The constructor needs the content layout already in
 * place. unbind reverses every field and listener and may run only once.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class CourseBagActivity_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; null means the bindings were cleared.
     */
    private CourseBagActivity target;

    /**
     * Kept so unbind can detach the click listeners without finding the views again.
     */
    private View shareIconView;
    private View commonShareIconView;

    public CourseBagActivity_ViewBinding(final CourseBagActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.refreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131297502, "field 'recyclerView'", RecyclerView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        // Found as a plain View first so the listener can be attached; castView then checks that
        // it is an ImageView.
        view = Utils.findRequiredView(source, 2131298151, "field 'shareIcon' and method 'clickView'");
        target.shareIcon = Utils.castView(view, 2131298151, "field 'shareIcon'", ImageView.class);
        shareIconView = view;
        // DebouncingOnClickListener drops quick repeat taps, so a double tap does not start two
        // share requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        // The second icon goes to the same clickView, which tells the two apart by view id.
        view = Utils.findRequiredView(source, 2131296756, "field 'commonShareIcon' and method 'clickView'");
        target.commonShareIcon = Utils.castView(view, 2131296756, "field 'commonShareIcon'", ImageView.class);
        commonShareIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        target.gainAmount = Utils.findRequiredViewAsType(source, 2131297108, "field 'gainAmount'", TextView.class);
        target.shareIconContainer = Utils.findRequiredViewAsType(source, 2131298152, "field 'shareIconContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CourseBagActivity target = this.target;
        // A second unbind throws rather than quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.mContainer = null;
        target.shareIcon = null;
        target.commonShareIcon = null;
        target.gainAmount = null;
        target.shareIconContainer = null;

        // Listeners are removed after the activity fields are nulled, using the views kept in this
        // object.
        shareIconView.setOnClickListener(null);
        shareIconView = null;
        commonShareIconView.setOnClickListener(null);
        commonShareIconView = null;
    }
}
