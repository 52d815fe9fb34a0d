package elearning.qsxt.mine.studymanifest;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;
import elearning.qsxt.utils.view.TagLayout;
import elearning.qsxt.utils.view.msgcomponent.MsgComponent;
import elearning.qsxt.utils.view.tab.MoreContentTab;

/**
 * Fills the study manifest detail activity's view fields from a root view, attaches one click
 * handler, and releases them again in unbind. Each lookup goes through ButterKnife's required-view
 * helpers, which throw when an id is absent or has the wrong view type. The quoted field
 * description in each call is used in that error message. The floating collect view is also kept
 * here, so unbind can detach its listener. Bindings can be cleared only once.
 */
public class StudyManifestDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private StudyManifestDetailActivity target;

  /**
   * Kept apart from target.collectIconFloat because unbind nulls the target's fields before it
   * detaches the listener.
   */
  private View viewCollectIconFloat;

  public StudyManifestDetailActivity_ViewBinding(final StudyManifestDetailActivity target,
      View source) {
    this.target = target;

    target.studyManifestRecyclerView = Utils.findRequiredViewAsType(source, 2131298209, "field 'studyManifestRecyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, 2131298376, "field 'titleBar'", CustomTitleBar.class);
    target.backIcon = Utils.findRequiredViewAsType(source, 2131297432, "field 'backIcon'", ImageView.class);
    target.contentTab = Utils.findRequiredViewAsType(source, 2131296774, "field 'contentTab'", MoreContentTab.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, 2131298210, "field 'nestedScrollView'", NestedScrollView.class);
    target.cover = Utils.findRequiredViewAsType(source, 2131296834, "field 'cover'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, 2131297591, "field 'name'", TextView.class);
    target.introduction = Utils.findRequiredViewAsType(source, 2131297210, "field 'introduction'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, 2131297916, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, 2131296493, "field 'avatar'", CircleImageView.class);
    target.authorName = Utils.findRequiredViewAsType(source, 2131296489, "field 'authorName'", TextView.class);
    target.collectIcon = Utils.findRequiredViewAsType(source, 2131296728, "field 'collectIcon'", TextView.class);
    target.courseNum = Utils.findRequiredViewAsType(source, 2131296824, "field 'courseNum'", TextView.class);
    target.materialNum = Utils.findRequiredViewAsType(source, 2131297517, "field 'materialNum'", TextView.class);
    target.quizNum = Utils.findRequiredViewAsType(source, 2131297878, "field 'quizNum'", TextView.class);
    target.infoNum = Utils.findRequiredViewAsType(source, 2131297200, "field 'infoNum'", TextView.class);
    target.videoNum = Utils.findRequiredViewAsType(source, 2131298499, "field 'videoNum'", TextView.class);
    target.tagContainer = Utils.findRequiredViewAsType(source, 2131298283, "field 'tagContainer'", TagLayout.class);
    target.noTagTip = Utils.findRequiredViewAsType(source, 2131297648, "field 'noTagTip'", TextView.class);
    // The view is fetched untyped first and cast afterwards, so the same View can both fill the
    // field and receive the click listener. The description names both the field and the method
    // for error reporting.
    View view = Utils.findRequiredView(source, 2131296729, "field 'collectIconFloat' and method 'collectStudyManifest'");
    target.collectIconFloat = Utils.castView(view, 2131296729, "field 'collectIconFloat'", TextView.class);
    viewCollectIconFloat = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous one is
    // handled, so a fast double tap does not call collectStudyManifest twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.collectStudyManifest(clickedView);
      }
    });
    target.msgComponent = Utils.findRequiredViewAsType(source, 2131297572, "field 'msgComponent'", MsgComponent.class);
    target.titleBarContainer = Utils.findRequiredViewAsType(source, 2131298377, "field 'titleBarContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken so the fields can still be cleared after this.target is reset.
    StudyManifestDetailActivity target = this.target;
    // A second unbind call fails here instead of dereferencing a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the views once they are no
    // longer used.
    target.studyManifestRecyclerView = null;
    target.titleBar = null;
    target.backIcon = null;
    target.contentTab = null;
    target.nestedScrollView = null;
    target.cover = null;
    target.name = null;
    target.introduction = null;
    target.refreshLayout = null;
    target.avatar = null;
    target.authorName = null;
    target.collectIcon = null;
    target.courseNum = null;
    target.materialNum = null;
    target.quizNum = null;
    target.infoNum = null;
    target.videoNum = null;
    target.tagContainer = null;
    target.noTagTip = null;
    target.collectIconFloat = null;
    target.msgComponent = null;
    target.titleBarContainer = null;

    // Detaching the listener stops clicks on the view from reaching the activity after unbind.
    viewCollectIconFloat.setOnClickListener(null);
    viewCollectIconFloat = null;
  }
}
