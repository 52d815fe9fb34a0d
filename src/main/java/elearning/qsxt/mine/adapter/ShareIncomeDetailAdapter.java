/*
 * Shows bill entries with their description, a signed and colored amount, and the creation time. A
 * type of 1 is shown with "+" and an orange accent color. Any other type gets "-" and dark gray
 * text.
 */
package elearning.qsxt.mine.adapter;

import android.content.Context;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.request.UserBill;
import elearning.qsxt.course.coursecommon.model.PriceFormatter;

import java.util.List;

public class ShareIncomeDetailAdapter  extends BaseQuickAdapter<UserBill, BaseViewHolder> {
    Context context;

    public ShareIncomeDetailAdapter(Context context, @Nullable List<UserBill> list) {
        super(R.layout.share_income_item, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBill item) {
        helper.setText(R.id.income_title, item.getDescription());
        // The sign is prefixed to formatPrice's text. The same amount reads "+" plus that text for
        // type 1 and "-" plus that text for type 2.
        helper.setText(R.id.income_count, ((item.getType() == 1 ? "+" : "-") + PriceFormatter.formatPrice(item.getAmount())));
        helper.setTextColor(R.id.income_count, item.getType() == 1 ? context.getResources().getColor(R.color.color_FFFF942B) : context.getResources().getColor(R.color.color_FF333333));
        helper.setText(R.id.date, DateUtil.getDateTimeFromMillis(item.getCreatedTime()));
    }


}
