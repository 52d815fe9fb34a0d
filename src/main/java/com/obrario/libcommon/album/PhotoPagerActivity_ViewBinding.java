/*
 * Connects PhotoPagerActivity's select toggle, pager, confirm button and back button from a view
 * tree. Clicks on the toggle, confirm and back go to selectAction, confirm and back. Each click
 * listener is debounced against rapid repeat taps. unbind clears the fields and listeners once,
 * and a second call throws.
 */
package com.obrario.libcommon.album;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class PhotoPagerActivity_ViewBinding implements Unbinder {
    private PhotoPagerActivity target;

    private View selectView;
    private View confirmView;
    private View backView;

    @UiThread
    public PhotoPagerActivity_ViewBinding(PhotoPagerActivity target) {
        // Looks up views under the window's decor view, so the content view must already be set,
        // which BaseAlbumActivity.onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoPagerActivity_ViewBinding(final PhotoPagerActivity target, View source) {
        this.target = target;

        View view;
        // A required view that is absent from the layout or has a different type makes binding
        // throw, naming the field in the message.
        view = Utils.findRequiredView(source, R.id.v_selected, "field 'selectImg' and method 'selectAction'");
        target.selectImg = Utils.castView(view, R.id.v_selected, "field 'selectImg'", ImageView.class);
        selectView = view;
        // The debouncing listener ignores further clicks until the main thread has run again, so a
        // double tap toggles the selection only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.selectAction();
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirmTv' and method 'confirm'");
        target.confirmTv = Utils.castView(view, R.id.confirm, "field 'confirmTv'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.confirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_finish, "field 'backImg' and method 'back'");
        target.backImg = Utils.castView(view, R.id.title_finish, "field 'backImg'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local first, so its views can still be cleared after
        // this.target is set to null.
        PhotoPagerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.selectImg = null;
        target.viewPager = null;
        target.confirmTv = null;
        target.backImg = null;

        // Removing the listeners drops their references to the activity.
        selectView.setOnClickListener(null);
        selectView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
