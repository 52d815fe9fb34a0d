/*
 * Connects a TryTeachingFragment to its inflated layout. The constructor looks up each view by
 * resource id under source and stores it in a fragment field. It also wires six clickable views to
 * fragment methods through debouncing listeners. It keeps its own references to those six views so
 * that unbind can detach their listeners after clearing the fragment's fields.
 */
package elearning.qsxt.course.boutique.teachercert.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.video.view.VideoDisplayView;

import elearning.qsxt.course.boutique.teachercert.view.ProgressView;
import elearning.qsxt.course.boutique.teachercert.view.SlideOutGroup;

public class TryTeachingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private TryTeachingFragment target;

  /**
   * The six view fields that follow are kept so unbind can remove the listeners set on them. Of
   * these six views, only reUploadButton is also stored on the fragment.
   */
  private View reUploadView;

  private View chooseVideoView;

  private View recordVideoView;

  private View closeMenuView;

  private View preStepView;

  private View nextStepView;

  public TryTeachingFragment_ViewBinding(final TryTeachingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id is
    // absent or the view has another type. A layout that lacks one of these ids therefore fails
    // here, not later with a null field.
    target.slideOutGroup = Utils.findRequiredViewAsType(source, 2131298181, "field 'slideOutGroup'", SlideOutGroup.class);
    target.coverBg = Utils.findRequiredViewAsType(source, 2131296847, "field 'coverBg'", FrameLayout.class);
    target.warmTip = Utils.findRequiredViewAsType(source, 2131298593, "field 'warmTip'", ImageView.class);
    target.videoDisplayView = Utils.findRequiredViewAsType(source, 2131298567, "field 'videoDisplayView'", VideoDisplayView.class);
    target.controllerContainer = Utils.findRequiredViewAsType(source, 2131296791, "field 'controllerContainer'", RelativeLayout.class);
    target.uploadContainer = Utils.findRequiredViewAsType(source, 2131298536, "field 'uploadContainer'", RelativeLayout.class);
    target.recordDescribe = Utils.findRequiredViewAsType(source, 2131297960, "field 'recordDescribe'", TextView.class);
    target.uploadTextView = Utils.findRequiredViewAsType(source, 2131298544, "field 'uploadTextView'", TextView.class);
    target.noNeedWaitTip = Utils.findRequiredViewAsType(source, 2131297679, "field 'noNeedWaitTip'", TextView.class);
    // One lookup serves both the field and the click handler: findRequiredView fetches the view,
    // castView types it for the field, and the same view receives the listener.
    view = Utils.findRequiredView(source, 2131296620, "field 'reUploadButton' and method 'reUpload'");
    target.reUploadButton = Utils.castView(view, 2131296620, "field 'reUploadButton'", TextView.class);
    reUploadView = view;
    // DebouncingOnClickListener ignores a click that comes before the main thread re-enables
    // clicks after an earlier one, so a fast double tap calls reUpload once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reUpload();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, 2131298543, "field 'progressBar'", ProgressView.class);
    // The description names only a method, so no fragment field receives this view and
    // chooseVideoView is its only reference here.
    view = Utils.findRequiredView(source, 2131296707, "method 'chooseVideo'");
    chooseVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseVideo();
      }
    });
    view = Utils.findRequiredView(source, 2131298576, "method 'recordVideo'");
    recordVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordVideo();
      }
    });
    view = Utils.findRequiredView(source, 2131296726, "method 'closeMenu'");
    closeMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeMenu();
      }
    });
    view = Utils.findRequiredView(source, 2131297837, "method 'preStep'");
    preStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preStep();
      }
    });
    view = Utils.findRequiredView(source, 2131297674, "method 'nextStep'");
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
  }

  @Override
  public void unbind() {
    TryTeachingFragment target = this.target;
    // Nulling target right after the check makes a second unbind throw instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slideOutGroup = null;
    target.coverBg = null;
    target.warmTip = null;
    target.videoDisplayView = null;
    target.controllerContainer = null;
    target.uploadContainer = null;
    target.recordDescribe = null;
    target.uploadTextView = null;
    target.noNeedWaitTip = null;
    target.reUploadButton = null;
    target.progressBar = null;

    // Clearing each listener drops the anonymous class's hold on the final target, so a view that
    // outlives the binding does not keep the fragment reachable.
    reUploadView.setOnClickListener(null);
    reUploadView = null;
    chooseVideoView.setOnClickListener(null);
    chooseVideoView = null;
    recordVideoView.setOnClickListener(null);
    recordVideoView = null;
    closeMenuView.setOnClickListener(null);
    closeMenuView = null;
    preStepView.setOnClickListener(null);
    preStepView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
