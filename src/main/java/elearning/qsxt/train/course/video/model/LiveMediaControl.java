/*
 * Live-stream variant of MediaControl that loads its own layout and adds a refresh button beside
 * the full-screen button.
 */
package elearning.qsxt.train.course.video.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import edu.zalteno.qsxt.train.R;

public class LiveMediaControl extends MediaControl {
    protected ImageButton mRefresh;

    protected android.view.View.OnClickListener mRefreshListener;

    public LiveMediaControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveMediaControl(Context context) {
        super(context);
    }

    @Override
    protected String getLayoutName() {
        return "livemediacontroller";
    }

    @Override
    protected void initControllerView(View v) {
        // This does not call the superclass version, so it binds both buttons itself. Both
        // listeners are read here, so setRefreshListener and setFullScreenListener must be called
        // before the controller view is built, because later calls do not rebind the buttons.
        mRefresh = (ImageButton) findViewById(R.id.mediacontroller_refresh);
        mRefresh.setOnClickListener(mRefreshListener);

        mFullScreenButton = (ImageButton) findViewById(R.id.mediacontroller_full_screen);
        mFullScreenButton.setOnClickListener(mFullScreenListener);
    }

    public void setRefreshListener(View.OnClickListener onClickListener) {
        this.mRefreshListener = onClickListener;
    }
}
