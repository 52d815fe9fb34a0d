/*
 * Shows a schedule's stickers in an overlapping, vertically scrolling grid and lets the user view
 * and share the ones they have. newIntent packs the sticker list and schedule item as serializable
 * extras, and onCreate copies them into the stickers list before building the adapter over that
 * same list. After each scroll, the layout manager reports the offset back through onScrolled,
 * which fades the title bar in. Tapping a sticker with a non-zero collect count loads its image
 * with Glide and opens a dialog. The dialog's share button requests share info and, on success,
 * opens the share screen with the returned URL.
 */
package elearning.qsxt.mine.studymission;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.ScheduleDetailResponse;
import elearning.bean.response.ScheduleSearchResponse;
import elearning.disposable.R;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StickerHandbookDetailActivity extends BasicActivity implements StickerHandbookLayoutManager.ScrollListener {
    RecyclerView mRecyclerView;

    TextView titleView;

    View emptyView;

    ImageView backIcon;

    private StickerAdapter adapter;

    /**
     * Owned by the activity and wrapped directly by the adapter, so filling it before initView is
     * enough for the items to show.
     */
    private List<ScheduleDetailResponse.Sticker> stickers = new ArrayList<>();

    /**
     * Needed for sharing; when the intent carries none, shareSticker shows the share error toast
     * instead of sending a request.
     */
    private ScheduleSearchResponse.Item scheduleItem;

    /**
     * Bound as the back icon's click handler; it closes the screen.
     */
    void click(View view) {
        finish();
    }

    @Override
    protected int getStatusBarColorRes() {
        return org.geometerplus.zlibrary.ui.android.R.color.transparent;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.rank_bulletin_detail_activity;
    }

    @Override
    protected String getTitleBarTitle() {
        return "贴纸图鉴";
    }

    @Override
    public void onScrolled(int offset) {
        // Below 30 the inline title shows and the bar and emptyView are transparent. From 30 to
        // 100 both fade in linearly, e.g. offset 65 gives (65 - 30) / 70 = 0.5. From 100 on they
        // are fully opaque and the inline title is hidden.
        if (offset < 30) {
            emptyView.setAlpha(0);
            titleBar.setAlpha(0);
            titleView.setAlpha(1);
        } else if (offset < 100) {
            titleBar.setVisibility(View.VISIBLE);
            float alpha = (offset - 30) / 70f;
            emptyView.setAlpha(alpha);
            titleBar.setAlpha(alpha);
            titleView.setAlpha(0);
        } else {
            emptyView.setAlpha(1);
            titleBar.setAlpha(1);
            titleView.setAlpha(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before initView so the list is already filled when the adapter is
        // attached, and no change notification is needed.
        initData();
        initView();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Copies the same title into the inline titleView, which is the one visible while the bar
        // is faded out.
        titleView.setText(getTitleBarTitle());
    }

    private void initData() {
        // The local list shadows the field, and its elements are appended to the field list rather
        // than replacing it, so the adapter keeps working on the same list object.
        List<ScheduleDetailResponse.Sticker> stickers = (List<ScheduleDetailResponse.Sticker>) getIntent()
                .getSerializableExtra(STICKER_KEY);
        scheduleItem = (ScheduleSearchResponse.Item) getIntent().getSerializableExtra(SCHEDULE_ITEM_KEY);
        if (!ListUtil.isEmpty(stickers)) {
            this.stickers.addAll(stickers);
        }
    }

    private void initView() {
        adapter = new StickerAdapter(R.layout.rank_detail_user_item, stickers);
        mRecyclerView.setAdapter(adapter);
        // StickerHandbookLayoutManager lays out every item and calls onScrolled on this activity
        // after each vertical scroll.
        mRecyclerView.setLayoutManager(new StickerHandbookLayoutManager(StickerHandbookDetailActivity.this, this));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (position < 0 || position >= stickers.size()) {
                return;
            }
            ScheduleDetailResponse.Sticker sticker = stickers.get(position);
            // A sticker whose collect count is zero only shows the empty toast; any other count
            // opens the dialog.
            if (sticker.getCollectCount() == 0) {
                showToastRes(R.string.sticker_handbook_detail_empty);
                return;
            }
            showStickerDialog(sticker);
        });
    }

    private void showStickerDialog(final ScheduleDetailResponse.Sticker sticker) {
        // The progress dialog stays up until Glide delivers the image or fails; on failure it is
        // hidden and no dialog appears.
        showProgressDialog();
        Glide.with(this).load(sticker.getImage()).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                hideProgress();
                // The dialog is built only after the drawable is ready, so the setup lambda can
                // fill the image view right away.
                CommonDialogs
                        .createCustomDialog(
                                StickerHandbookDetailActivity.this,
                                R.layout.study_task_sticker_dialog,
                                holder -> {
                                    ImageView stickerImage = holder.getView(R.id.sticker_image);
                                    stickerImage.setImageDrawable(resource);

                                    ImageView typeIcon = holder.getView(R.id.type_icon);
                                    holder.setVisible(R.id.tip, false);

                                    // Types 1, 2 and 3 each pick an icon; any other type leaves
                                    // type_icon as the layout defines it.
                                    switch (sticker.getType()) {
                                        case 1:
                                            typeIcon.setImageResource(R.drawable.icon_windows);
                                            break;
                                        case 2:
                                            typeIcon.setImageResource(R.drawable.icon_grade);
                                            break;
                                        case 3:
                                            typeIcon.setImageResource(R.drawable.icon_flag);
                                            break;
                                    }

                                    holder.setText(R.id.sticker_text, sticker.getDescription());
                                    View clTreasure = holder.getView(R.id.cl_treasure);
                                    // Once the container's layout pass runs, a
                                    // StickerLayoutListener receives the activity, the treasure
                                    // container and the holder.
                                    clTreasure.getViewTreeObserver().addOnGlobalLayoutListener(
                                            new StickerLayoutListener(StickerHandbookDetailActivity.this, clTreasure, holder));
                                }, (dialog, viewHolder, v) -> {
                                    // The share button starts sharing while the dialog stays open;
                                    // the close icon and the outer container both dismiss it.
                                    switch (v.getId()) {
                                        case R.id.tvShare:
                                            shareSticker(sticker);
                                            break;
                                        case R.id.close_icon:
                                        case R.id.container:
                                            dialog.dismiss();
                                            break;
                                    }
                                }, new int[]{R.id.container, R.id.tvShare, R.id.close_icon})
                        .show(getSupportFragmentManager(), getClass().getName());

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                hideProgress();
            }
        });

    }

    private void shareSticker(ScheduleDetailResponse.Sticker sticker) {
        // The share screen needs both the sticker and the schedule item, so a missing one shows
        // the share error without sending a request.
        if (sticker == null || scheduleItem == null) {
            showToastRes(R.string.get_share_info_error);
            return;
        }
        showProgressDialog();
        GetShareInfoRequest request = new GetShareInfoRequest();
        // The sticker id is sent as a string content id, together with content type 23 and school
        // id 0.
        request.setContentId(String.valueOf(sticker.getId()));
        request.setContentType(23);
        request.setSchoolId(0);
        ServiceManager.getService(ElearningRemoteApi.class)
                    .getShareInfo(request)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // Progress is hidden on every outcome; a result that is not ok or has no
                        // data ends without a message, and only an error shows the toast.
                        hideProgress();
                        // scheduleItem is a field, so it is checked again here before the share
                        // intent is built with the returned URL.
                        if (result.isOk() && result.getData() != null && scheduleItem != null) {
                            startActivity(StudyMissionStickerShareActivity.createIntent(this, sticker, result.getData().getUrl(), scheduleItem));
                        }
                    }, error -> {
                        hideProgress();
                        showToastRes(R.string.get_share_info_error);
                    });
    }

    public static final class StickerAdapter extends BaseQuickAdapter<ScheduleDetailResponse.Sticker, BaseViewHolder> {
        public StickerAdapter(int layoutResId, List<ScheduleDetailResponse.Sticker> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScheduleDetailResponse.Sticker item) {
            // setGone shows the count view only when its flag is true, so 3 collected shows "3",
            // while 0 or 1 hides the count.
            helper.setGone(R.id.count, item.getCollectCount() > 1);
            if (item.getCollectCount() > 1) {
                helper.setText(R.id.count, item.getCollectCount() + "");
            }
            DrawableTypeRequest builder = Glide.with(helper.itemView.getContext())
                    .load(item.getImage());
            // Because Glide's memory cache is skipped, each bind loads the image again from the
            // disk cache or the network.
            builder.skipMemoryCache(true);
            builder.into((ImageView) helper.itemView.findViewById(R.id.treasure_card_view));
        }
    }

    public static Intent newIntent(Context context, List<ScheduleDetailResponse.Sticker> stickers, ScheduleSearchResponse.Item scheduleItem) {
        Intent intent = new Intent(context, StickerHandbookDetailActivity.class);
        // The list is cast to Serializable, so it must be a serializable implementation such as
        // ArrayList, or the cast throws ClassCastException.
        intent.putExtra(STICKER_KEY, (Serializable)stickers);
        intent.putExtra(SCHEDULE_ITEM_KEY, scheduleItem);
        return intent;
    }

    /**
     * Extra keys shared by newIntent and initData; both sides must use the same strings.
     */
    private static final String STICKER_KEY = "sticker_key";
    private static final String SCHEDULE_ITEM_KEY = "schedule_item_key";


}
