/*
 * Binds the order page's views into OrderConfirmActivity's fields and routes clicks to its
 * onViewClick. The constructor looks up each required view in source by id, casts it and assigns
 * it to the activity. It then attaches debouncing click listeners to the result container, the
 * back-home button and the place-order button. unbind clears every field and listener, and may be
 * called only once.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class OrderConfirmActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks that the bindings are already gone.
     */
    private OrderConfirmActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners after the activity fields
     * are cleared.
     */
    private View resultInfoContainerView;
    private View resultBackBtnView;
    private View placeOrderView;

    public OrderConfirmActivity_ViewBinding(final OrderConfirmActivity target, View source) {
        this.target = target;

        View view;
        // A view missing from the layout makes the lookup throw, and the quoted description names
        // the field in that error.
        target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
        target.originPrice = Utils.findRequiredViewAsType(source, R.id.origin_price, "field 'originPrice'", TextView.class);
        target.actualPrice = Utils.findRequiredViewAsType(source, R.id.actual_price, "field 'actualPrice'", TextView.class);
        // This view is both a field and a click target, so it is fetched once and cast separately,
        // and the same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.result_info_container, "field 'resultInfoContainer' and method 'onViewClick'");
        target.resultInfoContainer = Utils.castView(view, R.id.result_info_container, "field 'resultInfoContainer'", RelativeLayout.class);
        resultInfoContainerView = view;
        // DebouncingOnClickListener drops a second tap that arrives too soon after the first, so a
        // quick double tap calls onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.resultIv = Utils.findRequiredViewAsType(source, R.id.result_iv, "field 'resultIv'", ImageView.class);
        target.resultTv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'resultTv'", TextView.class);
        target.resultDetailTv = Utils.findRequiredViewAsType(source, R.id.result_detail_tv, "field 'resultDetailTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back_home, "field 'resultBackBtn' and method 'onViewClick'");
        target.resultBackBtn = Utils.castView(view, R.id.back_home, "field 'resultBackBtn'", TextView.class);
        resultBackBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.refundTips = Utils.findRequiredViewAsType(source, R.id.refund_tips, "field 'refundTips'", TextView.class);
        target.recommendPay = Utils.findRequiredViewAsType(source, R.id.recommend_pay, "field 'recommendPay'", TextView.class);
        target.recommendPrice = Utils.findRequiredViewAsType(source, R.id.recommend_price, "field 'recommendPrice'", TextView.class);
        target.payTypeGroup = Utils.findRequiredViewAsType(source, R.id.pay_type_group, "field 'payTypeGroup'", RadioGroup.class);
        target.weChatPay = Utils.findRequiredViewAsType(source, R.id.weChat, "field 'weChatPay'", RadioButton.class);
        target.aliPay = Utils.findRequiredViewAsType(source, R.id.aliPay, "field 'aliPay'", RadioButton.class);
        target.activateCodePay = Utils.findRequiredViewAsType(source, R.id.activate, "field 'activateCodePay'", RadioButton.class);
        target.payTypeView = Utils.findRequiredViewAsType(source, R.id.pay_type_view, "field 'payTypeView'", TextView.class);
        target.institutionName = Utils.findRequiredViewAsType(source, R.id.institution_name, "field 'institutionName'", TextView.class);
        target.institutionIcon = Utils.findRequiredViewAsType(source, R.id.institution_icon, "field 'institutionIcon'", ImageView.class);
        target.courseValidity = Utils.findRequiredViewAsType(source, R.id.course_validity, "field 'courseValidity'", TextView.class);
        // The place-order button gets a click listener only and is not stored in any activity
        // field.
        view = Utils.findRequiredView(source, R.id.place_order, "method 'onViewClick'");
        placeOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied and the field set to null first, so a second unbind call fails with
        // the exception above.
        OrderConfirmActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.goodsName = null;
        target.originPrice = null;
        target.actualPrice = null;
        target.resultInfoContainer = null;
        target.resultIv = null;
        target.resultTv = null;
        target.resultDetailTv = null;
        target.resultBackBtn = null;
        target.refundTips = null;
        target.recommendPay = null;
        target.recommendPrice = null;
        target.payTypeGroup = null;
        target.weChatPay = null;
        target.aliPay = null;
        target.activateCodePay = null;
        target.payTypeView = null;
        target.institutionName = null;
        target.institutionIcon = null;
        target.courseValidity = null;

        // Removing the listeners stops the views from keeping the anonymous listeners, and through
        // them the activity.
        resultInfoContainerView.setOnClickListener(null);
        resultInfoContainerView = null;
        resultBackBtnView.setOnClickListener(null);
        resultBackBtnView = null;
        placeOrderView.setOnClickListener(null);
        placeOrderView = null;
    }
}
