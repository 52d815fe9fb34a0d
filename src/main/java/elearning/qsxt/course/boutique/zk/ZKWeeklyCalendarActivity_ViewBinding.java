/*
 * Binds the calendar screen's views by resource id into the activity's package-private fields and
 * wires five click targets to its methods through ButterKnife debouncing listeners. The
 * constructor must run before the activity touches any bound field. unbind reverses it: it nulls
 * every field, detaches each stored listener and throws if called a second time.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ZKWeeklyCalendarActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private ZKWeeklyCalendarActivity target;

    /**
     * Views that have a click binding, kept so unbind can remove their listeners.
     */
    private View view2131296502;
    private View view2131298290;
    private View view2131297031;
    private View view2131298644;
    private View view2131296870;

    public ZKWeeklyCalendarActivity_ViewBinding(final ZKWeeklyCalendarActivity target, View source) {
        this.target = target;

        // findRequiredView throws with the quoted description when the id is missing from the
        // layout, so every id listed here must exist.
        target.scrollView = Utils.findRequiredViewAsType(source, 2131298070, "field 'scrollView'", BlockNestedScrollView.class);
        target.toolBar = Utils.findRequiredView(source, 2131298469, "field 'toolBar'");
        target.toolBarDivider = Utils.findRequiredView(source, 2131298468, "field 'toolBarDivider'");
        // A view with both a field and a click is looked up once, cast for the field, and kept for
        // unbind.
        View backBtn = Utils.findRequiredView(source, 2131296502, "field 'backBtn' and method 'back'");
        target.backBtn = Utils.castView(backBtn, 2131296502, "field 'backBtn'", ImageButton.class);
        view2131296502 = backBtn;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables on the
        // main thread, so a fast double tap runs back once.
        backBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.back();
            }
        });
        target.titleView = Utils.findRequiredViewAsType(source, 2131298461, "field 'titleView'", TextView.class);
        View reportBtn = Utils.findRequiredView(source, 2131298290, "field 'studyReportBtn' and method 'goStudyReportPage'");
        target.studyReportBtn = Utils.castView(reportBtn, 2131298290, "field 'studyReportBtn'", Button.class);
        view2131298290 = reportBtn;
        reportBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.goStudyReportPage();
            }
        });
        target.avatarView = Utils.findRequiredViewAsType(source, 2131296498, "field 'avatarView'", ImageView.class);
        target.userNameView = Utils.findRequiredViewAsType(source, 2131298549, "field 'userNameView'", TextView.class);
        target.sectionViewPager = Utils.findRequiredViewAsType(source, 2131298112, "field 'sectionViewPager'", ViewPager.class);

        target.dateBar = Utils.findRequiredView(source, 2131296878, "field 'dateBar'");
        target.dotView = Utils.findRequiredView(source, 2131298528, "field 'dotView'");
        target.weekIndexView = Utils.findRequiredViewAsType(source, 2131298617, "field 'weekIndexView'", TextView.class);
        target.dateView = Utils.findRequiredViewAsType(source, 2131296882, "field 'dateView'", TextView.class);
        target.remainCourseView = Utils.findRequiredViewAsType(source, 2131297977, "field 'remainCourseView'", TextView.class);
        target.popupView = Utils.findRequiredView(source, 2131297831, "field 'popupView'");
        target.coverView = Utils.findRequiredView(source, 2131296851, "field 'coverView'");
        target.weekPlanRecyclerView = Utils.findRequiredViewAsType(source, 2131298607, "field 'weekPlanRecyclerView'", RecyclerView.class);
        View expandBtn = Utils.findRequiredView(source, 2131297031, "field 'expandView' and method 'expandWeekPlans'");
        target.expandView = Utils.castView(expandBtn, 2131297031, "field 'expandView'", ImageView.class);
        view2131297031 = expandBtn;
        expandBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.expandWeekPlans();
            }
        });
        target.payBottomView = Utils.findRequiredView(source, 2131297214, "field 'payBottomView'");
        // The buy button has no field; only its click is bound, and it calls buy.
        View tvBuyBtn = Utils.findRequiredView(source, 2131298644, "method 'buy'");
        view2131298644 = tvBuyBtn;
        tvBuyBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.buy();
            }
        });
        View chatBtn = Utils.findRequiredView(source, 2131296870, "method 'goChatPage'");
        view2131296870 = chatBtn;
        chatBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.goChatPage();
            }
        });
    }

    @Override
    public void unbind() {
        // Clears target before anything else so a repeated call fails at the null check, then
        // nulls each view field so the activity no longer holds views.
        ZKWeeklyCalendarActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.scrollView = null;
        target.toolBar = null;
        target.toolBarDivider = null;
        target.backBtn = null;
        target.titleView = null;
        target.studyReportBtn = null;
        target.avatarView = null;
        target.userNameView = null;
        target.sectionViewPager = null;

        target.dateBar = null;
        target.dotView = null;
        target.weekIndexView = null;
        target.dateView = null;
        target.remainCourseView = null;
        target.popupView = null;
        target.coverView = null;
        target.weekPlanRecyclerView = null;
        target.expandView = null;
        target.payBottomView = null;

        // Removing the listeners drops the anonymous listeners' reference to the activity.
        view2131296502.setOnClickListener(null);
        view2131296502 = null;
        view2131298290.setOnClickListener(null);
        view2131298290 = null;
        view2131297031.setOnClickListener(null);
        view2131297031 = null;
        view2131298644.setOnClickListener(null);
        view2131298644 = null;
        view2131296870.setOnClickListener(null);
        view2131296870 = null;
    }
}
