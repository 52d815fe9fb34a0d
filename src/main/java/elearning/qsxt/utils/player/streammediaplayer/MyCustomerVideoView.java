package elearning.qsxt.utils.player.streammediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that fills the size its parent gives it instead of keeping the video's aspect
 * ratio, so the picture covers the whole player area.
 */
public class MyCustomerVideoView extends VideoView {

    public MyCustomerVideoView(Context context) {
        super(context);
    }

    public MyCustomerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
