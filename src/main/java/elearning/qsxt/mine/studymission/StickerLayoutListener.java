/*
 * One-shot layout listener: once the root view has been laid out, it resizes the content container
 * to a square as tall as the screen is wide. It shifts that square so its vertical centre matches
 * the root view's centre in the window. The owning activity is used only to read the screen width.
 */
package elearning.qsxt.mine.studymission;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrario.libcommon.dialog.view.BindViewHolder;
import com.obrario.libcommon.utils.DisplayUtil;

//手动获取图片适配后大小
class StickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View rootView;
    final BindViewHolder viewHolder;

    final StickerHandbookDetailActivity owner;

    StickerLayoutListener(StickerHandbookDetailActivity owner, View rootView, BindViewHolder viewHolder) {
        this.owner = owner;
        this.rootView = rootView;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the layout change made below does not trigger this listener again.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] screenLocation = new int[2];
        rootView.getLocationInWindow(screenLocation);
        RelativeLayout itemRoot = viewHolder.getView(R.id.container_content);
        ImageView imageView = viewHolder.getView(R.id.view_bg);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemRoot.getLayoutParams();
        int screenWidth = DisplayUtil.getDeviceWidth(owner);

        // Example: root at y=400 with height 600 on a 1080-wide screen gives topMargin 400 -
        // (1080-600)/2 = 160, so the square's centre (160+540=700) matches the root's centre
        // (400+300=700).
        layoutParams.topMargin = screenLocation[1] - (screenWidth - rootView.getMeasuredHeight()) / 2;
        layoutParams.height = screenWidth;
        itemRoot.setLayoutParams(layoutParams);
    }
}
