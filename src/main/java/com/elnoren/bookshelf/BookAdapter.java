/*
 * Grid adapter for the bookshelf that turns a cursor of book rows into BookView cells.
 * changeCursor parses every row into the books list. getView reuses or inflates a cell and calls
 * bindView. When a cell switches to a different book, bindView resolves the cover from the cache,
 * then from the disk file, then from a hash-chosen default, and handleView moves download
 * listeners, selection state, progress display and any pending path request over to the new book.
 * Reading progress and edit mode are refreshed on every bind.
 */
package com.elnoren.bookshelf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elnoren.BookCoverCache;
import com.elnoren.bookshelf.dao.BookMappers;
import com.elnoren.core.ResourceUtil;
import com.elnoren.core.dao.CursorParser;
import com.elnoren.dao.BookDao;
import com.elnoren.document.Book;
import com.elnoren.download.DownloadHelper;
import com.elnoren.download.book.PathRequestHelperRegistry;
import com.elnoren.download.entity.DownloadFileInfo;
import com.gartetor.bookcover.CoverPaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.BitmapUtil;
import com.google.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BookAdapter extends BaseAdapter {
    @Inject
    private BookCoverCache CACHE;
    @Inject
    private BookDao bookDao;
    @Inject
    private LayoutInflater Inflater;

    /**
     * Books marked as selected; null is treated as nothing selected.
     */
    private Set<Book> selected;
    private boolean editMode = false;
    private List<Book> books;
    private Context mContext;
    private LayoutInflater inflater;

    private Cursor cursor;

    private BookOperation.EventAdapter eventAdapter;
    private ImageView ivAdd;

    private final String TAG = BookAdapter.class.getSimpleName();
    private ImageLoader2 mImageLoader = ImageLoader2.getInstance();

    int position = -1;

    @Inject
    public BookAdapter(Context context) {
        this.mContext = context;
        books = new ArrayList<Book>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears the list, then fills it with rows parsed from the cursor through BOOK_INFO_MAPPER, so
     * the grid shows exactly the cursor's contents.
     */
    public void changeCursor(Cursor cursor) {
        this.cursor = cursor;
        CursorParser cp = new CursorParser();
        books.clear();
        cp.query(books, cursor, BookMappers.BOOK_INFO_MAPPER);
        this.notifyDataSetChanged();
    }

    /**
     * The remove happens first, so to is an index into the shortened list; e.g. [A,B,C] with from
     * 0 and to 2 becomes [B,C] and then [B,C,A].
     */
    public void changeOrder(int from, int to) {
        books.add(to, books.remove(from));
        this.notifyDataSetChanged();
    }

    public void bindView(View view, Context context, int position) {
        final Book book = books.get(position);
        // A book with this ssid is set to completed 1 before binding, so handleView removes its
        // progress view.
        if (book.getSsid().equals(BookShelfFragment.SSId)) {
            book.setCompleted(1);
        }
        ((BookView) view).setBookDao(bookDao);
        ((BookView) view).setEventAdapter(eventAdapter);
        final Book contentBook = ((BookView) view).getBook();
        // A recycled view that already shows the same ssid keeps its cover and download wiring;
        // only progress and edit mode below are refreshed.
        if (contentBook == null || !book.ssid.equals(contentBook.ssid)) {

            // Cover lookup goes to the cache first, then to the cover file on disk, which is
            // scaled to the grid width and cached; image stays null if neither exists.
            Bitmap image = CACHE.get(book.ssid);
            if (image == null) {
                String bookPicPath = CoverPaths.getCoverPath(book.getSsid());
                Log.i(TAG, "book folder do not have cover! get cover from local img path:" + bookPicPath);
                if (new File(bookPicPath).exists()) {
                    Log.i(TAG, "cover exist!");
                    image = BitmapUtil.decodeFile(bookPicPath);
                    if (image != null) {
                        image = adjustCoverSize(image);
                        CACHE.put(book.ssid, image);
                    }
                }
            }
            String[] defaultBookCovers = context.getResources().getStringArray(
                    ResourceUtil.getArrayId(mContext, "default_book_covers"));

            // The default cover comes from the book's hash, e.g. 3 covers and hash -7 give abs 7 %
            // 3 = 1, the second entry, so the same hash always maps to the same default.
            String defaultCover = defaultBookCovers[Math.abs(book.hashCode()) % defaultBookCovers.length];
            int resId = ResourceUtil.getDrawableId(mContext, defaultCover);
            Bitmap defaultImage = BitmapFactory.decodeResource(mContext.getResources(), resId);

            ((BookView) view).setAdjustBookCover(true);
            ((BookView) view).setCoverBackground(ResourceUtil.getDrawableId(mContext, "default_cover_bg"));

            ((BookView) view).changeOutInfo(book, image, defaultImage);
            ((BookView) view).handlePosition(position);
            handleView(book, (BookView) view);
        }
        ((BookView) view).changeReadingProgress(book);
        ((BookView) view).setInEditMode(editMode);
    }

    /**
     * Rebinds a view to a new book. It detaches the view from the old book's download, then sets
     * the book, click handling, cover cache, selection and progress state, and links any pending
     * path request to the view.
     */
    private void handleView(Book book, BookView bookView) {
        Book oldInfo = bookView.getBook();
        // Without this, a recycled view would stay registered as a listener on the previous book's
        // download.
        if (oldInfo != null) {
            String ssid = String.valueOf(oldInfo.ssid);
            if (DownloadHelper.isDownloading(ssid)) {
                DownloadHelper.removeListener(ssid, bookView);
            }
        }
        bookView.clearOldInfo();
        bookView.setBook(book);
        bookView.setOnClickListener(bookView);
        bookView.setCoverCacheContainer(CACHE);
        bookView.setBookCoverState();
        if (selected != null) {
            if (selected.contains(book))
                bookView.setBookSelected(true);
            else
                bookView.setBookSelected(false);
        } else
            bookView.setBookSelected(false);
        String ssid = String.valueOf(book.ssid);
        // Completed 1 removes the progress view. Otherwise an active download gets this view as
        // listener; an idle one is set to completed 2 and given the other progress color. Pending
        // state is shown before byte counts, and missing file info is reported as 0 of 0.
        if (book.completed != 1) {
            if (DownloadHelper.isDownloading(ssid)) {
                DownloadHelper.addListener(String.valueOf(book.ssid), bookView);
                bookView.setProgressColor(false);
            } else {
                book.completed = 2;
                bookView.setProgressColor(true);
            }
            if (DownloadHelper.isPending(ssid)) {
                bookView.onPending(ssid);
            } else {
                DownloadFileInfo downloadFileInfo = DownloadHelper.getFileInfo(bookView.getContext(), ssid);
                if (downloadFileInfo != null)
                    bookView.onTotalLength(ssid, mContext, downloadFileInfo.getExistLen(), downloadFileInfo.getTotalLen());
                else {
                    bookView.onTotalLength(ssid, mContext, 0L, 0L);
                }
            }
        } else
            bookView.removeProcessView();
        if (PathRequestHelperRegistry.contains(ssid)) {
            // The registry entry is cast to ResumeAsynPathRequestHelper, so any entry found under
            // a book's ssid must be that type.
            BookShelfFragment.ResumeAsynPathRequestHelper asynPathRequestHelper =
                    (BookShelfFragment.ResumeAsynPathRequestHelper) PathRequestHelperRegistry.find(ssid);
            asynPathRequestHelper.setListener(bookView);
        }
    }

    /**
     * Selection is applied only in handleView, which bindView runs only when a view switches to a
     * different book.
     */
    public void setSelectedBooks(Set<Book> selected) {
        this.selected = selected;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Takes effect as each view is next bound; nothing is redrawn here.
     */
    public void setEditMode(boolean editMde) {
        this.editMode = editMde;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int res = ResourceUtil.getLayoutId(mContext, "book");
        // A layout is inflated only when no recycled view is given; bindView then decides how much
        // of a recycled view to rebuild.
        if (convertView == null)
            convertView = inflater.inflate(res, null);
        bindView(convertView, mContext, position);
        return convertView;
    }

    /**
     * 缩放cover使其适应一列grid的宽度
     */
    private Bitmap adjustCoverSize(Bitmap image) {
        int width = mContext.getResources().getDimensionPixelSize(
                ResourceUtil.getDimenId(mContext, "grid_item_width"));
        if (image != null) {
            Bitmap newImage = BitmapUtil.scaleToWidth(image, width);
            // The original is recycled only when scaling produced a new bitmap, so the caller
            // never gets back a recycled bitmap.
            if (newImage != null) {
                image.recycle();
                image = newImage;
            }
        }
        return image;
    }

    public void setEventAdapter(BookOperation.EventAdapter eventAdapter) {
        this.eventAdapter = eventAdapter;
    }

}
