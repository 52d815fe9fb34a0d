/*
 * Finds the lesson list screen's container, refresh layout, sort label and recycler view in the
 * root view and assigns them to the activity. It also routes clicks on the sort label to reSort.
 * Unbinding clears the fields and removes that click listener.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class AllLessonListActivity_ViewBinding implements Unbinder {
    private AllLessonListActivity target;
    /**
     * Kept so that unbind can remove the click listener after the target has been cleared.
     */
    private View reSortView;

    public AllLessonListActivity_ViewBinding(AllLessonListActivity target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        // A single lookup serves both the field and the click handler; castView then checks that
        // the view is a TextView.
        View view = Utils.findRequiredView(source, 2131297997, "field 'mReSortTv' and method 'reSort'");
        target.mReSortTv = Utils.castView(view, 2131297997, "field 'mReSortTv'", TextView.class);
        reSortView = view;
        // The debouncing listener drops further clicks until the main thread resets it, so a rapid
        // double tap toggles the order only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reSort();
            }
        });
        target.mAllLessonRecyclerView = Utils.findRequiredViewAsType(source, 2131296427, "field 'mAllLessonRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AllLessonListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mRefreshLayout = null;
        target.mReSortTv = null;
        target.mAllLessonRecyclerView = null;

        // Removing the listener means the view no longer calls back into the unbound activity.
        reSortView.setOnClickListener(null);
        reSortView = null;
    }
}
