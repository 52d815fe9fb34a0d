package com.obrario.libcommon.view.refresh;

/**
 * Animation End Callback Interface
 */
public interface OnAnimEndListener {
    /**
     * Called once a header's finishing animation is over.
     */
    public void onAnimEnd();
}
