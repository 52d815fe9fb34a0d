/*
 * Context-menu info for a book view. The integer codes name the menu operations, and each do
 * method carries out one of them and returns an int. EventAdapter carries book events such as
 * select, read, resume or cancel download from views to their host, and WindowListener reports a
 * window being shown or hidden.
 */
package com.elnoren.bookshelf;

import android.view.ContextMenu;

import com.elnoren.document.Book;

public interface BookOperation extends ContextMenu.ContextMenuInfo {

    /**
     * The codes run from 0 to 5, in the same order as the do methods below.
     */
    public static final int READ = 0;

    public static final int DELETE = 1;

    public static final int RESUME_DL = 2;

    public static final int CALCEL_DL = 3;

    public static final int MOVE = 4;

    public static final int DETAIL = 5;

    public BookView getOnEventView();

    public int doRead();

    public int doDelete();

    public int doResumeDL();

    public int doCancelDL();

    public int doMoveBook();

    public int doShowDetail();

    public interface EventAdapter {
        public void onSelectBook(Book book, boolean selected);

        public void onEditBook();

        public void onAddBook();

        public void onReadBook(String ssid, BookView bookView);

        public void onNoCover(Book book);

        public void onReusmeDL(String ssid, BookView bookView);

        public void onCancelDL(String ssid, BookView bookView);

        public void addWindowListener(WindowListener listener);

        public void removeWindowListener(WindowListener listener);

    }

    public interface WindowListener {
        public void onWindowHidden();

        public void onWindowShow();
    }

}
