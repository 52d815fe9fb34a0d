/*
 * Drives the study mission screen: the user's reward level and points with an animated progress
 * bar, a list of missions paired with their progress, the running campaign's sticker collection,
 * and a raffle button that spends coins to win stickers. onCreate shows a loading overlay and asks
 * MineRewardRepository for reward data, which comes back through onRewardLoaded or onRewardFailed.
 * Alongside that, loadCampaign searches the schedules, takes the one running at server time plus
 * the soonest upcoming one with an ad image, and loadStickerList fetches the running one's
 * details; its type-1 activity becomes currentActivity, which the raffle needs. A successful
 * raffle reloads the reward data, raises the won sticker's count and moves it to the front of the
 * list. Every resume after the first reloads the reward data.
 */
package elearning.qsxt.mine.studymission;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.GetUserInfoResponse;
import elearning.bean.response.MineRewardResponse;
import elearning.bean.response.ScheduleDetailResponse;
import elearning.bean.response.ScheduleSearchResponse;
import elearning.disposable.MainActivity;
import elearning.disposable.R;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.common.view.RadiusImageView;
import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;
import elearning.qsxt.discover.activity.SearchActivity;
import elearning.qsxt.discover.view.MonitorScrollView;
import elearning.qsxt.mine.activity.CreateCenterActivity;
import elearning.qsxt.mine.activity.MyStudyManifestActivity;
import elearning.qsxt.mine.view.StudyMissionProgressView;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.cache.ServerTime;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the RewardCallback on every loadReward call, so each reward load, whether
 * initial, on resume or after a raffle, lands in onRewardLoaded or onRewardFailed on this
 * instance.
 */
public class StudyMissionDetailActivity extends BasicActivity implements MineRewardRepository.RewardCallback {
    @BindView(R.id.title_bar_container)
    RelativeLayout titleBarContainer;
    @BindView(R.id.custom_title_container)
    View customTitleContainer;
    @BindView(R.id.center_text)
    TextView centerTextView;

    @BindView(R.id.banner_container)
    FrameLayout bannerContainer;
    @BindView(R.id.campaign_banner)
    RadiusImageView campaignBannerView;
    @BindView(R.id.banner_hint)
    TextView bannerHintView;
    @BindView(R.id.cost_container)
    View costContainerView;

    @BindView(R.id.title_bar_back_container)
    View titlebarBackContainer;

    @BindView(R.id.campaign_name)
    TextView campaignNameView;
    @BindView(R.id.campaign_duration)
    TextView campaignDurationView;

    @BindView(R.id.pump_card_btn)
    ImageView pumpCardBtn;
    @BindView(R.id.coin_cost)
    TextView coinCostTextView;

    @BindView(R.id.mission_hint)
    TextView missionHintView;

    @BindView(R.id.progress_view)
    StudyMissionProgressView progressView;
    @BindView(R.id.progress_back)
    View progressBackView;
    @BindView(R.id.vow_coin_count)
    TextView vowCoinCountView;
    @BindView(R.id.current_bonus_count)
    TextView currentBonusCountView;
    @BindView(R.id.level_title)
    TextView levelTitleView;
    @BindView(R.id.level_title_exp)
    TextView levelTitleExpView;
    @BindView(R.id.mission_lists)
    RecyclerView mMissionRecyclerView;

    @BindView(R.id.sticker_handbook)
    TextView stickerHandbookView;
    @BindView(R.id.sticker_list)
    RecyclerView mStickerRecyclerView;

    @BindView(R.id.user_name)
    TextView userNameView;
    @BindView(R.id.head_view)
    CircleImageView headView;
    @BindView(R.id.rule_badge)
    TextView badgeView;

    @BindView(R.id.monitor_scroll_view)
    MonitorScrollView mScrollView;

    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.container_view)
    RelativeLayout containerView;

    @BindView(R.id.back_icon)
    View backIcon;

    @BindView(R.id.bottom_container)
    LinearLayout bottomContainerView;

    @BindView(R.id.background)
    ImageView backgroundView;

    private StudyMissionStickerLayoutManager stickerLayoutManager;
    private StickerAdapter stickerAdapter;
    private StudyMissionAdapter missionAdapter;
    /**
     * Set by bindActivities to the last type-1 activity in the schedule detail; it stays null
     * until that request succeeds, and while it is null the raffle button only shows a toast.
     */
    private ScheduleDetailResponse._Activity currentActivity;
    /**
     * The campaign whose start and end times enclose the server time; if none is found the
     * empty-campaign layout is shown, and shareSticker will not open the share screen without it.
     */
    private ScheduleSearchResponse.Item currentCampaign;
    /**
     * Among upcoming campaigns that start within 14 days and have an ad image, the one that starts
     * soonest; tapping the banner opens its poster.
     */
    private ScheduleSearchResponse.Item bannerCampaign;
    private ErrorMsgComponent errorMsgComponent;
    /**
     * Keeps the first onResume from starting a second reward load, since initTitleBarHelper has
     * already started one from onCreate.
     */
    private boolean isFirstResume = true;
    /**
     * Assigned only when a reward response carries a current level; while it is null, drawRaffle
     * skips the local coin check and lets the server decide.
     */
    private MineRewardResponse rewardInfo;
    private MineRewardResponse.Level currentLevel;

    /**
     * The adapter receives this same list instance, so it is always changed in place (clear and
     * addAll) and never reassigned; a new list would leave the adapter showing stale rows.
     */
    private List<Pair<MineRewardResponse.Rule, MineRewardResponse.ProgressItem>> missionProgressPairs = new ArrayList<>();
    /**
     * Shared in the same way with the sticker adapter; the raffle handler reorders it in place and
     * then notifies the adapter.
     */
    private List<ScheduleDetailResponse.Sticker> stickerList = new ArrayList<>();
    /**
     * Replaced with a new instance whenever the sticker data changes, and the old one is detached
     * first.
     */
    private LinearSnapHelper snapHelper;

    @Override
    public void onRewardLoaded(MineRewardResponse rewardResponse, boolean isFirst) {
        // Only the first load runs under the overlay; refreshes after a resume or a raffle arrive
        // when it is already hidden, so the check avoids hiding it twice.
        if (errorMsgComponent.isLoading()) {
            errorMsgComponent.hideLoading();
        }

        bindRewardInfo(rewardResponse, isFirst);

        // Refilled in place because missionAdapter holds a reference to this list.
        missionProgressPairs.clear();
        missionProgressPairs.addAll(buildProgressPairs(rewardResponse));
        // Follows the flag passed to loadReward: false for the initial load, true for refreshes
        // after a resume or a raffle.
        missionAdapter.setShowCurrentProgress(isFirst);
        missionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRewardFailed(final String errMsg, boolean errorToast) {
        if (errorToast) {
            showToast(TextUtils.isEmpty(errMsg) ? getString(R.string.basic_error_msg) : errMsg);
        } else {
            errorMsgComponent.hideLoading();
            // 如果网络不可用,显示网络错误提示
            if (NetReceiver.isNetworkError(this)) {
                errorMsgComponent.onNetError();
            } else {
                errorMsgComponent.onNoData(TextUtils.isEmpty(errMsg) ? getString(R.string.basic_error_msg) : errMsg);
            }
        }
    }

    /**
     * One handler for every bound view; the two numeric ids share a case and both open the
     * question-and-answer screen.
     */
    @OnClick({R.id.back_icon, R.id.campaign_banner_view, 2131296685, 2131297903, R.id.pump_card_btn,
            R.id.sticker_handbook})
    void onClick(final View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.campaign_banner_view:
                // The poster is downloaded in full before the dialog is built, so the dialog opens
                // with its image already set; the progress dialog is hidden in onResourceReady.
                if (bannerCampaign != null && !TextUtils.isEmpty(bannerCampaign.getPoster())) {
                    showProgressDialog();
                    Glide.with(this).load(bannerCampaign.getPoster())
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    hideProgress();
                                    CommonDialogs.createCustomDialog(StudyMissionDetailActivity.this,
                                            R.layout.study_mission_campaign_poster,
                                            holder -> ((RadiusImageView) holder.getView(R.id.poster)).setImageDrawable(resource),
                                            (dialogFragment, holder, dialogClickView) -> {
                                                // The container is the only registered click view,
                                                // so tapping anywhere on it dismisses the poster.
                                                if (dialogClickView.getId() == com.obrario.libcommon.R.id.container) {
                                                    dialogFragment.dismiss();
                                                }
                                            }, new int[]{com.obrario.libcommon.R.id.container})
                                            .show(getSupportFragmentManager(), getClass().getName());
                                }
                            });
                }
                break;
            case 2131296685:
            case 2131297903:
                openQuestionAnswer();
                break;
            case R.id.pump_card_btn:
                // Checks run in order: connectivity, then a loaded activity, then the card
                // animation; each failure returns before the progress dialog or request starts.
                if (NetReceiver.isNetworkError(this)) {
                    showCenteredToast(getString(R.string.network_connect_error));
                    return;
                }
                if (currentActivity == null) {
                    showCenteredToast(getString(R.string.no_activities));
                    return;
                }

                // The running frame animation doubles as a debounce: a tap during the 2-second
                // animation is ignored, so a quick double tap sends only one draw request.
                if (((AnimationDrawable) (pumpCardBtn.getBackground())).isRunning()) {
                    return;
                }
                // Every exit from drawRaffle, including the error handler, calls hideProgress
                // after this.
                showProgressDialog();
                ((AnimationDrawable) (pumpCardBtn.getBackground())).start();
                // Stops the card animation 2000 ms after it starts, whether or not the draw
                // request has finished, which ends the debounce window.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        ((AnimationDrawable) (pumpCardBtn.getBackground())).stop();
                    }
                }, 2000L, TimeUnit.MILLISECONDS);

                drawRaffle();
                break;
            case R.id.sticker_handbook:
                if (NetReceiver.isNetworkError(this)) {
                    showCenteredToast(getString(R.string.network_connect_error));
                    return;
                }
                openStickerHandbook();
                break;
            default:
                break;
        }
    }

    /**
     * Validates locally, then posts the draw request for currentActivity and, on success,
     * refreshes reward data and updates the in-memory sticker list so the result appears without
     * reloading the schedule.
     */
    private void drawRaffle() {
        if (currentActivity == null) {
            hideProgress();
            return;
        }
        // A client-side coin check that runs only when reward info is known; for example 30 coins
        // against a raffle cost of 50 shows the not-enough-coins toast and sends no request.
        if (rewardInfo != null && rewardInfo.getTotalBonusCoins() < currentActivity.getRaffleCost()) {
            hideProgress();
            showCenteredToast(getString(R.string.not_enough_coins));
            return;
        }
        ServiceManager.getService(ElearningRemoteApi.class).drawSweepStakes(currentActivity.getId())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    hideProgress();
                    if (result.isOk() && result.getData() != null) {
                        // Passing true marks this as a refresh, so the coin and point totals
                        // update without the loading overlay.
                        MineRewardRepository.getInstance().loadReward(StudyMissionDetailActivity.this, true);
                        ScheduleDetailResponse.Prize prize = result.getData().getPrize();
                        if (prize != null && prize.getSticker() != null) {
                            ScheduleDetailResponse.Sticker wonSticker = prize.getSticker();
                            // The won-sticker dialog and the list update both need an image URL; a
                            // prize with no sticker or an empty image changes nothing beyond the
                            // reward reload.
                            if (!TextUtils.isEmpty(wonSticker.getImage())) {
                                showStickerDialog(wonSticker, false);
                                if (!ListUtil.isEmpty(stickerList)) {
                                    // Iterates over a copy because the body removes and reinserts
                                    // the matched sticker; changing stickerList during a direct
                                    // for-each would throw ConcurrentModificationException.
                                    for (ScheduleDetailResponse.Sticker listedSticker : new ArrayList<>(stickerList)) {
                                        if (wonSticker.getId() == listedSticker.getId()) {
                                            listedSticker.setCollectCount(listedSticker.getCollectCount() + 1);
                                            // A count that has just become 1 means the first copy
                                            // was won, so the listed entry takes the won sticker's
                                            // image; later wins only raise the count.
                                            if (listedSticker.getCollectCount() == 1) {
                                                listedSticker.setImage(wonSticker.getImage());
                                            }
                                            stickerLayoutManager.requestLayout();
                                            // 抽到的贴纸移到列表首位
                                            stickerList.remove(listedSticker);
                                            stickerList.add(0, listedSticker);
                                            stickerAdapter.notifyDataSetChanged();
                                            // Rebuilds the snap helper on a later main-thread
                                            // pass, after the adapter has processed the
                                            // reordering, and only if one was already attached.
                                            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SnapHelper attachedHelper = snapHelper;
                                                    if (attachedHelper != null) {
                                                        attachedHelper.attachToRecyclerView(null);
                                                        snapHelper = new LinearSnapHelper();
                                                        snapHelper.attachToRecyclerView(mStickerRecyclerView);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A response that is not OK, or has no data, shows the server message, or
                        // the generic error when that message is empty.
                        showCenteredToast(!TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : getString(R.string.basic_error_msg));
                    }
                }, throwable -> hideProgress());
    }

    private void showCenteredToast(String message) {
        // Centers the toast and lifts it by a quarter of the screen height; on a 2000 px tall
        // device the y offset is -500.
        ToastUtil.toast(StudyMissionDetailActivity.this, message, Gravity.CENTER, 0, -DisplayUtil.getDeviceHeight(StudyMissionDetailActivity.this) / 4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initView, because initTitleBarHelper calls showLoading on it and the
        // reward callbacks use it.
        errorMsgComponent = new ErrorMsgComponent(this, containerView);
        LocalCacheUtils.showStudyMissionEntrance();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume comes right after onCreate, which has already started a load with the
        // flag false; later resumes, for example back from a mission screen, reload with true so
        // progress is refreshed.
        if (!isFirstResume) {
            MineRewardRepository.getInstance().loadReward(StudyMissionDetailActivity.this, true);
        }

        isFirstResume = false;
    }

    private void initView() {
        // Order matters: the progress listener is registered before any reward data can start an
        // animation, and the reward load starts before the campaign and user info requests.
        initProgressAnimator();
        initTouchListeners();
        initTitleBarHelper();

        loadCampaign();
        loadUserInfo();

        initMissionList();
        initScrollListener();
    }

    private void initTitleBarHelper() {
        // Shows the full-screen loading overlay and starts the initial reward load with the flag
        // false; onRewardLoaded or onRewardFailed clears the overlay.
        errorMsgComponent.showLoading();
        MineRewardRepository.getInstance().loadReward(this, false);
    }

    private void initTouchListeners() {
        // Only touches on the trailing 20dp (the arrow) reach the click handler
        centerTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // For a 300 px wide title with dp2px(20) = 60 px, touches with x below 240 px are
                // consumed and only the remaining 60 px reach the click handler.
                return event.getX() < v.getMeasuredWidth() - DensityUtil.dp2px(20);
            }
        });

        // Only touches inside the central area of the card reach the click handler
        pumpCardBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes only touches inside the middle 80% of the width and 60% of the height; on
                // a 200 by 300 px card that is x between 20 and 180 and y between 60 and 240 px,
                // so taps near the edges do not start a draw.
                if (event.getX() > v.getMeasuredWidth() * 0.1 && event.getX() < v.getMeasuredWidth() * 0.9
                        && event.getY() > v.getMeasuredHeight() * 0.2 && event.getY() < v.getMeasuredHeight() * 0.8) {
                    return false;
                }
                return true;
            }
        });
    }

    private void initProgressAnimator() {
        // Each animation frame resizes the bar background and moves the points label to follow the
        // bar tip, using the same formulas as the non-animated path in bindRewardInfo.
        progressView.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams progressBackLayoutParams = progressBackView.getLayoutParams();
                // The width is an 11 dp base plus 230 dp scaled by progress; at progress 50 that
                // is 11 + 115 = 126 dp. The pixel values use integer division.
                progressBackLayoutParams.width = (DensityUtil.dp2px(11) + DensityUtil.dp2px(230) * progress / 100);
                progressBackView.setLayoutParams(progressBackLayoutParams);

                ConstraintLayout.LayoutParams currentBonusLayoutParams = (ConstraintLayout.LayoutParams) currentBonusCountView.getLayoutParams();
                // Puts the label near the bar tip: 39 dp plus the scaled 230 dp, minus 2.5 dp per
                // character of the label text, and a further 2.5 dp when the text is a single
                // character.
                currentBonusLayoutParams.leftMargin = DensityUtil.dp2px(39) + DensityUtil.dp2px(230) * progress / 100 - DensityUtil.dp2px(5) * currentBonusCountView.getText().length() / 2 - (currentBonusCountView.getText().length() < 2 ? DensityUtil.dp2px(5) / 2 : 0);
                currentBonusCountView.setLayoutParams(currentBonusLayoutParams);
            }
        });
    }

    /**
     * The coin and point texts are always updated; the level badge, progress and rewardInfo are
     * updated only when the response has a current level.
     */
    private void bindRewardInfo(final MineRewardResponse rewardResponse, final boolean showProcessAnimation) {
        missionHintView.setCompoundDrawablePadding(10);
        vowCoinCountView.setText(getString(R.string.bonus_points, rewardResponse.getTotalBonusCoins()));
        currentBonusCountView.setText(getString(R.string.bonus_points, rewardResponse.getTotalBonusPoints()));
        if (rewardResponse.getCurrentLevel() != null) {
            rewardInfo = rewardResponse;
            currentLevel = rewardResponse.getCurrentLevel();
            MineRewardResponse.Level nextLevel = rewardResponse.getNextLevel();
            updateBadge();
            levelTitleExpView.setText(getString(R.string.bonus_points, currentLevel.getNextThreshold()));

            // 计算进度
            int nextLevelNeedsExp = currentLevel.getNextThreshold();
            // The threshold minus the gap gives the points at which the current level starts.
            int thisLevelNeedsExp = nextLevelNeedsExp - currentLevel.getBonusPointsGap();
            // For example, a threshold of 500 and a gap of 200 give a level start of 300, and 350
            // points give (350 - 300) * 100 / 200 = 25. A gap of 0 is treated as full progress so
            // the division never runs with a zero divisor.
            int progress = currentLevel.getBonusPointsGap() == 0 ? 100 : (rewardResponse.getTotalBonusPoints() - thisLevelNeedsExp) * 100 / currentLevel.getBonusPointsGap();

            levelTitleView.setText(nextLevel.getName());
            // Animates only when the refresh flag is set and progress is non-zero; the initial
            // load and zero progress set the bar directly and place the label at once.
            if (showProcessAnimation && progress != 0) {
                progressView.animateTo(progress);
            } else {
                progressView.setProgress(progress);

                ViewGroup.LayoutParams progressBackLayoutParams = progressBackView.getLayoutParams();
                progressBackLayoutParams.width = (DensityUtil.dp2px(11) + DensityUtil.dp2px(230) * progress / 100);
                progressBackView.setLayoutParams(progressBackLayoutParams);

                ConstraintLayout.LayoutParams currentBonusLayoutParams = (ConstraintLayout.LayoutParams) currentBonusCountView.getLayoutParams();
                // Unlike the animator, this path sizes the label from the number of digits in the
                // point total, with the extra half-character shift when the total is below 10.
                currentBonusLayoutParams.leftMargin = DensityUtil.dp2px(39) + DensityUtil.dp2px(230) * progress / 100 - DensityUtil.dp2px(5) * String.valueOf(rewardResponse.getTotalBonusPoints()).length() / 2 - (rewardResponse.getTotalBonusPoints() < 10 ? DensityUtil.dp2px(5) / 2 : 0);
                currentBonusCountView.setLayoutParams(currentBonusLayoutParams);
            }
        }
    }

    private void initMissionList() {

        missionAdapter = new StudyMissionAdapter(R.layout.study_mission_item, missionProgressPairs);
        mMissionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMissionRecyclerView.setAdapter(missionAdapter);
        // Turned off so the list does not scroll on its own inside the outer scroll view, which
        // does all the scrolling.
        mMissionRecyclerView.setNestedScrollingEnabled(false);
        missionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Ignores positions beyond the current list, which can happen if a click arrives just
            // after the list was refilled.
            if (missionProgressPairs.size() > position) {
                Pair<MineRewardResponse.Rule, MineRewardResponse.ProgressItem> pair = missionProgressPairs.get(position);

                MineRewardResponse.Rule rule = pair.first;
                Intent intent = new Intent();

                // Only rule types 2 to 5 lead anywhere; type 1, which buildProgressPairs also
                // keeps, does nothing on click.
                switch (rule.getType()) {
                    case 2:
                        // 主页
                        intent.setClass(StudyMissionDetailActivity.this, MainActivity.class);
                        // These extras tell MainActivity that it was opened from this page and
                        // which mission action applies.
                        intent.putExtra("from_study_mission_detail_page", true);
                        intent.putExtra("study_mission_action", 2);
                        startActivity(intent);
                        break;
                    case 3:
                        startActivity(SearchActivity.createIntentForCatalog(StudyMissionDetailActivity.this, 6));
                        break;
                    case 4:
                        // 宣誓
                        intent.setClass(StudyMissionDetailActivity.this, MyStudyManifestActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        intent.setClass(StudyMissionDetailActivity.this, CreateCenterActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });

    }

    private void initScrollListener() {
        // The fade works in three bands of scroll offset: below 30 the title bar and overlay are
        // transparent and the header controls fully shown; from 30 to 100 both fade in linearly;
        // from 100 up both are opaque.
        mScrollView.setOnScrollChangedListener((t, oldt) -> {
            if (t < 30) {
                // 完全展示背景图
                emptyView.setAlpha(0);
                titleBar.setAlpha(0);
                backIcon.setAlpha(1);
                campaignDurationView.setAlpha(1);
                stickerHandbookView.setAlpha(1);
            } else if (t < 100) {
                titleBar.setVisibility(View.VISIBLE);
                // For example, an offset of 65 gives (65 - 30) / 70 = 0.5 alpha.
                float temp = (float) (t - 30) / 70;
                // 开始隐藏背景图
                emptyView.setAlpha(temp);
                titleBar.setAlpha(temp);
                backIcon.setAlpha(0);
                campaignDurationView.setAlpha(0);
                stickerHandbookView.setAlpha(0);
            } else {
                emptyView.setAlpha(1);
                titleBar.setAlpha(1);
                backIcon.setAlpha(0);
                campaignDurationView.setAlpha(0);
                stickerHandbookView.setAlpha(0);
            }
        });

    }

    private void loadUserInfo() {
        // Uses the cached user profile; with none cached, the name and avatar keep their layout
        // defaults.
        GetUserInfoResponse userInfo = UserManager.getInstance().getUserInfoDetail();
        if (userInfo == null) {
            return;
        }
        userNameView.setText(userInfo.getDisplayName());
        if (!TextUtils.isEmpty(userInfo.getPhotoUrl())) {
            Glide.with(this).load(userInfo.getPhotoUrl()).into(headView);
        }
    }

    private void loadCampaign() {
        // Requests every schedule in a single page (offset 0, size Integer.MAX_VALUE) and scans
        // them on the main thread.
        ServiceManager.getService(ElearningRemoteApi.class).searchSchedule(0, Integer.MAX_VALUE)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!result.isOk() || result.getData() == null || ListUtil.isEmpty(result.getData().getRows())) {
                        return;
                    }
                    // 请求接口判断有没有需要进入活动详情的
                    for (ScheduleSearchResponse.Item item : result.getData().getRows()) {
                        // Milliseconds from now until the campaign starts; negative for campaigns
                        // that have already started.
                        long gap = item.getStartTime() - ServerTime.currentTime();

                        // The times are compared strictly. Each matching row starts its own
                        // sticker request and overwrites currentCampaign and the titles, so when
                        // several match, the last row's values are kept.
                        if (item.getStartTime() < ServerTime.currentTime() && item.getEndTime() > ServerTime.currentTime()) {
                            // 当前活动
                            loadStickerList(item.getId());
                            bannerHintView.setVisibility(View.GONE);
                            currentCampaign = item;
                            campaignNameView.setText(item.getTopic());
                            centerTextView.setText(item.getTopic());
                        }

                        // 14 days is 1,209,600,000 ms, which still fits in an int. If two
                        // candidates start at the same time the first one found is kept, because
                        // only a strictly earlier start replaces bannerCampaign.
                        if (gap < 14 * 24 * 60 * 60 * 1000 && gap > 0 && !TextUtils.isEmpty(item.getAdsImage())) {
                            if (bannerCampaign == null) {
                                bannerCampaign = item;
                            } else {
                                if (bannerCampaign.getStartTime() > item.getStartTime()) {
                                    bannerCampaign = item;
                                }
                            }
                        }
                    }

                    // 活动海报
                    if (bannerCampaign != null) {
                        Glide.with(StudyMissionDetailActivity.this)
                                .load(bannerCampaign.getAdsImage())
                                .into(campaignBannerView);
                        bannerContainer.setVisibility(View.VISIBLE);
                    }

                    // Runs after the whole scan, so the empty layout appears only when no row is
                    // running; request errors go to RxJava's default error consumer and leave the
                    // screen unchanged.
                    if (currentCampaign == null) {
                        showEmptyCampaignState();
                    }
                }, Functions.ERROR_CONSUMER);
    }

    /**
     * Switches to the no-campaign background, anchors the bottom section to the center guideline
     * and hides the raffle, cost, sticker list, duration and title views.
     */
    private void showEmptyCampaignState() {
        // 隐藏抽卡界面
        backgroundView.setImageResource(R.drawable.no_campaign_background);
        ((ConstraintLayout.LayoutParams) bottomContainerView.getLayoutParams()).topToBottom = R.id.center_vertical_guideline;
        costContainerView.setVisibility(View.GONE);
        pumpCardBtn.setVisibility(View.GONE);
        mStickerRecyclerView.setVisibility(View.GONE);
        campaignDurationView.setVisibility(View.GONE);
        customTitleContainer.setVisibility(View.GONE);
    }

    @SuppressLint("ResUtilUse")
    private void updateBadge() {
        badgeView.setText(currentLevel.getName());
        int drawableId = 0;
        // Groups levels in fives: levels 1 to 5 give 0, 6 to 10 give 1, 11 to 15 give 2 and 16 to
        // 20 give 3.
        int level_level = (currentLevel.getLevel() - 1) / 5;

        switch (level_level) {
            case 0:
                drawableId = R.drawable.level_1_5_length_4;
                break;
            case 1:
                // The drawable is looked up by name from the bucket and the level name's length;
                // level 7 with a three-character name looks up level_6_10_length_3.
                drawableId = ResourceUtils.getDrawableId(this, "level_6_10_length_" + currentLevel.getName().length());
                break;
            case 2:
                drawableId = ResourceUtils.getDrawableId(this, "level_11_15_length_" + currentLevel.getName().length());
                break;
            case 3:
                drawableId = ResourceUtils.getDrawableId(this, "level_16_20_length_" + currentLevel.getName().length());
                break;
        }

        // When no case matched or no id was found, drawableId stays 0 and the badge keeps its
        // current background.
        if (drawableId != 0) {
            badgeView.setBackground(getResources().getDrawable(drawableId));
        }
    }

    private List<Pair<MineRewardResponse.Rule, MineRewardResponse.ProgressItem>> buildProgressPairs(final MineRewardResponse rewardResponse) {
        // Pairs each rule with every progress item of the same type, keeping types 1 to 5; the
        // result follows the order of the rules list, and repeated types produce more than one
        // pair.
        List<Pair<MineRewardResponse.Rule, MineRewardResponse.ProgressItem>> progressList = new ArrayList<>();
        List<MineRewardResponse.Rule> rules = rewardResponse.getRules();
        List<MineRewardResponse.ProgressItem> progressItems = rewardResponse.getProgressList();

        // If either list is empty the result is empty, and onRewardLoaded then clears the mission
        // list.
        if (ListUtil.isEmpty(rules) || ListUtil.isEmpty(progressItems)) {
            return progressList;
        }

        List<Integer> sortedIndices = Arrays.asList(1, 2, 3, 4, 5);

        for (MineRewardResponse.Rule rule : rules) {
            for (MineRewardResponse.ProgressItem progressItem : progressItems) {
                if (rule.getType() == progressItem.getType()) {
                    if (sortedIndices.contains(rule.getType())) {
                        progressList.add(new Pair<>(rule, progressItem));
                    }
                }
            }
        }

        return progressList;
    }

    private void loadStickerList(int campaignId) {
        // The adapter and layout manager wrap the shared stickerList before the request starts, so
        // the list shows empty until bindActivities fills it.
        stickerAdapter = new StickerAdapter(R.layout.study_mission_sticker_item, stickerList);

        mStickerRecyclerView.setAdapter(stickerAdapter);
        stickerLayoutManager = new StudyMissionStickerLayoutManager();
        mStickerRecyclerView.setLayoutManager(stickerLayoutManager);
        stickerAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position < 0 || position >= stickerList.size()) {
                return;
            }
            ScheduleDetailResponse.Sticker currentItem = stickerList.get(position);
            // 没有抽到则显示提示
            if (currentItem.getCollectCount() == 0) {
                showCenteredToast(getString(R.string.no_sticker_hint));
                return;
            }
            showStickerDialog(currentItem, true);
        });

        // Request errors are swallowed, which leaves currentActivity null so the raffle button
        // keeps reporting that there are no activities.
        ServiceManager.getService(ElearningRemoteApi.class).getScheduleDetail(campaignId)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isOk()) {
                        if (result.getData() == null) {
                            return;
                        }
                        ScheduleDetailResponse scheduleDetail = result.getData();
                        // Shows the start and end dates, each formatted as month and day.
                        campaignDurationView.setText(getString(R.string.campaign_duration,
                                DateUtil.getMonthAndDayWithPoint(scheduleDetail.getStartTime()),
                                DateUtil.getMonthAndDayWithPoint(scheduleDetail.getEndTime())));

                        if (!ListUtil.isEmpty(scheduleDetail.getActivityList())) {
                            bindActivities(scheduleDetail.getActivityList());
                        }
                    }
                }, throwable -> {
                });
    }

    @SuppressLint("SetTextI18n")
    private void bindActivities(List<ScheduleDetailResponse._Activity> activityList) {
        // Every type-1 activity overwrites currentActivity and the cost text, so with several the
        // last one wins.
        for (ScheduleDetailResponse._Activity activity : activityList) {
            if (activity.getType() == 1) {
                currentActivity = activity;
                coinCostTextView.setText("" + activity.getRaffleCost());
                // The sticker list is replaced only when the activity's prize list is non-empty;
                // otherwise the previous stickers stay.
                if (!ListUtil.isEmpty(activity.getPrizeList())) {
                    stickerList.clear();
                    stickerList.addAll(activity.getStickerList());
                    stickerAdapter.notifyDataSetChanged();

                    // Posted so the snap helper attaches after the data change is processed; the
                    // old helper is detached first because attaching a second one to a
                    // RecyclerView that already has a fling listener throws IllegalStateException.
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            if (snapHelper != null) {
                                snapHelper.attachToRecyclerView(null);
                            }
                            snapHelper = new LinearSnapHelper();
                            snapHelper.attachToRecyclerView(mStickerRecyclerView);
                        }
                    });
                }
            }
        }
    }

    /**
     * A piecewise curve: up to 0.7 it is the parabola -4x(x - 1), which reaches 1 at 0.5 and falls
     * to 0.84 at 0.7; after that it rises linearly from 0.84 back to 1.0 at input 1 (0.84 + 8 *
     * 0.3 / 15 = 1.0), so it overshoots and settles with no jump at 0.7.
     */
    final class ProgressInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {
            if (input < 0.7) {
                return (-4 * input * (input - 1));
            } else {
                return (float) (0.84 + 8 * (input - 0.7) / 15);
            }
        }
    }

    /**
     * Loads the sticker image first and builds the dialog in onResourceReady; isPreview is true
     * when a listed sticker is tapped and false for a fresh raffle win.
     */
    private void showStickerDialog(final ScheduleDetailResponse.Sticker stickerToShow, final boolean isPreview) {
        Glide.with(StudyMissionDetailActivity.this)
                .load(stickerToShow.getImage())
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        CommonDialogs.createCustomDialog(StudyMissionDetailActivity.this,
                                R.layout.dialog_sticker_detail,
                                holder -> {
                                    final ImageView stickerView = (ImageView) holder.getView(R.id.sticker);
                                    stickerView.setImageDrawable(resource);

                                    final ImageView typeView = (ImageView) holder.getView(R.id.type);
                                    if (isPreview) {
                                        // In preview mode one view, addressed by its numeric id,
                                        // is hidden.
                                        holder.setVisible(2131296769, false);
                                    }
                                    // Types 1, 2 and 3 map to the special, rare and common labels;
                                    // any other type keeps the layout's default.
                                    switch (stickerToShow.getType()) {
                                        case 1:
                                            typeView.setImageResource(R.drawable.type_special);
                                            break;
                                        case 2:
                                            typeView.setImageResource(R.drawable.type_rare);
                                            break;
                                        case 3:
                                            typeView.setImageResource(R.drawable.type_common);
                                            break;
                                    }

                                    holder.setText(R.id.description, stickerToShow.getDescription());

                                    final View descriptionHint = holder.getView(R.id.description_hint);
                                    // The layout listener receives the dialog holder, the preview
                                    // flag and the sticker view for its own layout work.
                                    descriptionHint.getViewTreeObserver().addOnGlobalLayoutListener(new StudyMissionLayoutListener(StudyMissionDetailActivity.this, descriptionHint, holder, isPreview, stickerView));
                                }, (dialogFragment, holder, dialogClickView) -> {
                                    // The container, close and share buttons are the registered
                                    // click views; the first two dismiss, and share leaves the
                                    // dialog open while the share request runs.
                                    switch (dialogClickView.getId()) {
                                        case R.id.close_button:
                                            dialogFragment.dismiss();
                                            break;
                                        case com.obrario.libcommon.R.id.container:
                                            dialogFragment.dismiss();
                                            break;
                                        case R.id.share_button:
                                            shareSticker(stickerToShow);
                                            break;
                                    }
                                }, new int[]{com.obrario.libcommon.R.id.container, R.id.share_button, R.id.close_button})
                                .show(getSupportFragmentManager(), getClass().getName());
                    }
                });

    }

    private void shareSticker(ScheduleDetailResponse.Sticker sticker) {
        // Builds a share request from the sticker id with fixed content-type and school-id values,
        // then opens the share screen with the returned URL and the running campaign.
        if (sticker == null) {
            return;
        }
        showProgressDialog();
        GetShareInfoRequest request = new GetShareInfoRequest();
        request.setContentId(String.valueOf(sticker.getId()));
        request.setContentType(23);
        request.setSchoolId(0);

        ServiceManager.getService(ElearningRemoteApi.class).getShareInfo(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    hideProgress();
                    // Returns quietly, with no toast, when the response is not OK, has no data or
                    // no campaign is running; only a thrown error shows the data-exception toast.
                    if (!result.isOk() ||
                            result.getData() == null ||
                            currentCampaign == null) {
                        return;
                    }
                    startActivity(StudyMissionStickerShareActivity.createIntent(
                            StudyMissionDetailActivity.this,
                            sticker,
                            result.getData().getUrl(),
                            currentCampaign));
                }, throwable -> {
                    hideProgress();
                    showToastRes(R.string.data_exception);
                });
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.ranking_list);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_study_mission_detail;
    }

    @Override
    protected void initTitleBar() {
        // Adds the arrow at the end of the center title; that arrow zone is the only part
        // initTouchListeners lets clicks through.
        super.initTitleBar();
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.ic_arrow_gray);
        centerTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDrawable, null);
        centerTextView.setCompoundDrawablePadding(4);
    }

    private void openQuestionAnswer() {
        startActivity(new Intent(StudyMissionDetailActivity.this, StudyMissionQuestionAnswerActivity.class));
    }

    private void openStickerHandbook() {
        startActivity(new Intent(this, StickerHandbookListActivity.class));
    }
}
