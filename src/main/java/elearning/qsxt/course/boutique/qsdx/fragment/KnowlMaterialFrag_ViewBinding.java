/*
 * Binds the four view fields of KnowlMaterialFrag from an inflated layout and clears them again.
 * The constructor looks each view up by id and casts it, and unbind nulls the same fields. After
 * one unbind the binder holds no target, so a second call throws.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class KnowlMaterialFrag_ViewBinding implements Unbinder {
  private KnowlMaterialFrag target;

  public KnowlMaterialFrag_ViewBinding(KnowlMaterialFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from source or the
    // view is of another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTipsContainer = Utils.findRequiredViewAsType(source, R.id.tips_container, "field 'mTipsContainer'", LinearLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
  }

  @Override
  public void unbind() {
    KnowlMaterialFrag target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
    target.mTipsContainer = null;
    target.mContainer = null;
    target.mTips = null;
  }
}
