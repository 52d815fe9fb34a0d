/*
 * Contract for header and footer animations: moving to refresh or load, returning, hiding by fling
 * velocity, and following finger moves.
 */
package com.obrario.libcommon.view.refresh.processor;

public interface IAnimRefresh {
  void animHeadToRefresh();

  void animHeadBack(boolean isFinishRefresh);

  void animBottomToLoad();

  void animBottomBack(boolean isFinishLoading);

  void animHeadHideByVy(int velocityY);

  void animBottomHideByVy(int velocityY);

  void scrollHeadByMove(float moveY);

  void scrollBottomByMove(float moveY);
}
