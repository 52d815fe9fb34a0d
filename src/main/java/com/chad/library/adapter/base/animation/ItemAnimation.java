/*
 * Makes one of up to three views in a holder visible according to an integer animation type, with
 * subclasses supplying the layout id and the view ids. startAnimation picks the flags for the type
 * and calls the three private helpers in order, first, second, third, and each helper forwards its
 * flag to holder.setVisible. A third view id of 0 means there is no third view: the third helper
 * then skips its call, and isFirstOnly reports true.
 */
package com.chad.library.adapter.base.animation;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class ItemAnimation {

    /**
     * Defaults to 1, so until another type is set, startAnimation passes false for every view.
     */
    private int animationType = 1;
    private boolean firstOnly = false;

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public int getAnimationType() {
        return animationType;
    }

    /**
     * Calls holder.setVisible once per view, in first, second, third order, with exactly one flag
     * true for types 2 to 4.
     */
    public void startAnimation(BaseViewHolder holder) {
        // A type outside 1 to 4 matches no case, and no view is touched.
        switch (animationType) {
            case 1:
                animateFirstView(holder, false);
                animateSecondView(holder, false);
                animateThirdView(holder, false);
                break;
            case 2:
                animateFirstView(holder, true);
                animateSecondView(holder, false);
                animateThirdView(holder, false);
                break;
            case 3:
                animateFirstView(holder, false);
                animateSecondView(holder, true);
                animateThirdView(holder, false);
                break;
            case 4:
                animateFirstView(holder, false);
                animateSecondView(holder, false);
                animateThirdView(holder, true);
                break;
        }
    }

    private void animateFirstView(BaseViewHolder holder, boolean b) {
        holder.setVisible(getFirstViewId(), b);
    }

    private void animateSecondView(BaseViewHolder holder, boolean b) {
        holder.setVisible(getSecondViewId(), b);
    }

    private void animateThirdView(BaseViewHolder holder, boolean b) {
        int id = getThirdViewId();
        // A third id of 0 means no third view, so the call is skipped rather than made with id 0.
        if (id != 0) holder.setVisible(id, b);
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getFirstViewId();

    @IdRes
    protected abstract int getSecondViewId();

    @IdRes
    protected abstract int getThirdViewId();

    public final boolean isFirstOnly() {
        // With no third view this returns true whatever firstOnly holds.
        if (getThirdViewId() == 0) {
            return true;
        }
        return firstOnly;
    }
}
