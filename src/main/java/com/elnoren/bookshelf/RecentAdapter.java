/*
 * Adapter for a strip of recently read books. changeBooks copies the given list and refreshes the
 * strip. getView gives each slot its own size, taken in dp from the recentViewWidths and
 * recentViewHeights arrays by position, and then calls bindView. bindView marks the book
 * completed, resolves its cover from the cache, then from disk, with a hash-chosen default as
 * fallback, and attaches the book to the view. Unlike BookAdapter, every bind rebuilds the view
 * fully, whether or not it already showed the same book.
 */
package com.elnoren.bookshelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.BookCoverCache;
import com.elnoren.core.ResourceUtil;
import com.elnoren.core.util.DensityUtil2;
import com.elnoren.document.Book;
import com.gartetor.bookcover.CoverPaths;
import com.gartetor.util.BitmapUtil;
import com.google.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecentAdapter extends BaseAdapter {
    @Inject
    private BookCoverCache CACHE;

    private List<Book> recentBooks;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Indexed by position in getView, so each array needs an entry for every position shown, up to
     * six.
     */
    private int viewWidths[];
    private int viewHeights[];

    private BookOperation.EventAdapter eventAdapter;

    @Inject
    public RecentAdapter(Context context) {
        this.mContext = context;
        recentBooks = new ArrayList<Book>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewWidths = context.getResources().getIntArray(ResourceUtil.getArrayId(mContext, "recentViewWidths"));
        viewHeights = context.getResources().getIntArray(ResourceUtil.getArrayId(mContext, "recentViewHeights"));
    }

    /**
     * Copies the elements, so later changes to the caller's list are not seen until the next call.
     */
    public void changeBooks(List<Book> books) {
        this.recentBooks.clear();
        recentBooks.addAll(books);
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // at most 6 recent books are shown
        return recentBooks.size() <= 6 ? recentBooks.size() : 6;
    }

    @Override
    public Object getItem(int position) {
        return recentBooks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "recentbook"), null);
        // Replaced on every call because a recycled view may come from a slot of another size;
        // e.g. position 2 uses viewWidths[2] and viewHeights[2] dp, converted to pixels.
        convertView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil2.dp2px(mContext, viewWidths[position]),
                DensityUtil2.dp2px(mContext, viewHeights[position])));
        bindView(convertView, mContext, position);
        return convertView;
    }

    public void bindView(View view, Context context, int position) {
        BookView bookView = (BookView) view;
        final Book book = recentBooks.get(position);
        // Recent books are always set to completed 1 before binding.
        book.setCompleted(1);
        ((BookView) view).setEventAdapter(eventAdapter);
        Bitmap image = CACHE.get(book.ssid);
        if (image == null) {
            String bookPicPath = CoverPaths.getCoverPath(book.getSsid());
            if (new File(bookPicPath).exists()) {
                // Unlike in BookAdapter, the decoded cover is cached at full size without scaling.
                image = BitmapUtil.decodeFile(bookPicPath);
                if (image != null) {
                    CACHE.put(book.ssid, image);
                }
            }
        }
        String[] defaultBookCovers = context.getResources().getStringArray(
                ResourceUtil.getArrayId(mContext, "default_book_covers"));
        // Uses the same hash-based pick as BookAdapter; e.g. 4 covers and hash 10 give index 2.
        String defaultCover = defaultBookCovers[Math.abs(book.hashCode()) % defaultBookCovers.length];
        int resId = ResourceUtil.getDrawableId(mContext, defaultCover);
        Bitmap defaultImage = BitmapFactory.decodeResource(mContext.getResources(), resId);
        bookView.changeOutInfo(book, image, defaultImage);
        bookView.handlePosition(position);
        // The old state is cleared and the book set on every bind, since nothing checks whether
        // the view already shows this book.
        bookView.clearOldInfo();
        bookView.setBook(book);
        bookView.setOnClickListener(bookView);
        bookView.setCoverCacheContainer(CACHE);
        bookView.setBookCoverState();
    }

    public void setEventAdapter(BookOperation.EventAdapter eventAdapter) {
        this.eventAdapter = eventAdapter;
    }

}
