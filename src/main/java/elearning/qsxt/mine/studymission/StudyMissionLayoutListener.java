/*
 * After the first layout pass, sizes the content container to a screen-width square centred
 * vertically on the root view. Unless skipAnimation is set, it then grows both the container and
 * scaleView from zero to full size and starts a long, steady rotation of the background image. The
 * listener removes itself before acting, so all of this happens once per registration.
 */
package elearning.qsxt.mine.studymission;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrario.libcommon.dialog.view.BindViewHolder;
import com.obrario.libcommon.utils.DisplayUtil;

//手动获取图片适配后大小
class StudyMissionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View rootView;
    final BindViewHolder viewHolder;
    /**
     * When true, only the sizing is done; no scale or rotation animation starts.
     */
    final boolean skipAnimation;
    final ImageView scaleView;
    final StudyMissionDetailActivity owner;

    StudyMissionLayoutListener(StudyMissionDetailActivity owner, View rootView, BindViewHolder viewHolder, boolean skipAnimation, ImageView scaleView) {
        this.owner = owner;
        this.rootView = rootView;
        this.viewHolder = viewHolder;
        this.skipAnimation = skipAnimation;
        this.scaleView = scaleView;
    }

    @Override
    public void onGlobalLayout() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] screenLocation = new int[2];
        rootView.getLocationInWindow(screenLocation);
        RelativeLayout itemRoot = (RelativeLayout) viewHolder.getView(R.id.container_content);
        ImageView imageView = (ImageView) viewHolder.getView(R.id.view_bg);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemRoot.getLayoutParams();
        int screenWidth = DisplayUtil.getDeviceWidth(owner);

        // Same centring as in StickerLayoutListener: with root y=400, height 600 and width 1080,
        // topMargin is 160 and the square's centre lands at 700, the root's centre.
        layoutParams.topMargin = screenLocation[1] - (screenWidth - rootView.getMeasuredHeight()) / 2;
        layoutParams.height = screenWidth;
        itemRoot.setLayoutParams(layoutParams);

        // Returning here leaves the container and scaleView at their normal scale, since no
        // animator has set them to zero.
        if (skipAnimation) return;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(itemRoot, "scaleX", 0.0F, 1.0F).setDuration(500);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(itemRoot, "scaleY", 0.0F, 1.0F).setDuration(500);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(scaleView, "scaleX", 0.0F, 1.0F).setDuration(500);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(scaleView, "scaleY", 0.0F, 1.0F).setDuration(500);
        // All four animations last 500 ms; scaleView uses the activity's ProgressInterpolator while
        // itemRoot keeps the default one.
        objectAnimator3.setInterpolator(owner.new ProgressInterpolator());
        objectAnimator4.setInterpolator(owner.new ProgressInterpolator());
        // All four animators start at the same moment, so the container and scaleView grow side by
        // side.
        animatorSet.playTogether(objectAnimator1,objectAnimator2, objectAnimator3, objectAnimator4);

        // 360000 degrees over 4,500,000 ms is 1000 full turns at 4.5 s each, and the linear
        // interpolator keeps the speed constant throughout.
        imageView.animate().rotation(360000.0F).setDuration(4500000).setInterpolator(new LinearInterpolator()).start();
        animatorSet.start();
    }
}
