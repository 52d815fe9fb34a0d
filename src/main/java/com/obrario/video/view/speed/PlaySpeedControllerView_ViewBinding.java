/*
 * Connects the speedTitle field and the five option fields of a PlaySpeedControllerView to
 * children of the source view. It also sends clicks on the five options and on the
 * speed_controller_root view to the single onViewClicked method, which tells them apart by view
 * id. Each clickable view is kept in its own field so that unbind can detach its listener after
 * clearing the target's fields, and unbind may run only once.
 */
package com.obrario.video.view.speed;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libplayer.R;

public class PlaySpeedControllerView_ViewBinding implements Unbinder {
  private PlaySpeedControllerView target;

  private View slowerView;

  private View normalView;

  private View fasterView;

  private View moreFasterView;

  private View maxView;

  private View rootView;

  public PlaySpeedControllerView_ViewBinding(final PlaySpeedControllerView target, View source) {
    this.target = target;

    View view;
    // The title is bound for styling only and gets no click listener.
    target.speedTitle = Utils.findRequiredViewAsType(source, R.id.speed_title, "field 'speedTitle'", TextView.class);
    // Throws when the layout lacks this id; each option repeats the same find, cast, store and
    // listen steps.
    view = Utils.findRequiredView(source, R.id.speed_slower, "field 'speedSlower' and method 'onViewClicked'");
    // castView fails if the found view is not a TextView.
    target.speedSlower = Utils.castView(view, R.id.speed_slower, "field 'speedSlower'", TextView.class);
    slowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_normal, "field 'speedNormal' and method 'onViewClicked'");
    target.speedNormal = Utils.castView(view, R.id.speed_normal, "field 'speedNormal'", TextView.class);
    normalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_faster, "field 'speedFaster' and method 'onViewClicked'");
    target.speedFaster = Utils.castView(view, R.id.speed_faster, "field 'speedFaster'", TextView.class);
    fasterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_more_faster, "field 'speedMoreFaster' and method 'onViewClicked'");
    target.speedMoreFaster = Utils.castView(view, R.id.speed_more_faster, "field 'speedMoreFaster'", TextView.class);
    moreFasterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_max, "field 'speedMax' and method 'onViewClicked'");
    target.speedMax = Utils.castView(view, R.id.speed_max, "field 'speedMax'", TextView.class);
    maxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The root has no field on the target; it is looked up only to attach the listener through
    // which onViewClicked hides the overlay.
    view = Utils.findRequiredView(source, R.id.speed_controller_root, "method 'onViewClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlaySpeedControllerView target = this.target;
    // A second unbind call fails here instead of calling setOnClickListener on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the target drop its references to the inflated views.
    target.speedTitle = null;
    target.speedSlower = null;
    target.speedNormal = null;
    target.speedFaster = null;
    target.speedMoreFaster = null;
    target.speedMax = null;

    // Removing each listener releases the anonymous class that holds target, so these views no
    // longer keep the PlaySpeedControllerView reachable through it.
    slowerView.setOnClickListener(null);
    slowerView = null;
    normalView.setOnClickListener(null);
    normalView = null;
    fasterView.setOnClickListener(null);
    fasterView = null;
    moreFasterView.setOnClickListener(null);
    moreFasterView = null;
    maxView.setOnClickListener(null);
    maxView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
