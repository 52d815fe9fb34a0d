/*
 * Looks up the detail activity's recycler view, inline title, emptyView and back icon inside the
 * given source view and assigns them to its fields, throwing if one is missing. Clicks on the back
 * icon go through a debouncing listener to the activity's click method. unbind clears every field
 * and the listener, and a second call throws.
 */
package elearning.qsxt.mine.studymission;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StickerHandbookDetailActivity_ViewBinding implements Unbinder {

	private StickerHandbookDetailActivity target;

	/**
	 * Kept so that unbind can remove the click listener from this same view.
	 */
	private View view2131296500;

	public StickerHandbookDetailActivity_ViewBinding(final StickerHandbookDetailActivity target, View source) {
		this.target = target;

		View view;
		target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297965, "field 'mRecyclerView'", RecyclerView.class);
		target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
		target.emptyView = Utils.findRequiredView(source, 2131296987, "field 'emptyView'");
		view = Utils.findRequiredView(source, 2131296500, "field 'backIcon' and method 'click'");
		target.backIcon = Utils.castView(view, 2131296500, "field 'backIcon'", ImageView.class);
		view2131296500 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
	}

	@Override
	public void unbind() {
		StickerHandbookDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared first, so the state check fails on any later unbind call.
		this.target = null;

		target.mRecyclerView = null;
		target.titleView = null;
		target.emptyView = null;
		target.backIcon = null;

		view2131296500.setOnClickListener(null);
		view2131296500 = null;
	}
}
