/*
 * Binds LessonExperimentActivity's view fields to views under a source view and wires the sort
 * label and the chat icon to reSort and onChatClick. Each lookup by id fails with the field's name
 * in the message if the view is missing or has the wrong type. The two clickable views are kept in
 * fields so that unbind can remove their listeners. unbind also nulls the target's view fields and
 * may run only once.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.qsxt.course.boutique.qsdx.view.PayBottomCommonView;

public class LessonExperimentActivity_ViewBinding implements Unbinder {
    private LessonExperimentActivity target;

    /**
     * Kept only so that unbind can detach the sort label's click listener.
     */
    private View view2131297997;

    private View view2131296699;

    public LessonExperimentActivity_ViewBinding(final LessonExperimentActivity target, View source) {
        this.target = target;

        View view;
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field \'mContainer\'", RelativeLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field \'mRefreshLayout\'", TwinklingRefreshLayout.class);
        target.mAllLessonRecyclerView = Utils.findRequiredViewAsType(source, 2131296427, "field \'mAllLessonRecyclerView\'", RecyclerView.class);
        target.mFreeLessonRecyclerView = Utils.findRequiredViewAsType(source, 2131297095, "field \'mFreeLessonRecyclerView\'", RecyclerView.class);
        target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field \'mContentContainer\'", ScrollView.class);
        // Looked up as a plain View first because the same view is both a field and a click
        // target.
        view = Utils.findRequiredView(source, 2131297997, "field \'mReSortTv\' and method \'reSort\'");
        view2131297997 = view;
        target.mReSortTv = Utils.castView(view, 2131297997, "field \'mReSortTv\'", TextView.class);
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not toggle the
        // order twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reSort();
            }
        });
        target.payBottom = Utils.findRequiredViewAsType(source, 2131297764, "field \'payBottom\'", PayBottomCommonView.class);
        view = Utils.findRequiredView(source, 2131296699, "field \'chat\' and method \'onChatClick\'");
        view2131296699 = view;
        target.chat = Utils.castView(view, 2131296699, "field \'chat\'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChatClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LessonExperimentActivity target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mRefreshLayout = null;
        target.mAllLessonRecyclerView = null;
        target.mFreeLessonRecyclerView = null;
        target.mContentContainer = null;
        target.mReSortTv = null;
        target.payBottom = null;
        target.chat = null;

        // Removing the listeners drops the views' references to the activity, which the anonymous
        // listeners hold.
        view2131297997.setOnClickListener(null);
        view2131297997 = null;
        view2131296699.setOnClickListener(null);
        view2131296699 = null;
    }
}
