// Stand-in for the FBReader library (reader screen): shows the book set through set(path) a page at a time as
// plain text; taps at the sides turn pages, a tap in the middle opens the menu, a long press selects the first
// paragraph of the page. Reports the reading progress to the StudyRecordSyncListener.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.options.ColorProfile;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * Stands in for both the reader activity and the library's page widget: instead of drawing page
 * images with turn animations, repaint swaps the whole text of one TextView, and taps use fixed
 * thirds of the width instead of the library's configurable tap zones.
 */
public final class FBReader extends FBReaderMainActivity implements ZLViewWidget {
	private static volatile String ourBookPath;
	private static volatile StudyRecordSyncListener ourSyncListener;

	private FBReaderApp myFBReaderApp;
	private RelativeLayout myRoot;
	private TextView myPage;
	private float myTouchX;

	/** The file the next reader screen opens. */
	public static void set(String path) {
		ourBookPath = path;
	}

	public static void setStudyRecordSyncListener(StudyRecordSyncListener listener) {
		ourSyncListener = listener;
	}

	public static void openBookActivity(Context context, Book book, Bookmark bookmark) {
		final Intent intent = new Intent(context, FBReader.class).setAction(Intent.ACTION_VIEW);
		if (book != null) {
			FBReaderIntents.putBookExtra(intent, book);
		}
		if (bookmark != null) {
			FBReaderIntents.putBookmarkExtra(intent, bookmark);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myFBReaderApp = (FBReaderApp) ZLApplication.Instance();
		if (myFBReaderApp == null) {
			myFBReaderApp = new FBReaderApp();
		}
		myRoot = new RelativeLayout(this);
		myPage = new TextView(this);
		final int padding = (int) (16 * getResources().getDisplayMetrics().density);
		myPage.setPadding(padding, padding, padding, padding);
		myRoot.addView(myPage, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(myRoot);

		myFBReaderApp.setWindow(this, new Runnable() {
			public void run() {
				finish();
			}
		});
		myFBReaderApp.addAction("menu", new ShowMenuAction(this, myFBReaderApp));
		myFBReaderApp.addAction("toc", new ShowTOCAction(this, myFBReaderApp));
		myFBReaderApp.addAction("font", new ShowFontAction(this, myFBReaderApp));
		myFBReaderApp.addAction("search", new SearchAction(this, myFBReaderApp));
		myFBReaderApp.addAction("bookmarks", new ShowBookmarksAction(this, myFBReaderApp));
		myFBReaderApp.addAction("cancelMenu", new ShowCancelMenuAction(this, myFBReaderApp));
		myFBReaderApp.addAction("selectionCopyToClipboard", new SelectionCopyAction(this, myFBReaderApp));
		myFBReaderApp.addAction("library", new ShowLibraryAction(this, myFBReaderApp));
		myFBReaderApp.addAction("bookInfo", new ShowBookInfoAction(this, myFBReaderApp));
		myFBReaderApp.addAction("installPlugins", new InstallPluginsAction(this, myFBReaderApp));
		myFBReaderApp.addAction("startScreen", new StartScreenAction(this, myFBReaderApp));
		new MainMenuPopup(myFBReaderApp);
		new FontPopup(myFBReaderApp);
		new TextSearchPopup(myFBReaderApp);
		new SelectionPopup(myFBReaderApp);
		for (ZLApplication.PopupPanel popup : myFBReaderApp.popupPanels()) {
			popup.setPanelInfo(this, myRoot);
		}

		Book book = FBReaderIntents.getBookExtra(getIntent());
		if (book == null && ourBookPath != null) {
			book = new Book(ourBookPath);
		}
		if (book == null || !myFBReaderApp.openBook(book)) {
			Toast.makeText(this, getString(R.string.open_book_failed), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		final Bookmark bookmark = FBReaderIntents.getBookmarkExtra(getIntent());
		if (bookmark != null) {
			myFBReaderApp.gotoBookmark(bookmark);
		}
		myPage.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					myTouchX = event.getX();
				}
				return false;
			}
		});
		myPage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onPageTap(myTouchX, v.getWidth());
			}
		});
		myPage.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// The library starts a selection at the pressed point; here the press position is
				// ignored.
				myFBReaderApp.getTextView().selectParagraph(myFBReaderApp.getTextView().getStartCursor().getParagraphIndex());
				myFBReaderApp.showPopup(SelectionPopup.ID);
				return true;
			}
		});
		repaint();
		final StudyRecordSyncListener listener = ourSyncListener;
		if (listener != null) {
			listener.getThirdActivity(this);
		}
	}

	/** Left third: previous page; right third: next page; middle: the main menu. */
	void onPageTap(float x, int width) {
		if (myFBReaderApp.getActivePopup() != null) {
			myFBReaderApp.hideActivePopup();
		} else if (width > 0 && x < width / 3f) {
			turnPage(false);
		} else if (width > 0 && x > width * 2 / 3f) {
			turnPage(true);
		} else {
			showMainMenu();
		}
	}

	public void turnPage(boolean forward) {
		if (myFBReaderApp.getTextView().turnPage(forward)) {
			repaint();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		final StudyRecordSyncListener listener = ourSyncListener;
		if (listener != null) {
			listener.syncWhileOnStart();
		}
	}

	@Override
	protected void onStop() {
		if (myFBReaderApp.Model != null) {
			myFBReaderApp.storePosition();
		}
		final StudyRecordSyncListener listener = ourSyncListener;
		if (listener != null) {
			listener.getBookReadProgress(myFBReaderApp.getReadProgress());
			listener.syncWhileOnStop(isFinishing());
		}
		super.onStop();
	}

	@Override
	public void finish() {
		final StudyRecordSyncListener listener = ourSyncListener;
		if (listener != null && myFBReaderApp != null && myFBReaderApp.Model != null) {
			listener.getBookReadProgress(myFBReaderApp.getReadProgress());
			listener.syncWhileOnFinish();
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		if (myFBReaderApp.getActivePopup() != null) {
			myFBReaderApp.hideActivePopup();
		} else {
			myFBReaderApp.runAction("cancelMenu");
		}
	}

	public void showMainMenu() {
		((MainMenuPopup) myFBReaderApp.getPopupById(MainMenuPopup.ID)).showMainMenu();
	}

	public void font() {
		((FontPopup) myFBReaderApp.getPopupById(FontPopup.ID)).runFont();
	}

	/**
	 * Empty here; the library's page widget uses reset to drop its cached page images before the
	 * next repaint.
	 */
	public void reset() {
	}

	public void repaint() {
		runOnUiThread(new Runnable() {
			public void run() {
				final boolean night = ColorProfile.NIGHT.equals(myFBReaderApp.ViewOptions.ColorProfileName.getValue());
				myPage.setBackgroundColor(night ? Color.rgb(0x20, 0x20, 0x20) : Color.rgb(0xfb, 0xf8, 0xef));
				myPage.setTextColor(night ? Color.rgb(0xc8, 0xc8, 0xc8) : Color.rgb(0x20, 0x20, 0x20));
				myPage.setTextSize(myFBReaderApp.ViewOptions.FontSize.getValue());
				myPage.setText(myFBReaderApp.getTextView().getPageText());
			}
		});
	}

	public int getScreenBrightness() {
		final float level = getWindow().getAttributes().screenBrightness;
		return level < 0 ? 50 : (int) (level * 100);
	}

	public void setScreenBrightness(int percent) {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.screenBrightness = Math.max(1, Math.min(100, percent)) / 100f;
		getWindow().setAttributes(attrs);
	}
}
