/*
 * Binds the reader activity's title field: the constructor finds the book-name view under the
 * given root and assigns it, failing if absent, and unbind later drops that reference.
 */
package elearning.qsxt.course.coursecommon.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class ElnoRenReaderActivity_ViewBinding implements Unbinder {

    private ElnoRenReaderActivity target;

    @UiThread
    public ElnoRenReaderActivity_ViewBinding(ElnoRenReaderActivity target, View source) {
        this.target = target;

        target.titleName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'titleName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ElnoRenReaderActivity target = this.target;
        // Clearing target makes a second unbind call throw here instead of silently repeating.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleName = null;
    }
}
