/*
 * Shows a title-less list of actions from CancelMenuHelper and returns the one the user picks to
 * the caller. Each start binds a fresh BookCollectionShadow, and only when binding completes is
 * the action list built from it and the adapter installed; that adapter is also the click
 * listener. A tap puts the action type name, plus the bookmark for bookmark entries, into a result
 * Intent and finishes. onStop unbinds and drops the collection, so the next start binds again.
 */
package org.geometerplus.android.fbreader;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.util.ViewUtil;
import org.geometerplus.fbreader.fbreader.options.CancelMenuHelper;
import org.geometerplus.zlibrary.ui.android.R;

public class CancelActivity extends ListActivity {
	/**
	 * Set in onStart and cleared in onStop; null means there is nothing to unbind.
	 */
	private BookCollectionShadow myCollection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so this comes ahead of
		// the later setListAdapter call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * One object both feeds the list and handles taps, so both see the same action list.
	 */
	private class ActionListAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		private final List<CancelMenuHelper.ActionDescription> myActions;

		ActionListAdapter(List<CancelMenuHelper.ActionDescription> actions) {
			myActions = actions;
		}

		public final int getCount() {
			return myActions.size();
		}

		public final CancelMenuHelper.ActionDescription getItem(int position) {
			return myActions.get(position);
		}

		public final long getItemId(int position) {
			// Ids are just positions, so onItemClick looks actions up by position.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep the state of their last action, so summary visibility and title
			// layout are reset on every call, in both branches.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.cancel_item, parent, false);
			}
			final CancelMenuHelper.ActionDescription action = getItem(position);
			final TextView titleView = ViewUtil.findTextView(convertView, R.id.cancel_item_title);
			final TextView summaryView = ViewUtil.findTextView(convertView,	R.id.cancel_item_summary);
			final String title = action.Title;
			final String summary = action.Summary;
			titleView.setText(title);
			if (summary != null) {
				summaryView.setVisibility(View.VISIBLE);
				summaryView.setText(summary);
				// With a summary the title only wraps its text; without one it fills the whole row.
				titleView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				summaryView.setVisibility(View.GONE);
				titleView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			return convertView;
		}

		public final void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
			final Intent result = new Intent();
			final CancelMenuHelper.ActionDescription action = getItem(position);
			// The enum constant's name is sent, so the receiver must turn it back into a value of
			// the same enum.
			result.putExtra("fbreader.type", action.Type.name());
			if (action instanceof CancelMenuHelper.BookmarkDescription) {
				final CancelMenuHelper.BookmarkDescription bmAction = (CancelMenuHelper.BookmarkDescription)action;
				FBReaderIntents.putBookmarkExtra(result, bmAction.Bookmark);
			}
			// RESULT_FIRST_USER marks that an action was chosen; backing out leaves the default
			// RESULT_CANCELED.
			setResult(RESULT_FIRST_USER, result);
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		final BookCollectionShadow  collection = new BookCollectionShadow();
		myCollection = collection;
		// The list stays empty until the service is bound, because getActionsList reads from the
		// bound collection.
		collection.bindToService(this, new Runnable() {
			public void run() {
				final ActionListAdapter adapter = new ActionListAdapter(new CancelMenuHelper().getActionsList(collection));
				CancelActivity.this.setListAdapter(adapter);
				CancelActivity.this.getListView().setOnItemClickListener(adapter);
			}
		});
	}

	@Override
	protected void onStop() {
		if (myCollection != null) {
			// Unbinding on stop matches binding on start, so each start/stop pair holds exactly
			// one binding.
			myCollection.unbind();
			myCollection = null;
		}
		super.onStop();
	}
}
