/*
 * Binds MyStudyManifestActivity to its layout. It looks up the indicator and pager into the
 * activity's fields and routes clicks on two views to onViewClick through debouncing listeners,
 * which ignore rapid repeated taps. The two clicked views are kept in fields so unbind can detach
 * their listeners. unbind then clears everything and throws if it is called a second time.
 */
package elearning.qsxt.mine.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyStudyManifestActivity_ViewBinding implements Unbinder {
  private MyStudyManifestActivity target;

  private View view2131296511;
  private View view2131296368;

  public MyStudyManifestActivity_ViewBinding(final MyStudyManifestActivity target, View source) {
    this.target = target;

    View view;
    target.magicIndicator = Utils.findRequiredViewAsType(source, 2131298342, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, 2131298586, "field 'viewPager'", ViewPager.class);
    // A missing view fails binding right away instead of at the first click.
    view = Utils.findRequiredView(source, 2131296511, "method 'onViewClick'");
    view2131296511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296368, "method 'onViewClick'");
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyStudyManifestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;

    view2131296511.setOnClickListener(null);
    view2131296511 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
  }
}
