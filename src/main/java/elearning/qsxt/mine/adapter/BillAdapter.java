/*
 * Binds each UserBill to a layout_bill_item row. The row shows the description as its title, a
 * signed amount whose colour follows the bill type, and the creation time formatted from
 * milliseconds.
 */
package elearning.qsxt.mine.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;

import elearning.bean.request.UserBill;
import elearning.disposable.R;
import elearning.qsxt.course.coursecommon.model.PriceFormatter;

import java.util.List;

public class BillAdapter extends BaseQuickAdapter<UserBill, BaseViewHolder> {

    private final Context context;

    public BillAdapter(Context context, List<UserBill> data) {
        super(R.layout.layout_bill_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBill item) {
        helper.setText(R.id.tv_bill_title, item.getDescription());

        // Type 1 is the only case that gets "+" and the work_complete colour below. Every other
        // type, including unknown values, gets "-" and color_373737.
        helper.setText(R.id.tv_bill_amount, ((item.getType() == 1) ? "+" : "-") + PriceFormatter.formatPrice(item.getAmount()));

        helper.setTextColor(R.id.tv_bill_amount, item.getType() == 1 ?
                context.getResources().getColor(R.color.work_complete) : context.getResources().getColor(R.color.color_373737));

        helper.setText(R.id.tv_bill_time, DateUtil.getDateTimeFromMillis(item.getCreatedTime()));


    }
}
