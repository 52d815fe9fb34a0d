/*
 * ButterKnife binding for MaterialCategoryFragment. The constructor looks up each required view by
 * id, stores it in the fragment's field and routes the continue-study button's clicks to onclick.
 * unbind clears those fields and detaches the click listener, and it may run only once.
 */
package elearning.qsxt.discover.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class MaterialCategoryFragment_ViewBinding implements Unbinder {
    private MaterialCategoryFragment target;
    /**
     * The continue-study button is kept here so unbind can remove its click listener.
     */
    private View continueStudyView;

    public MaterialCategoryFragment_ViewBinding(final MaterialCategoryFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or has a different
        // view type.
        target.courseFrame = Utils.findRequiredViewAsType(source, R.id.course_frame, "field 'courseFrame'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'emptyContainer'", RelativeLayout.class);
        target.catalogTitle = Utils.findRequiredViewAsType(source, R.id.catalog_title, "field 'catalogTitle'", TextView.class);
        target.lastVideoStudy = Utils.findRequiredViewAsType(source, R.id.lastVideoStudy, "field 'lastVideoStudy'", TextView.class);
        target.lastStudyTime = Utils.findRequiredViewAsType(source, R.id.lastStudyTime, "field 'lastStudyTime'", TextView.class);
        // Looked up as a plain View first, so the same instance gets the cast field and the
        // listener.
        View view = Utils.findRequiredView(source, R.id.continueStudyBtn, "field 'continueStudyBtn' and method 'onclick'");
        target.continueStudyBtn = Utils.castView(view, R.id.continueStudyBtn, "field 'continueStudyBtn'", TextView.class);
        continueStudyView = view;
        // The debouncing listener drops a repeated click that comes straight after another, so
        // onclick cannot open the reader twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });

        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MaterialCategoryFragment target = this.target;
        // A second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields, so a later call fails the check above.
        this.target = null;

        target.courseFrame = null;
        target.recyclerView = null;
        target.emptyContainer = null;
        target.catalogTitle = null;
        target.lastVideoStudy = null;
        target.lastStudyTime = null;
        target.continueStudyBtn = null;
        target.cardView = null;

        // The listener is removed so the button no longer calls into the fragment.
        continueStudyView.setOnClickListener(null);
        continueStudyView = null;
    }
}
