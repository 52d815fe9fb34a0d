/*
 * A row view for one past order. It inflates the history item layout, then fills in the name,
 * creation date, amount and status from the HistoryOrder. The date and price text are formatted
 * through OrderUtil, so a non-numeric creation time makes showUsefulDate throw.
 */
package elearning.qsxt.degree.payments.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.degree.payments.activity.HistoryOrdersActivity;
import elearning.qsxt.degree.payments.model.HistoryOrder;
import elearning.qsxt.degree.payments.util.OrderUtil;

/**
 * Description: 历史订单Adapter的Item
 */
public class HistoryOrderElementView extends RelativeLayout {
    private HistoryOrdersActivity activity;
    private HistoryOrder historyOrder;
    private TextView order_name;
    private TextView order_fee;
    private TextView order_time, order_status;

    public HistoryOrderElementView(HistoryOrdersActivity activity, HistoryOrder historyOrder) {
        super(activity);
        this.activity = activity;
        this.historyOrder = historyOrder;
        initView();
        initData();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.pay_history_order_item, this);
        order_name = (TextView) findViewById(R.id.order_name);
        order_fee = (TextView) findViewById(R.id.order_fee);
        order_time = (TextView) findViewById(R.id.order_time);
        order_status = (TextView) findViewById(R.id.order_status);
    }

    private void initData() {
        order_name.setText(historyOrder.getOrderContent());
        order_time.setText(OrderUtil.showUsefulDate(historyOrder.getCreatedTime()));
        // Order types 1 and 2 show a fixed label (offline transaction, activation code) instead of
        // an amount. Every other type shows the buyer-paid amount, so 12500 is displayed as
        // ￥12.50.
        if (historyOrder.getOrderType() == 1) {
            order_fee.setText("线下交易");
        } else if (historyOrder.getOrderType() == 2) {
            order_fee.setText("激活码");
        } else {
            order_fee.setText("￥" + OrderUtil.showPriceWithDecimal(historyOrder.getBuyerPayAmount()));
        }
        // Pay statuses 0 to 3 map to unfinished, success, refunded and failed. Any other status
        // leaves the layout's own text in place.
        switch (historyOrder.getPayStatus()) {
            case 0: {
                order_status.setText("交易未完成");
                break;
            }
            case 1: {
                order_status.setText("交易成功");
                break;
            }
            case 2: {
                order_status.setText("已退款");
                break;
            }
            case 3: {
                // For a failed order, the order's status description is appended after a dash when
                // present. Otherwise only the plain failure text is shown.
                if (TextUtils.isEmpty(historyOrder.getPayStatusDesc())) {
                    order_status.setText("交易失败");
                } else {
                    order_status.setText("交易失败-" + historyOrder.getPayStatusDesc());
                }
                break;
            }
        }
    }
}
