/*
 * Binds the report activity's views by id in its constructor. Each required view is looked up in
 * source, cast, and stored in the activity's package-private fields. Clicks on img_frame and
 * close_img are routed to onViewClicked. unbind reverses all of this by nulling the fields and
 * removing both listeners. The activity's view fields stay null until this constructor has run.
 */
package elearning.qsxt.mine.studyReport;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.common.share.ShareBottomView;
import elearning.qsxt.common.view.RadiusImageView;
import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;

import org.geometerplus.zlibrary.ui.android.R;

public class StudyWeekDetailReportActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private StudyWeekDetailReportActivity target;

    /**
     * Both clickable views are kept here so unbind can detach their listeners.
     */
    private View imgFrameView;
    private View clickableView;

    public StudyWeekDetailReportActivity_ViewBinding(StudyWeekDetailReportActivity target, View source) {
        this.target = target;

        // Throws if the id is absent from source. The description string is only used to name the
        // field and method in that error.
        View view = Utils.findRequiredView(source, R.id.img_frame, "field 'imgFrame' and method 'onViewClicked'" );
        target.imgFrame = Utils.castView(view, R.id.img_frame, "field 'imgFrame'", ConstraintLayout.class);
        imgFrameView = view;
        // Butter Knife's debouncing listener suppresses rapid repeated clicks before calling
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // Throws if the view is missing or is not of the given class.
        target.shareBottomView = Utils.findRequiredViewAsType(source, R.id.shareBottomView, "field 'shareBottomView'", ShareBottomView.class);
        target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img , "field 'bgImg'", RadiusImageView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar , "field 'avatar'", CircleImageView.class);
        target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code , "field 'qrCode'", ImageView.class);
        target.weekInterval = Utils.findRequiredViewAsType(source, R.id.week_interval , "field 'weekInterval'", TextView.class);
        target.inspirationView = Utils.findRequiredViewAsType(source, R.id.inspiration_view , "field 'inspirationView'", TextView.class);
        target.hourView = Utils.findRequiredViewAsType(source, R.id.hour_view , "field 'hourView'", TextView.class);
        target.hourViewUnit = Utils.findRequiredViewAsType(source, R.id.hour_view_unit , "field 'hourViewUnit'", TextView.class);
        target.minuteView = Utils.findRequiredViewAsType(source, R.id.minute_view , "field 'minuteView'", TextView.class);
        target.minuteUnitView = Utils.findRequiredViewAsType(source, R.id.minute_unit_view , "field 'minuteUnitView'", TextView.class);
        target.answerQuestionNumView = Utils.findRequiredViewAsType(source, R.id.answer_question_num_view , "field 'answerQuestionNumView'", TextView.class);
        target.studyTimeView = Utils.findRequiredViewAsType(source, R.id.study_time_view , "field 'studyTimeView'", TextView.class);
        target.studyTimeDesView = Utils.findRequiredViewAsType(source, R.id.study_time_des_view , "field 'studyTimeDesView'", TextView.class);
        target.weekView = Utils.findRequiredViewAsType(source, R.id.week_view , "field 'weekView'", TextView.class);
        target.studyTimeContainer = Utils.findRequiredViewAsType(source, R.id.study_time_container , "field 'studyTimeContainer'", LinearLayout.class);

        // Only a click listener is bound here, with no field. Its id is not img_frame, so
        // onViewClicked finishes the activity.
        View clickableParent = Utils.findRequiredView(source, R.id.close_img, "method 'onViewClicked'");
        clickableView = clickableParent;
        clickableParent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        StudyWeekDetailReportActivity target = this.target;
        // Calling unbind a second time throws instead of silently nulling again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgFrame = null;
        target.shareBottomView = null;
        target.bgImg = null;
        target.avatar = null;
        target.qrCode = null;
        target.weekInterval = null;
        target.inspirationView = null;
        target.hourView = null;
        target.hourViewUnit = null;
        target.minuteView = null;
        target.minuteUnitView = null;
        target.answerQuestionNumView = null;
        target.studyTimeView = null;
        target.studyTimeDesView = null;
        target.weekView = null;
        target.studyTimeContainer = null;

        // Listeners are cleared so the views no longer call into the released target.
        imgFrameView.setOnClickListener(null);
        imgFrameView = null;
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
