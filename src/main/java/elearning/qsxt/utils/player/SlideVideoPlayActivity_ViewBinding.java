/*
 * Assigns the activity's root view group and video view from the inflated layout by id. On unbind
 * it clears both fields, and a second unbind throws IllegalStateException.
 */
package elearning.qsxt.utils.player;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.video.view.VideoDisplayView;

public class SlideVideoPlayActivity_ViewBinding implements Unbinder {

    private SlideVideoPlayActivity target;

    public SlideVideoPlayActivity_ViewBinding(SlideVideoPlayActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if either view is absent or of the wrong type, so a layout
        // without them fails at bind time.
        target.mRootView = Utils.findRequiredViewAsType(source, 2131298027, "field 'mRootView'", ViewGroup.class);
        target.videoDisplayView = Utils.findRequiredViewAsType(source, 2131298567, "field 'videoDisplayView'", VideoDisplayView.class);
    }

    @Override
    public void unbind() {
        SlideVideoPlayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.videoDisplayView = null;
    }
}
