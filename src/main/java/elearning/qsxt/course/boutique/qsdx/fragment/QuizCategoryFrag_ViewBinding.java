/*
 * Binds the fragment's views by id and routes clicks on the two quiz rows to its onViewClick, then
 * undoes all of it in unbind. The constructor looks up each required view in the source view,
 * casts it, and assigns it to the fragment's field. It also keeps the two clickable rows so their
 * listeners can be cleared later. unbind runs once only: it nulls the target first, so a second
 * call throws.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class QuizCategoryFrag_ViewBinding implements Unbinder {
    private QuizCategoryFrag target;

    /**
     * Kept only so unbind can detach the listener after the fragment's own field has been nulled.
     */
    private View realQuizView;
    private View tagQuizView;

    @UiThread
    public QuizCategoryFrag_ViewBinding(final QuizCategoryFrag target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is absent from the layout,
        // naming both the field and the click method that depend on it.
        view = Utils.findRequiredView(source, R.id.qsdx_tag_quiz, "field 'mTagQuizContainer' and method 'onViewClick'");
        target.mTagQuizContainer = Utils.castView(view, R.id.qsdx_tag_quiz, "field 'mTagQuizContainer'", RelativeLayout.class);
        tagQuizView = view;
        // The debouncing listener ignores further clicks until it re-enables itself, so rapid taps
        // reach onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qsdx_real_quiz, "field 'mRealQuizContainer' and method 'onViewClick'");
        target.mRealQuizContainer = Utils.castView(view, R.id.qsdx_real_quiz, "field 'mRealQuizContainer'", RelativeLayout.class);
        realQuizView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mRealQuizCountTv = Utils.findRequiredViewAsType(source, R.id.real_quiz_count, "field 'mRealQuizCountTv'", TextView.class);
        target.mTagQuizCountTv = Utils.findRequiredViewAsType(source, R.id.tag_quiz_count, "field 'mTagQuizCountTv'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuizCategoryFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTagQuizContainer = null;
        target.mRealQuizContainer = null;
        target.mRealQuizCountTv = null;
        target.mTagQuizCountTv = null;
        target.container = null;

        // Listeners are removed before the references are dropped, so the views stop holding
        // listeners that reference the fragment.
        tagQuizView.setOnClickListener(null);
        tagQuizView = null;
        realQuizView.setOnClickListener(null);
        realQuizView = null;
    }
}
