/*
 * Assigns CourseBagDetailActivity's view fields from views found by id under the given root, and
 * routes taps on the chat icon to onChatClick. Of these views, only chat gets a listener here; the
 * activity wires the pay bar itself in showOffer. unbind clears every field and the listener and
 * may run only once.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.course.boutique.qsdx.view.PayBottomCommonView;

public class CourseBagDetailActivity_ViewBinding implements Unbinder {
    private CourseBagDetailActivity target;

    /**
     * Kept so unbind can detach the chat listener without finding the view again.
     */
    private View chatView;

    public CourseBagDetailActivity_ViewBinding(final CourseBagDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, naming the field
        // from the quoted text.
        target.refreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131297502, "field 'recyclerView'", RecyclerView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, 2131298462, "field 'titleBar'", TitleBar.class);
        target.payBottom = Utils.findRequiredViewAsType(source, 2131297764, "field 'payBottom'", PayBottomCommonView.class);
        // Found as a plain View first so the listener can be attached; castView then checks that
        // it is an ImageView.
        view = Utils.findRequiredView(source, 2131296699, "field 'chat' and method 'onChatClick'");
        target.chat = Utils.castView(view, 2131296699, "field 'chat'", ImageView.class);
        chatView = view;
        // The debounced listener drops quick repeat taps, so a double tap opens one feedback
        // screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChatClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CourseBagDetailActivity target = this.target;
        // A second unbind throws rather than quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.mContainer = null;
        target.titleBar = null;
        target.payBottom = null;
        target.chat = null;

        // The listener is removed after the activity fields are nulled, using the view kept in
        // this object.
        chatView.setOnClickListener(null);
        chatView = null;
    }
}
