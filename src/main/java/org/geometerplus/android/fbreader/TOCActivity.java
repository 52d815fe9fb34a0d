/*
 * Shows a three-tab screen (table of contents, bookmarks, notes) for the book open in the reader
 * application, with one ListView per tab and only one visible at a time. A tab click goes through
 * onClick, which recolors the tab bar in resetTitleBarBg and then calls showCatalogue,
 * showBookmarks or showBooknotes. The two bookmark tabs bind the collection service first; inside
 * the bind callback they build a fresh adapter, refill the highlighting-style map and start a
 * background thread that pages bookmarks into that adapter under a shared lock. Choosing a TOC
 * entry opens the text there and closes the screen. Context-menu actions delete a bookmark and
 * rebuild the list, or hand a note to the application for editing.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.util.ViewUtil;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.tree.ZLTree;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.ui.android.R;

public class TOCActivity extends Activity implements View.OnClickListener {

    /**
     * Ids given to menu.add by the two marks adapters and matched in onContextItemSelected, so the
     * three values must stay distinct.
     */
    private static final int EDIT_NOTE_ITEM_ID = 1;
    private static final int DELETE_ITEM_ID = 2;
    private static final int DELETE_NOTE_ITEM_ID = 3;

    /**
     * Volatile because the loader threads read it; it stays null when the application reports no
     * current book, and the bookmark and note tabs then show an empty list without binding.
     */
    private volatile Book myBook;
    public final BookCollectionShadow myCollection = new BookCollectionShadow();
    public final Comparator<Bookmark> myComparator = new Bookmark.ByTimeComparator();

    /**
     * Highlighting styles keyed by style Id; updateStyles clears and refills it while holding the
     * map's own monitor.
     */
    private final Map<Integer, HighlightingStyle> myStyles = Collections.synchronizedMap(
            new HashMap<Integer, HighlightingStyle>()
    );
    /**
     * Shared by both loader threads, so two loads never page results into adapters at the same
     * time, including a reload started while an earlier one is still running.
     */
    private final Object myBookmarksLock = new Object();
    private TOCAdapter myAdapter;
    private BookmarksAdapter myMarkAdapter;
    private BooknotesAdapter myNoteAdapter;
    private final FBReaderApp fbreader;
    private ListView listView;
    private ListView bookmarkListView;
    private ListView noteListView;

    private TextView catalogue;
    private TextView bookmark;
    private TextView bookNote;
    private ImageView tocBack;

    /**
     * TOC entry drawn in the highlight color, compared by identity in TOCAdapter.getView;
     * showCatalogue sets it to the reader's current entry.
     */
    public ZLTree<?> mySelectedItem;


    /**
     * Selected tabs get a white background and unselected ones the accent color; resetTitleBarBg
     * calls this with the condition inverted for text, so each tab's text is the opposite color of
     * its background.
     */
    private int getBgColor(boolean selected) {
        if (selected) {
            return Color.WHITE;
        }
        return Color.parseColor("#37E095");
    }

    /**
     * Title of the nearest TOC entry at or before the bookmark's paragraph, or an empty string
     * when no entry precedes it.
     */
    private String getCurrentNoteTitle(Bookmark bookmark) {
        TOCTree currentTree = this.getCurrentTree(bookmark.ParagraphIndex);
        return currentTree == null ? "" : currentTree.getText();
    }

    private void loadBookmarks() {
        // The adapter is captured before the thread starts, so a later reassignment of
        // myMarkAdapter does not change where this load writes.
        final BookmarksAdapter adapter = myMarkAdapter;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized(myBookmarksLock) {
                    // Reads 50 bookmarks per page and advances with query.next(); the loop stops
                    // at the first empty page, so a book with 120 bookmarks takes three filled
                    // pages and one empty one.
                    BookmarkQuery query = new BookmarkQuery(myBook, 50);
                    List<Bookmark> thisBookBookmarks;
                    while (!(thisBookBookmarks = myCollection.bookmarks(query)).isEmpty()) {
                        adapter.addAll(thisBookBookmarks, false);
                        query = query.next();
                    }
                }
            }
        }).start();
    }

    private void loadBooknotes() {
        // Same paging as loadBookmarks, but rows go into the notes adapter and addAll gets true
        // instead of false.
        final BooknotesAdapter adapter = myNoteAdapter;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized(myBookmarksLock) {
                    BookmarkQuery query = new BookmarkQuery(myBook, 50);
                    List<Bookmark> thisBookBooknotes;
                    while (!(thisBookBooknotes = myCollection.bookmarks(query)).isEmpty()) {
                        adapter.addAll(thisBookBooknotes, true);
                        query = query.next();
                    }
                }
            }
        }).start();
    }

    /**
     * Each tab's drawable is recolored by comparing its view with v by identity, so passing a view
     * that is none of the three marks all tabs as unselected.
     */
    private void resetTitleBarBg(View v) {
        GradientDrawable drawableCatalogue = (GradientDrawable) catalogue.getBackground();
        GradientDrawable drawableBookmark = (GradientDrawable) bookmark.getBackground();
        GradientDrawable drawableBooknote = (GradientDrawable) bookNote.getBackground();
        drawableCatalogue.setColor(getBgColor(v == catalogue));
        drawableBookmark.setColor(getBgColor(v == bookmark));
        drawableBooknote.setColor(getBgColor(v == bookNote));
        catalogue.setTextColor(getBgColor(v != catalogue));
        bookmark.setTextColor(getBgColor(v != bookmark));
        bookNote.setTextColor(getBgColor(v != bookNote));
    }

    private void showBookmarks() {
        // The list views are switched before the null-book check, so the tab changes even when
        // there is nothing to load.
        listView.setVisibility(View.GONE);
        noteListView.setVisibility(View.GONE);
        bookmarkListView.setVisibility(View.VISIBLE);
        if (myBook == null) {
            return;
        }

        // Adapter creation, style loading and paging run only in the bind callback, because they
        // all call the collection service; each visit to the tab builds a new adapter and reloads
        // everything.
        myCollection.bindToService(this, new Runnable() {
            @Override
            public void run() {
                myMarkAdapter = new BookmarksAdapter();
                updateStyles();
                loadBookmarks();
            }
        });
        // Orientation is reapplied from the launching intent every time this tab is opened.
        OrientationUtil.setOrientation(this, this.getIntent());
    }

    private void showBooknotes() {
        listView.setVisibility(View.GONE);
        bookmarkListView.setVisibility(View.GONE);
        noteListView.setVisibility(View.VISIBLE);
        if (myBook == null) {
            return;
        }

        myCollection.bindToService(this, new Runnable() {
            @Override
            public void run() {
                myNoteAdapter = new BooknotesAdapter();
                updateStyles();
                loadBooknotes();
            }
        });
        OrientationUtil.setOrientation(this, this.getIntent());
    }

    private void showCatalogue() {
        // Reads the application's model directly with no null check, unlike getCurrentTree, so it
        // relies on onCreate having already returned early when no application instance exists.
        TOCTree tree = fbreader.Model.TOCTree;
        bookmarkListView.setVisibility(View.GONE);
        noteListView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // A new adapter is built on every visit, then the reader's current TOC entry is selected
        // and also stored for highlighting.
        myAdapter = new TOCAdapter(tree);
        TOCTree currentTOCElement = fbreader.getCurrentTOCElement();
        myAdapter.selectItem(currentTOCElement);
        mySelectedItem = currentTOCElement;
    }

    private void updateStyles() {
        // Holding the map's monitor for the whole clear-and-refill makes other synchronized map
        // operations wait until the refill is done.
        synchronized (myStyles) {
            myStyles.clear();
            for (HighlightingStyle style : myCollection.highlightingStyles()) {
                myStyles.put(style.Id, style);
            }
        }
    }

    /**
     * Takes the application singleton when the activity is constructed; onCreate checks for null
     * before using it.
     */
    public TOCActivity() {
        fbreader = (FBReaderApp) ZLApplication.Instance();
    }


    private final class TOCAdapter extends ZLTreeAdapter {
        TOCAdapter(TOCTree root) {
            super(TOCActivity.this, listView, root);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when the list has no recycled view to reuse.
            if (convertView == null) {
                final Context context = parent.getContext();
                convertView = LayoutInflater.from(context).inflate(R.layout.toc_tree_item, parent, false);
            }

            final TOCTree item = (TOCTree) getItem(position);
            final ImageView iconView = ViewUtil.findImageView(convertView, R.id.toc_tree_item_icon);
            setIcon(iconView, item);

            TextView tocText = (TextView) convertView.findViewById(R.id.toc_tree_item_text);
            TextView tocPageNumber = (TextView) convertView.findViewById(R.id.toc_tree_page_number);
            tocText.setText(item.getText());
            // Page labels are filled only when the current view reports a nonzero page total; an
            // entry without a reference gets an empty label, and otherwise the value stored under
            // key -1 for its paragraph is converted to text by concatenation.
            if (fbreader.getCurrentView().totalPageNumber != 0) {
                Map<?, ?> paragraphMap = item.getReference() == null ? null : ZLView.get(item.getReference().ParagraphIndex);
                String showNumber = "";
                if (paragraphMap != null) {
                    showNumber += paragraphMap.get(-1);
                }

                tocPageNumber.setText(showNumber);
            }
            // The highlight color is applied only to the entry that is identical to
            // mySelectedItem.
            int c = Color.parseColor(item == mySelectedItem ? "#47c965" : "#0b0b0b");
            tocText.setTextColor(c);
            return convertView;
        }

        @Override
        protected boolean runTreeItem(ZLTree<?> tree) {
            // When the superclass handler returns true the click counts as handled there;
            // otherwise the reader jumps to the entry's text and this screen closes.
            if (super.runTreeItem(tree)) {
                return true;
            }
            fbreader.openBookText((TOCTree) tree);
            TOCActivity.this.finish();
            return true;
        }
    }

    private final class BookmarksAdapter extends MarksAdapter {

        BookmarksAdapter() {
            super(TOCActivity.this, bookmarkListView);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_item, parent, false);

            }
            TextView tv = (TextView) convertView.findViewById(R.id.bookmark_item_text);
            TextView tvPageNumber = (TextView) convertView.findViewById(R.id.bookmark_pagenumber);
            Bookmark bookmark = getItem(position);
            // A position with no bookmark gets a blank row and blank page number.
            if (bookmark == null) {
                tv.setText("");
                tvPageNumber.setText("");
            } else {
                if (fbreader.getCurrentView().totalPageNumber != 0) {
                    Map<?, ?> paragraphMap = ZLView.get(bookmark.ParagraphIndex);
                    String showNumber = "";
                    if (paragraphMap != null) {
                        showNumber += paragraphMap.get(-1);
                    }
                    tvPageNumber.setText(showNumber);
                }
                tv.setText(bookmark.getText());
            }
            return convertView;
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // The menu is filled only for a real bookmark, with the bookmark text as header and a
            // single delete item.
            if (getItem(info.position) != null) {
                menu.setHeaderTitle(getItem(info.position).getText());
                menu.add(0, DELETE_ITEM_ID, 0, "删除书签");
            }
        }
    }

    private final class BooknotesAdapter extends MarksAdapter {
        BooknotesAdapter() {
            super(TOCActivity.this, noteListView);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_item, parent, false);

            }
            TextView tvNumbers = (TextView) convertView.findViewById(R.id.booknote_pagenumber);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.booknote_item_title);
            TextView tv = (TextView) convertView.findViewById(R.id.booknote_item_text);
            TextView noteTV = (TextView) convertView.findViewById(R.id.note);
            TextView noteText = (TextView) convertView.findViewById(R.id.booknote_content);
            Bookmark bookmark = getItem(position);
            if (bookmark != null) {
                String pageNumber = "";
                String title = "";
                String text = "";
                String note = "";
                // Page number lookup uses the same paragraph-keyed map and key -1 as the other
                // adapters, and only runs when a page total is known.
                if (fbreader.getCurrentView().totalPageNumber != 0) {
                    Map<?, ?> paragraphMap = ZLView.get(bookmark.ParagraphIndex);
                    if (paragraphMap != null) {
                        pageNumber += paragraphMap.get(-1);
                    }
                    tvNumbers.setText(pageNumber);
                }
                title = getCurrentNoteTitle(bookmark);
                text = bookmark.getText();
                // The note label is shown only when the bookmark has note text; otherwise it is
                // empty.
                note = bookmark.getNoteText() == null ? "" : "笔记：";
                tvTitle.setText(title);
                tv.setText(text);
                noteText.setText(bookmark.getNoteText());
                noteTV.setText(note);
            }

            return convertView;
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            if (getItem(info.position) != null) {
                menu.setHeaderTitle(getItem(info.position).getText());
                menu.add(0, DELETE_NOTE_ITEM_ID, 0, "删除笔记");
                menu.add(0, EDIT_NOTE_ITEM_ID, 0, "编辑笔记");
            }
        }
    }

    // Returns the last TOC entry starting at or before the paragraph; -1 stands for the start of the current page
    public TOCTree getCurrentTree(int paragraphIndex) {
        // The loop keeps the last entry whose reference is at or before the paragraph and stops at
        // the first one past it, so it relies on entries arriving in ascending paragraph order;
        // with entries at 0, 10 and 25 and paragraph 12 it returns the entry at 10.
        TOCTree wlast = null;
        if (paragraphIndex == -1) {
            final ZLTextWordCursor cursor = fbreader.BookTextView.getStartCursor();
            paragraphIndex = cursor.getParagraphIndex();
            // When the page start cursor sits at the end of a paragraph, the page effectively
            // begins with the next paragraph, so the index is moved forward by one.
            if (cursor.isEndOfParagraph()) {
                paragraphIndex += 1;
            }
        }
        if (fbreader.Model != null) {
            for (TOCTree w : fbreader.Model.TOCTree) {
                final TOCTree.Reference reference = w.getReference();
                if (reference == null) {
                    continue;
                } else if (reference.ParagraphIndex <= paragraphIndex) {
                    wlast = w;
                } else {
                    break;
                }
            }
        }

        return wlast;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.catalogue_listview);
        catalogue = (TextView) findViewById(R.id.tv_catalogue);
        bookmark = (TextView) findViewById(R.id.bookmark);
        bookNote = (TextView) findViewById(R.id.booknote);
        tocBack = (ImageView) findViewById(R.id.catalogue_back);
        catalogue.setOnClickListener(this);
        bookmark.setOnClickListener(this);
        bookNote.setOnClickListener(this);
        tocBack.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.catalogue_listview);
        bookmarkListView = (ListView) findViewById(R.id.bookmark_listview);
        noteListView = (ListView) findViewById(R.id.booknote_listview);

        // Views are looked up before this check so the layout still shows.
        if (fbreader == null) {
            Toast.makeText(this, getString(R.string.open_book_failed), Toast.LENGTH_LONG).show();
            return;
        }
        // The catalogue tab is the one selected when the screen opens.
        myBook = fbreader.getCurrentBook();

        resetTitleBarBg(catalogue);
        showCatalogue();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after finishing so it applies to this closing transition.
        overridePendingTransition(0, R.anim.homework_left_out);
    }

    @Override
    protected void onDestroy() {
        // Releases the collection service bound by the bookmark and note tabs.
        myCollection.unbind();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Whenever the screen returns while the notes tab is visible, the notes are reloaded with
        // a new adapter, so changes made elsewhere appear.
        if (noteListView.getVisibility() == View.VISIBLE) {
            showBooknotes();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen without recoloring the tabs.
        if (v == tocBack) {
            finish();
            return;
        }
        resetTitleBarBg(v);
        if (v == catalogue) {
            showCatalogue();
        } else if (v == bookmark) {
            showBookmarks();
        } else if (v == bookNote) {
            showBooknotes();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = menuInfo.position;
        switch (item.getItemId()) {
            case DELETE_ITEM_ID: {
                // The bookmark is read from the adapter attached to the list; after deletion the
                // current adapter is emptied and replaced by a fresh one, which loadBookmarks then
                // fills again.
                final BookmarksAdapter adapter = (BookmarksAdapter) bookmarkListView.getAdapter();
                Bookmark bookmark = adapter.getItem(position);
                myCollection.deleteBookmark(bookmark);
                myMarkAdapter.removeAll(myMarkAdapter.bookmarks());
                myMarkAdapter = new BookmarksAdapter();
                loadBookmarks();
                return true;
            }
            case DELETE_NOTE_ITEM_ID: {
                // Same delete-and-rebuild sequence as for bookmarks, applied to the notes list.
                final BooknotesAdapter adapter = (BooknotesAdapter) noteListView.getAdapter();
                Bookmark bookmark = adapter.getItem(position);
                myCollection.deleteBookmark(bookmark);
                myNoteAdapter.removeAll(myNoteAdapter.bookmarks());
                myNoteAdapter = new BooknotesAdapter();
                loadBooknotes();
                return true;
            }
            case EDIT_NOTE_ITEM_ID: {
                final BooknotesAdapter adapter = (BooknotesAdapter) noteListView.getAdapter();
                Bookmark bookmark = adapter.getItem(position);
                FBReaderApp fbReader = (FBReaderApp) ZLApplication.Instance();
                // Editing is handed to the application's "selectionBookmark" action together with
                // the chosen bookmark.
                fbReader.runAction("selectionBookmark", bookmark);
                return true;
            }
            default:
                return super.onContextItemSelected(item);
        }

    }
}
