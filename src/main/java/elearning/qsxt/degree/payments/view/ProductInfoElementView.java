/*
 * A row view for one payable product. It shows the product name and either a price or an
 * activation label, and switches between a pay button and a paid button. Tapping pay either starts
 * payment directly or asks the ProductPayActivity to offer a choice of methods. Setup runs in the
 * order initView, initData, initEvent, because the later steps use the views found in the first.
 */
package elearning.qsxt.degree.payments.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.degree.payments.activity.ProductPayActivity;
import elearning.qsxt.degree.payments.model.ProductInfo;
import elearning.qsxt.degree.payments.util.OrderUtil;

/**
 * Description: 产品信息ListView的item.
 */
public class ProductInfoElementView extends RelativeLayout {

    private ProductPayActivity activity;
    private ProductInfo productInfo;
    private TextView feeName, feeAmount;
    private Button feeToPay, feePayed;

    public ProductInfoElementView(ProductPayActivity activity, ProductInfo productInfo) {
        super(activity);
        this.activity = activity;
        this.productInfo = productInfo;
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.pay_product_item, this);
        feeName = (TextView) findViewById(R.id.fee_name);
        feeAmount = (TextView) findViewById(R.id.fee_amount);
        feeToPay = (Button) findViewById(R.id.fee_to_pay);
        feePayed = (Button) findViewById(R.id.fee_payed);
    }

    private void initData() {
        feeName.setText(productInfo.getProductName());
        // Products whose only pay type has id 2 are labelled as activation-code items, and their
        // buttons read activate and activated, instead of showing a price.
        if (isOnlyCodePay()) {
            feeAmount.setText("激活码");
            feeToPay.setText("激活");
            feePayed.setText("已激活");
        } else {
            // For priced items the amount is hidden once paid, and a zero amount reads as not set
            // rather than ￥0.
            feeAmount.setVisibility(productInfo.isPaid() ? GONE : VISIBLE);
            feeAmount.setText(productInfo.getPayAmount() == 0
                    ? "未设置" : "￥" + OrderUtil.showPriceWithDecimal(productInfo.getPayAmount()));
        }
        if (productInfo.isPaid()) {
            feeToPay.setVisibility(GONE);
            feePayed.setVisibility(VISIBLE);
            // The paid button stays visible but is made non-clickable, so it acts only as a status
            // marker.
            feePayed.setClickable(false);
        } else {
            feeToPay.setVisibility(VISIBLE);
            feePayed.setVisibility(GONE);
        }
    }

    private void initEvent() {
        feeToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order. No pay types, then a zero amount, each only show a
                // toast. With exactly one pay type the activity goes straight to payment with that
                // type id; with several it shows a selection sheet.
                if (ListUtil.isEmpty(productInfo.getPayTypeList())) {
                    ToastUtil.toast(activity, "暂无支付方式");
                } else if (productInfo.getPayAmount() == 0) {
                    ToastUtil.toast(activity, "当前费用没有设置金额，请联系客服");
                } else {
                    if (productInfo.getPayTypeList().size() == 1) {
                        int typeId = productInfo.getPayTypeList().get(0).getTypeId();
                        activity.gotoPay(productInfo, typeId);
                    } else {
                        activity.showActionSheetDialog(productInfo);
                    }
                }
            }
        });
    }

    // 仅支持激活码支付
    private boolean isOnlyCodePay() {
        // True only for a non-empty list holding exactly one type whose id is 2. The emptiness
        // check comes first, so get(0) is never reached on an empty list.
        return !ListUtil.isEmpty(productInfo.getPayTypeList()) && productInfo.getPayTypeList().size() == 1
                && productInfo.getPayTypeList().get(0).getTypeId() == 2;
    }
}
