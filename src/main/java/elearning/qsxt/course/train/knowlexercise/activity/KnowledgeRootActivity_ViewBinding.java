/*
 * Binds the importance-tip image into KnowledgeRootActivity.mImportanceTipImg and sends its
 * debounced clicks to hideImportanceTip. The base class binding runs first. unbind clears this
 * class's field and listener before the base class unbinding runs.
 */
package elearning.qsxt.course.train.knowlexercise.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.common.framwork.activity.BasicListActivity_ViewBinding;

public class KnowledgeRootActivity_ViewBinding extends BasicListActivity_ViewBinding {
    /**
     * Becomes null in unbind, and that is how a second unbind call is detected.
     */
    private KnowledgeRootActivity target;

    private View tipView;

    public KnowledgeRootActivity_ViewBinding(KnowledgeRootActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id; the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, 2131297213, "field 'mImportanceTipImg' and method 'hideImportanceTip'");
        target.mImportanceTipImg = Utils.castView(view, 2131297213, "field 'mImportanceTipImg'", ImageView.class);
        // The view is kept so that unbind can detach the click listener after the target has been
        // cleared.
        tipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hideImportanceTip();
            }
        });
    }

    @Override
    public void unbind() {
        KnowledgeRootActivity target = this.target;
        // A second unbind fails loudly instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImportanceTipImg = null;

        tipView.setOnClickListener(null);
        tipView = null;

        super.unbind();
    }
}
