/*
 * Binds PhotoPickerActivity's views from a root view into its fields and sends clicks on the back
 * image, cancel, preview and confirm views to the activity's matching methods. The constructor
 * does all of the binding, and unbind undoes it. unbind can run only once; a second call throws.
 * Both constructors are marked to run on the UI thread.
 */
package com.obrario.libcommon.album;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class PhotoPickerActivity_ViewBinding implements Unbinder {
    private PhotoPickerActivity target;

    /**
     * The four clickable views are kept so that unbind can remove their listeners; titleTv and
     * recyclerView have no listener, so they are not kept.
     */
    private View titleFinishView;
    private View cancelView;
    private View previewView;
    private View confirmView;

    @UiThread
    public PhotoPickerActivity_ViewBinding(PhotoPickerActivity target) {
        // Searches from the window's decor view, so every id must be somewhere in the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoPickerActivity_ViewBinding(final PhotoPickerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.title_finish, "field 'backImg' and method 'back'");
        target.backImg = Utils.castView(view, R.id.title_finish, "field 'backImg'", ImageView.class);
        titleFinishView = view;
        // The debouncing listener drops repeat taps that arrive in quick succession, so back() is
        // not run twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelTv' and method 'cancel'");
        target.cancelTv = Utils.castView(view, R.id.cancel, "field 'cancelTv'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.preview, "field 'previewTv' and method 'preview'");
        target.previewTv = Utils.castView(view, R.id.preview, "field 'previewTv'", TextView.class);
        previewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.preview();
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirmTv' and method 'confirm'");
        target.confirmTv = Utils.castView(view, R.id.confirm, "field 'confirmTv'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PhotoPickerActivity target = this.target;
        // Clearing target first makes a second unbind fail right away instead of clearing views
        // that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backImg = null;
        target.cancelTv = null;
        target.previewTv = null;
        target.titleTv = null;
        target.confirmTv = null;
        target.recyclerView = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which still
        // reference the activity.
        titleFinishView.setOnClickListener(null);
        titleFinishView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        previewView.setOnClickListener(null);
        previewView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
