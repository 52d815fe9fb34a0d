/*
 * Base for page display modes. It receives gestures as the GestureDetector listener, holds the
 * current, previous and next pages fetched from the BookPageLoader, and drives page animations
 * with a Scroller. setBookView and setBookPageLoader must both run before any drawing or touch
 * input. Subclasses set mPageDirection while a turn is pending; checkPageChanged commits that
 * direction to the loader, notifies the ActionListener and resets it to 0.
 */
package com.elnoren.reader.bookreader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.elnoren.core.ResourceUtil;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.view.BookView;

public abstract class PageShowMode implements GestureDetector.OnGestureListener {

    public final String TAG = getClass().getSimpleName();
    protected BookReader mNoteListener;
    protected ActionListener mActionListener;
    protected BookReaderInfo mBookReaderInfo;
    protected BookView mBookView;
    protected Scroller mScroller;

    /**
     * Refreshed together from the loader by reloadBookPageInfos, and any of them may be null.
     */
    protected BookPageLoader mBookPageLoader;
    protected BookPageInfo mCurBookPageInfo = null;
    protected BookPageInfo mPrevBookPageInfo = null;
    protected BookPageInfo mNextBookPageInfo = null;

    public boolean isLoading = false;
    /**
     * Set while the Scroller produces frames, so computeScroll runs its end-of-animation steps
     * only once.
     */
    protected boolean mInPageAnimation;
    /**
     * Pending turn: 1 forward, -1 backward, 0 none.
     */
    protected int mPageDirection = 0;
    protected Context mContext;

    private GestureDetector mDetector;
    protected float mMaxLength;
    protected int mScreenHeight;
    protected int mScreenWidth;
    /**
     * Bound to the looper of the thread that constructs the mode; listener callbacks and redraws
     * are posted through it.
     */
    protected Handler mHandler = new Handler();

    protected boolean mIsFirstPage = false;
    protected boolean mIsLastPage = false;
    protected int mBgColor = 0xFF888888;
    protected int mBlankPageColor = 0xFFFFFFFF;
    /**
     * Gap between adjacent pages in the slide modes.
     */
    protected float mMargin = 30;
    /**
     * Timestamp of the latest reload, stamped on each page passed to loadBookPageBitmap.
     */
    protected long mBitmapVersion;

    protected float backFaceAlpha;
    protected boolean mCanScale = false;
    protected int mTurnPageStatus = 0; //-1：第一页;0:默认值;1:最后页
    protected boolean mEndAnimationFlag = false; //set when a touch stopped a running scroll animation; the following tap is consumed

    protected PageShowMode() {
    }

    /**
     * Stopping a running scroll applies its final position and then runs the same end steps as
     * computeScroll, so a turn in progress is committed at once.
     */
    public void abortAnimation() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            computeScrollOper();
            pageAnimationOver();
            checkPageChanged();
            mEndAnimationFlag = true;
        } else {
            mEndAnimationFlag = false;
        }
    }

    /**
     * The left or right third of the width sets -1 or 1; failing that, the top or bottom third of
     * the height does. A touch in the centre leaves the direction unchanged.
     */
    protected void calPageDirection(MotionEvent e) {
        if (e.getX() < mScreenWidth / 3)
            mPageDirection = -1;
        else if (e.getX() > mScreenWidth * 2 / 3)
            mPageDirection = 1;
        else if (e.getY() < mScreenHeight / 3)
            mPageDirection = -1;
        else if (e.getY() > mScreenHeight * 2 / 3)
            mPageDirection = 1;
    }

    /**
     * Returns false when the current page, or the neighbour that the pending turn needs, is
     * missing. The first and last flags are refreshed only when no turn is pending, so they stay
     * fixed during a turn.
     */
    public boolean canDrawView() {
        if (mCurBookPageInfo == null //
                || (mPageDirection == 1 && mNextBookPageInfo == null) //
                || (mPageDirection == -1 && mPrevBookPageInfo == null))
            return false;
        if (mPageDirection == 0) {
            mIsFirstPage = mBookPageLoader.isFirstPage();
            mIsLastPage = mBookPageLoader.isLastPage();
        }
        return true;
    }

    public abstract void computeScrollOper();

    /**
     * While the Scroller runs, each call applies the position and requests another frame; the
     * first call after it stops ends the animation and commits any pending turn.
     */
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mInPageAnimation = true;
            computeScrollOper();
            mBookView.postInvalidate();
        } else if (mInPageAnimation) {
            pageAnimationOver();
            checkPageChanged();
        }
    }

    public void dismissWaitingDialog() {
        isLoading = false;
        mActionListener.onLoadStatusChanged();
    }

    public boolean doTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        abortAnimation();
        mIsFirstPage = mBookPageLoader.isFirstPage();
        mIsLastPage = mBookPageLoader.isLastPage();
        mTurnPageStatus = 0; //涉及到显示一个页码提示框，提示当前页是第一页、尾页
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) { }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean ret = true;
        if (mEndAnimationFlag) {
            ret = true;
            mEndAnimationFlag = false;
        } else {
            ret = mActionListener.onSingleTapUp(e);
        }
        return ret;
    }

    /**
     * Requests the waiting indicator when needed pages are missing and starts an async reload when
     * there is no current page. onDrawView is still called either way.
     */
    public void draw(Canvas canvas) {
        if (!canDrawView()) {
            showWaitingDialog();
        }
        if (mCurBookPageInfo == null) {
            reloadBookPageInfos();
        }
        onDrawView(canvas);
    }

    public void layout(boolean changed, int left, int top, int right, int bottom) {
        if (!canDrawView()) {
            showWaitingDialog();
        }
        if (mCurBookPageInfo == null) {
            reloadBookPageInfos();
        }
    }

    protected abstract void onDrawView(Canvas canvas);

    /**
     * Acts only while waiting or when forced. async false is passed so that subclasses load
     * bitmaps inline. The redraw is posted and skipped if the activity is finishing or there is
     * still no current page.
     */
    public void loadFinish(boolean force) {
        Log.d("PageMode", "loadFinish-mPageDirection:" + mPageDirection + ",isLoading:" + isLoading);
        if (isLoading || force) {
            reloadBookPageInfos(false);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null && mContext instanceof Activity) {
                        if (((Activity) mContext).isFinishing()) {
                            return;
                        }
                    }
                    if (mCurBookPageInfo != null) mBookView.postInvalidate();
                }
            });
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * A pending direction is committed once and then cleared, even when it was 0, so repeated
     * calls do nothing.
     */
    protected void checkPageChanged() {
        if (mPageDirection == 1 //
                || mPageDirection == -1) {
            mBookPageLoader.movePage(mPageDirection);
            mIsFirstPage = mBookPageLoader.isFirstPage();
            mIsLastPage = mBookPageLoader.isLastPage();
            final PageInfo pageInfo = mBookPageLoader.getPageInfo();
            mActionListener.onPageChanged(pageInfo);
        }
        mPageDirection = 0;
    }

    protected void pageAnimationOver() {
        mInPageAnimation = false;
        System.gc();
    }

    public void reloadBookPageInfos() {
        reloadBookPageInfos(true);
    }

    /**
     * Takes a fresh version timestamp on every reload. When a current page exists, dismissing the
     * indicator and reporting success are posted to mHandler, and mCurBookPageInfo is read when
     * that task runs; otherwise the loader is marked empty.
     */
    public void reloadBookPageInfos(boolean async) {
        mBitmapVersion = System.currentTimeMillis();

        mCurBookPageInfo = mBookPageLoader.getCurPage();
        mPrevBookPageInfo = mBookPageLoader.getPrevPage();
        mNextBookPageInfo = mBookPageLoader.getNextPage();
        if (mCurBookPageInfo != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    mActionListener.loadingPageSuccess(mCurBookPageInfo);
                }
            });
        } else
            mBookPageLoader.setEmpty(true);
    }

    /**
     * Null passes through. Every page gets the current version, but only a page without a bitmap
     * is loaded: on a new thread when async, otherwise inline.
     */
    protected BookPageInfo loadBookPageBitmap(BookPageInfo bookPageInfo, boolean async) {
        if (bookPageInfo != null) {
            bookPageInfo.version = mBitmapVersion;
            if (bookPageInfo.bitmap == null) {
                if (async)
                    new Thread(new BitmapLoadTask(bookPageInfo)).start();
                else
                    bookPageInfo.loadBitmap();
            }
        }
        return bookPageInfo;
    }

    public void resetPagePos() {
    }

    public void setBookPageLoader(BookPageLoader bookPageLoader) {
        mBookPageLoader = bookPageLoader;
        mBookPageLoader.setPageShowMode(this);
    }

    /**
     * Throws ClassCastException unless the view's context implements ActionListener.
     */
    public void setBookView(BookView bookView) {
        mBookView = bookView;
        mContext = mBookView.getContext();
        mActionListener = (ActionListener) mContext;
        mBookReaderInfo = mActionListener.getBookReaderInfo();
        mScroller = new Scroller(mContext);
        mDetector = new GestureDetector(mContext, this);
        mDetector.setIsLongpressEnabled(true);
    }

    public void setCanScale(boolean canScale) {
        this.mCanScale = canScale;
    }

    public void setMargin(float margin) {
        this.mMargin = margin;
    }

    public void orientationChanged() {
    }

    /**
     * mMaxLength is the diagonal; for example, 1080 by 1920 gives about 2203.
     */
    public void setScreen(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
        mMaxLength = (float) Math.hypot(mScreenWidth, mScreenHeight);
    }

    public void setNoteListener(BookReader noteListener) {
        mNoteListener = noteListener;
    }

    /**
     * Notifies only on the change from not loading to loading, while dismissWaitingDialog always
     * notifies.
     */
    public void showWaitingDialog() {
        if (!isLoading) {
            isLoading = true;
            mActionListener.onLoadStatusChanged();
        }
    }

    /**
     * mTurnPageStatus stops the hint repeating until onDown resets it, which matters because
     * onDrawView can call this on every frame.
     */
    protected void tipFirstPage() {
        if (mTurnPageStatus != -1) {
            mActionListener.showHintMessage(mContext.getString(ResourceUtil.getStringId(mContext, "already_first_page")));
            mTurnPageStatus = -1; //tip firstpage
        }
    }

    protected void tipLastPage() {
        if (mTurnPageStatus != 1) {
            mActionListener.showHintMessage(mContext.getString(ResourceUtil.getStringId(mContext, "already_last_page")));
            mTurnPageStatus = 1; //tip lastpage
        }
    }

    public void setPageBackFaceAlpha(float alpha) {
        backFaceAlpha = alpha;
    }

    public void setBlankPageColor(int mBlankPageColor) {
        this.mBlankPageColor = mBlankPageColor;
    }

    public void setBgColor(int mBgColor) {
        this.mBgColor = mBgColor;
    }

    /**
     * Loads one bitmap on its own thread. An OutOfMemoryError is printed and swallowed, and the
     * view is invalidated either way.
     */
    private class BitmapLoadTask implements Runnable {
        BookPageInfo bitmapInfo;

        BitmapLoadTask(BookPageInfo info) {
            bitmapInfo = info;
        }

        @Override
        public void run() {
            try {
                bitmapInfo.loadBitmap();
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
            mBookView.postInvalidate();
            bitmapInfo = null;
        }

    }
}
