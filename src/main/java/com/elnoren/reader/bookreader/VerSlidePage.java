/*
 * Shows pages as one vertical strip: the current page is drawn at mCurRect, with the previous page
 * above and the next page below, each mMargin apart. After every scroll step, drag or finger-up,
 * checkPageChanged asks calPageDirection whether the current page has moved past the middle of the
 * view. If it has, the base class switches pages and mCurRect is shifted by one page height plus
 * the margin, so the picture stays still while a neighbour becomes current. Drawing clamps the
 * page horizontally, and vertically at the first and last pages, while taps scroll by nearly a
 * screen through startScrollByXY.
 */
package com.elnoren.reader.bookreader;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.elnoren.core.util.DensityUtil2;

/**
 * 垂直滑动翻页
 */
public class VerSlidePage extends SlidePage {

	@Override
	protected void checkTurnPage() {}

    @Override
	public void computeScrollOper() {
		super.computeScrollOper();
		checkPageChanged();
	}

	public void calPageDirection() {
		// Example: with a 1920 screen and a margin of 20, a turn back happens once top exceeds 970
		// and a turn forward once bottom drops below 950. Requiring mPageDirection to be 0 keeps
		// only one pending turn.
		if (mCurRect.top - (float) mMargin / 2 > mScreenHeight / 2) { // 向上翻页	
			if (!mIsFirstPage && (mPageDirection == 0)) { // 第一页不能翻到上一页
				mPageDirection = -1;
			}
		} else if (mCurRect.bottom < mScreenHeight / 2 - (float) mMargin / 2) { // 向下翻页
			if (!mIsLastPage && (mPageDirection == 0)) { // 最后页不能翻到下一页
				mPageDirection = 1;
			}
		}
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		super.onScroll(e1, e2, distanceX, distanceY);
		checkPageChanged();
		return true;
	}

	@Override
	public boolean doTouchEvent(MotionEvent event) {
		if (!super.doTouchEvent(event)) {
			int actionFlag = event.getAction();
			switch (actionFlag) {
				case MotionEvent.ACTION_UP:
					checkPageChanged();
					break;
			}
		}
		// The method always returns true, so the view keeps receiving the rest of the gesture.
		return true;
	}
	
    @Override
	protected void onDrawView(Canvas canvas) {
		try {
			if (mCurBookPageInfo != null) {
				// The current page is flagged in use for the whole draw and cleared in finally,
				// even when the draw fails.
				mCurBookPageInfo.setInUse(true);
			}
			super.onDrawView(canvas);
			// Stops a page wider than the screen from showing a gap at its left or right edge.
			if (mCurRect.left > 0) {
				mCurRect.offsetTo(0, mCurRect.top);
			} else if (mCurRect.right < mScreenWidth) { 
				mCurRect.offsetTo(mScreenWidth - mCurRect.width(), mCurRect.top);
			}
			if (mIsFirstPage && mCurRect.top > 0) {
				mCurRect.offsetTo(mCurRect.left, 0);
				// mTurnPageStatus shows the boundary tip only once while the page is held at that
				// boundary.
				if (mTurnPageStatus != -1) {
					tipFirstPage();
					mTurnPageStatus = -1;
				}
			}
			if (mIsLastPage && mCurRect.bottom < mScreenHeight) { 
				mCurRect.offsetTo(mCurRect.left, mScreenHeight - mCurRect.height());
				if (mTurnPageStatus != 1) {
					tipLastPage();
					mTurnPageStatus = 1;
				}
			}
			drawBookPageInfo(canvas, mCurBookPageInfo, mCurRect.left, mCurRect.top, true);
			if (mCurRect.top > (float) mMargin) {
				// The previous page is drawn only when the gap above the current page exceeds the
				// margin; it is placed so that its bottom sits one margin above the current top.
				drawBookPageInfo(canvas, mPrevBookPageInfo, mCurRect.left, mCurRect.top - (float) mMargin - mPrevRect.height(), false);
			}
			if (mCurRect.bottom + mMargin < mScreenHeight) {
				drawBookPageInfo(canvas, mNextBookPageInfo, mCurRect.left, mCurRect.bottom + (float) mMargin, false);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (mCurBookPageInfo != null) {
				mCurBookPageInfo.setInUse(false);
			}
		}
	}

    @Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The x bounds match the base class, while y may travel at most one screen height either
		// way, so a fling can cross into a neighbouring page.
		mScroller.fling((int) mCurRect.left, (int) mCurRect.top, (int) velocityX, (int) velocityY, (int) (mScreenWidth - mCurRect.width()), 0, (int) (mCurRect.top - mScreenHeight), (int) (mCurRect.top + mScreenHeight));
		mBookView.postInvalidate();
		return true;
	}
	
    @Override
	protected void checkPageChanged() {
    	calPageDirection();
		if (mPageDirection != 0) {
			// The direction decided here is kept in a local, so the shift below uses it after the
			// base class handles the change.
			int pageDirection = mPageDirection;
			super.checkPageChanged();
			reloadBookPageInfos();
			if (pageDirection == 1) { // 向下翻页
				// Example: a current top of -1950, a height of 1900 and a margin of 20 give a new
				// top of -30, exactly where the next page was drawn.
				mCurRect.offset(0, mCurRect.height() + mMargin);
				if (mInPageAnimation) {
					// The scroller keeps its old coordinates, so computeScrollOper adds this shift
					// to them during an animation.
					mCurRectOffset.set(0, mCurRect.height() + mMargin);
				}
			} else { // 向上翻页
				mCurRect.offset(0, -mCurRect.height() - mMargin);
				if (mInPageAnimation) {
					mCurRectOffset.set(0, -mCurRect.height() - mMargin);
				}
			}
			mBookView.postInvalidate();
 		}
	}
	
	/**
	 * 滚动至指定的位置
	 */
	protected boolean startScrollByY(float startY) {
		float endX, endY; 
		// Float.MAX_VALUE means there is no target and no scroll starts.
		if (startY != Float.MAX_VALUE) {
			endX = (mPageDirection == 1) ? 0 : mCurRect.left;
			endY = startY;
		} else {
			endX = endY = Float.MAX_VALUE;
		}
		return startScrollByXY(endX, endY);
	}
	
	protected boolean startScrollByXY(float startX, float startY) {
		boolean actFlag;
		if (startX != Float.MAX_VALUE && startY != Float.MAX_VALUE) {
			// Scrolls to the target over 1000 ms.
			mScroller.startScroll((int)mCurRect.left, (int)mCurRect.top, (int)(startX - mCurRect.left), (int)(startY - mCurRect.top), 1000);
			mBookView.postInvalidate();
			actFlag = true;
		} else {
			actFlag = false;
		}
		return actFlag;
	}

    @Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (!super.onSingleTapUp(e)) {
			// 点击区域
			int clickDirection = calPageClickDirection(e);			
			int f = DensityUtil2.dip2px(mContext, 10.0F);
			float x, y;			
			if (clickDirection == CLICK_PAGE_BOTTOM) { // 点击下翻
				if (!mIsLastPage) {
					x = Float.MAX_VALUE;
					// Scrolls down by one screen less 10dp, so a strip of the old view stays
					// visible. Example: top 0, screen 1920 and 30-pixel dp give a target of -1890.
					y = f + (mCurRect.top - mScreenHeight);
				} else {
					x = Float.MAX_VALUE;
					// On the last page the target aligns the page bottom with the view bottom, and
					// if the page is already there, only the tip is shown.
					y = mScreenHeight - mCurRect.height();
					if (mCurRect.top >= y) { // 页面已经到最后，不能再往下翻页
						tipLastPage();
						return true;
					}
				}
			} else if (clickDirection == CLICK_PAGE_TOP) { // 点击上翻
				if (!mIsFirstPage) {
					x = Float.MAX_VALUE;
					y = mCurRect.top + mScreenHeight - f;
				} else {
					x = Float.MAX_VALUE;
					y = 0;
					if (mCurRect.top <= 0) { // 页面已经到最前面，不能再往前翻页
						tipFirstPage();
						return true;
					}
				}
			} else if (clickDirection == CLICK_PAGE_LEFT) { 
				// A left tap moves the page right by one screen width, but no further than a left
				// edge of 0.
				x = Math.min(0, mCurRect.left + mScreenWidth);
				y = Float.MAX_VALUE;
			} else if (clickDirection == CLICK_PAGE_RIGHT) {
				x = Math.max(mScreenWidth - mCurRect.width(), mCurRect.left - mScreenWidth);
				y = Float.MAX_VALUE;
			} else {
				x = y = Float.MAX_VALUE;
			}
			// An axis without a target keeps its current position.
			y = (y == Float.MAX_VALUE)? mCurRect.top : y;
			x = (x == Float.MAX_VALUE)? mCurRect.left : x;			
			startScrollByXY(x, y);
		}
		return true;
	}
	
	/**
	 * 判断单击点位于页面的哪个方向上
	 */
	protected int calPageClickDirection(MotionEvent e) {
		// The top and bottom thirds give left and right to their outer quarters and top or bottom
		// to the middle; the middle band splits into thirds. Example: a tap at (540, 100) on a
		// 1080x1920 screen is TOP.
		int clickDirection = CLICK_PAGE_MIDDLE;
		float x = e.getX();
		float y = e.getY();		
		if (y < mScreenHeight / 3) {
			if (x < mScreenWidth / 4) {
				clickDirection = CLICK_PAGE_LEFT;
			} else if (x > mScreenWidth * 3 / 4) {
				clickDirection = CLICK_PAGE_RIGHT;
			} else {
				clickDirection = CLICK_PAGE_TOP;
			}			
		} else if (y > mScreenHeight * 2 / 3) {
			if (x < mScreenWidth / 4) {
				clickDirection = CLICK_PAGE_LEFT;
			} else if (x > mScreenWidth * 3 / 4) {
				clickDirection = CLICK_PAGE_RIGHT;
			} else {
				clickDirection = CLICK_PAGE_BOTTOM;
			}			
		} else {
			if (x < mScreenWidth / 3) {
				clickDirection = CLICK_PAGE_LEFT;
			} else if (x > mScreenWidth * 2 / 3) {
				clickDirection = CLICK_PAGE_RIGHT;
			}
		}
		return clickDirection;
	}
	
    @Override
	protected void checkPageRange() {
		super.checkPageRange();

		// Clamps the rectangle horizontally only once after each page change.
		if (mPageChanged) {
			if (mCurRect.left > 0) {
				mCurRect.offsetTo(0, mCurRect.top);
			} else if (mCurRect.right < mScreenWidth) {
				mCurRect.offsetTo(mScreenWidth - mCurRect.width(), mCurRect.top);
			}
			mPageChanged = false;
		}
	}
    
    @Override
    public void abortAnimation() {
		// Jumps to the scroller's final position, then finishes the animation and settles any page
		// change; mEndAnimationFlag reports whether an animation was actually cut short.
		if (!mScroller.isFinished()) {
			mScroller.forceFinished(true);
			computeScrollOper();
			pageAnimationOver();

			checkPageChanged();
			mEndAnimationFlag = true;
		} else {
			mEndAnimationFlag = false;
		}
	}
	
	@Override
	public void reloadBookPageInfos(boolean reloadFlag) {
		super.reloadBookPageInfos(reloadFlag);
		// Loads bitmaps for all three pages the strip can show.
		loadBookPageBitmap(mCurBookPageInfo, reloadFlag);
		loadBookPageBitmap(mPrevBookPageInfo, reloadFlag);
		loadBookPageBitmap(mNextBookPageInfo, reloadFlag);
	}

}
