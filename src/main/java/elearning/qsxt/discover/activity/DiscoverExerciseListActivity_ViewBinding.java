/*
 * Looks up the activity's quiz list, condition selector, container and refresh layout by view id
 * and assigns them to its fields; unbind sets them back to null.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.qsxt.discover.view.SearchConditionSelectView;

public class DiscoverExerciseListActivity_ViewBinding implements Unbinder {
  private DiscoverExerciseListActivity target;

  public DiscoverExerciseListActivity_ViewBinding(DiscoverExerciseListActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.exerciseItemList = Utils.findRequiredViewAsType(source, 2131297021, "field 'exerciseItemList'", RecyclerView.class);
    target.conditionSelectView = Utils.findRequiredViewAsType(source, 2131296763, "field 'conditionSelectView'", SearchConditionSelectView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DiscoverExerciseListActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws instead of nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exerciseItemList = null;
    target.conditionSelectView = null;
    target.mContainer = null;
    target.mRefreshLayout = null;
  }
}
