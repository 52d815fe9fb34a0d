/*
 * Slides book pages horizontally: the previous and next pages are drawn one margin to the left and
 * right of mCurRect, the current page's rectangle, which may be larger than the screen. Drags,
 * flings and taps either scroll within an oversized page or start a 600 ms Scroller animation.
 * Once the page passes a half-screen threshold, checkPageChanged commits the turn through the base
 * class and shifts mCurRect so the picture does not jump.
 */
package com.elnoren.reader.bookreader;

import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import com.elnoren.core.util.DensityUtil2;

public class HorSlidePage extends SlidePage {

	/**
	 * Settles a released drag. Past the screen centre less half a margin the page turns (width
	 * 1080, margin 30: left 600 gives 585 > 540, a backward turn); otherwise it snaps to an edge.
	 * Float.MAX_VALUE means the page covers the screen, so nothing scrolls.
	 */
	@Override
	protected void checkTurnPage() {
		float destX = 0;
		if (mCurRect.left - mMargin / 2 > mScreenWidth / 2) {
			//上一页
			if (!mIsFirstPage) {
				mPageDirection = -1;
				destX = mScreenWidth + mMargin;
			}
		} else if (mCurRect.right < mScreenWidth / 2 - mMargin / 2) {
			//下一页
			if (!mIsLastPage) {
				mPageDirection = 1;
				destX = -mCurRect.width() - mMargin;
			} else {
				destX = mScreenWidth - mCurRect.width();
			}
		} else if (!(mCurRect.left > 0)) {
			if (mCurRect.right < mScreenWidth) {
				destX = mScreenWidth - mCurRect.width();
			} else {
				destX = Float.MAX_VALUE;
			}
		}
		startScrollByX(destX);
	}

	/**
	 * Settling runs only on an ACTION_UP that the detector left unhandled, such as a drag released
	 * without a fling.
	 */
	@Override
	public boolean doTouchEvent(MotionEvent event) {
		if (super.doTouchEvent(event) == false) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				checkTurnPage();
			}
		}
		return true;
	}

	/**
	 * Clamps the page vertically, and horizontally on the first and last page, then draws a
	 * neighbour only where more than a margin of space shows. The drawing flag is cleared in
	 * finally, so it is reset even if drawing throws.
	 */
	@Override
	protected void onDrawView(Canvas canvas) {
		try {
			if (mCurBookPageInfo != null)
				mCurBookPageInfo.setDrawing(true);
			super.onDrawView(canvas);
			if (mCurRect.top > 0) {
				mCurRect.offsetTo(mCurRect.left, 0);
			} else if (mCurRect.bottom < mScreenHeight) {
				mCurRect.offsetTo(mCurRect.left, mScreenHeight - mCurRect.height());
			}
			if (mIsFirstPage && mCurRect.left > 0) {
				Log.d(TAG, "mCurRect.left:" + mCurRect.left);
				mCurRect.offsetTo(0, mCurRect.top);
				tipFirstPage();
			}
			if (mIsLastPage && mCurRect.right < mScreenWidth) {
				mCurRect.offsetTo(mScreenWidth - mCurRect.width(), mCurRect.top);
				tipLastPage();
			}
			drawBookPageInfo(canvas, mCurBookPageInfo, mCurRect.left, mCurRect.top, true);

			if (mCurRect.left > mMargin) {
				drawBookPageInfo(canvas, mPrevBookPageInfo, mCurRect.left - mMargin - mPrevRect.width(), mCurRect.top, false);
			}

			if (mCurRect.right + mMargin < mScreenWidth) {
				drawBookPageInfo(canvas, mNextBookPageInfo, mCurRect.right + mMargin, mCurRect.top, false);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (mCurBookPageInfo != null)
				mCurBookPageInfo.setDrawing(false);
		}
	}

	/**
	 * Lets a running animation commit the turn as soon as it crosses the threshold.
	 */
	@Override
	public void computeScrollOper() {
		super.computeScrollOper();
		checkPageChanged();
	}

	/**
	 * A gap on the left turns back on a rightward fling, and a gap on the right turns forward on a
	 * leftward one; otherwise the page snaps to its edge. A page covering the screen gets
	 * Float.MAX_VALUE, so no scroll starts and the base fling handles it.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float destX = 0;
		if (mCurRect.left > 0) {
			if (velocityX > 0 && !mIsFirstPage) {
				destX = mScreenWidth + mMargin;
			}
		} else if (mCurRect.right < mScreenWidth) {
			if (velocityX < 0 && !mIsLastPage) {
				destX = -mCurRect.width() - mMargin;
			} else {
				destX = mScreenWidth - mCurRect.width();
			}
		} else {
			destX = Float.MAX_VALUE;
		}
		if (!startScrollByX(destX)) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		super.onScroll(e1, e2, distanceX, distanceY);
		calPageDirection();
		checkPageChanged();
		return true;
	}

	/**
	 * dir is saved because the base call resets mPageDirection to 0. The old neighbour is now
	 * current, so mCurRect moves by width plus margin onto it: with width 1080 and margin 30, a
	 * forward turn from left -600 lands at 510, where the next page was drawn.
	 */
	@Override
	protected void checkPageChanged() {
		calPageDirection();
		if (mPageDirection != 0) {
			int dir = mPageDirection;
			super.checkPageChanged();
			reloadBookPageInfos();
			if (dir == 1) {
				mCurRect.offset(mCurRect.width() + mMargin, 0);
				if (mInPageAnimation)
					mCurRectOffset.set(mCurRect.width() + mMargin, 0);
			} else {
				mCurRect.offset(-mCurRect.width() - mMargin, 0);
				if (mInPageAnimation)
					mCurRectOffset.set(-mCurRect.width() - mMargin, 0);
			}
			mBookView.postInvalidate();
		}
	}

	/**
	 * Forward turns end at the top of the new page, and other moves keep the vertical position.
	 * Float.MAX_VALUE passes through as the no-scroll marker.
	 */
	protected boolean startScrollByX(float destX) {
		return startScrollByXY(destX, destX != Float.MAX_VALUE ? (mPageDirection == 1 ? 0 : mCurRect.top) : Float.MAX_VALUE);
	}

	/**
	 * Returns false and starts nothing if either target is Float.MAX_VALUE. Start and distance are
	 * truncated to int.
	 */
	protected boolean startScrollByXY(float destX, float destY) {
		if (destX == Float.MAX_VALUE || destY == Float.MAX_VALUE) {
			return false;
		} else {
			mScroller.startScroll((int) mCurRect.left, (int) mCurRect.top, (int) (destX - mCurRect.left), (int) (destY - mCurRect.top), 600);
			mBookView.postInvalidate();
			return true;
		}
	}

	/**
	 * A side zone turns the page only when that page edge is within 10 dp of view; otherwise it
	 * scrolls an oversized page one screen, clamped to its edge (width 2160, screen 1080, left 0
	 * gives -1080). An axis still at Float.MAX_VALUE keeps its current position.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		float destX = Float.MAX_VALUE;
		float destY = Float.MAX_VALUE;
		if (!super.onSingleTapUp(e)) {
			int dir = calPageClickDirection(e);
			int clickPading = DensityUtil2.dip2px(mContext, 10.0F);
			if (dir == 1) {
				if (mCurRect.right < mScreenWidth + clickPading) {
					if (!mIsLastPage) {
						destX = -mCurRect.width() - mMargin;
						destY = 0;
					} else {
						tipLastPage();
						return true;
					}
				} else {
					destX = Math.max(mScreenWidth - mCurRect.width(), mCurRect.left - mScreenWidth);
				}
			} else if (dir == -1) {
				if (mCurRect.left > -clickPading) {
					if (!mIsFirstPage) {
						destX = mScreenWidth + mMargin;
					} else {
						tipFirstPage();
						return true;
					}
				} else {
					destX = Math.min(0, mCurRect.left + mScreenWidth);
				}
			} else if (dir == -2) {
				destY = Math.min(0, mCurRect.top + mScreenHeight);
			} else if (dir == 2) {
				destY = Math.max(mScreenHeight - mCurRect.height(), mCurRect.top - mScreenHeight);
			}
			startScrollByXY(destX == Float.MAX_VALUE ? mCurRect.left : destX, destY == Float.MAX_VALUE ? mCurRect.top : destY);
		}
		return true;
	}

	/**
	 * In the top and bottom thirds, the outer quarters give -1 or 1 and the middle gives -2 (top)
	 * or 2 (bottom). In the middle band, the outer thirds give -1 or 1 and the centre gives 0.
	 */
	protected int calPageClickDirection(MotionEvent event) {
		int dir = -1;
		float x = event.getX();
		float y = event.getY();
		if (y < mScreenHeight / 3) {
			if (x < mScreenWidth / 4)
				dir = -1;
			else if (x > (mScreenWidth * 3) / 4)
				dir = 1;
			else
				dir = -2;
		} else if (y > (mScreenHeight * 2) / 3) {
			if (x < mScreenWidth / 4)
				dir = -1;
			else if (x > (mScreenWidth * 3) / 4)
				dir = 1;
			else
				dir = 2;
		} else {
			if (x < mScreenWidth / 3)
				dir = -1;
			else if (x > (mScreenWidth * 2) / 3)
				dir = 1;
			else
				dir = 0;
		}
		return dir;
	}

	/**
	 * Uses the same thresholds as checkTurnPage, but a pending direction is never overwritten.
	 */
	public void calPageDirection() {
		if (mCurRect.left - mMargin / 2 > mScreenWidth / 2) {
			if (!mIsFirstPage && mPageDirection == 0) {
				mPageDirection = -1;
			}
		} else if (mCurRect.right < mScreenWidth / 2 - mMargin / 2) {
			if (!mIsLastPage && mPageDirection == 0) {
				mPageDirection = 1;
			}
		}
	}

	@Override
	protected void checkPageRange() {
		super.checkPageRange();
		// Runs once per page change and removes any gap at the page's sides before the flag is
		// cleared.
		if (mPageChanged) {
			if (mCurRect.left > 0) {
				mCurRect.offsetTo(0, mCurRect.top);
			} else if (mCurRect.right < mScreenWidth) {
				mCurRect.offsetTo(mScreenWidth - mCurRect.width(), mCurRect.top);
			}
			if (mCurRect.top > 0) {
				mCurRect.offsetTo(mCurRect.left, 0);
			} else if (mCurRect.bottom < mScreenHeight) {
				mCurRect.offsetTo(mCurRect.left, mScreenHeight - mCurRect.height());
			}
			mPageChanged = false;
		}
	}

	/**
	 * Loads all three bitmaps so the neighbours are ready before they slide in.
	 */
	@Override
	public void reloadBookPageInfos(boolean async) {
		super.reloadBookPageInfos(async);
		loadBookPageBitmap(mCurBookPageInfo, async);
		loadBookPageBitmap(mPrevBookPageInfo, async);
		loadBookPageBitmap(mNextBookPageInfo, async);
	}

}
