/*
 * Binds the refresh layout, list, container and exam tip of QuizListActivity from a root view by
 * id, failing when a view is missing or has the wrong type. unbind clears these fields and throws
 * if the bindings were already cleared.
 */
package elearning.qsxt.course.degree.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class QuizListActivity_ViewBinding implements Unbinder {
  private QuizListActivity target;

  public QuizListActivity_ViewBinding(QuizListActivity target, View source) {
    this.target = target;

    target.quizLayout = Utils.findRequiredViewAsType(source, 2131297932, "field 'quizLayout'", TwinklingRefreshLayout.class);
    target.quizRecyclerView = Utils.findRequiredViewAsType(source, 2131297936, "field 'quizRecyclerView'", RecyclerView.class);
    // The container id comes from the library R class, not from an integer constant.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.examTip = Utils.findRequiredViewAsType(source, 2131297013, "field 'examTip'", TextView.class);
  }

  @Override
  public void unbind() {
    QuizListActivity target = this.target;
    // The target is cleared before the fields, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quizLayout = null;
    target.quizRecyclerView = null;
    target.mContainer = null;
    target.examTip = null;
  }
}
