/*
 * Attaches ActiveActivity's views and click handlers from an inflated layout by resource id, then
 * releases them. The constructor fills each view field on the target and adds debouncing listeners
 * that call activate, onClick and turnToCustomerService. unbind clears those fields and removes
 * the three listeners through the references kept here. It may run only once.
 */
package elearning.qsxt.common.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActiveActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which later calls use as the sign that the bindings are already
     * cleared.
     */
    private ActiveActivity target;

    /**
     * The clickable views are kept here so unbind can remove their listeners after it has cleared
     * the target's fields.
     */
    private View activeBtnView;
    private View resultBackBtnView;
    private View customerServiceView;

    public ActiveActivity_ViewBinding(final ActiveActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // description string names the field in that error.
        target.mActiveCodeEdit = Utils.findRequiredViewAsType(source, 2131296337, "field 'mActiveCodeEdit'", EditText.class);
        target.mErrorIcon = Utils.findRequiredViewAsType(source, 2131296339, "field 'mErrorIcon'", ImageView.class);
        target.mActiveCode = Utils.findRequiredViewAsType(source, 2131296341, "field 'mActiveCode'", TextView.class);
        // The view is found first and then cast, because the same view both fills a field and gets
        // a click listener.
        view = Utils.findRequiredView(source, 2131296340, "field 'mActiveBtn' and method 'activate'");
        target.mActiveBtn = Utils.castView(view, 2131296340, "field 'mActiveBtn'", TextView.class);
        activeBtnView = view;
        // ButterKnife's debouncing listener drops a repeat click that comes before the previous
        // one is reset, which stops a double submit of the code.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.activate();
            }
        });
        target.resultInfoContainer = Utils.findRequiredViewAsType(source, 2131298008, "field 'resultInfoContainer'", RelativeLayout.class);
        target.resultIv = Utils.findRequiredViewAsType(source, 2131298007, "field 'resultIv'", ImageView.class);
        target.resultTv = Utils.findRequiredViewAsType(source, 2131298010, "field 'resultTv'", TextView.class);
        target.resultDetailTv = Utils.findRequiredViewAsType(source, 2131298011, "field 'resultDetailTv'", TextView.class);
        view = Utils.findRequiredView(source, 2131296503, "field 'resultBackBtn' and method 'onClick'");
        target.resultBackBtn = Utils.castView(view, 2131296503, "field 'resultBackBtn'", TextView.class);
        resultBackBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The customer service view has no field; only its click listener is bound.
        view = Utils.findRequiredView(source, 2131296870, "method 'turnToCustomerService'");
        customerServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.turnToCustomerService();
            }
        });
    }

    @Override
    public void unbind() {
        ActiveActivity target = this.target;
        // A second unbind throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActiveCodeEdit = null;
        target.mErrorIcon = null;
        target.mActiveCode = null;
        target.mActiveBtn = null;
        target.resultInfoContainer = null;
        target.resultIv = null;
        target.resultTv = null;
        target.resultDetailTv = null;
        target.resultBackBtn = null;

        activeBtnView.setOnClickListener(null);
        activeBtnView = null;
        resultBackBtnView.setOnClickListener(null);
        resultBackBtnView = null;
        customerServiceView.setOnClickListener(null);
        customerServiceView = null;
    }
}
