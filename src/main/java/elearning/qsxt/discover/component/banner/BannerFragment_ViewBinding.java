/*
 * Looks up the container view by id and assigns it to the fragment's bannerContainer, and clears
 * that field again on unbind.
 */
package elearning.qsxt.discover.component.banner;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import elearning.disposable.R;

public class BannerFragment_ViewBinding implements Unbinder {
    private BannerFragment target;

    public BannerFragment_ViewBinding(BannerFragment target, View source) {
        this.target = target;

        target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.flat_container, "field 'bannerContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BannerFragment target = this.target;
        // Clearing the target makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bannerContainer = null;
    }
}
