/*
 * Binds HistoryLessonListActivity's container, refresh layout and lesson list view from the
 * inflated layout and clears them again on unbind.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class HistoryLessonListActivity_ViewBinding implements Unbinder {
    private HistoryLessonListActivity target;

    public HistoryLessonListActivity_ViewBinding(HistoryLessonListActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing or the view has
        // another type, so a binding that succeeds leaves no field null.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mWeekLessonListView = Utils.findRequiredViewAsType(source, R.id.week_lesson_list_view, "field 'mWeekLessonListView'", ExpandableListView.class);
    }

    @Override
    public void unbind() {
        HistoryLessonListActivity target = this.target;
        // A second unbind throws because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mRefreshLayout = null;
        target.mWeekLessonListView = null;
    }
}
