/*
 * Looks up the fragment's refresh layout, list and container by id in the inflated view and
 * assigns them to its fields, failing if a view is missing or has the wrong type. unbind clears
 * those fields so the view is not kept alive.
 */
package elearning.qsxt.course.train.frag;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class MaterialFrag_ViewBinding implements Unbinder {
	private MaterialFrag target;

	public MaterialFrag_ViewBinding(MaterialFrag target, View source) {
		this.target = target;

		target.refreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'refreshLayout'", TwinklingRefreshLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297965, "field 'mRecyclerView'", RecyclerView.class);
		target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		MaterialFrag target = this.target;
		// Setting the target to null first makes any second unbind call throw.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.refreshLayout = null;
		target.mRecyclerView = null;
		target.mContainer = null;
	}
}
