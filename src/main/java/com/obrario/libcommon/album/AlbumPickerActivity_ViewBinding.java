/*
 * Connects AlbumPickerActivity's list and cancel views from a view tree and routes cancel clicks
 * to cancelAction. unbind reverses this once.
 */
package com.obrario.libcommon.album;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class AlbumPickerActivity_ViewBinding implements Unbinder {
    private AlbumPickerActivity target;

    private View cancelView;

    @UiThread
    public AlbumPickerActivity_ViewBinding(AlbumPickerActivity target) {
        // The one-argument form searches the window's decor view, so the content view must already
        // be set, as BaseAlbumActivity.onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumPickerActivity_ViewBinding(final AlbumPickerActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing from the layout or the view has the wrong
        // type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelTv' and method 'cancelAction'");
        target.cancelTv = Utils.castView(view, R.id.cancel, "field 'cancelTv'", TextView.class);
        cancelView = view;
        // The debouncing listener ignores further clicks until the main thread has run again, so a
        // quick double tap calls cancelAction once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.cancelAction();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumPickerActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listView = null;
        target.cancelTv = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
