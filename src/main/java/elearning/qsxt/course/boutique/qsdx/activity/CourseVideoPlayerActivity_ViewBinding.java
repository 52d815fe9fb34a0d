/*
 * Connects CourseVideoPlayerActivity's view fields to views found by id under a given root, and
 * sends clicks on the catalog bottom container to clickContainer. Each lookup uses butterknife's
 * required-view helpers, which check that the view exists and has the expected type. unbind clears
 * every field and the click listener, and it can run only once.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.video.view.VideoDisplayView;

import elearning.qsxt.utils.view.TagLayout;

public class CourseVideoPlayerActivity_ViewBinding implements Unbinder {
  private CourseVideoPlayerActivity target;

  /**
   * Kept so that unbind can remove the click listener installed in the constructor.
   */
  private View catalogBottomView;

  public CourseVideoPlayerActivity_ViewBinding(final CourseVideoPlayerActivity target,
      View source) {
    this.target = target;

    View view;
    target.videoDisplayView = Utils.findRequiredViewAsType(source, R.id.video_top_area, "field 'videoDisplayView'", VideoDisplayView.class);
    target.videoNameTv = Utils.findRequiredViewAsType(source, R.id.v34_course_ware_detail_title, "field 'videoNameTv'", TextView.class);
    target.mTopEmptyView = Utils.findRequiredView(source, R.id.view_top_empty, "field 'mTopEmptyView'");
    // One lookup serves both the field and the click handler; the view is fetched once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.rl_catalog_bottom, "field 'catalogBottomContainer' and method 'clickContainer'");
    target.catalogBottomContainer = Utils.castView(view, R.id.rl_catalog_bottom, "field 'catalogBottomContainer'", RelativeLayout.class);
    catalogBottomView = view;
    // Debounced click that hides the catalog through clickContainer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickContainer();
      }
    });
    target.catalogContainer = Utils.findRequiredViewAsType(source, R.id.fl_catalog, "field 'catalogContainer'", FrameLayout.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagLayout.class);
  }

  @Override
  public void unbind() {
    CourseVideoPlayerActivity target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoDisplayView = null;
    target.videoNameTv = null;
    target.mTopEmptyView = null;
    target.catalogBottomContainer = null;
    target.catalogContainer = null;
    target.tagLayout = null;

    catalogBottomView.setOnClickListener(null);
    catalogBottomView = null;
  }
}
