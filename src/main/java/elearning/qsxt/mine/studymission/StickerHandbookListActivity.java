/*
 * Lists the user's started schedules grouped under year headings, and opens the sticker handbook
 * for a tapped schedule. onCreate builds the adapter over the items list and then requests the
 * schedules. populateItems rebuilds that list in place, adding year header items, and the adapter
 * is then told to refresh. A tap fetches the schedule detail and looks for the first activity of
 * type 1 that has prizes. If one is found, StickerHandbookDetailActivity starts with that
 * activity's rank sticker list and the tapped item; otherwise a toast says there is nothing to
 * show.
 */
package elearning.qsxt.mine.studymission;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.Utiles;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.ScheduleDetailResponse;
import elearning.bean.response.ScheduleSearchResponse;
import elearning.disposable.R;
import elearning.qsxt.common.adapter.EmptyStateAdapter;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.utils.cache.ServerTime;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StickerHandbookListActivity extends BasicActivity {

    RecyclerView mRecyclerView;

    private ScheduleItemAdapter adapter;

    private List<ScheduleSearchResponse.Item> items = new ArrayList<>();

    /**
     * Holds only the latest detail request; it is disposed before a new tap's request and in
     * onDestroy.
     */
    private Disposable detailDisposable;

    private void initData() {
        ServiceManager.getService(ElearningRemoteApi.class)
                .searchSchedule(0, Integer.MAX_VALUE)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A failed request or a result that is not ok leaves the list as it was.
                    if (result.isOk() && result.getData() != null) {
                        populateItems(result.getData().getRows());
                        adapter.notifyDataSetChanged();
                    }

                }, error -> {
                });
    }

    private void initView() {
        adapter = new ScheduleItemAdapter(items);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (position >= 0 && position < items.size()) {
                openStickerHandbook(items.get(position));
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so that adapter is set before the search result callback calls
        // notifyDataSetChanged.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending detail callback from starting an activity or showing a toast
        // after this activity is destroyed.
        if (detailDisposable != null) {
            detailDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.rank_bulletin_activity;
    }

    @Override
    protected String getTitleBarTitle() {
        return "图鉴";
    }

    public static final class ScheduleItemAdapter extends EmptyStateAdapter<ScheduleSearchResponse.Item, BaseViewHolder> {

        protected ScheduleItemAdapter(List<ScheduleSearchResponse.Item> data) {
            super(data);
            addItemType(2, R.layout.my_schedule_item_year_title);
            addItemType(1, R.layout.study_schedule_item_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScheduleSearchResponse.Item item) {
            super.convert(helper, item);
            // Type 2 rows get the numbered title, topic, date range, state icon and cover; type 1
            // rows get only the year text.
            switch (item.getItemType()) {
                case 2:
                    helper.setText(R.id.title, helper.itemView.getContext().getString(R.string.schedule_title,
                            Utiles.formatInteger(item.getSequence())));
                    helper.setText(R.id.schedule_name, item.getTopic());
                    helper.setText(R.id.schedule_desc, helper.itemView.getContext().getString(R.string.schedule_time_string,
                            DateUtil.getMonthAndDayWithPoint(item.getStartTime()),
                            DateUtil.getMonthAndDayWithPoint(item.getEndTime())));
                    boolean inProgress = false;
                    // Both bounds are exclusive: the flag is set only while server time lies
                    // strictly between the start and end times.
                    if (ServerTime.currentTime() > item.getStartTime() && ServerTime.currentTime() < item.getEndTime()) {
                        inProgress = true;
                    }
                    helper.setImageResource(R.id.state_icon, inProgress ? R.drawable.study_task_list_expire_icon : R.drawable.study_task_list_finish_icon);
                    // The cover is loaded only for a non-empty URL, so a row without one keeps its
                    // current image.
                    if (!TextUtils.isEmpty(item.getCoverImage())) {
                        Glide.with(helper.itemView.getContext()).load(item.getCoverImage()).into((ImageView) helper.getView(R.id.cover_img));
                    }
                    break;
                case 1:
                    helper.setText(R.id.year_title, helper.itemView.getContext().getString(R.string.schedule_year, item.getYear()));
                    break;
            }
        }
    }

    private void openStickerHandbook(ScheduleSearchResponse.Item item) {
        showProgressDialog();
        // Disposing the previous request means only the most recent tap can open the detail
        // screen.
        if (detailDisposable != null) {
            detailDisposable.dispose();
        }
        detailDisposable = ServiceManager.getService(ElearningRemoteApi.class)
                .getScheduleDetail(item.getId())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    hideProgress();
                    if (result.isOk() && result.getData() != null) {
                        ScheduleDetailResponse detailResponse = result.getData();
                        if (!ListUtil.isEmpty(detailResponse.getActivityList())) {
                            for (ScheduleDetailResponse._Activity activity : detailResponse.getActivityList()) {
                                // The activity is chosen by its prize list, but its rank sticker
                                // list is what the detail screen receives; the loop stops at the
                                // first match.
                                if (activity.getType() == 1 && !ListUtil.isEmpty(activity.getPrizeList())) {
                                    startActivity(StickerHandbookDetailActivity.newIntent(StickerHandbookListActivity.this,
                                            activity.getRankStickerList(), item));
                                    return;
                                }
                            }
                        }
                    }
                    // Reached for a result that is not ok, for missing data, or when no activity
                    // matches.
                    showToastRes(R.string.sticker_handbook_empty_tip);
                }, error -> {
                    hideProgress();
                    showToastRes(R.string.sticker_handbook_empty_tip);
                });
    }

    private synchronized void populateItems(List<ScheduleSearchResponse.Item> items) {
        // Empty input returns before the clear, leaving the current list untouched.
        if (ListUtil.isEmpty(items)) return;
        this.items.clear();
        int currentYear = -1;
        for (ScheduleSearchResponse.Item item : items) {
            // Schedules that start in the future or have a zero start time are left out.
            if (item.getStartTime() > ServerTime.currentTime() || item.getStartTime() == 0) {
                continue;
            }
            Date date = new Date(item.getStartTime());
            // A header item is inserted whenever the year differs from the previous kept item's
            // year. Start years A, A, B give header A, two items, header B, one item; unsorted
            // input can repeat a year's header. Date.getYear counts from 1900, hence the + 1900.
            if (date.getYear() != currentYear) {
                ScheduleSearchResponse.Item yearTitle = new ScheduleSearchResponse.Item();
                yearTitle.setYear(date.getYear() + 1900);
                currentYear = date.getYear();
                this.items.add(yearTitle);
            }
            this.items.add(item);
        }
    }

}
