/*
 * Binds KnowledgeActivity's importance tip image for ButterKnife. The constructor finds the
 * required view, casts it to ImageView, stores it in mImportanceTipImg and sets a debouncing click
 * listener that calls hideImportanceTip. unbind clears the field and the listener before the base
 * class unbinds its own bindings, and a second unbind throws IllegalStateException.
 */
package elearning.qsxt.course.train.knowlexercise.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.framwork.activity.BasicListActivity_ViewBinding;

public class KnowledgeActivity_ViewBinding extends BasicListActivity_ViewBinding {
    private KnowledgeActivity target;

    private View importanceTipImgView;

    @UiThread
    public KnowledgeActivity_ViewBinding(final KnowledgeActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.importance_tip_img, "field 'mImportanceTipImg' and method 'hideImportanceTip'");
        target.mImportanceTipImg = Utils.castView(view, R.id.importance_tip_img, "field 'mImportanceTipImg'", ImageView.class);
        // Kept so that unbind can remove the click listener from the same view.
        importanceTipImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.hideImportanceTip();
            }
        });
    }

    @Override
    public void unbind() {
        KnowledgeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail at the null check above.
        this.target = null;

        target.mImportanceTipImg = null;

        importanceTipImgView.setOnClickListener(null);
        importanceTipImgView = null;

        super.unbind();
    }
}
