/*
 * Shows a landing page for one notification, built from a list of page components. The
 * notification id from the launching intent goes to the presenter. The presenter calls back
 * showPage, which walks the components in list order. Each component either restyles the title bar
 * or header, or adds a fragment to the component container. A share button component wires the
 * bar's right element to request share info, which comes back through showShareState and opens a
 * bottom share dialog. The header and the bar behind it start transparent and turn opaque as the
 * scroll listener reports larger offsets.
 */
package elearning.qsxt.discover.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.component.BaseComponent;
import elearning.bean.response.component.DCPageResponse;
import elearning.bean.response.component.Exercise;
import elearning.bean.response.component.Image;
import elearning.bean.response.component.LandingPageTitle;
import elearning.bean.response.component.NavIcons;
import elearning.bean.response.component.OpenClass;
import elearning.bean.response.component.RecommendContent;
import elearning.bean.response.component.RecommendList;
import elearning.bean.response.component.RecommendTabs;
import elearning.bean.response.component.ShareButton;
import elearning.bean.response.component.Swipe;
import elearning.disposable.R;
import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.discover.component.banner.BannerFragment;
import elearning.qsxt.discover.component.brand.BrandFragment;
import elearning.qsxt.discover.component.entrancy.EntranceCategoryFragment;
import elearning.qsxt.discover.component.entrancy.ScrollEntranceCategoryFragment;
import elearning.qsxt.discover.component.exercise.ExerciseFragment;
import elearning.qsxt.discover.component.openclass.OpenClassFragment;
import elearning.qsxt.discover.component.recommend.RecommendComponentFragmentTab;
import elearning.qsxt.discover.component.recommend.RecommendComponentItemFragment;
import elearning.qsxt.discover.presenter.MarketLandingPresenter;
import elearning.qsxt.discover.view.MonitorScrollView;
import elearning.qsxt.discover.view.ShareDialog;
import elearning.qsxt.contract.DetailPresenter;
import elearning.qsxt.contract.PagePlayView;

import java.util.List;

public class MarketLandingActivity extends MVPBaseActivity<PagePlayView, MarketLandingPresenter> implements PagePlayView {

    /**
     * Set once in initData and reused by every share request; -1 means the intent carried no id,
     * and the screen then closes.
     */
    private int notificationId;

    /**
     * These view fields are filled by MarketLandingActivity_ViewBinding and set back to null when
     * it unbinds.
     */
    TextView titleView;
    RelativeLayout titleBarContainer;
    TextView subTitleView;
    MonitorScrollView mScrollView;
    View emptyView;

    @Override
    protected String getTitleBarTitle() {
        return "";
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_market_landing;
    }

    private void initData() {
        notificationId = getIntent().getIntExtra("notification_id_key", -1);
        // Returning here only leaves initData; onCreate still goes on to call initView while the
        // activity is closing.
        if (notificationId == -1) {
            onBackPressed();
            return;
        }
        presenter.loadNotificationDetail(notificationId);
    }

    private void initView() {
        // mutate gives each view its own drawable state, so changing alpha here does not change
        // other views that share the same drawable; starting at 0 keeps both backgrounds invisible
        // until the first scroll callback.
        emptyView.getBackground().mutate().setAlpha(0);
        titleBarContainer.getBackground().mutate().setAlpha(0);
        // Fade the title bar in between scroll offsets 30 and 100
        mScrollView.setOnScrollChangedListener((scrollX, scrollY) -> {
            if (scrollX < 30) {
                emptyView.getBackground().mutate().setAlpha(0);
                titleBarContainer.getBackground().mutate().setAlpha(0);
            } else if (scrollX < 100) {
                // A linear ramp over 70 steps, multiplying before dividing to keep integer
                // precision: at 65 the alpha is 255*35/70 = 127, at 99 it is 251, and from 100 on
                // it is fixed at 255.
                int alpha = 255 * (scrollX - 30) / 70;
                emptyView.getBackground().mutate().setAlpha(alpha);
                titleBarContainer.getBackground().mutate().setAlpha(alpha);
            } else {
                emptyView.getBackground().mutate().setAlpha(255);
                titleBarContainer.getBackground().mutate().setAlpha(255);
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new MarketLandingPresenter();
    }

    @Override
    public void onPageEnd() {
        // Reached from showPage when the response is null or has no components, so the user gets a
        // retry hint and no fragments are added.
        ToastUtil.toast(this, R.string.component_try_again);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    public void showShareState(boolean isSuccess, GetShareInfoResponse shareInfo) {
        // Closes the progress dialog opened by the share button's right click, whatever the
        // outcome.
        hideProgress();
        if (isSuccess && null != shareInfo) {
            showShareDialog(shareInfo);
        } else {
            ToastUtil.toast(this, R.string.share_error_tips);
        }
    }

    @Override
    public void showPage(DCPageResponse pageResponse) {
        if (pageResponse == null || ListUtil.isEmpty(pageResponse.getComponents())) {
            onPageEnd();
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each type is tested with its own if rather than else-if, and each fragment is added in
        // turn, so the order of the component list alone sets the order of fragments in
        // componentContainer.
        for (BaseComponent component : pageResponse.getComponents()) {
            if (component instanceof ShareButton) {
                TitleBarStyle titleBarStyle = new TitleBarStyle(getTitleBarTitle());
                // The style is rebuilt with the empty title from getTitleBarTitle, so the bar
                // itself shows no text and the header title comes from LandingPageTitle instead.
                titleBarStyle.rightType = 25;
                titleBar.setStyle(titleBarStyle);
                // Each ShareButton in the list sets a new listener, so only the last one's
                // listener stays on the bar.
                titleBar.setElementPressedListener(new EmptyElementListener() {
                    @Override
                    public void onRightClick() {
                        // The progress dialog stays up until showShareState hides it after the
                        // presenter answers.
                        showProgressDialog();
                        presenter.loadShareInfo(notificationId);
                    }

                    @Override
                    public void onLeftClick() {
                        // Pressing left is routed to onTitleBarBack, because setting this listener
                        // replaces the bar's earlier handling.
                        onTitleBarBack();
                    }
                });
            }
            if (component instanceof LandingPageTitle) {
                titleView.setText(((LandingPageTitle) component).getTitle());
                titleView.setVisibility(View.VISIBLE);
                subTitleView.setText(((LandingPageTitle) component).getSubhead());
                // The subtitle text is set even when the subtitle is hidden with GONE.
                subTitleView.setVisibility(((LandingPageTitle) component).isSubtitleShown() ? View.VISIBLE : View.GONE);
            }
            if (component instanceof RecommendList) {
                RecommendList list = (RecommendList) component;
                RecommendContent recommendContent = list.getContent();
                // showMore is false when the list has no content; the fragment is still created
                // and receives that null content.
                boolean showMore = null != recommendContent && recommendContent.getShowMore();
                // commitNowAllowingStateLoss runs the transaction at once, so each fragment is in
                // place before the next is added, and it does not throw if the activity state was
                // already saved.
                fragmentManager.beginTransaction()
                        .add(R.id.componentContainer,
                                RecommendComponentItemFragment.newInstance(list.getContent(), list.getTitle(), showMore))
                        .commitNowAllowingStateLoss();
            }
            if (component instanceof Image) {
                fragmentManager.beginTransaction()
                        .add(R.id.componentContainer, BrandFragment.newInstance((Image) component))
                        .commitNowAllowingStateLoss();
            }
            if (component instanceof Swipe) {
                fragmentManager.beginTransaction()
                        .add(R.id.componentContainer, BannerFragment.newInstance((Swipe) component))
                        .commitNowAllowingStateLoss();
            }
            if (component instanceof RecommendTabs) {
                fragmentManager.beginTransaction()
                        .add(R.id.componentContainer, RecommendComponentFragmentTab.newInstance((RecommendTabs) component))
                        .commitNowAllowingStateLoss();
            }
            if (component instanceof NavIcons) {
                // Many icons get the scrolling entrance layout, and fewer get the fixed grid.
                if (shouldScrollNavIcons((NavIcons) component)) {
                    fragmentManager.beginTransaction()
                            .add(R.id.componentContainer, ScrollEntranceCategoryFragment.newInstance((NavIcons) component))
                            .commitNowAllowingStateLoss();
                } else {
                    fragmentManager.beginTransaction()
                            .add(R.id.componentContainer, EntranceCategoryFragment.newInstance((NavIcons) component))
                            .commitNowAllowingStateLoss();
                }
            }
            if (component instanceof Exercise) {
                fragmentManager.beginTransaction()
                        .add(R.id.componentContainer, ExerciseFragment.newInstance((Exercise) component))
                        .commitNowAllowingStateLoss();
            }
            if (component instanceof OpenClass) {
                fragmentManager.beginTransaction()
                        .add(R.id.componentContainer, OpenClassFragment.newInstance((OpenClass) component))
                        .commitNowAllowingStateLoss();
            }
        }
    }

    // Scrolling layout when the "more" icon sits at index 8 or later, or when there are more than 8 items
    private boolean shouldScrollNavIcons(NavIcons navIcons) {
        // Worked cases: a more-icon index of 5 with 12 items gives false, because a positive index
        // decides alone; index 0 or no more-icon with 9 items gives true, and with 8 items gives
        // false.
        if (navIcons == null) return false;
        NavIcons.IconMore iconMore = navIcons.getIconMore();
        List<NavIcons.Item> items = navIcons.getItems();
        if (iconMore != null && iconMore.getIndex() > 0)
            return iconMore.getIndex() >= 8;
        if (!ListUtil.isEmpty(items) && items.size() > 8) {
            return true;
        }
        return false;
    }

    private void showShareDialog(GetShareInfoResponse shareData) {
        BaseDialogFragment dialog = ShareDialog.newBottomShareDialog(this, shareData);
        // The dialog is tagged with the FragmentManager's class name.
        dialog.show(this.getSupportFragmentManager(), this.getSupportFragmentManager().getClass().getName());
    }

    @Override
    public void setPresenter(DetailPresenter presenter) {

    }
}
