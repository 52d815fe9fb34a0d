/*
 * Binds SettingsActivity's views and wires four click targets to its update, clearSpaceUsage,
 * turnToAboutActivity and logout methods through DebouncingOnClickListener instances. Each
 * clickable view is kept in a field so unbind can remove its listener later. Every lookup throws
 * if a required view is missing or has the wrong type.
 */
package elearning.qsxt.mine.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View versionTvView;

  private View clearButton;

  private View aboutButton;

  private View logoutButton;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    // The version label is both a bound field and the click target for update, so it is found
    // once, cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, 2131298555, "field 'versionTv' and method 'update'");
    target.versionTv = Utils.castView(view, 2131298555, "field 'versionTv'", TextView.class);
    versionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    target.wifiSwitchButton = Utils.findRequiredViewAsType(source, 2131298624, "field 'wifiSwitchButton'", CheckBox.class);
    target.spaceUsage = Utils.findRequiredViewAsType(source, 2131298204, "field 'spaceUsage'", TextView.class);
    target.newVersionIcon = Utils.findRequiredViewAsType(source, 2131297668, "field 'newVersionIcon'", ImageView.class);
    // The clear, about and logout views are only click targets; no activity field holds them.
    view = Utils.findRequiredView(source, 2131296625, "method 'clearSpaceUsage'");
    clearButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSpaceUsage();
      }
    });
    view = Utils.findRequiredView(source, 2131296272, "method 'turnToAboutActivity'");
    aboutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnToAboutActivity();
      }
    });
    view = Utils.findRequiredView(source, 2131297536, "method 'logout'");
    logoutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.versionTv = null;
    target.wifiSwitchButton = null;
    target.spaceUsage = null;
    target.newVersionIcon = null;

    // Listeners are removed from the held views so they no longer call into the activity after
    // unbinding.
    versionTvView.setOnClickListener(null);
    versionTvView = null;
    clearButton.setOnClickListener(null);
    clearButton = null;
    aboutButton.setOnClickListener(null);
    aboutButton = null;
    logoutButton.setOnClickListener(null);
    logoutButton = null;
  }
}
