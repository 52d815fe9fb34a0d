/*
 * Fills ImageZoomActivity's viewPager and imageNum from the source hierarchy. An exception is
 * thrown if either id is missing or has the wrong type. unbind sets both fields to null and throws
 * if called a second time.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ImageZoomActivity_ViewBinding implements Unbinder {
    private ImageZoomActivity target;

    public ImageZoomActivity_ViewBinding(ImageZoomActivity target, View source) {
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(source, 2131298581, "field 'viewPager'", ViewPager.class);
        target.imageNum = Utils.findRequiredViewAsType(source, 2131297203, "field 'imageNum'", TextView.class);
    }

    @Override
    public void unbind() {
        ImageZoomActivity target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.viewPager = null;
        target.imageNum = null;
    }
}
