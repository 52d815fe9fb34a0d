/*
 * Connects the seven view fields of a CourseKnowlPointView to child views found by resource id in
 * a source view, and clears them again on unbind. The constructor fills every field at once, and
 * unbind nulls the same fields so the view tree can be released.
 */
package elearning.qsxt.course.boutique.qsdx.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class CourseKnowlPointView_ViewBinding implements Unbinder {
    private CourseKnowlPointView target;

    /**
     * Each lookup uses findRequiredViewAsType, which fails with an exception naming the field if
     * the id is absent from source or the view has a different class, so the layout must contain
     * all seven ids.
     */
    public CourseKnowlPointView_ViewBinding(CourseKnowlPointView target, View source) {
        this.target = target;

        target.mSequence = Utils.findRequiredViewAsType(source, R.id.iv_zsd, "field 'mSequence'", TextView.class);
        target.mKnowlName = Utils.findRequiredViewAsType(source, R.id.tv_zsd_name, "field 'mKnowlName'", TextView.class);
        target.mKnowlContainer = Utils.findRequiredViewAsType(source, R.id.rl_zsd_container, "field 'mKnowlContainer'", RelativeLayout.class);
        target.mSequenceContainer = Utils.findRequiredViewAsType(source, R.id.rl_zsd, "field 'mSequenceContainer'", RelativeLayout.class);
        target.mUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'mUserHead'", CircleImageView.class);
        target.mUserHeadContainer = Utils.findRequiredViewAsType(source, R.id.ll_user_header_container, "field 'mUserHeadContainer'", LinearLayout.class);
        target.mTrail = Utils.findRequiredViewAsType(source, R.id.tv_trail, "field 'mTrail'", TextView.class);
    }

    @Override
    public void unbind() {
        CourseKnowlPointView target = this.target;
        // A second unbind call throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSequence = null;
        target.mKnowlName = null;
        target.mKnowlContainer = null;
        target.mSequenceContainer = null;
        target.mUserHead = null;
        target.mUserHeadContainer = null;
        target.mTrail = null;
    }
}
