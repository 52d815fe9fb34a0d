/*
 * Binds an IntroductionDetailContentView to the views in its layout. The constructor finds each
 * required view by id, casts it and stores it in the target's fields. It also hooks the two
 * show-all text views to the target's click methods through debounced listeners. unbind clears
 * every field and both listeners, and may run only once.
 */
package elearning.qsxt.discover.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;

public class IntroductionDetailContentView_ViewBinding implements Unbinder {
    /**
     * Holds the bound view until unbind and is null afterwards, which is how a second unbind is
     * detected.
     */
    private IntroductionDetailContentView target;

    /**
     * Kept apart from the target's field so that unbind can still detach the listener after that
     * field is cleared.
     */
    private View showAllDescriptionBtnView;

    private View teacherShowAllTextView;

    /**
     * view is the root searched for every id; a missing id or a view of the wrong class makes the
     * lookup throw, naming the quoted field in the message.
     */
    public IntroductionDetailContentView_ViewBinding(IntroductionDetailContentView target, View view) {
        this.target = target;

        target.introductionTitle = Utils.findRequiredViewAsType(view, R.id.introduction_title, "field 'introductionTitle'", TextView.class);
        target.introductionDetailTitle = Utils.findRequiredViewAsType(view, R.id.introduction_detail_title, "field 'introductionDetailTitle'", TextView.class);
        target.infoContainer = Utils.findRequiredViewAsType(view, R.id.info_container, "field 'infoContainer'", LinearLayout.class);
        target.courseDescription = Utils.findRequiredViewAsType(view, R.id.course_description, "field 'courseDescription'", TextView.class);
        // Found as a plain View first because the same instance is both cast into the field and
        // used as the click source.
        View show_all_description_btn = Utils.findRequiredView(view, R.id.show_all_description_btn, "field 'showAllDescriptionBtn' and method 'clickShowAllDescriptionBtn'");
        target.showAllDescriptionBtn = Utils.castView(show_all_description_btn, R.id.show_all_description_btn, "field 'showAllDescriptionBtn'", TextView.class);
        showAllDescriptionBtnView = show_all_description_btn;
        // The debouncing listener drops a click that arrives while another is still pending, so
        // rapid taps reach clickShowAllDescriptionBtn once.
        show_all_description_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickShowAllDescriptionBtn();
            }
        });
        target.teacherHeadPhoto = Utils.findRequiredViewAsType(view, R.id.teacher_head_photo, "field 'teacherHeadPhoto'", CircleImageView.class);
        target.teacherName = Utils.findRequiredViewAsType(view, R.id.teacher_name, "field 'teacherName'", TextView.class);
        target.teacherIntroduction = Utils.findRequiredViewAsType(view, R.id.teacher_introduction, "field 'teacherIntroduction'", TextView.class);
        target.introductionContainer = Utils.findRequiredViewAsType(view, R.id.introduction_container, "field 'introductionContainer'", LinearLayout.class);
        target.introductionWebView = Utils.findRequiredViewAsType(view, R.id.introduction_web_view, "field 'introductionWebView'", WebView.class);
        // Same pattern as the description button: one lookup feeds both the field and the listener
        // that calls clickShowAllTeacherIntroduction.
        View teacher_show_all_text = Utils.findRequiredView(view, R.id.teacher_show_all_text, "field 'teacherShowAllText' and method 'clickShowAllTeacherIntroduction'");
        target.teacherShowAllText = Utils.castView(teacher_show_all_text, R.id.teacher_show_all_text, "field 'teacherShowAllText'", TextView.class);
        teacherShowAllTextView = teacher_show_all_text;
        teacher_show_all_text.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickShowAllTeacherIntroduction();
            }
        });
    }

    @Override
    public void unbind() {
        IntroductionDetailContentView target = this.target;
        // Copying target to a local and nulling the field first makes a repeated unbind fail at
        // once instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.introductionTitle = null;
        target.introductionDetailTitle = null;
        target.infoContainer = null;
        target.courseDescription = null;
        target.showAllDescriptionBtn = null;
        target.teacherHeadPhoto = null;
        target.teacherName = null;
        target.teacherIntroduction = null;
        target.introductionContainer = null;
        target.introductionWebView = null;
        target.teacherShowAllText = null;

        // Listeners are removed through the kept references, since the target's fields are already
        // null here.
        showAllDescriptionBtnView.setOnClickListener(null);
        showAllDescriptionBtnView = null;
        teacherShowAllTextView.setOnClickListener(null);
        teacherShowAllTextView = null;
    }
}
