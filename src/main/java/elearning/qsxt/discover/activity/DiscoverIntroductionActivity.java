/*
 * Builds a course introduction page for a campaign passed in the launching Intent, then lets the
 * user claim, buy or open one of its catalogs. Startup reads the class type and campaign, requests
 * offers for every catalog id, attaches each offer to its catalog, computes the lowest price and
 * only then draws the page, with a bottom bar chosen by course kind. Bottom-bar clicks go through
 * discoverBottomListener, which either acts on the single catalog directly or opens a
 * catalog-selection popup whose callbacks run trial, full-purchase, order-confirm or enter-course
 * requests. Enter and order flows first fetch class details and cache the first period and course.
 * Returning from login (request 1) or from a course screen (request 2) rechecks purchase state.
 */
package elearning.qsxt.discover.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.PurchaseRequest;
import elearning.bean.response.CampaignCatalog;
import elearning.bean.response.CampaignDetail;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.PurchaseResponse;
import elearning.bean.response.ShareGainInfo;
import elearning.disposable.MainActivity;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.behavior.BehaviorRelatedManager;
import elearning.qsxt.callback.CampaignCatalogCallback;
import elearning.qsxt.callback.VisibilityCallback;
import elearning.qsxt.catalog.CatalogPurchaseFilter;
import elearning.qsxt.course.boutique.qsdx.activity.CourseBagDetailActivity;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherCourseMainActivity;
import elearning.qsxt.course.coursecommon.activity.CourseShareActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.coursecommon.model.PriceFormatter;
import elearning.qsxt.course.coursecommon.model.catalog.CatalogTagGroup;
import elearning.qsxt.course.coursecommon.view.DiscoverCourseSelectPopupView;
import elearning.qsxt.discover.view.IntroductionDetailContentView;
import elearning.qsxt.discover.view.bottotmview.BaseDiscoverBottomView;
import elearning.qsxt.discover.view.bottotmview.DiscoverFreeBottomView;
import elearning.qsxt.discover.view.bottotmview.DiscoverPayBottomView;
import elearning.qsxt.discover.view.bottotmview.TrailBottomView;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现-课程介绍
 */
public class DiscoverIntroductionActivity extends DiscoverCourseBaseIntroductionActivity {
  /**
   * Stays hidden until initView runs after offers load successfully.
   */
  @BindView(R.id.class_intro_container)
  CoordinatorLayout contentContainer;
  @BindView(R.id.bottom_container)
  LinearLayout bottomContainer;
  @BindView(R.id.linear_course_select)
  LinearLayout courseSelectRegion;
  @BindView(R.id.layout_cover)
  View mCover;
  @BindView(R.id.customer_service)
  ImageView customerService;
  @BindView(R.id.share_income)
  RelativeLayout shareIncomeContainer;
  @BindView(R.id.share_income_amount)
  TextView shareIncomeAmount;
  @BindView(R.id.app_bar_layout)
  AppBarLayout appBarLayout;

  /**
   * Read from the Intent extra in initData and non-null with at least one catalog whenever loading
   * continues past initData, which is why many methods index getCatalogs().get(0) without checks.
   */
  protected CampaignDetail campaignDetail;

  /**
   * Catalog ids in campaign order, filled once by collectCatalogs and sent as the single getOffers
   * request.
   */
  private final List<String> catalogIds = new ArrayList<>();
  /**
   * Routes each returned offer to its catalog by id; if two catalogs share an id, the later one
   * replaces the earlier, so only it receives offers and takes part in the lowest price.
   */
  private final Map<String, CampaignCatalog> catalogMap = new HashMap<>();

  /**
   * Stays -1 until calculateLowestPrice runs after offers load. buildPriceText formats
   * whatever value it holds at that point.
   */
  protected long lowestPrice = -1;

  /**
   * Built from the campaign catalogs after their prices are computed, and handed to every popup
   * instance.
   */
  private CatalogTagGroup courseSelectModel;
  /**
   * Null until the popup is first shown; refreshShareIcon replaces it each time, and
   * hideCourseSelectRegion checks for null before using it.
   */
  private DiscoverCourseSelectPopupView courseSelectPopup;

  /**
   * 分享收益信息
   */
  private ShareGainInfo shareGainInfo;

  /**
   * Every callback except onDismiss sends anonymous users to login and stops. onShow with one paid
   * catalog under class type 7 goes straight to purchase; any other case opens the popup in its
   * not-purchased mode.
   */
  protected final VisibilityCallback discoverBottomListener = new VisibilityCallback() {
    @Override
    public void onShow() {
      if (UserManager.getInstance().isAnonymous()) {
        openLogin();
        return;
      }
      if (isPaidSingleCourse()) {
        courseSelectListener.onCatalogUpdated(campaignDetail.getCatalogs().get(0));
      } else {
        refreshShareIcon(false);
      }
    }

    @Override
    public void onHide() {
      if (UserManager.getInstance().isAnonymous()) {
        openLogin();
        return;
      }
      // A single free catalog under class type 7 is claimed directly through the full-purchase
      // request with no popup.
      if (isFreeCourse()) {
        courseSelectListener.onCatalogSelected(campaignDetail.getCatalogs().get(0));
      } else {
        refreshShareIcon(false);
      }
    }

    @Override
    public void onRetry() {
      if (UserManager.getInstance().isAnonymous()) {
        openLogin();
        return;
      }
      // Only single-catalog class type 7 courses open directly; otherwise this click does nothing.
      if (isFreeCourse() || isPaidSingleCourse()) {
        courseSelectListener.onCatalogOpened(campaignDetail.getCatalogs().get(0));
      }
    }

    @Override
    public void onDismiss() {
      // The only caller that opens the popup with purchased set to true.
      refreshShareIcon(true);
    }
  };

  /**
   * Shared by the popup and the bottom listener. Each action starts an asynchronous request and
   * then hides the popup region at once, so the region is gone before the response arrives.
   */
  private final CampaignCatalogCallback courseSelectListener = new CampaignCatalogCallback() {
    @Override
    public void onCatalogSelected(CampaignCatalog campaignCatalog) {
      trackClick(campaignCatalog, "AddCourseButton");
      requestFullPurchase(campaignCatalog);
      hideCourseSelectRegion();
    }

    @Override
    public void onCatalogOpened(CampaignCatalog campaignCatalog) {
      trackClick(campaignCatalog, "StudyButton");
      enterCourse(campaignCatalog, false);
      hideCourseSelectRegion();
    }

    @Override
    public void onCatalogClosed(CampaignCatalog campaignCatalog) {
      // Trial requests are the one action sent without a click event.
      requestTrial(campaignCatalog);
      hideCourseSelectRegion();
    }

    @Override
    public void onCatalogUpdated(CampaignCatalog campaignCatalog) {
      trackClick(campaignCatalog, "PayButton");
      purchaseCatalog(campaignCatalog);
      hideCourseSelectRegion();
    }

    @Override
    public void clearSelection() {
      hideCourseSelectRegion();
    }
  };

  @Override
  protected int getContentViewResId() {
    return 2131492927;
  }

  private void initCourseSelectModel() {
    // Must run after calculateLowestPrice so the group sees catalogs whose prices have been
    // computed.
    courseSelectModel = new CatalogTagGroup(campaignDetail.getCatalogs());
  }

  /**
   * Undoes refreshShareIcon: hides the cover, animates the popup out only if it is showing and
   * restores the customer-service button. It is harmless before any popup exists.
   */
  private void hideCourseSelectRegion() {
    mCover.setVisibility(View.GONE);
    if (courseSelectPopup != null && courseSelectPopup.isShown()) {
      courseSelectPopup.hideWithAnimation();
    }
    courseSelectRegion.setVisibility(View.GONE);
    customerService.setVisibility(View.VISIBLE);
  }

  private void setupAppBarListener() {
    // AppBarLayout reports zero or negative offsets while collapsing, so the absolute value is
    // used; for example -30 gives 30 and the expanded style, while -80 gives 80 and the other
    // style. Offsets are ignored while loading.
    appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (abl, verticalOffset) -> {
      if (errorMsgComponent != null && errorMsgComponent.isLoading()) return;
      float offsetF = Math.abs(verticalOffset);
      updateScrollAlpha(offsetF);
      applyTitleBarStyle(offsetF < 50);
    });
  }

  private void initIntroductionContent() {
    introductionView = new IntroductionDetailContentView(this);
    introductionContainer.addView(introductionView);
    // HTML content takes precedence over images; with neither, the title's visibility is left
    // unchanged.
    if (!TextUtils.isEmpty(campaignDetail.getAdsHtml())) {
      introductionView.loadIntroductionUrl(campaignDetail.getAdsHtml());
      introductionView.setIntroductionTitleVisible(true);
    } else if (!ListUtil.isEmpty(campaignDetail.getAdsImgs())) {
      introductionView.addIntroductionImages(campaignDetail.getAdsImgs());
      introductionView.setIntroductionTitleVisible(true);
    }
  }

  private void updateShareIncome() {
    // needsLogin is true only when share-gain info exists and the class type is 6 (see initData),
    // so the income banner appears only in that case.
    if (needsLogin) {
      shareIncomeContainer.setVisibility(View.VISIBLE);
      shareIncomeAmount.setText(getString(2131755605, shareGainInfo.getGainString()));
    }
  }

  // 班级类型 6 或 4
  private boolean isTrailClassType() {
    return shareMode == 6 || shareMode == 4;
  }

  /**
   * True only for class type 7 with exactly one catalog whose pay price is zero;
   * isPaidSingleCourse is the same test with a non-zero price, so with more catalogs or another
   * class type both return false.
   */
  private boolean isFreeCourse() {
    if (shareMode == 7
        && campaignDetail.getCatalogs().size() == 1
        && campaignDetail.getCatalogs().get(0).getPayPrice() == 0) {
      return true;
    }
    return false;
  }

  private boolean isPaidSingleCourse() {
    if (shareMode == 7
        && campaignDetail.getCatalogs().size() == 1
        && campaignDetail.getCatalogs().get(0).getPayPrice() != 0) {
      return true;
    }
    return false;
  }

  private void reportConsultClick() {
    // Builds a click event for the consult button and hands it to CrashLogger.release, in the same
    // shape trackClick uses for catalog buttons.
    BiEventBuilder builder = new BiEventBuilder();
    builder.setEventName("PageAction");
    builder.setPageAction("Click");
    builder.setPageName(PageRegistry.getPageName(DiscoverIntroductionActivity.class.getName()));
    builder.setContentId(getPageName());
    builder.setContentType(getContentType());
    builder.setContentName(getString(2131755450));
    builder.setContentIndex(0);
    builder.setSection("ConsultButton");
    builder.setButtonId("QAButton");
    CrashLogger.release(builder);
  }

  private void checkPurchaseStatus() {
    // Both callbacks only clear the spinner; the purchase state is loaded into the catalogs for
    // the current class type, and this activity does not redraw here.
    errorMsgComponent.showLoading();
    CatalogPurchaseFilter filter = new CatalogPurchaseFilter(new CatalogPurchaseFilter.PurchaseCallback() {

      @Override
      public void onError() {
        errorMsgComponent.hideLoading();
      }

      @Override
      public void onSuccess() {
        errorMsgComponent.hideLoading();
      }
    });
    filter.loadPurchaseState(campaignDetail.getCatalogs(), shareMode);
  }

  /**
   * Gives every catalog an empty offer list so that attachOffers can append to it; it is called
   * once, from loadCatalogs.
   */
  private void collectCatalogs() {
    for (CampaignCatalog campaignCatalog : campaignDetail.getCatalogs()) {
      catalogIds.add(campaignCatalog.getId());
      campaignCatalog.setOfferList(new ArrayList<>());
      catalogMap.put(campaignCatalog.getId(), campaignCatalog);
    }
  }

  /**
   * Uses -1 as the unset marker: the first catalog seeds it and later ones replace it only when
   * cheaper. For example, prices 300, 150 and 0 give 300, then 150, then 0. HashMap order varies,
   * but the minimum does not.
   */
  private void calculateLowestPrice() {
    for (String id : catalogMap.keySet()) {
      CampaignCatalog catalog = catalogMap.get(id);
      catalog.calculatePrice();

      if (lowestPrice == -1) {
        lowestPrice = catalog.getPayPrice();
      } else {
        if (catalog.getPayPrice() < lowestPrice) {
          lowestPrice = catalog.getPayPrice();
        }
      }
    }
  }

  private void loadCatalogs() {
    collectCatalogs();

    // Offers are fetched on the io scheduler and handled on the main thread, where the views are
    // touched.
    ServiceManager
        .getService(ElearningRemoteApi.class)
        .getOffers(catalogIds)
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(
            result -> {
              errorMsgComponent.hideLoading();
              // Loading is cleared before branching so both outcomes drop the spinner. The order
              // below matters: offers must be attached before prices are computed, and initView
              // reads both lowestPrice (through buildPriceText) and courseSelectModel
              // (through the popup).
              if (result.isOk() && result.getData() != null) {
                attachOffers(result.getData());
                calculateLowestPrice();
                initCourseSelectModel();

                initView();
                reportBehavior();
              } else {
                // An unsuccessful result or one with no data leaves the page hidden behind the
                // no-data state.
                errorMsgComponent.onNoData(getString(2131755651));
              }
            },
            throwable -> {
              errorMsgComponent.hideLoading();
              // A thrown error is split into a network or API message, and initView is not reached
              // in that case.
              if (isNetworkError()) {
                errorMsgComponent.onNetError();
              } else {
                errorMsgComponent.onApiError(getString(2131755257));
              }
            });
  }

  private void openMainActivity() {
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("refreshCourse", true);
    // Request code 2 makes onActivityResult recheck purchase state when the user comes back.
    startActivityForResult(intent, 2);
  }

  private void reportBehavior() {
    // initAddResourceWindow must run first because it builds the behaviorItem that the next call
    // reads.
    initAddResourceWindow();
    BehaviorRelatedManager.getInstance().updateUpdatedTime(behaviorItem, catalogId, 18);
  }

  private void initData() {
    // The default of -1 matches none of the types 4, 6 or 7, so such a page falls through to the
    // paid bottom view.
    shareMode = getIntent().getIntExtra("classType", -1);
    campaignDetail = (CampaignDetail) getIntent().getSerializableExtra("campaignDetail");

    // The spinner is shown before branching; the else branch replaces it with the no-data state.
    errorMsgComponent.showLoading();

    if (campaignDetail != null && !ListUtil.isEmpty(campaignDetail.getCatalogs())) {
      schoolId = campaignDetail.getSchoolId();
      shareGainInfo = campaignDetail.getShareGainInfo();

      needsLogin = shareGainInfo != null && shareMode == 6;

      loadCatalogs();
    } else {
      errorMsgComponent.onNoData(getString(2131755651));
    }
  }

  /**
   * 显示课程选择弹窗
   */
  private void refreshShareIcon(boolean purchased) {
    // Rebuilds the popup each time from the current courseSelectModel. Its last flag is true only
    // for class types 6 or 4 when the caller passes true, which only onDismiss does.
    courseSelectRegion.removeAllViews();
    courseSelectPopup = new DiscoverCourseSelectPopupView(
        this,
        campaignDetail.getName(),
        courseSelectModel,
        isTrailClassType() && purchased
    );
    courseSelectPopup.setCourseSelectViewClickListener(courseSelectListener);
    courseSelectRegion.addView(courseSelectPopup);
    mCover.setVisibility(View.VISIBLE);
    courseSelectRegion.setVisibility(View.VISIBLE);
    courseSelectPopup.showWithAnimation();
    customerService.setVisibility(View.GONE);
  }

  /**
   * Formats lowestPrice into one of two string resources, chosen by whether there is at most one
   * catalog. The first character gets 14dp (the true argument means dip units) and everything
   * after it is bold. With several catalogs, the last character is also set to 12dp; for a
   * six-character result, index 0 is 14dp, 1–6 bold and 5–6 12dp.
   */
  protected SpannableString buildPriceText() {
    SpannableString spannableString;
    AbsoluteSizeSpan bigSpan = new AbsoluteSizeSpan(14, true);
    if (campaignDetail.getCatalogs().size() <= 1) {
      spannableString =
          new SpannableString(getString(2131755596, PriceFormatter.formatPriceTrimmed(lowestPrice)));
      spannableString.setSpan(bigSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    } else {
      AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(12, true);
      spannableString =
          new SpannableString(
              getString(2131755597, PriceFormatter.formatPriceTrimmed(lowestPrice))
          );
      spannableString.setSpan(bigSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      spannableString.setSpan(smallSpan, spannableString.length() - 1, spannableString.length(),
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
      );
      spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
    return spannableString;
  }

  protected void initAddResourceWindow() {
    // catalogId and behaviorItem come from the base class; the item is tied to the campaign's
    // school and marked self-supported before reportBehavior uses it.
    behaviorItem =
        campaignDetail.getBehaviorRelatedItem(catalogId, campaignDetail.getTags());
    behaviorItem.setSelfSupport(true);
    behaviorItem.setReferCampaign(catalogId);
    behaviorItem.setSchoolId(campaignDetail.getSchoolId());
  }

  protected void applyDefaultTitleBar() {
    // The free view is checked first and needs class type 7, so it cannot overlap the trail types
    // 6 and 4. The pay view gets a pay button only for one paid catalog, but always gets the price
    // text. onPurchaseSuccess relies on the free view being child 0 when the course is free.
    BaseDiscoverBottomView discoverBottomView;
    if (isFreeCourse()) {  // 免费课程
      discoverBottomView = new DiscoverFreeBottomView(this);
      ((DiscoverFreeBottomView)discoverBottomView).setPurchasable(campaignDetail.getCatalogs().get(0));
    } else if (isTrailClassType()) { // 体验课程
      discoverBottomView = new TrailBottomView(this);
      ((TrailBottomView)discoverBottomView).setCoursePrice(buildPriceText());
    } else {
      discoverBottomView = new DiscoverPayBottomView(this);
      if (isPaidSingleCourse()) {
        ((DiscoverPayBottomView)discoverBottomView)
            .setPayButton(campaignDetail.getCatalogs().get(0).getPurchasable());
      }
      ((DiscoverPayBottomView)discoverBottomView).setCoursePrice(buildPriceText());
    }
    discoverBottomView.setOnDiscoverBottomClickListener(discoverBottomListener);
    bottomContainer.addView(discoverBottomView);
  }

  protected void initTopView() {
    // checkFoldable is called last so it measures the title, description and tags already set.
    detailTopView
        .setResourceTitle(campaignDetail.getName())
        .setResourceDescription(campaignDetail.getSubName())
        .setTags(campaignDetail.getTags())
        .setOrganization(campaignDetail.getIconImg(), campaignDetail.getSchoolName())
        .checkFoldable();
  }

  /**
   * Runs once after offers load; because of that, setupAppBarListener registers only one listener.
   */
  protected void initView() {
    setShareParams(true, 5, 17);

    setTitle(getString(2131756211));
    contentContainer.setVisibility(View.VISIBLE);
    bottomContainer.setVisibility(View.VISIBLE);
    customerService.setVisibility(View.VISIBLE);
    setupAppBarListener();
    loadCoverImage(campaignDetail.getCoverImg());
    initTopView();
    initIntroductionContent();
    applyDefaultTitleBar();
    updateShareIncome();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Short-circuiting means data is read only for request 1 with RESULT_OK and a login flag;
    // request 2 rechecks whatever the result code.
    if ((requestCode == 1
        && resultCode == Activity.RESULT_OK
        && data.getBooleanExtra("isLogined", false))
        || requestCode == 2) {
      /**
       * 登录返回或从课程页面返回后，重新检测购买状态
       */
      checkPurchaseStatus();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Swipe-back is turned off for this page.
    setSwipeBackEnable(false);
    initData();
  }

  @OnClick({R.id.layout_cover, R.id.customer_service})
  public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.cover:
        // 点击popview以外区域关闭popview
        hideCourseSelectRegion();
        break;
      case R.id.customer_service:
        // The click is reported before help feedback opens, with feedbackAppType 4.
        reportConsultClick();
        Intent intent = new Intent(this, HelpFeedbackActivity.class);
        intent.putExtra("feedbackAppType", 4);
        startActivity(intent);
        break;
      default:
        break;
    }
  }

  private void purchaseCatalog(CampaignCatalog catalog) {
    // The discount offer is preferred and gets the full offer's price as its origin price when
    // both exist. For example, a full offer of 199 and a discount of 99 send the discount offer
    // carrying origin 199. With neither offer, only an error toast shows.
    Offer offer = catalog.getFullPurchaseOffer();
    Offer discountOffer = catalog.getDiscountOffer();

    if (offer == null && discountOffer == null) {
      showToast(getString(2131755257));
      return;
    }

    if (discountOffer != null) {
      if (offer != null) {
        discountOffer.setOriginPrice(offer.getPrice());
      }
      enrollWithOffer(catalog, discountOffer);
    } else {
      enrollWithOffer(catalog, offer);
    }
  }

  private void requestTrial(CampaignCatalog campaignCatalog) {
    // Without a trial offer the request is never sent; otherwise payType 1 and isTrail true make
    // success open the course.
    if (campaignCatalog.getTrialOffer() == null) {
      showToast(getString(2131755257));
      return;
    }
    PurchaseRequest purchaseRequest = new PurchaseRequest();
    purchaseRequest.setOfferId(campaignCatalog.getTrialOffer().getId());
    purchaseRequest.setPayType(1);
    submitPurchase(purchaseRequest, campaignCatalog, true);
  }

  private void attachOffers(List<Offer> offerList) {
    // Offers whose catalog id is not in catalogMap are dropped; the list check passes for known
    // catalogs because collectCatalogs set an empty list.
    for (Offer offer : offerList) {
      CampaignCatalog campaignCatalog = catalogMap.get(offer.getCatalogId());
      if (campaignCatalog != null) {
        if (campaignCatalog.getOfferList() != null) {
          campaignCatalog.getOfferList().add(offer);
        }
      }
    }
  }

  @Override
  protected void onShareInfoLoaded(GetShareInfoResponse response) {
    /**
     * 分享时，关闭分享收益
     */
    shareIncomeContainer.setVisibility(View.GONE);
    Intent intent = new Intent(CApplication.getAppContext(), CourseShareActivity.class);
    intent.putExtra("contentUrl", response.getUrl());
    intent.putExtra("shareTitle", response.getTitle());
    intent.putExtra("classType", shareMode);
    intent.putExtra("shareGainInfo", shareGainInfo);
    intent.putExtra("discountPurchase", campaignDetail.getCatalogs().get(0).getDiscountOffer());
    intent.putExtra("fullPurchase", campaignDetail.getCatalogs().get(0).getFullPurchaseOffer());
    startActivity(intent);
  }

  /**
   * payType 6; with no full offer the request is still sent, with its offer id left unset.
   */
  private void requestFullPurchase(CampaignCatalog campaignCatalog) {
    PurchaseRequest purchaseRequest = new PurchaseRequest();
    purchaseRequest.setSchoolId(campaignDetail.getSchoolId());

    if (campaignCatalog.getFullPurchaseOffer() != null) {
      purchaseRequest.setOfferId(campaignCatalog.getFullPurchaseOffer().getId());
    }
    purchaseRequest.setPayType(6);
    submitPurchase(purchaseRequest, campaignCatalog, false);
  }

  private void trackClick(CampaignCatalog catalog, String section) {
    BiEventBuilder builder = new BiEventBuilder();
    builder.setEventName("PageAction");
    builder.setPageAction("Click");
    builder.setPageName(PageRegistry.getPageName(DiscoverIntroductionActivity.class.getName()));
    builder.setSection(section);
    builder.setContentType(getContentType());
    builder.setContentId(getPageName());
    builder.setContentName(catalog.getName());
    builder.setContentIndex(0);
    // Falls back to a string resource when the campaign has no school name.
    builder.setCourseBelong(TextUtils.isEmpty(campaignDetail.getSchoolName()) ? getString(2131756135) : campaignDetail.getSchoolName());
    builder.setCourseName(catalog.getName());
    builder.setCourseId(catalog.getId());
    // Only the add-course event carries hasWatchedVideo, set to false.
    if (section.equals("AddCourseButton")) {
      builder.setHasWatchedVideo(false);
    }
    CrashLogger.release(builder);
  }

  /**
   * Opens the first period's first course as a trial, with request code 2 so that returning
   * rechecks purchase state.
   */
  private void openTeacherCourse(GetClassDetailResponse response, String catalogId) {
    Intent intent = new Intent(this, TeacherCourseMainActivity.class);
    intent.putExtra("schoolId", response.getSchoolId());
    intent.putExtra("classId", response.getClassId());
    intent.putExtra("periodId", response.getPeriods().get(0).getId());
    intent.putExtra("courseId", response.getPeriods().get(0).getCourses().get(0).getCourseId());
    intent.putExtra("catalogId", catalogId);
    intent.putExtra("isTrail", true);
    startActivityForResult(intent, 2);
  }

  private void submitPurchase(PurchaseRequest purchaseRequest, CampaignCatalog catalog, boolean isTrail) {
    ServiceManager.getService(ElearningRemoteApi.class)
        .purchase(purchaseRequest)
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(new Consumer<JsonResult<PurchaseResponse>>() {
          @Override
          public void accept(JsonResult<PurchaseResponse> result) {
            // A null or failed result shows the server message when it has one, otherwise a
            // generic error.
            if (result == null || !result.isOk()) {
              showToast(result != null && !TextUtils.isEmpty(result.getMessage())
                  ? result.getMessage() : getString(2131755257));
            } else {
              // A trial goes straight into the course with openAfterPurchase true; a purchase
              // updates the page and flags MainActivity to refresh its course list.
              if (isTrail) {
                /**
                 * 体验课领取后进入课程
                 */
                enterCourse(catalog, true);
              } else {
                onPurchaseSuccess(catalog);
                ToastUtil.toast(CApplication.getAppContext(), getString(2131755147));
                MainActivity.needRefreshCourse = true;
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            showToast(isNetworkError() ? getString(2131756582) : getString(2131755257));
          }
        });
  }

  private void onPurchaseSuccess(CampaignCatalog campaignCatalog) {
    // Marks the catalog as no longer purchasable. The free course refreshes its bottom view from
    // the first catalog, and other courses reset the popup's selection.
    campaignCatalog.setPurchasable(false);

    if (isFreeCourse()) {
      if (bottomContainer.getChildCount() > 0) {
        ((DiscoverFreeBottomView)bottomContainer.getChildAt(0))
            .setPurchasable(campaignDetail.getCatalogs().get(0));
      }
    } else {
      courseSelectPopup.resetSelection();
    }
  }

  /**
   * Looks up the class for one catalog and uses its first period and first course. It caches a
   * course request and selects that course, then opens trail types 6 or 4 through openClassEntry
   * when called after a purchase. Otherwise it saves the class as default and opens the main
   * screen. An empty period list shows an error toast, while an empty course list or a null course
   * does nothing.
   */
  private void enterCourse(CampaignCatalog campaignCatalog, boolean openAfterPurchase) {
    List<String> catalogs = new ArrayList<>();
    catalogs.add(campaignCatalog.getId());

    ServiceManager
        .getService(ElearningRemoteApi.class)
        .getClassDetails(catalogs)
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(new Consumer<JsonResult<List<GetClassDetailResponse>>>() {
          @Override
          public void accept(JsonResult<List<GetClassDetailResponse>> result) {
            if (result == null || !result.isOk() || ListUtil.isEmpty(result.getData())) {
              showToast(
                  result != null && !TextUtils.isEmpty(result.getMessage())
                      ? result.getMessage() : getString(2131755257)
              );
            } else {
              GetClassDetailResponse classDetailResponse = result.getData().get(0);
              if (!ListUtil.isEmpty(classDetailResponse.getPeriods())) {
                GetClassDetailResponse.Periods period = classDetailResponse.getPeriods().get(0);
                if (!ListUtil.isEmpty(period.getCourses())) {
                  GetClassDetailResponse.Periods.Courses course = period.getCourses().get(0);
                  if (course != null) {
                    LocalCacheUtils.saveCourseDetailRequest(new CourseDetailRequest(classDetailResponse.getSchoolId(),
                        classDetailResponse.getSchoolCategory(), period.getId(), classDetailResponse.getClassId(),
                        classDetailResponse.getClassType(), course.getCourseId(), 1, classDetailResponse.getSchoolName(),
                        classDetailResponse.getName(), classDetailResponse.getCatalogId()));
                    CourseDetailManager.getInstance().setSelectedCourses(course);
                    if (isTrailClassType() && openAfterPurchase) {
                      openClassEntry(classDetailResponse, campaignCatalog.getId());
                    } else {
                      CourseClassManager.getInstance().saveDefaultClass(classDetailResponse.getSchoolId(),
                          classDetailResponse.getClassId(), 0, classDetailResponse.getCatalogId(),
                          classDetailResponse.getUserClassId(), classDetailResponse.getClassType());
                      openMainActivity();
                    }
                  }
                }
              } else {
                showToast(getString(2131755257));
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            showToast(isNetworkError() ? getString(2131756582) : getString(2131755257));
          }
        });
  }

  /**
   * Type 6 opens the teacher course for a result, type 4 opens the course-bag detail, and any
   * other type opens nothing.
   */
  private void openClassEntry(GetClassDetailResponse response, String catalogId) {
    switch (shareMode) {
      case 6:
        openTeacherCourse(response, catalogId);
        break;
      case 4:
        Intent intent = new Intent(this, CourseBagDetailActivity.class);
        intent.putExtra("catalogId", catalogId);
        startActivity(intent);
        break;
      default:
        break;
    }
  }

  /**
   * Does the same class lookup as enterCourse but ends at order confirmation with the chosen
   * offer, caching the course without saving a default class.
   */
  private void enrollWithOffer(CampaignCatalog campaignCatalog, Offer offer) {
    List<String> catalogs = new ArrayList<>();
    catalogs.add(campaignCatalog.getId());

    ServiceManager
        .getService(ElearningRemoteApi.class)
        .getClassDetails(catalogs)
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(new Consumer<JsonResult<List<GetClassDetailResponse>>>() {
          @Override
          public void accept(JsonResult<List<GetClassDetailResponse>> result) {
            if (result == null || !result.isOk() || ListUtil.isEmpty(result.getData())) {
              showToast(
                  result != null && !TextUtils.isEmpty(result.getMessage())
                      ? result.getMessage() : getString(2131755257)
              );
            } else {
              GetClassDetailResponse classDetailResponse = result.getData().get(0);
              if (!ListUtil.isEmpty(classDetailResponse.getPeriods())) {
                GetClassDetailResponse.Periods period = classDetailResponse.getPeriods().get(0);
                if (!ListUtil.isEmpty(period.getCourses())) {
                  GetClassDetailResponse.Periods.Courses course = period.getCourses().get(0);
                  if (course != null) {
                    cacheCourseDetail(classDetailResponse);
                    CourseDetailManager.getInstance().setSelectedCourses(course);

                    openOrderConfirm(classDetailResponse, offer);
                  }
                }
              } else {
                showToast(getString(2131755257));
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            showToast(isNetworkError() ? getString(2131756582) : getString(2131755257));
          }
        });
  }

  private void cacheCourseDetail(GetClassDetailResponse classDetailResponse) {
    // Reads index 0 without checks; its one caller has already confirmed that the periods, courses
    // and course are present.
    GetClassDetailResponse.Periods period = classDetailResponse.getPeriods().get(0);
    GetClassDetailResponse.Periods.Courses course = period.getCourses().get(0);
    LocalCacheUtils.saveCourseDetailRequest(new CourseDetailRequest(classDetailResponse.getSchoolId(),
        classDetailResponse.getSchoolCategory(), period.getId(), classDetailResponse.getClassId(),
        classDetailResponse.getClassType(), course.getCourseId(), 1, classDetailResponse.getSchoolName(),
        classDetailResponse.getName(), classDetailResponse.getCatalogId()));
  }

  private void openOrderConfirm(GetClassDetailResponse classDetailResponse, Offer offer) {
    // Passes the class type and the offer picked by purchaseCatalog, so the confirm screen can
    // show the discount's origin price when one was set.
    Intent intent = new Intent(this, OrderConfirmActivity.class);
    intent.putExtra("classType", shareMode);
    intent.putExtra("schoolId", classDetailResponse.getSchoolId());
    intent.putExtra("classId", classDetailResponse.getClassId());
    intent.putExtra("periodId", classDetailResponse.getPeriods().get(0).getId());
    intent.putExtra("courseId", classDetailResponse.getPeriods().get(0).getCourses().get(0).getCourseId());
    intent.putExtra("currentOffer", offer);
    startActivity(intent);
  }
}
