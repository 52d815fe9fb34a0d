/*
 * Butter Knife binding for CourseModuleActivity. The constructor looks up the refresh layout, the
 * list view and the score tip text by id in the given source view and stores them in the
 * activity's fields. unbind clears those fields and the target, and a second call throws
 * IllegalStateException.
 */
package elearning.qsxt.course.degree.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.disposable.R;

public class CourseModuleActivity_ViewBinding implements Unbinder {
  private CourseModuleActivity target;

  public CourseModuleActivity_ViewBinding(CourseModuleActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mooc_module_refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mooc_module_list_view, "field 'mListView'", ListView.class);
    target.scoreTips = Utils.findRequiredViewAsType(source, R.id.score_refresh_tips, "field 'scoreTips'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseModuleActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mListView = null;
    target.scoreTips = null;
  }
}
