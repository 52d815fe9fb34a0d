/*
 * Binds DEnglishWordActivity's pager, word-mark button, counter, progress bar and container, and
 * routes clicks on the word-mark button to joinMineWord; unbind reverses all of it.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.course.train.view.CustomViewPager;

import org.geometerplus.zlibrary.ui.android.R;

public class DEnglishWordActivity_ViewBinding implements Unbinder {
    private DEnglishWordActivity target;

    /**
     * Kept so unbind can detach the click listener, which holds the activity.
     */
    private View wordMarkView;

    public DEnglishWordActivity_ViewBinding(final DEnglishWordActivity target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
        // Looked up once as a plain View because it serves both as the mWordMark field and as the
        // click target; castView then checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.word_mark, "field 'mWordMark' and method 'joinMineWord'");
        target.mWordMark = Utils.castView(view, R.id.word_mark, "field 'mWordMark'", TextView.class);
        wordMarkView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap calls
        // joinMineWord only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.joinMineWord();
            }
        });
        target.mWordCount = Utils.findRequiredViewAsType(source, R.id.word_count, "field 'mWordCount'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        // This container id comes from a different R class than the other views, and the lookup
        // fails unless the layout defines it.
        target.mContainer = Utils.findRequiredViewAsType(source, com.obrario.libcommon.R.id.container, "field 'mContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DEnglishWordActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.mWordMark = null;
        target.mWordCount = null;
        target.mProgressBar = null;
        target.mContainer = null;

        // Clearing the listener drops its reference to the unbound activity.
        wordMarkView.setOnClickListener(null);
        wordMarkView = null;
    }
}
