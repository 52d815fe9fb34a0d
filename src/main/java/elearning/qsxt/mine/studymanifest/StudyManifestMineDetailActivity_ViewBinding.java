/*
 * Connects the views of the mine-detail study manifest screen to the activity's fields and routes
 * taps on the floating collect button to collectStudyManifest. Each view is found by id in the
 * source view and assigned to the target, and binding fails at once if a view is missing or of an
 * unexpected class. unbind must be called exactly once after binding. It nulls the fields,
 * detaches the click listener and clears its own references so nothing keeps the activity or its
 * views alive.
 */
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

import elearning.disposable.R;
import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;
import elearning.qsxt.utils.view.TagLayout;
import elearning.qsxt.utils.view.msgcomponent.MsgComponent;
import elearning.qsxt.utils.view.tab.MoreContentTab;

public class StudyManifestMineDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; its null state is what makes a repeated unbind
   * throw.
   */
  private StudyManifestMineDetailActivity target;

  /**
   * Retained only so unbind can detach the click listener from this view.
   */
  private View collectIconFloatView;

  public StudyManifestMineDetailActivity_ViewBinding(final StudyManifestMineDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this field description if the id is absent or the view is
    // not a RecyclerView. Every lookup below follows the same rule for its own class.
    target.studyManifestRecyclerView = Utils.findRequiredViewAsType(source, R.id.study_manifest_recycler_view, "field 'studyManifestRecyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CustomTitleBar.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'backIcon'", ImageView.class);
    target.contentTab = Utils.findRequiredViewAsType(source, R.id.content_tab, "field 'contentTab'", MoreContentTab.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.introduction = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'introduction'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.collectIcon = Utils.findRequiredViewAsType(source, R.id.collect_icon, "field 'collectIcon'", TextView.class);
    target.courseNum = Utils.findRequiredViewAsType(source, R.id.course_num, "field 'courseNum'", TextView.class);
    target.materialNum = Utils.findRequiredViewAsType(source, R.id.material_num, "field 'materialNum'", TextView.class);
    target.quizNum = Utils.findRequiredViewAsType(source, R.id.quiz_num, "field 'quizNum'", TextView.class);
    target.infoNum = Utils.findRequiredViewAsType(source, R.id.info_num, "field 'infoNum'", TextView.class);
    target.videoNum = Utils.findRequiredViewAsType(source, R.id.video_num, "field 'videoNum'", TextView.class);
    target.tagContainer = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'tagContainer'", TagLayout.class);
    target.noTagTip = Utils.findRequiredViewAsType(source, R.id.no_tag_tip, "field 'noTagTip'", TextView.class);
    // Fetched as a plain View so it can serve both as the typed collectIconFloat field and as the
    // view that gets the click listener.
    view = Utils.findRequiredView(source, R.id.collect_icon_float, "field 'collectIconFloat' and method 'collectStudyManifest'");
    target.collectIconFloat = Utils.castView(view, R.id.collect_icon_float, "field 'collectIconFloat'", TextView.class);
    collectIconFloatView = view;
    // Rapid repeated taps are collapsed: after one click, clicks are ignored until the listener's
    // posted re-enable runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the final constructor parameter, which unbind cannot clear; only removing
        // the listener stops these calls.
        target.collectStudyManifest(v);
      }
    });
    target.msgComponent = Utils.findRequiredViewAsType(source, R.id.msg_component, "field 'msgComponent'", MsgComponent.class);
    target.titleBarContainer = Utils.findRequiredViewAsType(source, R.id.title_bar_container, "field 'titleBarContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StudyManifestMineDetailActivity target = this.target;
    // Calling unbind twice throws here rather than touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field bound in the constructor so the activity holds no view references.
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

    // Detaches the listener, whose captured target would otherwise keep the activity reachable
    // from the view.
    collectIconFloatView.setOnClickListener(null);
    collectIconFloatView = null;
  }
}
