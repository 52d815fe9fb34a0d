/*
 * Renders an order history list with three row types. Type 3 is a header whose label and padding
 * depend on waitToPay. Types 0 and 1 show school, offer name and price. Type 1 adds the purchase
 * time, and type 0 adds a pay action and a per-row countdown. Each countdown is an RxJava interval
 * whose Disposable is stored both in the row's TextView tag and in a SparseArray keyed by offer
 * id. Rebinding a recycled view, or rebinding the same offer, disposes the earlier timer first.
 * cancelAllCountdowns disposes every stored timer and empties the map.
 */
package elearning.qsxt.mine.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.SparseArray;
import android.widget.TextView;

import io.reactivex.Observable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.Utiles;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.bean.response.HistoryResponse;
import elearning.qsxt.course.coursecommon.model.PriceFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryOrderListAdapter extends BaseMultiItemQuickAdapter<HistoryResponse, BaseViewHolder> {

    /**
     * One entry per offer id; starting a new timer for the same offer overwrites the entry.
     */
    SparseArray<Disposable> disposables = new SparseArray<>();
    private Context context;

    public HistoryOrderListAdapter(@Nullable List<HistoryResponse> data, Context context) {
        super(data);
        this.context = context;
        // Maps item types to layouts; convert branches on the same numbers.
        addItemType(0, R.layout.mine_order_unpaid_item);
        addItemType(1, R.layout.mine_order_has_paid_item);
        addItemType(3, R.layout.mine_order_paid_divide);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryResponse item) {
        if (item.getOrderItemType() == 3) {
            // Waiting headers get 10dp top padding, other headers get none. Both get 10dp left and
            // bottom padding.
            if (item.waitToPay()) {
                helper.setText(R.id.order_paid_tag, context.getString(R.string.wait_to_paid));
                helper.getConvertView().setPadding(Utiles.dip2px(context, 10), Utiles.dip2px(context, 10), 0, Utiles.dip2px(context, 10));
            } else {
                helper.getConvertView().setPadding(Utiles.dip2px(context, 10), 0, 0, Utiles.dip2px(context, 10));
                helper.setText(R.id.order_paid_tag, context.getString(R.string.has_paid));
            }
        } else {
            helper.setText(R.id.school_name, item.getSchoolName())
                    .setText(R.id.product_name, item.getOfferName())
                    .setText(R.id.pay_fee, PriceFormatter.buildPriceSpan(context, item.getOfferPrice(), 14));

            // setVisible(false) hides the price but keeps its space, for items that only allow
            // code payment.
            helper.setVisible(R.id.pay_fee, !item.isOnlyAllowCodePay());


            if (item.getOrderItemType() == 1) {
                // A purchase time of 0 hides the time view (GONE); any other value shows it
                // formatted.
                helper.setGone(R.id.paid_time, item.getPurchaseTime() == 0 ? false : true);
                helper.setText(R.id.paid_time, DateUtil.getDateTimeFromMillis(item.getPurchaseTime()));
            } else {
                // The action text comes from the pay type name and is registered as a child click,
                // so the list's child listener handles it.
                helper.setText(R.id.paid_fee_action_tv, item.getPayTypeName()).addOnClickListener(R.id.paid_fee_action_tv);
                TextView countView = helper.getView(R.id.pay_count_time);
                // A recycled view still carries the timer of the item it showed before; disposing
                // it stops that timer from writing into this row.
                if (countView.getTag() instanceof Disposable)
                    ((Disposable) countView.getTag()).dispose();
                if (item.waitToPay()) {
                    helper.setVisible(R.id.pay_count_time, true);
                    // Disposing the view's previous timer and the offer's previous timer keeps
                    // rebinding from stacking countdowns.
                    Disposable old = disposables.get(item.getOfferId());
                    if (old != null)
                        old.dispose();
                    startCountdown(item, countView);
                } else {
                    // When the item is not waiting, the countdown view is removed from layout
                    // entirely.
                    helper.setGone(R.id.pay_count_time, false);
                }
            }

        }

    }


    private void startCountdown(HistoryResponse item, TextView textView) {

        // The time left is in whole seconds, truncated: an expiry 125,400 ms ahead gives 125.
        int seconds = (int) (item.getExpiredTime() - System.currentTimeMillis()) / 1000;
        // An expiry already passed starts no timer and leaves the view's text as it was. At
        // exactly 0, intervalRange emits nothing and completes, so the cancelled text is shown.
        if (seconds < 0)
            return;
        // Emits 0 up to seconds-1, one per second, starting immediately, and then completes.
        // Updates are observed on the scheduler that SchedulerHelper picks for the main thread.
        Disposable subscribe = Observable.intervalRange(0, seconds, 0, 1, TimeUnit.SECONDS).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).doOnComplete(new Action() {
            @Override
            public void run() {
                textView.setText(context.getString(R.string.has_cancle));
            }
        }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                // Above 60 seconds left, shows the minutes rounded up: 125 s gives 3, and 120 s
                // gives 2.
                if (seconds - aLong > 60) {
                    int i = (int) (seconds - aLong + 59) / 60;
                    textView.setText(context.getString(R.string.cancle_after_minutes, "" + i));

                } else {
                    // At 60 seconds or less the remaining seconds are shown. The tick value never
                    // exceeds seconds-1, so the lowest value shown is 1. With 90 s, ticks 0 to 29
                    // show 2 minutes and tick 30 shows 60 seconds.
                    int i = (int) (seconds - aLong > 0 ? seconds - aLong : 1);
                    textView.setText(context.getString(R.string.cancle_after_seconds, "" + i));
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
        // Stored in both places so either the next bind of this view or the next bind of this
        // offer can dispose it.
        disposables.put(item.getOfferId(), subscribe);
        textView.setTag(subscribe);
    }

    public void cancelAllCountdowns() {
        if (disposables.size() == 0)
            return;
        // Disposing an already disposed timer does nothing, so entries that a rebind already
        // stopped are harmless here.
        for (int i = 0; i < disposables.size(); i++) {
            Disposable disposable = disposables.valueAt(i);
            if (disposable != null) {
                disposable.dispose();
            }
        }
        disposables.clear();
    }
}
