/*
 * Wires a StudyReportDetailActivity to the views under a given root. The constructor looks up each
 * required view by resource id and stores it in the activity's fields. It also attaches click
 * listeners that forward to the activity's back, goRegularPage, pageToPreWeek, pageToNextWeek and
 * goStudyReportSharePage methods. Each clickable view is also kept in a private field so that
 * unbind can later detach its listener. The constructor must run before the activity uses any
 * bound field, and unbind may run only once afterwards; a second call throws.
 */
package elearning.qsxt.discover.studyreport;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.discover.view.LineChartView;

/**
 * Implements ButterKnife's Unbinder, so the object returned from binding is what a caller keeps in
 * order to undo it.
 */
public class StudyReportDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind; a null value is how a repeated unbind is detected.
     */
    private StudyReportDetailActivity target;

    /**
     * These five are kept only so unbind can clear the listener set on each view; the activity
     * never reads them.
     */
    private View backBtnView;
    private View regularBtnView;
    private View preWeekBtnView;
    private View nextWeekBtnView;
    private View sharePageView;

    /**
     * Each findRequired call throws if the id is missing under source or, for the typed variants,
     * if the view has the wrong class, so a layout lacking any of these views fails here rather
     * than later with a null field. The quoted descriptions only appear in those error messages.
     */
    public StudyReportDetailActivity_ViewBinding(final StudyReportDetailActivity target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, 2131298070, "field 'scrollView'", NestedScrollView.class);
        target.toolBar = Utils.findRequiredView(source, 2131298469, "field 'toolBar'");
        target.toolBarDivider = Utils.findRequiredView(source, 2131298468, "field 'toolBarDivider'");
        // The button is fetched as a plain View first so the same object can both receive the
        // listener and be cast into the typed field; castView raises an error naming the field if
        // the type does not match.
        View view = Utils.findRequiredView(source, 2131296502, "field 'backBtn' and method 'back'");
        target.backBtn = Utils.castView(view, 2131296502, "field 'backBtn'", ImageButton.class);
        backBtnView = view;
        // DebouncingOnClickListener drops further clicks until the first has been handled on the
        // main thread, so a double tap does not call back twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.titleView = Utils.findRequiredViewAsType(source, 2131298461, "field 'titleView'", TextView.class);
        view = Utils.findRequiredView(source, 2131297976, "field 'regularBtn' and method 'goRegularPage'");
        target.regularBtn = Utils.castView(view, 2131297976, "field 'regularBtn'", Button.class);
        regularBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goRegularPage();
            }
        });

        target.avatarView = Utils.findRequiredViewAsType(source, 2131296498, "field 'avatarView'", ImageView.class);
        target.userNameView = Utils.findRequiredViewAsType(source, 2131298549, "field 'userNameView'", TextView.class);
        target.inspirationView = Utils.findRequiredViewAsType(source, 2131297229, "field 'inspirationView'", TextView.class);

        target.studyLengthView = Utils.findRequiredViewAsType(source, 2131298268, "field 'studyLengthView'", TextView.class);
        target.answersCountView = Utils.findRequiredViewAsType(source, 2131296458, "field 'answersCountView'", TextView.class);
        target.lineChartView = Utils.findRequiredViewAsType(source, 2131297495, "field 'lineChartView'", LineChartView.class);
        target.tipsView = Utils.findRequiredViewAsType(source, 2131298442, "field 'tipsView'", TextView.class);

        target.currentWeekStudyLengthView = Utils.findRequiredViewAsType(source, 2131296866, "field 'currentWeekStudyLengthView'", TextView.class);
        target.currentWeekAnswersCountView = Utils.findRequiredViewAsType(source, 2131296862, "field 'currentWeekAnswersCountView'", TextView.class);
        view = Utils.findRequiredView(source, 2131297838, "field 'preWeekBtn' and method 'pageToPreWeek'");
        target.preWeekBtn = Utils.castView(view, 2131297838, "field 'preWeekBtn'", ImageButton.class);
        preWeekBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pageToPreWeek();
            }
        });

        view = Utils.findRequiredView(source, 2131297678, "field 'nextWeekBtn' and method 'pageToNextWeek'");
        target.nextWeekBtn = Utils.castView(view, 2131297678, "field 'nextWeekBtn'", ImageButton.class);
        nextWeekBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pageToNextWeek();
            }
        });
        target.dateView = Utils.findRequiredViewAsType(source, 2131296882, "field 'dateView'", TextView.class);

        target.weekReportingViewPager = Utils.findRequiredViewAsType(source, 2131298613, "field 'weekReportingViewPager'", ViewPager.class);
        target.pastWeekReportView = Utils.findRequiredViewAsType(source, 2131297761, "field 'pastWeekReportView'", Group.class);

        // This view has no field in the activity; it is bound only for its click, which is why it
        // exists solely as sharePageView.
        view = Utils.findRequiredView(source, 2131298146, "method 'goStudyReportSharePage'");
        sharePageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goStudyReportSharePage();
            }
        });
    }

    @Override
    public void unbind() {
        StudyReportDetailActivity target = this.target;
        // Reads and clears target before anything else, so a second call fails fast instead of
        // nulling fields of an activity that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.toolBar = null;
        target.toolBarDivider = null;
        target.backBtn = null;
        target.titleView = null;
        target.regularBtn = null;

        target.avatarView = null;
        target.userNameView = null;
        target.inspirationView = null;

        target.studyLengthView = null;
        target.answersCountView = null;
        target.lineChartView = null;
        target.tipsView = null;

        target.currentWeekStudyLengthView = null;
        target.currentWeekAnswersCountView = null;
        target.preWeekBtn = null;
        target.nextWeekBtn = null;
        target.dateView = null;

        target.weekReportingViewPager = null;
        target.pastWeekReportView = null;

        // Listeners are removed because each anonymous listener captures the activity as target;
        // left on the views, they would keep the activity reachable through the view tree.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        regularBtnView.setOnClickListener(null);
        regularBtnView = null;
        preWeekBtnView.setOnClickListener(null);
        preWeekBtnView = null;
        nextWeekBtnView.setOnClickListener(null);
        nextWeekBtnView = null;
        sharePageView.setOnClickListener(null);
        sharePageView = null;
    }
}
