/*
 * Builds 800 ms translate animations whose offsets are fractions of the animated view's own width
 * or height, so 1 means one full size of the view. Each named helper passes fixed offsets to
 * createTranslate to choose the axis and the edge it slides from or to.
 */
package com.gartetor.scholarship.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideAnimations {

    /**
     * Arguments are fromX, toX, fromY and toY in that order, each relative to the view itself.
     */
    public static Animation createTranslate(float startx, float toStartX, float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                startx, TranslateAnimation.RELATIVE_TO_SELF,
                toStartX,
                TranslateAnimation.RELATIVE_TO_SELF, fromY,
                TranslateAnimation.RELATIVE_TO_SELF, toY);
        animation.setDuration(800);
        return animation;
    }

    public static Animation slideFromBottom() {
        // Starts one view height below its resting place and ends at rest.
        return createTranslate(0, 0, 1, 0);
    }

    public static Animation slideFromTop() {
        return createTranslate(0, 0, -1, 0);
    }

    public static Animation slideToTop() {
        // Moves from rest upward by one full view height.
        return createTranslate(0, 0, 0, -1);
    }

    public static Animation slideInFromTop() {
        return createTranslate(0, 0, -1, 0);
    }

    public static Animation slideFromLeft() {
        return createTranslate(-1, 0, 0, 0);
    }

    public static Animation slideFromRight() {
        return createTranslate(1, 0, 0, 0);
    }

    public static Animation slideToLeft() {
        // Moves from rest leftward by one full view width; slideToRight mirrors it with +1.
        return createTranslate(0, -1, 0, 0);
    }

    public static Animation slideToRight() {
        return createTranslate(0, 1, 0, 0);
    }
}
