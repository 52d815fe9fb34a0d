/*
 * Finds the hot-words fragment's list, title and loading image in the inflated layout and assigns
 * them to its package-visible fields; unbind clears those fields so the fragment stops referencing
 * the views.
 */
package elearning.qsxt.discover.component.hotwords;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HotWordsFragment_ViewBinding implements Unbinder {

    private HotWordsFragment target;

    public HotWordsFragment_ViewBinding(HotWordsFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, 2131297965, "field 'recyclerView'", RecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.loadingBg = Utils.findRequiredViewAsType(source, 2131298481, "field 'loadingBg'", ImageView.class);
    }

    @Override
    public void unbind() {
        HotWordsFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.title = null;
        target.loadingBg = null;
    }
}
