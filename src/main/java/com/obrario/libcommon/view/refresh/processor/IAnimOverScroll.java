/*
 * Contract for animating over-scroll at top and bottom from a velocity and computeTimes.
 */
package com.obrario.libcommon.view.refresh.processor;

public interface IAnimOverScroll {
  void animOverScrollTop(float velocity, int computeTimes);

  void animOverScrollBottom(float velocity, int computeTimes);
}
