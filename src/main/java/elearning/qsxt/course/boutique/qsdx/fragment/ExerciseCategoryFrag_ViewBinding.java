/*
 * Binds the quiz category fragment's views and clicks from a root view. Both container views are
 * stored as fields and given debouncing click listeners that call onViewClick. The two count texts
 * and the error container are looked up by type. The binding keeps its own references to the
 * clickable views, so unbind can detach their listeners after clearing the fragment's fields.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class ExerciseCategoryFrag_ViewBinding implements Unbinder {
    private ExerciseCategoryFrag target;

    /**
     * Kept so unbind can still remove the click listener after the fragment's field has been
     * nulled.
     */
    private View tagQuizContainerView;
    private View realQuizContainerView;

    public ExerciseCategoryFrag_ViewBinding(final ExerciseCategoryFrag target, View source) {
        this.target = target;

        View view;
        // The lookup and the cast are split, so the same view serves as both the field and the
        // click source; the description names both for the error message.
        view = Utils.findRequiredView(source, R.id.rl_tag_quiz_container, "field 'mTagQuizContainer' and method 'onViewClick'");
        target.mTagQuizContainer = Utils.castView(view, R.id.rl_tag_quiz_container, "field 'mTagQuizContainer'", RelativeLayout.class);
        tagQuizContainerView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens only one
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_real_quiz_container, "field 'mRealQuizContainer' and method 'onViewClick'");
        target.mRealQuizContainer = Utils.castView(view, R.id.rl_real_quiz_container, "field 'mRealQuizContainer'", RelativeLayout.class);
        realQuizContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mRealQuizCountTv = Utils.findRequiredViewAsType(source, R.id.tv_real_exercise_count, "field 'mRealQuizCountTv'", TextView.class);
        target.mTagQuizCountTv = Utils.findRequiredViewAsType(source, R.id.tv_quiz_count, "field 'mTagQuizCountTv'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ExerciseCategoryFrag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTagQuizContainer = null;
        target.mRealQuizContainer = null;
        target.mRealQuizCountTv = null;
        target.mTagQuizCountTv = null;
        target.container = null;

        // The listeners are removed as well, so a later tap on a retained view cannot call into
        // the unbound fragment.
        tagQuizContainerView.setOnClickListener(null);
        tagQuizContainerView = null;
        realQuizContainerView.setOnClickListener(null);
        realQuizContainerView = null;
    }
}
