/*
 * Wires a TeacherCourseMainActivity to its inflated layout. The constructor looks up each required
 * view by resource id in the given source view and stores it in the activity's fields. It also
 * attaches debounced click listeners to seven of those views. Six of the listeners forward the
 * clicked view to the activity's clickView, so that method must tell them apart by id; the chat
 * icon goes to onChatClick instead. The clickable views are also kept here so unbind can detach
 * their listeners and drop every reference, after which this binding cannot be used again.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.qsxt.course.boutique.qsdx.view.PayBottomCommonView;
import elearning.qsxt.course.degree.view.CustomScrollView;

/**
 * Holds the bound activity until unbind, plus one reference per clickable view. Those references
 * exist only so unbind can remove the listeners set below.
 */
public class TeacherCourseMainActivity_ViewBinding implements Unbinder {
    private TeacherCourseMainActivity target;
    private View btnContentsView;
    private View btnSwitchView;
    private View chatView;
    private View exerciseBeforeExamView;
    private View shareGainIconView;
    private View quizExerciseView;
    private View shareCourseTabView;

    /**
     * Every lookup here is required: a missing id makes the Utils helper throw, and the
     * description string names the field or method in that error. The layout must therefore
     * contain all of these views.
     */
    public TeacherCourseMainActivity_ViewBinding(final TeacherCourseMainActivity target, View source) {
        this.target = target;
        target.mContentContainer = Utils.findRequiredViewAsType(source, 2131297540, "field 'mContentContainer'", RelativeLayout.class);
        target.courseBgView = Utils.findRequiredViewAsType(source, 2131296809, "field 'courseBgView'", SubsamplingScaleImageView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, 2131298070, "field 'mScrollView'", CustomScrollView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.payBottom = Utils.findRequiredViewAsType(source, 2131297764, "field 'payBottom'", PayBottomCommonView.class);
        target.mBottomView = Utils.findRequiredViewAsType(source, 2131296589, "field 'mBottomView'", ConstraintLayout.class);
        // For clickable views the plain view is fetched first and then cast for the typed field.
        // The untyped view is the one kept for the listener and for unbind.
        View view = Utils.findRequiredView(source, 2131296613, "field 'btnSwitch' and method 'clickView'");
        target.btnSwitch = Utils.castView(view, 2131296613, "field 'btnSwitch'", Button.class);
        this.btnSwitchView = view;
        // DebouncingOnClickListener ignores a click that arrives too soon after a previous one, so
        // a quick double tap reaches clickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickView(clickedView);
            }
        });
        View view2 = Utils.findRequiredView(source, 2131296611, "field 'btnContents' and method 'clickView'");
        target.btnContents = Utils.castView(view2, 2131296611, "field 'btnContents'", Button.class);
        this.btnContentsView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickView(clickedView);
            }
        });
        target.rootFrame = Utils.findRequiredViewAsType(source, 2131298378, "field 'rootFrame'", RelativeLayout.class);
        View view3 = Utils.findRequiredView(source, 2131298339, "field 'mQuizExerciseBtn' and method 'clickView'");
        // This field takes the view without a cast, so the activity holds it as a plain View;
        // mExerciseBeforeExamBtn and mErrorViewMask are handled the same way.
        target.mQuizExerciseBtn = view3;
        this.quizExerciseView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickView(clickedView);
            }
        });
        View view4 = Utils.findRequiredView(source, 2131297017, "field 'mExerciseBeforeExamBtn' and method 'clickView'");
        target.mExerciseBeforeExamBtn = view4;
        this.exerciseBeforeExamView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickView(clickedView);
            }
        });
        target.mAudioContainerSource = Utils.findRequiredViewAsType(source, 2131296474, "field 'mAudioContainerSource'", FrameLayout.class);
        target.mErrorViewMask = Utils.findRequiredView(source, 2131297005, "field 'mErrorViewMask'");
        View view5 = Utils.findRequiredView(source, 2131298341, "field 'shareCourseTab' and method 'clickView'");
        target.shareCourseTab = Utils.castView(view5, 2131298341, "field 'shareCourseTab'", LinearLayout.class);
        this.shareCourseTabView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickView(clickedView);
            }
        });
        View view6 = Utils.findRequiredView(source, 2131298149, "field 'shareGainIcon' and method 'clickView'");
        target.shareGainIcon = Utils.castView(view6, 2131298149, "field 'shareGainIcon'", ImageView.class);
        this.shareGainIconView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickView(clickedView);
            }
        });
        // Unlike the other six clickable views, the chat icon routes to onChatClick instead of
        // clickView.
        View view7 = Utils.findRequiredView(source, 2131296699, "field 'chat' and method 'onChatClick'");
        target.chat = Utils.castView(view7, 2131296699, "field 'chat'", ImageView.class);
        this.chatView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChatClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the target to a local so the activity's fields can still be cleared after
        // this.target is set to null. A second call finds null and throws.
        TeacherCourseMainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mContentContainer = null;
        target.courseBgView = null;
        target.mScrollView = null;
        target.mRefreshLayout = null;
        target.payBottom = null;
        target.mBottomView = null;
        target.btnSwitch = null;
        target.btnContents = null;
        target.rootFrame = null;
        target.mQuizExerciseBtn = null;
        target.mExerciseBeforeExamBtn = null;
        target.mAudioContainerSource = null;
        target.mErrorViewMask = null;
        target.shareCourseTab = null;
        target.shareGainIcon = null;
        target.chat = null;
        // Removing each listener drops the anonymous object that captured target, so the views no
        // longer refer back to the activity.
        this.btnSwitchView.setOnClickListener(null);
        this.btnSwitchView = null;
        this.btnContentsView.setOnClickListener(null);
        this.btnContentsView = null;
        this.quizExerciseView.setOnClickListener(null);
        this.quizExerciseView = null;
        this.exerciseBeforeExamView.setOnClickListener(null);
        this.exerciseBeforeExamView = null;
        this.shareCourseTabView.setOnClickListener(null);
        this.shareCourseTabView = null;
        this.shareGainIconView.setOnClickListener(null);
        this.shareGainIconView = null;
        this.chatView.setOnClickListener(null);
        this.chatView = null;
    }
}
