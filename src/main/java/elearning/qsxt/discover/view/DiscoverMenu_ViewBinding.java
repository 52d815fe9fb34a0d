/*
 * Binds the menu's RecyclerView field by id and clears it again on unbind.
 */
package elearning.qsxt.discover.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class DiscoverMenu_ViewBinding implements Unbinder {
    private DiscoverMenu target;

    public DiscoverMenu_ViewBinding(DiscoverMenu target, View source) {
        this.target = target;

        target.mMenuList = Utils.findRequiredViewAsType(source, R.id.menu_list, "field 'mMenuList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DiscoverMenu target = this.target;
        // target also serves as the released flag, so a second unbind throws instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMenuList = null;
    }
}
