/*
 * Binds the views of a MineFrag's layout onto its fields and sends clicks on fifteen of those
 * views to its clickView method, following ButterKnife's Unbinder contract. The constructor looks
 * up each view in source by id, stores sixteen of them on target, and keeps its own reference to
 * every clickable view. unbind later nulls the target's fields and detaches those listeners.
 * Construction must come before unbind, and unbind may run only once per instance, because a
 * second call finds target already cleared and throws.
 */
package elearning.qsxt.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import elearning.qsxt.common.view.RadiusImageView;

public class MineFrag_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the bindings as already
   * released.
   */
  private MineFrag target;

  /**
   * Each of these fields keeps one clickable view so unbind can remove its listener; for eleven of
   * them the target has no field of its own, so this is the only reference kept.
   */
  private View view2131297783;

  private View view2131298275;

  private View view2131296528;

  private View view2131298276;

  private View view2131297618;

  private View view2131297143;

  private View view2131297620;

  private View view2131297616;

  private View view2131297583;

  private View view2131297585;

  private View view2131297040;

  private View view2131296927;

  private View view2131297716;

  private View view2131298289;

  private View view2131296852;

  /**
   * Every lookup is required. If source lacks a view with the given id, or a typed lookup finds a
   * view of another class, ButterKnife throws IllegalStateException and the quoted description
   * names the field or method involved, so the layout and these ids must stay in step.
   */
  public MineFrag_ViewBinding(final MineFrag target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener, since that view is both stored below and
    // wired to a listener.
    View view;
    target.mPhoto = Utils.findRequiredViewAsType(source, 2131297621, "field 'mPhoto'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, 2131298548, "field 'mUserName'", TextView.class);
    target.mUpdateView = Utils.findRequiredView(source, 2131298534, "field 'mUpdateView'");
    target.mSchoolCardsContainer = Utils.findRequiredViewAsType(source, 2131296892, "field 'mSchoolCardsContainer'", LinearLayout.class);
    target.newMessageCount = Utils.findRequiredViewAsType(source, 2131297666, "field 'newMessageCount'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, 2131296459, "field 'appBarLayout'", AppBarLayout.class);
    target.titleBackground = Utils.findRequiredView(source, 2131298446, "field 'titleBackground'");
    target.topUsername = Utils.findRequiredViewAsType(source, 2131298482, "field 'topUsername'", TextView.class);
    target.menuContainer = Utils.findRequiredViewAsType(source, 2131297568, "field 'menuContainer'", LinearLayout.class);
    // Fetched untyped and then cast, rather than through findRequiredViewAsType, because the same
    // reference is kept for listener removal and also given a listener.
    view = Utils.findRequiredView(source, 2131297783, "field 'photoCollectContainer' and method 'clickView'");
    target.photoCollectContainer = Utils.castView(view, 2131297783, "field 'photoCollectContainer'", RelativeLayout.class);
    view2131297783 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled and re-enabled, so a quick double tap reaches clickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All fifteen listeners call this one method with the tapped view as p0, so any per-view
        // behaviour has to be chosen inside clickView from that view.
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298275, "field 'studyManifest' and method 'clickView'");
    // Assigned straight from the lookup with no cast, unlike the other clickable fields.
    target.studyManifest = view;
    view2131298275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    target.photoCollectStatus = Utils.findRequiredViewAsType(source, 2131296737, "field 'photoCollectStatus'", TextView.class);
    target.bannerContainerView = Utils.findRequiredView(source, 2131296524, "field 'bannerContainerView'");
    view = Utils.findRequiredView(source, 2131296528, "field 'bannerView' and method 'clickView'");
    target.bannerView = Utils.castView(view, 2131296528, "field 'bannerView'", RadiusImageView.class);
    view2131296528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298276, "field 'manifestContainer' and method 'clickView'");
    target.manifestContainer = Utils.castView(view, 2131298276, "field 'manifestContainer'", FrameLayout.class);
    view2131298276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    target.guideView = Utils.findRequiredViewAsType(source, 2131297136, "field 'guideView'", ImageView.class);
    // From here on the views are only click targets: the target gets no field for them, and the
    // description names just the method.
    view = Utils.findRequiredView(source, 2131297618, "method 'clickView'");
    view2131297618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297143, "method 'clickView'");
    view2131297143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297620, "method 'clickView'");
    view2131297620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297616, "method 'clickView'");
    view2131297616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297583, "method 'clickView'");
    view2131297583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297585, "method 'clickView'");
    view2131297585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297040, "method 'clickView'");
    view2131297040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296927, "method 'clickView'");
    view2131296927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297716, "method 'clickView'");
    view2131297716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298289, "method 'clickView'");
    view2131298289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296852, "method 'clickView'");
    view2131296852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  /**
   * Copies target into a local before clearing the field, so the instance is already marked
   * released while the views are let go; a second call therefore throws IllegalStateException
   * instead of touching cleared fields.
   */
  @Override
  public void unbind() {
    MineFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be collected while the fragment object
    // itself lives on.
    target.mPhoto = null;
    target.mUserName = null;
    target.mUpdateView = null;
    target.mSchoolCardsContainer = null;
    target.newMessageCount = null;
    target.appBarLayout = null;
    target.titleBackground = null;
    target.topUsername = null;
    target.menuContainer = null;
    target.photoCollectContainer = null;
    target.studyManifest = null;
    target.photoCollectStatus = null;
    target.bannerContainerView = null;
    target.bannerView = null;
    target.manifestContainer = null;
    target.guideView = null;

    // Each anonymous listener captures target, so removing it stops a view that is still
    // referenced elsewhere from keeping the fragment reachable or calling clickView after
    // unbinding.
    view2131297783.setOnClickListener(null);
    view2131297783 = null;
    view2131298275.setOnClickListener(null);
    view2131298275 = null;
    view2131296528.setOnClickListener(null);
    view2131296528 = null;
    view2131298276.setOnClickListener(null);
    view2131298276 = null;
    view2131297618.setOnClickListener(null);
    view2131297618 = null;
    view2131297143.setOnClickListener(null);
    view2131297143 = null;
    view2131297620.setOnClickListener(null);
    view2131297620 = null;
    view2131297616.setOnClickListener(null);
    view2131297616 = null;
    view2131297583.setOnClickListener(null);
    view2131297583 = null;
    view2131297585.setOnClickListener(null);
    view2131297585 = null;
    view2131297040.setOnClickListener(null);
    view2131297040 = null;
    view2131296927.setOnClickListener(null);
    view2131296927 = null;
    view2131297716.setOnClickListener(null);
    view2131297716 = null;
    view2131298289.setOnClickListener(null);
    view2131298289 = null;
    view2131296852.setOnClickListener(null);
    view2131296852 = null;
  }
}
