/*
 * Assigns CampaignVideoFragment's player, text, animation-container and three indicator fields
 * from its layout, and makes one view call onViewClick when tapped. These fields must be set
 * before the fragment's onViewCreated code reads them. unbind nulls all ten fields, removes the
 * click listener and throws if called a second time.
 */
package elearning.qsxt.course.coursecommon.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libplayer.views.IjkVideoView;

public class CampaignVideoFragment_ViewBinding implements Unbinder {
  private CampaignVideoFragment target;

  /**
   * Stored only so unbind can detach the listener set on it.
   */
  private View aboutIconView;

  public CampaignVideoFragment_ViewBinding(final CampaignVideoFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or names a view of another type, so
    // a bad layout fails at binding instead of leaving a null field.
    target.videoView = Utils.findRequiredViewAsType(source, 2131298579, "field 'videoView'", IjkVideoView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, 2131298305, "field 'mSubTitle'", TextView.class);
    target.mLessonCount = Utils.findRequiredViewAsType(source, 2131297467, "field 'mLessonCount'", TextView.class);
    target.mLessonStartTime = Utils.findRequiredViewAsType(source, 2131297478, "field 'mLessonStartTime'", TextView.class);
    target.mLessonUpdateTime = Utils.findRequiredViewAsType(source, 2131297479, "field 'mLessonUpdateTime'", TextView.class);
    target.animContainer = Utils.findRequiredViewAsType(source, 2131296438, "field 'animContainer'", RelativeLayout.class);
    target.indicator_1 = Utils.findRequiredViewAsType(source, 2131297218, "field 'indicator_1'", ImageView.class);
    target.indicator_2 = Utils.findRequiredViewAsType(source, 2131297219, "field 'indicator_2'", ImageView.class);
    target.indicator_3 = Utils.findRequiredViewAsType(source, 2131297220, "field 'indicator_3'", ImageView.class);
    // Only a listener is attached; the fragment keeps no reference to this view.
    view = Utils.findRequiredView(source, 2131296506, "method 'onViewClick'");
    aboutIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    CampaignVideoFragment target = this.target;
    // Clearing target right after this check is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mLessonCount = null;
    target.mLessonStartTime = null;
    target.mLessonUpdateTime = null;
    target.animContainer = null;
    target.indicator_1 = null;
    target.indicator_2 = null;
    target.indicator_3 = null;

    aboutIconView.setOnClickListener(null);
    aboutIconView = null;
  }
}
