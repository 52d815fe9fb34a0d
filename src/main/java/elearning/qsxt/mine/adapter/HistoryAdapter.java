/*
 * Renders purchase-history rows in three layouts keyed by order item type, and runs a payment
 * countdown for pending orders with RxJava. convert fills in the school, offer name and price, and
 * shows the price only for certain pay types. For waiting orders it starts a one-second interval
 * that rewrites the status text in minutes or seconds until expiry. Each running countdown is kept
 * both in a SparseArray by offer id and as the status view's tag. A rebound view or a repeated
 * offer therefore cancels its old timer first, and disposeAll cancels and forgets all of them.
 */
package elearning.qsxt.mine.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;

import elearning.SchedulerHelper;
import elearning.bean.response.HistoryResponse;
import elearning.disposable.R;
import elearning.qsxt.course.coursecommon.model.PriceFormatter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryAdapter extends BaseMultiItemQuickAdapter<HistoryResponse, BaseViewHolder> {
    private final Context context;

    /**
     * Live countdown subscriptions keyed by offer id; convert always calls disposeCountdown before
     * startCountdown, so an offer holds at most one entry.
     */
    private final SparseArray<Disposable> disposables = new SparseArray<>();

    public HistoryAdapter(List<HistoryResponse> data, Context context) {
        super(data);
        this.context = context;

        // convert treats type 3 as a prompt-only row and type 1 as a purchased row with a time;
        // other types get the pay action and status countdown.
        addItemType(0, R.layout.layout_history_item_1);
        addItemType(1, R.layout.layout_history_item_2);
        addItemType(3, R.layout.layout_history_item_3);
    }


    private void updateVisibility(BaseViewHolder helper, HistoryResponse item) {
        // Pay types 0, 3 and 5 always show the price, and -1 shows it only if the item also
        // contains pay type 0 or 3. Any other type hides it.
        switch (item.getPayType()) {
            case 0:
            case 3:
            case 5:
                helper.setVisible(R.id.tv_price, true);
                break;
            case -1:
                helper.setVisible(R.id.tv_price, item.isContainPayType(0) || item.isContainPayType(3));
                break;
            default:
                helper.setVisible(R.id.tv_price, false);
                break;
        }
    }


    public void disposeAll() {
        if (disposables.size() == 0) {
            return;
        }

        // Null slots are skipped; clear() then drops every key, so later binds start from an empty
        // map.
        for (int i = 0; i < disposables.size(); i++) {
            final Disposable disposable = disposables.valueAt(i);
            if (disposable != null) {
                disposable.dispose();
            }
        }
        disposables.clear();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HistoryResponse item) {
        // Type 3 rows carry only a prompt: the transfer-wait text for waiting orders, the no-more
        // text otherwise. None of the order fields below are bound.
        if (item.getOrderItemType() == 3) {
            if (item.waitToPay()) {
                helper.setText(R.id.tv_prompt, context.getString(R.string.hostory_wait_transfer));
            } else {
                helper.setText(R.id.tv_prompt, context.getString(R.string.history_no_more));
            }
            return;
        }


        helper.setText(R.id.tv_transfer_type, item.getSchoolName())
                .setText(R.id.tv_title, item.getOfferName())
                .setText(R.id.tv_price, PriceFormatter.buildPriceSpan(context, item.getOfferPrice(), 14));

        updateVisibility(helper, item);

        if (item.getOrderItemType() == 1) {
            // The time view's visibility follows whether the purchase time is non-zero; the text
            // is set either way.
            helper.setGone(R.id.tv_time, item.getPurchaseTime() != 0);
            helper.setText(R.id.tv_time, DateUtil.getDateTimeFromMillis(item.getPurchaseTime()));
        } else {
            helper.setText(R.id.paid_fee_action_tv, item.getPayTypeName())
                    .addOnClickListener(R.id.paid_fee_action_tv);

            final TextView textView = helper.getView(R.id.tv_status);
            // A recycled view may still hold the timer it started for a different item. Disposing
            // it stops that timer from writing into a row that now shows another order.
            if (textView.getTag() instanceof Disposable) {
                ((Disposable) textView.getTag()).dispose();
            }
            if (item.waitToPay()) {
                helper.setVisible(R.id.tv_status, true);
                // Also cancels any timer for the same offer held in the map, such as one started
                // on another view before the list scrolled.
                disposeCountdown(item.getOfferId());
                startCountdown(item, textView);
            } else {
                helper.setGone(R.id.tv_status, false);
            }
        }
    }

    private void disposeCountdown(int offerId) {
        Disposable old = disposables.get(offerId);
        if (old != null) {
            old.dispose();
            disposables.remove(offerId);
        }
    }

    private void startCountdown(final HistoryResponse item, final TextView textView) {
        // Whole seconds left until expiry. A negative value starts no timer. With exactly 0,
        // intervalRange emits nothing and completes at once, so the timeout text appears
        // immediately.
        int remaining = (int) (item.getExpiredTime() - System.currentTimeMillis()) / 1000;
        if (remaining < 0) {
            return;
        }
        final int remainTime = remaining;
        // Emits 0 through remainTime-1, the first at once and then one per second, and delivers
        // them on the schedulers chosen by SchedulerHelper. After the last tick, completion writes
        // the timeout text.
        Disposable disposable = Observable.intervalRange(0, remainTime,
                0, 1, TimeUnit.SECONDS)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        textView.setText(context.getString(R.string.history_status_timeout));
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long timeElapsed) {
                        // Above 60 seconds the minutes are rounded up: 125 left gives (125+59)/60
                        // = 3, and 61 gives 2. At 60 or fewer the exact seconds show, never less
                        // than 1.
                        if (remainTime - timeElapsed > 60) {
                            int min = (int) (remainTime - timeElapsed + 59) / 60;//向上取整分钟
                            textView.setText(context.getString(R.string.history_status_time_min, min + ""));
                        } else {
                            int second = (int) ((remainTime - timeElapsed) > 0 ? (remainTime - timeElapsed) : 1);
                            textView.setText(context.getString(R.string.history_status_time_second, second + ""));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });

        // The map lets disposeAll and disposeCountdown find the timer by offer; the tag lets the
        // next bind of this view find it.
        disposables.put(item.getOfferId(), disposable);
        textView.setTag(disposable);
    }

}
