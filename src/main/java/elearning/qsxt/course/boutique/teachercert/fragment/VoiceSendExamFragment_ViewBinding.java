package elearning.qsxt.course.boutique.teachercert.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.course.boutique.teachercert.view.AudioPlayerMessage;
import elearning.qsxt.course.boutique.teachercert.view.ScaleBackgroundRelative;
import elearning.qsxt.utils.htmltextview.HtmlView;

/**
 * Connects a VoiceSendExamFragment to its inflated layout. The constructor assigns seventeen
 * fragment view fields by resource id and attaches debouncing click listeners to four of those
 * views, routing them to nextStep, preStep, reUpload and clickRecording. It keeps its own
 * references to those four views so unbind can remove their listeners after nulling every field it
 * set. The fragment's onDestroyView calls unbind, which may run only once.
 */
public class VoiceSendExamFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private VoiceSendExamFragment target;

  /**
   * These four views are kept only so unbind can detach the listeners set on them.
   */
  private View nextStepView;

  private View preStepView;

  private View retryUploadView;

  private View recordButtonView;

  public VoiceSendExamFragment_ViewBinding(final VoiceSendExamFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent or the view has another type, so binding fails at once rather than leaving a null
    // field.
    target.scaleBg = Utils.findRequiredViewAsType(source, 2131298041, "field 'scaleBg'", ScaleBackgroundRelative.class);
    target.micIcon = Utils.findRequiredViewAsType(source, 2131297580, "field 'micIcon'", ImageView.class);
    // A single lookup gives both the nextStep field and its click handler; castView only types the
    // view already found.
    view = Utils.findRequiredView(source, 2131297674, "field 'nextStep' and method 'nextStep'");
    target.nextStep = Utils.castView(view, 2131297674, "field 'nextStep'", ImageView.class);
    nextStepView = view;
    // DebouncingOnClickListener drops a click that comes before clicks are re-enabled on the main
    // thread after the previous one, so a quick double tap moves one step, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    view = Utils.findRequiredView(source, 2131297837, "field 'preStep' and method 'preStep'");
    target.preStep = Utils.castView(view, 2131297837, "field 'preStep'", ImageView.class);
    preStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preStep();
      }
    });
    target.arcContainer = Utils.findRequiredViewAsType(source, 2131296467, "field 'arcContainer'", RelativeLayout.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, 2131298591, "field 'gifImageView'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, 2131298070, "field 'scrollView'", NestedScrollView.class);
    target.timeSpend = Utils.findRequiredViewAsType(source, 2131298430, "field 'timeSpend'", TextView.class);
    target.answerTip = Utils.findRequiredViewAsType(source, 2131298252, "field 'answerTip'", TextView.class);
    target.operationTip = Utils.findRequiredViewAsType(source, 2131297722, "field 'operationTip'", TextView.class);
    // message is nulled by unbind, which is why the fragment checks it for null in onDestroy and
    // onDestroyView.
    target.message = Utils.findRequiredViewAsType(source, 2131296481, "field 'message'", AudioPlayerMessage.class);
    target.audioMessageContainer = Utils.findRequiredViewAsType(source, 2131296478, "field 'audioMessageContainer'", RelativeLayout.class);
    target.questionText = Utils.findRequiredViewAsType(source, 2131297913, "field 'questionText'", HtmlView.class);
    view = Utils.findRequiredView(source, 2131298014, "field 'retryUpload' and method 'reUpload'");
    target.retryUpload = Utils.castView(view, 2131298014, "field 'retryUpload'", TextView.class);
    retryUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reUpload();
      }
    });
    target.loadingImg = Utils.findRequiredViewAsType(source, 2131297523, "field 'loadingImg'", ImageView.class);
    // Clicks here go to clickRecording, which also checks visibility, permissions and animation
    // state before the presenter sees them.
    view = Utils.findRequiredView(source, 2131298229, "field 'recordButton' and method 'clickRecording'");
    target.recordButton = Utils.castView(view, 2131298229, "field 'recordButton'", LinearLayout.class);
    recordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecording();
      }
    });
    target.avatar = Utils.findRequiredViewAsType(source, 2131296496, "field 'avatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    VoiceSendExamFragment target = this.target;
    // Nulling target right after the check makes a second unbind throw instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scaleBg = null;
    target.micIcon = null;
    target.nextStep = null;
    target.preStep = null;
    target.arcContainer = null;
    target.gifImageView = null;
    target.scrollView = null;
    target.timeSpend = null;
    target.answerTip = null;
    target.operationTip = null;
    target.message = null;
    target.audioMessageContainer = null;
    target.questionText = null;
    target.retryUpload = null;
    target.loadingImg = null;
    target.recordButton = null;
    target.avatar = null;

    // Removing each listener releases the anonymous class's reference to the final target, so a
    // view that outlives the binding does not keep the fragment reachable.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    preStepView.setOnClickListener(null);
    preStepView = null;
    retryUploadView.setOnClickListener(null);
    retryUploadView = null;
    recordButtonView.setOnClickListener(null);
    recordButtonView = null;
  }
}
