/*
 * Draws a bitmap along the bottom edge of this view and slides it sideways between tabs as a pager
 * scrolls. The navigator hands in each tab's bounds through onPositionDataProvide. onPageScrolled
 * centers the indicator width inside the current tab and the next tab, blends the two left edges
 * by the scroll offset, and then asks for a redraw. onDraw adds the vertical bounds and the right
 * edge. setIndicatorBitmap must run before the first scroll or draw, because both of those read
 * destRect.
 */
package elearning.qsxt.common.tabindicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class ImageTabIndicator extends View implements IPagerIndicator {
    private List<PositionData> positionData;

    /**
     * Maps the scroll offset (0 to 1) to a movement fraction. Linear means a 0.3 offset moves the
     * indicator 30% of the way.
     */
    private Interpolator interpolator = new LinearInterpolator();

    private Bitmap bitmap;
    private Paint paint;
    /**
     * Covers the whole bitmap, so the image is scaled to fit into destRect rather than cropped.
     */
    private Rect srcRect;
    private Rect destRect;
    /**
     * Size in pixels of the drawn indicator, which can differ from the bitmap's own size.
     */
    private int indicatorWidth;
    private int indicatorHeight;

    public ImageTabIndicator(Context context) {
        this(context, null);
    }

    public ImageTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setIndicatorBitmap(Bitmap bitmap, int indicatorWidth, int indicatorHeight) {
        this.indicatorWidth = indicatorWidth;
        this.indicatorHeight = indicatorHeight;

        this.bitmap = bitmap;
        // Example: a 60x12 bitmap gives srcRect (0,0,60,12), which is then drawn stretched to
        // indicatorWidth x indicatorHeight.
        srcRect = new Rect(0, 0, this.bitmap.getWidth(), bitmap.getHeight());
        destRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The indicator sits on the bottom edge. With a view height of 100 and indicatorHeight 6,
        // top is 94 and bottom is 100.
        destRect.top = getHeight() - indicatorHeight;
        destRect.bottom = getHeight();
        // Only left comes from onPageScrolled; right is derived here from it.
        destRect.right = destRect.left + indicatorWidth;
        canvas.drawBitmap(bitmap, srcRect, destRect, paint);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        this.positionData = dataList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Until the navigator provides tab bounds there is nothing to center on, so the left edge
        // stays where it was.
        if (positionData == null || positionData.isEmpty()) {
            return;
        }

        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionData, position);
        // On the last tab, position + 1 lies past the list, so the helper is asked for it instead
        // of indexing the list directly.
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionData, position + 1);

        // With mLeft = 100, width() = 80 and indicatorWidth = 40, leftX = 100 + (80 - 40) / 2 = 120; the
        // float cast keeps half pixels.
        float leftX = current.mLeft + ((float) current.width() - indicatorWidth) / 2.0f;
        float nextLeftX = next.mLeft + ((float) next.width() - indicatorWidth) / 2.0f;

        // Example: leftX 120, nextLeftX 200 and offset 0.25 give 120 + 80 * 0.25 = 140. The int
        // cast truncates any fraction.
        destRect.left = (int) (leftX + (nextLeftX - leftX) * interpolator.getInterpolation(positionOffset));
        // Schedules onDraw, which reads the new left edge.
        invalidate();

    }

    /**
     * Selecting a page does not move the indicator; only scroll callbacks change its position.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
