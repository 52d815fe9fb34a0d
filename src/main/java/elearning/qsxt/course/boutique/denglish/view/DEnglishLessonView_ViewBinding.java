/*
 * Fills DEnglishLessonView's six view fields by resource id from the source view; unbind sets all
 * of them back to null.
 */
package elearning.qsxt.course.boutique.denglish.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * @see DEnglishLessonView
 */
public class DEnglishLessonView_ViewBinding implements Unbinder {
    private DEnglishLessonView target;

    public DEnglishLessonView_ViewBinding(DEnglishLessonView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent or the view has another type, so the
        // layout must contain all six ids with these types.
        target.lessonId = Utils.findRequiredViewAsType(source, 2131297471, "field 'lessonId'", TextView.class);
        target.lessonName = Utils.findRequiredViewAsType(source, 2131297475, "field 'lessonName'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.lessonIcon = Utils.findRequiredViewAsType(source, 2131297470, "field 'lessonIcon'", ImageView.class);
        target.curLearn =  Utils.findRequiredViewAsType(source,2131296860,"field 'curLearn'",TextView.class);
        target.coverImg = Utils.findRequiredViewAsType(source, 2131296849, "field 'coverImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        DEnglishLessonView target = this.target;
        // A second unbind call finds target already null and throws; the target reference is
        // cleared before the fields, so the binding stops holding the view.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.lessonId = null;
            target.lessonName = null;
            target.progressBar = null;
            target.lessonIcon = null;
            target.curLearn = null;
            target.coverImg = null;

        }
    }
}
