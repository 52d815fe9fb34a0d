// Stand-in for the FBReader library (bookmark list adapter): a list of bookmarks or notes; a tap opens the book there.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

abstract class MarksAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnCreateContextMenuListener {
	private final Activity myActivity;
	private final List<Bookmark> myBookmarks = new ArrayList<Bookmark>();

	MarksAdapter(Activity activity, ListView listView) {
		myActivity = activity;
		listView.setAdapter(this);
		listView.setOnItemClickListener(this);
		listView.setOnCreateContextMenuListener(this);
	}

	public List<Bookmark> bookmarks() {
		synchronized (myBookmarks) {
			return new ArrayList<Bookmark>(myBookmarks);
		}
	}

	/** Adds the notes (notes true) or the plain bookmarks (notes false) of the list, on the UI thread. */
	public void addAll(final List<Bookmark> bookmarks, final boolean notes) {
		myActivity.runOnUiThread(new Runnable() {
			public void run() {
				synchronized (myBookmarks) {
					for (Bookmark bookmark : bookmarks) {
						if ((bookmark.getNoteText() != null) == notes && !myBookmarks.contains(bookmark)) {
							myBookmarks.add(bookmark);
						}
					}
				}
				notifyDataSetChanged();
			}
		});
	}

	public void removeAll(final Collection<Bookmark> bookmarks) {
		myActivity.runOnUiThread(new Runnable() {
			public void run() {
				synchronized (myBookmarks) {
					myBookmarks.removeAll(bookmarks);
				}
				notifyDataSetChanged();
			}
		});
	}

	public final int getCount() {
		synchronized (myBookmarks) {
			return myBookmarks.size();
		}
	}

	public final Bookmark getItem(int position) {
		synchronized (myBookmarks) {
			return position >= 0 && position < myBookmarks.size() ? myBookmarks.get(position) : null;
		}
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * The tap jumps to the paragraph in whichever book is open now, and BookPath is not used.
	 * FBReader's bookmark list instead opens the bookmark's own book at that place.
	 */
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Bookmark bookmark = getItem(position);
		final FBReaderApp reader = (FBReaderApp) ZLApplication.Instance();
		if (bookmark != null && reader != null) {
			reader.gotoBookmark(bookmark);
			myActivity.finish();
		}
	}
}
