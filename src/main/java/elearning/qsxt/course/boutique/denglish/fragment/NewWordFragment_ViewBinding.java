/*
 * Looks up the fragment's word list, its container and the word-count text by id in the inflated
 * layout, taking the container id from the shared library's R class. The lookup fails if any view
 * is missing. unbind clears all three references and throws if called twice.
 */
package elearning.qsxt.course.boutique.denglish.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class NewWordFragment_ViewBinding implements Unbinder {
  private NewWordFragment target;

  public NewWordFragment_ViewBinding(NewWordFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, 2131297965, "field 'recyclerView'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.wordSizeView = Utils.findRequiredViewAsType(source, 2131298633, "field 'wordSizeView'", TextView.class);
  }

  @Override
  public void unbind() {
    NewWordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mContainer = null;
    target.wordSizeView = null;
  }
}
