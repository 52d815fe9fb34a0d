/*
 * Connects CreateCenterActivity's view fields and add-button handler when constructed, and undoes
 * both in unbind. The required lookups throw if an id is absent from the source view. A second
 * unbind throws because target is already null.
 */
package elearning.qsxt.mine.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * Binds the refresh layout and recycler view and sends add_btn clicks to target.click through
 * DebouncingOnClickListener, which ignores rapid repeat clicks.
 */
public class CreateCenterActivity_ViewBinding implements Unbinder {
    private CreateCenterActivity target;

    /**
     * Kept only so unbind can detach the click listener it installed.
     */
    private View clickView;

    public CreateCenterActivity_ViewBinding(final CreateCenterActivity target, View source) {
        this.target = target;

        View view;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_record_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.add_btn, "method 'click'");
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        CreateCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        // Removing the listener drops the anonymous listener's reference to the activity, so the
        // view no longer calls target.click.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
