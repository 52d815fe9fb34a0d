/*
 * Binds QuestionBaseActivity's list, filter bar and refresh layout fields from the given root
 * view, and fails fast if any required view is missing or has the wrong type. unbind nulls those
 * fields so the views are no longer held.
 */
package elearning.qsxt.discover.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.disposable.R;
import elearning.qsxt.discover.view.SearchConditionSelectView;

public class QuestionBaseActivity_ViewBinding implements Unbinder {
  private QuestionBaseActivity target;

  public QuestionBaseActivity_ViewBinding(QuestionBaseActivity target, View source) {
    this.target = target;

    target.questionListView = Utils.findRequiredViewAsType(source, R.id.question_list, "field 'questionListView'", RecyclerView.class);
    target.searchConditionSelectView = Utils.findRequiredViewAsType(source, R.id.search_condition_select_view, "field 'searchConditionSelectView'", SearchConditionSelectView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    QuestionBaseActivity target = this.target;
    // Calling unbind a second time throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionListView = null;
    target.searchConditionSelectView = null;
    target.refreshLayout = null;
  }
}
