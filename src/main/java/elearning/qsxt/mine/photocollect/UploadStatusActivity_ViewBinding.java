/*
 * Connects UploadStatusActivity's view fields to the views in a layout and sends taps on the photo
 * to the activity's onClick. The constructor finds each id under source, casts the view to the
 * field's type and assigns it. A missing view or a wrong type makes the lookup throw, and the
 * message names the field. Call unbind once: it nulls the fields and removes the photo's click
 * listener.
 */
package elearning.qsxt.mine.photocollect;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.discover.view.TagView;

public class UploadStatusActivity_ViewBinding implements Unbinder {
    private UploadStatusActivity target;

    /**
     * The photo view is kept apart from target.photo so unbind can still detach its click listener
     * after the fields are nulled.
     */
    private View photoView;

    public UploadStatusActivity_ViewBinding(final UploadStatusActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.photo, "field 'photo' and method 'onClick'");
        target.photo = Utils.castView(view, R.id.photo, "field 'photo'", ImageView.class);
        photoView = view;
        // The debouncing listener drops a click that comes before the previous one has been
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.singleButtonContainer = Utils.findRequiredViewAsType(source, R.id.singleButtonContainer, "field 'singleButtonContainer'", ConstraintLayout.class);
        target.doubleButtonContainer = Utils.findRequiredViewAsType(source, R.id.doubleButtonContainer, "field 'doubleButtonContainer'", ConstraintLayout.class);
        target.singleButton = Utils.findRequiredViewAsType(source, R.id.singleButton, "field 'singleButton'", TagView.class);
        target.doubleButton1 = Utils.findRequiredViewAsType(source, R.id.doubleButton1, "field 'doubleButton1'", TagView.class);
        target.doubleButton2 = Utils.findRequiredViewAsType(source, R.id.doubleButton2, "field 'doubleButton2'", TagView.class);
        target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.emptyContainer, "field 'emptyContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        UploadStatusActivity target = this.target;
        // A second unbind throws here because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that the guard above trips on any later call.
        this.target = null;

        target.photo = null;
        target.recyclerView = null;
        target.singleButtonContainer = null;
        target.doubleButtonContainer = null;
        target.singleButton = null;
        target.doubleButton1 = null;
        target.doubleButton2 = null;
        target.emptyContainer = null;

        photoView.setOnClickListener(null);
        photoView = null;
    }
}
