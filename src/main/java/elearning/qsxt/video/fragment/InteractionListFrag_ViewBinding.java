/*
 * Binds InteractionListFrag's container and recycler view from a view tree through ButterKnife's
 * Utils.findRequiredViewAsType, which throws on a missing or wrongly typed view. unbind nulls both
 * fields again.
 */
package elearning.qsxt.video.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InteractionListFrag_ViewBinding implements Unbinder {

    private InteractionListFrag target;


    public InteractionListFrag_ViewBinding(InteractionListFrag target, View source) {
        this.target = target;

        target.interactoinContainer = Utils.findRequiredViewAsType(source, 2131297235, "field 'interactoinContainer'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131297965, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InteractionListFrag target = this.target;
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.interactoinContainer = null;
        target.recyclerView = null;
    }
}
