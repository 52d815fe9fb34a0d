/*
 * Drags, flings and pinch-zooms book page bitmaps inside a view and draws them, leaving the
 * turn-page decisions to subclasses. Gestures move mCurRect, the current page's rectangle in view
 * coordinates: onScroll drags it, onFling and computeScrollOper move it through mScroller, and
 * onScale changes mScaleRatio around the pinch focus. Before each draw, onDrawView calls
 * checkPageRange, which resizes mCurRect and mPrevRect from the page bitmap, its decode options or
 * the screen. The size helpers share mBitmapWidth and mBitmapHeight as the last measured page
 * size, and pages that cannot be measured reuse that size.
 */
package com.elnoren.reader.bookreader;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.elnoren.reader.view.BookView;

/**
 * 可滑动翻页的抽象类
 */
public abstract class SlidePage extends PageShowMode implements ScaleGestureDetector.OnScaleGestureListener {
	
	protected static final int CLICK_PAGE_MIDDLE = 0;
	protected static final int CLICK_PAGE_LEFT = -1;
	protected static final int CLICK_PAGE_RIGHT = 1;
	protected static final int CLICK_PAGE_TOP = -2;
	protected static final int CLICK_PAGE_BOTTOM = 2;
	
	/**
	 * Bounds for mScaleRatio, clamped in onScale; at 1 a page is as wide as the screen, or fits
	 * the whole screen in fit-screen mode.
	 */
	protected static final float MAX_SCALE_RATIO = 2f;
	protected static final float MIN_SCALE_RATIO = 1f;
	
	/**
	 * Extra offset added to scroller positions while a page animation runs, so a scroll continues
	 * relative to a rectangle shifted by a page turn; cleared in pageAnimationOver.
	 */
	protected PointF mCurRectOffset = new PointF(0, 0);
    /**
     * Left and top move with gestures, while right and bottom are rewritten from the page size by
     * reloadPageSize on every draw.
     */
    protected RectF mCurRect = new RectF(0, 0, 100, 100);
    protected RectF mPrevRect = new RectF(0, 0, 100, 100);

	protected float mScaleRatio = 1f;
	protected boolean mScaling = false; // 是否在放大或缩小过程中
	protected boolean mLongPress = false; // 是否在长按文字过程中
	protected Paint mBlankPagePaint; // 空白页
	/**
	 * Last scaled page size: set to the screen size by setScreen, then updated whenever a page
	 * bitmap or its decode options are measured.
	 */
	protected float mBitmapWidth = -1.0f;
	protected float mBitmapHeight = -1.0f;
	private ScaleGestureDetector mScaleGestureDetector;	
	/**
	 * Set when a page animation ends so that checkPageRange in a subclass re-clamps the horizontal
	 * position once.
	 */
	protected boolean mPageChanged = true;

	protected SlidePage() {
		mCanScale = true;
		mBlankPagePaint = new Paint();
		mBlankPagePaint.setStyle(Paint.Style.FILL);
		mHandler = new Handler();
	}
	protected void checkPageRange() {
		reloadPageSize();
	}

	@Override
	public void computeScrollOper() {
		if (mInPageAnimation) // 滚动画动画
			mCurRect.offsetTo(mScroller.getCurrX() + mCurRectOffset.x, mScroller.getCurrY() + mCurRectOffset.y);
		else // 滚动
			mCurRect.offsetTo(mScroller.getCurrX(), mScroller.getCurrY());
	}

	@Override
	public boolean doTouchEvent(MotionEvent event) {
		// The scale detector sees every event first so that a pinch sets mScaling before any other
		// handler acts on the event.
		if (mCanScale) {
			mScaleGestureDetector.onTouchEvent(event); // 缩放手势放在最上面处理
		}
		
		if (mScaling) return false;
		
		if (super.doTouchEvent(event)) {
			return true;
		}

		// After onLongPress starts a text selection, move and up events go to the note listener,
		// and the up event ends long-press mode.
		if (mLongPress && !isLoading) {
			int actionFlag = event.getAction();
			if (actionFlag == MotionEvent.ACTION_MOVE) {
				mNoteListener.onLongPressMove(event);
			} else if (actionFlag == MotionEvent.ACTION_UP) {
				mNoteListener.onLongPressUp(event);
				mLongPress = false;
			}
		}
		return false;
	}

	Matrix matrix;
	/**
	 * 绘制单独页图片到画布上
	 */
	protected void drawBookPageInfo(Canvas canvas, BookPageInfo pageInfo,
			float offsetX, float offsetY, boolean drawNote) {
		try {
	        matrix = new Matrix();	        
			float bitmapScale = calBitmapScale(pageInfo);			
			// Only a real, non-recycled, non-blank bitmap updates the remembered size, so a blank
			// page is filled at the size of the last measured page.
			if (pageInfo != null && pageInfo.bitmap != null && !pageInfo.bitmap.isRecycled() && !pageInfo.isBlank()) {
				mBitmapWidth = pageInfo.bitmap.getWidth() * bitmapScale;
				mBitmapHeight = pageInfo.bitmap.getHeight() * bitmapScale;
			}		
			// 页面图片在视图内水平居中
			if (mScreenWidth > mBitmapWidth) {
				// Example: with a 1080-pixel screen and a 900-pixel page, offsetX grows by 90.
				offsetX += (mScreenWidth - mBitmapWidth) / 2.0f;
			}
			// 页面图片在视图内垂直居中
			if (mScreenHeight > mBitmapHeight) {
				offsetY += (mScreenHeight - mBitmapHeight) / 2.0f;
			}											
			// The scale is applied before the translation, so the offsets stay in screen pixels
			// rather than bitmap pixels.
			matrix.setScale(bitmapScale, bitmapScale);
			matrix.postTranslate(offsetX, offsetY);	
			if (pageInfo != null && pageInfo.bitmap != null && !pageInfo.bitmap.isRecycled() && !pageInfo.isBlank()) {
				canvas.drawBitmap(pageInfo.bitmap, matrix, null);
				// drawRect records where the page landed, and the note drawing below requires it.
				pageInfo.drawRect = new RectF(offsetX, offsetY, offsetX + mBitmapWidth, offsetY + mBitmapHeight);
			} else {
				canvas.drawRect(offsetX, offsetY, offsetX + mBitmapWidth, offsetY + mBitmapHeight, mBlankPagePaint);
			}
			
			// 绘制当前页笔记
			if (drawNote && !isLoading && !mBookReaderInfo.isNoteDisabled() && pageInfo != null && pageInfo.drawRect != null && !pageInfo.isBlank()) {
				mNoteListener.drawCurPageNote(pageInfo);
			}		
		} catch (Throwable e) {
			// The Throwable is swallowed so that a failure on one page does not abort the rest of
			// the frame.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDrawView(Canvas canvas) {
		// 绘制背景色
		canvas.drawColor(mBgColor);
		
		// 校验翻页
		checkPageRange();
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		if (!isLoading && !mScaling) {
			mNoteListener.onLongPress(e);
			mLongPress = true;
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 缩放过程中不能执行滑动操作
		if (!mScaling) {	
			// The bounds keep the page edges outside the view: a 2160-wide page on a 1080 screen
			// may move only to x between -1080 and 0.
			mScroller.fling((int) mCurRect.left, (int) mCurRect.top, (int) velocityX, (int) velocityY, (int) (mScreenWidth - mCurRect.width()), 0, (int) (mScreenHeight - mCurRect.height()), 0);
			mBookView.postInvalidate();
		}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		Log.d(TAG, "onScale()-mScaleRatio:" + mScaleRatio);
    	// 缩放比例
		float oldRatio = mScaleRatio;
		// Example: a ratio of 1.8 and a factor of 1.25 give 2.25, which is clamped to 2.
		mScaleRatio *= detector.getScaleFactor();	
		if (mScaleRatio < MIN_SCALE_RATIO) {
			mScaleRatio = MIN_SCALE_RATIO;
		} else if (mScaleRatio > MAX_SCALE_RATIO) {
			mScaleRatio = MAX_SCALE_RATIO;
		}		
		// The ratio actually applied after clamping keeps the focus point fixed. Example: focus
		// 500, left 0, factor 1.5 gives a new left of -250. The rectangle's size is recomputed on
		// the next draw.
		float realScaleFactor = mScaleRatio / oldRatio;
		// 根据当前缩放尺寸变换图片显示位置
		mCurRect.offsetTo(detector.getFocusX() - (detector.getFocusX() - mCurRect.left) * realScaleFactor, 
				detector.getFocusY() - (detector.getFocusY() - mCurRect.top) * realScaleFactor);
		mBookView.postInvalidate();
    	return true;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		Log.d(TAG, "onScaleBegin()");
		if (mCanScale && !isLoading) {
			mScaling = true;
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		Log.d(TAG, "onScaleEnd()");
		mScaling = false;
		// After the pinch ends, the loader is asked for bitmaps at the zoomed page size.
		mBookPageLoader.setPageSize(mScreenWidth * mScaleRatio, mScreenHeight * mScaleRatio);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// The rectangle moves against the distance because the gesture detector reports the
		// previous position minus the current one.
		mCurRect.offset(-distanceX, -distanceY);
		mBookView.postInvalidate();
		return true;
	}

	/**
	 * Keeps the current page's left and top and recomputes its size. The previous page gets its
	 * own rectangle at the origin.
	 */
	protected void reloadPageSize() {
		// 当前页
		PointF point = calPageSize(mCurBookPageInfo);
		mCurRect.right = mCurRect.left + point.x;
		mCurRect.bottom = mCurRect.top + point.y;
		// 前一页
		point = calPageSize(mPrevBookPageInfo);
		if (point == null) {
			mPrevRect.set(mCurRect);
		} else {
			mPrevRect.set(0, 0, point.x, point.y);
		}
	}
	
	/**
	 * Neither dimension is ever smaller than the screen. The size comes from the last known size
	 * when there is no page, from the scaled bitmap when one is loaded, and otherwise from the
	 * decode options.
	 */
	private PointF calPageSize(BookPageInfo pageInfo) {
		PointF point = null;
		if (pageInfo == null) {
			point = new PointF(0, 0);
			point.x = Math.max(mScreenWidth, mBitmapWidth);
			point.y = Math.max(mScreenHeight, mBitmapHeight);
		} else {
			if (pageInfo.bitmap != null && !pageInfo.bitmap.isRecycled()) {
				point = new PointF(0, 0);
				float bitmapScale = calBitmapScale(pageInfo);
				mBitmapWidth = pageInfo.bitmap.getWidth() * bitmapScale;
				mBitmapHeight = pageInfo.bitmap.getHeight() * bitmapScale;
				point.x = Math.max(mScreenWidth, mBitmapWidth);
				point.y = Math.max(mScreenHeight, mBitmapHeight);
			} else {
				BitmapFactory.Options bitmapOptions = null;
				if (pageInfo != null) {
					// This reads the page dimensions from the decode options without needing a
					// decoded bitmap.
					bitmapOptions = pageInfo.page.bitmapData.mBitmapOptions;
				}
				point = calPageSize(bitmapOptions);
			}
		}
		return point;		
	}
	
	private PointF calPageSize(BitmapFactory.Options bitmapOptions) {
		PointF point = new PointF(0, 0);
		if (bitmapOptions != null) {
			float bitmapScale = calBitmapScale(bitmapOptions);
			mBitmapWidth = bitmapOptions.outWidth * bitmapScale;
			mBitmapHeight = bitmapOptions.outHeight * bitmapScale;
		}
		point.x = Math.max(mScreenWidth, mBitmapWidth);
		point.y = Math.max(mScreenHeight, mBitmapHeight);
		return point;		
	}
	
	private float calBitmapScale(BookPageInfo pageInfo) {
		float bitmapScale;
		if (pageInfo == null || pageInfo.isBlank()) {
			bitmapScale = mScaleRatio;
		} else {
			if (pageInfo.bitmap != null && !pageInfo.bitmap.isRecycled()) {
				if (mBookReaderInfo.pageSetting.isFitScreen()) {
					// Fit-screen takes the smaller fit so the whole page shows. Example: a
					// 1000x2000 bitmap on a 1080x1920 screen at ratio 1 gives min(1.08, 0.96) =
					// 0.96, while width-fit gives 1.08.
					bitmapScale = Math.min(mScreenWidth * mScaleRatio / pageInfo.bitmap.getWidth(), 
							mScreenHeight * mScaleRatio / pageInfo.bitmap.getHeight());
				} else {
					bitmapScale = mScreenWidth * mScaleRatio / pageInfo.bitmap.getWidth();
				}
			} else {
				BitmapFactory.Options bitmapOptions = null;
				if (pageInfo != null) {
					bitmapOptions = pageInfo.page.bitmapData.mBitmapOptions;
				}
				bitmapScale = calBitmapScale(bitmapOptions);
			}
		}
		return bitmapScale;
	}

	private float calBitmapScale(BitmapFactory.Options bitmapOptions) {
		float bitmapScale;
		if (bitmapOptions == null) {
			// Without any dimensions, the ratio alone is used, which treats the remembered size as
			// already screen-scaled.
			bitmapScale = mScaleRatio;
		} else {
			if (mBookReaderInfo.pageSetting.isFitScreen()) {
				bitmapScale = Math.min(mScreenWidth * mScaleRatio / bitmapOptions.outWidth, 
						mScreenHeight * mScaleRatio / bitmapOptions.outHeight);
			} else {
				bitmapScale = mScreenWidth * mScaleRatio / bitmapOptions.outWidth;
			}
		}
		return bitmapScale;
	}	
	
	@Override
	public void setBookView(BookView bookView) {
		super.setBookView(bookView);
		// The scale detector is created only here, so doTouchEvent with scaling enabled must not
		// run before a view is set.
		mScaleGestureDetector = new ScaleGestureDetector(mContext, this);
	}

	@Override
	public void setBlankPageColor(int resColorID) {
		super.setBlankPageColor(resColorID);
		mBlankPagePaint.setColor(resColorID);
	}

	@Override
	public void setScreen(int width, int height) {
		super.setScreen(width, height);
		// Page sizes start as the screen size, so unmeasured pages fill the screen.
		mBitmapWidth = width;
		mBitmapHeight = height;
		mScreenWidth = width;
		mScreenHeight = height;
	}

	@Override
	protected void pageAnimationOver() {
		super.pageAnimationOver();
		mCurRectOffset.set(0f, 0f);
		// Makes the next checkPageRange clamp the rectangle horizontally.
		mPageChanged = true;
	}

	@Override
	public void resetPagePos() {
		super.resetPagePos();
		mCurRect.offsetTo(0f, 0f);
	}

	@Override
	public void orientationChanged() {
		super.orientationChanged();
		// 恢复图片初始缩放尺寸
		mScaleRatio = (float) 1.0;
		// 恢复图片初始放置位置
		resetPagePos();
		// 重新加载图片
		mBookPageLoader.reset(true);
		mBookPageLoader.setPageSize(mScreenWidth, mScreenHeight);
	}

	@Override
	public void reloadBookPageInfos(boolean reloadFlag) {
		super.reloadBookPageInfos(reloadFlag);
		// The rectangles are recomputed so that they match the newly loaded pages.
		checkPageRange();
	}
	
	protected abstract void checkTurnPage();

}
