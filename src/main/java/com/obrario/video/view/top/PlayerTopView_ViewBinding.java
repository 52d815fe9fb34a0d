/*
 * Binds PlayerTopView's child views for ButterKnife. The constructor looks up each required child
 * by id in source, casts it into the target's package-visible field, and gives the six button
 * views a debouncing click listener that forwards to onViewClick. topContainer and videoName are
 * bound without listeners. The clicked views are kept in their own fields so that unbind can
 * detach their listeners after the target's fields are nulled, and unbind may run only once per
 * binding.
 */
package com.obrario.video.view.top;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libplayer.R;

public class PlayerTopView_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private PlayerTopView target;

    private View viewBackIcon;
    private View viewCollectIcon;
    private View viewShareIcon;
    private View viewCatalogIcon;
    private View viewClipIcon;
    private View viewSpeedBtn;

    public PlayerTopView_ViewBinding(final PlayerTopView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the description string names the
        // field and method for that error message.
        view = Utils.findRequiredView(source, R.id.back_icon, "field 'backIcon' and method 'onViewClick'");
        // castView throws if the found view is not an ImageView, using the same field description.
        target.backIcon = Utils.castView(view, R.id.back_icon, "field 'backIcon'", ImageView.class);
        viewBackIcon = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, then
        // calls doClick for the one it accepts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.collect_icon, "field 'collectIcon' and method 'onViewClick'");
        target.collectIcon = Utils.castView(view, R.id.collect_icon, "field 'collectIcon'", ImageView.class);
        viewCollectIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_icon, "field 'shareIcon' and method 'onViewClick'");
        target.shareIcon = Utils.castView(view, R.id.share_icon, "field 'shareIcon'", ImageView.class);
        viewShareIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.catalog_icon, "field 'catalogIcon' and method 'onViewClick'");
        target.catalogIcon = Utils.castView(view, R.id.catalog_icon, "field 'catalogIcon'", ImageView.class);
        viewCatalogIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clip_icon, "field 'clipIcon' and method 'onViewClick'");
        target.clipIcon = Utils.castView(view, R.id.clip_icon, "field 'clipIcon'", ImageView.class);
        viewClipIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // findRequiredViewAsType combines the lookup and the cast; the container needs no click
        // listener.
        target.topContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'topContainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.speed_btn, "field 'mSpeedBtn' and method 'onViewClick'");
        target.mSpeedBtn = Utils.castView(view, R.id.speed_btn, "field 'mSpeedBtn'", TextView.class);
        viewSpeedBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The name TextView is bound last, and as a display-only view it gets no listener.
        target.videoName = Utils.findRequiredViewAsType(source, R.id.name, "field 'videoName'", TextView.class);
    }

    @Override
    public void unbind() {
        PlayerTopView target = this.target;
        // A second unbind throws here instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backIcon = null;
        target.collectIcon = null;
        target.shareIcon = null;
        target.catalogIcon = null;
        target.clipIcon = null;
        target.topContainer = null;
        target.mSpeedBtn = null;
        target.videoName = null;

        // Listeners are removed through the kept references because the target's fields were
        // nulled just above.
        viewBackIcon.setOnClickListener(null);
        viewBackIcon = null;
        viewCollectIcon.setOnClickListener(null);
        viewCollectIcon = null;
        viewShareIcon.setOnClickListener(null);
        viewShareIcon = null;
        viewCatalogIcon.setOnClickListener(null);
        viewCatalogIcon = null;
        viewClipIcon.setOnClickListener(null);
        viewClipIcon = null;
        viewSpeedBtn.setOnClickListener(null);
        viewSpeedBtn = null;
    }
}
