/*
 * Shows an order confirmation page for the Offer passed in the intent and lets the user pay with
 * one of the offer's allowed pay types. Choosing an SDK pay type creates an order on the server,
 * then launches Alipay on a worker thread or sends a WeChat Pay request. Choosing an activation
 * code opens ActiveActivity instead. A success reported by either SDK starts a delayed
 * purchase-history query, which sets paid and shows the result panel. The fields offer, payType,
 * purchaseResponse, paid and pageName are shared across these steps: createOrder must store
 * purchaseResponse before either start method reads it. finish() uses classType to pick a
 * follow-on screen when paid and returns resultIntent to the caller.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libbase.bll.ServiceManager;

import com.alipay.sdk.app.PayTask;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.WeakHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.bumptech.glide.Glide;

import edu.zalteno.qsxt.wxapi.WxCallbackHub;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.PurchaseRequest;
import elearning.bean.response.HistoryResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.PurchaseResponse;
import elearning.disposable.MainActivity;
import elearning.disposable.R;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.activity.ActiveActivity;
import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.course.boutique.denglish.activity.DECourseStudyActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.PriceFormatter;
import elearning.qsxt.course.model.ResultStatusParser;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.cache.OfferTypeCache;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.analytics.SchoolCategory;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OrderConfirmActivity extends BasicActivity implements WxCallbackHub.OnWxResultListener {
    /**
     * The same id is used to create the WeChat API, to register the app and as the request's
     * appId, so all three stay consistent.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Receives the Alipay result that startAliPay posts from its worker thread, so the result is
     * handled on the handler's thread and not on the pay thread.
     */
    private final WeakHandler payHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only messages with what 1 are handled; startAliPay posts its result with that code.
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                Map<String, String> result = (Map<String, String>) msg.obj;
                ResultStatusParser resultInfo = new ResultStatusParser(result);
                // This local holds the Alipay status string; it shadows the int field of the same
                // name, which only tracks WeChat callbacks.
                String resultStatus = resultInfo.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                switch (resultStatus) {
                    case "9000":
                        showProgressDialog();
                        cancelNotifications();
                        break;
                    // The code treats 6001 as a user cancel and every other status as a failure;
                    // neither path shows the result panel.
                    case "6001":
                        trackPayEvent("cancel");
                        break;
                    default:
                        trackPayEvent("failed");
                        break;
                }

            }
            return true;
        }
    });
    TextView goodsName;
    TextView originPrice;
    TextView actualPrice;
    RelativeLayout resultInfoContainer;
    ImageView resultIv;
    TextView resultTv;
    TextView resultDetailTv;
    TextView resultBackBtn;
    TextView refundTips;
    TextView recommendPay;
    TextView recommendPrice;
    RadioGroup payTypeGroup;
    RadioButton weChatPay;
    RadioButton aliPay;
    RadioButton activateCodePay;
    TextView payTypeView;
    TextView institutionName;
    ImageView institutionIcon;
    TextView courseValidity;
    private Offer offer;
    private String shareId;
    private int classType;
    /**
     * Stays -1 until a pay type is selected; onPayClick does nothing for -1 or for any value other
     * than 0, 2 and 3.
     */
    private int payType = -1;
    /**
     * Last status handled by onResult; starts at 1 and is reset to 1 on each place-order tap.
     */
    private int resultStatus = 1;
    private String purchaseId;
    private PurchaseResponse purchaseResponse;
    /**
     * Set only by handleHistory or by a successful activation; decides the result panel's text and
     * what finish() does.
     */
    private boolean paid;
    private String paySuccessButtonText;
    private boolean canRefund;
    /**
     * Reported with every BI event; showPayResult switches it to "PayResultPage", so later events
     * are attributed to the result page.
     */
    private String pageName = "OrderConfirmPage";
    /**
     * Returned to the caller from finish(); its "finishAction" extra is 1 after a back press, 2
     * after back_home when paid and 3 after back_home when unpaid.
     */
    private Intent resultIntent = new Intent();

    // Queries the purchase history after a delay to confirm the payment result
    private void cancelNotifications() {
        // The timer emits once after 2 seconds, and the history request follows it. Both outcomes
        // call hideProgress() and show the result page, which shows success or failure from paid.
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .flatMap(aLong -> ServiceManager.getService(ElearningRemoteApi.class).getHistoryCourses(null, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<List<HistoryResponse>>>() {
                                @Override
                                public void accept(JsonResult<List<HistoryResponse>> responses) {
                                    hideProgress();
                                    // A failed response and an empty history are both treated as a
                                    // failed payment, and paid stays false.
                                    if (responses.isOk() && !ListUtil.isEmpty(responses.getData())) {
                                        handleHistory(responses.getData());
                                    } else {
                                        trackPayEvent("failed");
                                        showToast(getResources().getString(2131756581));
                                    }
                                    showPayResult();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    trackPayEvent("failed");
                                    hideProgress();
                                    showPayResult();
                                    if (isNetworkError()) {
                                        showToast(getResources().getString(2131756582));
                                    } else {
                                        showToast(getResources().getString(2131756581));
                                    }
                                }
                            }
                );
    }

    // School category of the offer, reported with the BI events
    private String getOfferSchoolType() {
        // Returns null when no offer is loaded, so events built before initData succeeds carry no
        // school type.
        if (offer == null) {
            return null;
        }
        return SchoolCategory.getSchoolCategory(offer.getSchoolId());
    }

    @Override
    protected int getContentViewResId() {
        return 2131492962;
    }

    @Override
    protected void setContentWithStatusBar() {
        setContentView(getContentViewResId());
    }

    @Override
    public void onResult(final int status) {
        // Ignores a repeated callback with the status already handled; onViewClick resets the
        // field to 1 so the next order's result is processed.
        if (status != resultStatus) {
            resultStatus = status;
            switch (resultStatus) {
                // Status 0 follows the same confirmation path as Alipay's "9000": progress dialog,
                // then the delayed history check.
                case 0: {
                    showProgressDialog();
                    cancelNotifications();
                }
                break;
                case -2:
                    trackPayEvent("cancel");
                    break;
                default:
                    trackPayEvent("failed");
                    break;
            }
        }
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(2131756223);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the listener is registered, and the listener is added even when
        // initData has shown the exit dialog.
        initData();
        WxCallbackHub.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        WxCallbackHub.getInstance().release();
        super.onDestroy();
    }

    // Shows the institution name, icon and term of validity of the offer
    private void showOfferInfo() {
        String name = offer.getSchoolName();
        // Each item is shown only when its value is present: an empty name or logo, or a term of
        // 0, leaves that view in its layout state.
        if (!TextUtils.isEmpty(name)) {
            institutionName.setVisibility(View.VISIBLE);
            institutionName.setText(name);
        }
        String logo = offer.getIconImg();
        if (!TextUtils.isEmpty(logo)) {
            institutionIcon.setVisibility(View.VISIBLE);
            Glide.with(this).load(logo).into(institutionIcon);
        }
        int term = offer.getTermOfValidity();
        if (term != 0) {
            courseValidity.setVisibility(View.VISIBLE);
            // The term is passed as a format argument, so a term of 365 fills the string's
            // placeholder with 365.
            courseValidity.setText(getString(2131755524, term));
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the exit as a back press before the default handling, so finish() returns
        // finishAction 1.
        resultIntent.putExtra("finishAction", 1);
        super.onBackPressed();
    }

    // Shows the allowed pay types and selects the first one
    private void showPayTypes() {
        // Every non-null entry shows the pay-type label, the radio group and that type's button.
        // For example, [null, 0, 3] shows the Alipay and WeChat buttons and selects 0, the first
        // non-null entry.
        List<Integer> payTypeList = offer.getAllowPayType();
        Integer firstPayType = null;
        for (Integer p : payTypeList) {
            if (p != null) {
                if (firstPayType == null) {
                    firstPayType = p;
                }
                payTypeView.setVisibility(View.VISIBLE);
                payTypeGroup.setVisibility(View.VISIBLE);
                showPayTypeView(p);
            }
        }
        // The listener is attached before selectPayType, so the setChecked call there also reaches
        // onPayTypeChecked, which writes the same value again.
        payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                onPayTypeChecked(i);
            }
        });
        // firstPayType is not null here because initData only reaches initView when
        // hasAllowPayType found a non-null entry. An unknown type such as 5 becomes payType
        // without any button being checked.
        selectPayType(firstPayType);
    }

    private void startAliPay() {
        try {
            // PayTask.payV2 blocks until the Alipay flow returns, so it runs on its own thread and
            // its result map is handed back through payHandler.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    //实例化支付交互对象
                    PayTask alisdk = new PayTask(
                            OrderConfirmActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alisdk.payV2(
                            purchaseResponse.getToken(), true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startWeChatPay() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
        // Stops with a toast when WeChat is missing or its API level is below the required value;
        // no pay event is tracked on this path.
        if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < 570425345) {
            showToast(getString(2131756999));
            return;
        }
        if (isNetworkError()) {
            showToast(getString(2131756582));
            return;
        }
        // The app id is registered before the request is sent.
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        // Every request field except appId comes from the server's prepay response; prepayId is
        // the purchase token. The outcome arrives later through onResult.
        PurchaseResponse.PrePayResponseInfo prePayResponseInfo = purchaseResponse.getPrePayResponseInfo();
        req.appId = APP_ID;
        req.nonceStr = prePayResponseInfo.getNonceStr();
        req.partnerId = prePayResponseInfo.getPartnerId();
        req.prepayId = purchaseResponse.getToken();
        req.packageValue = prePayResponseInfo.getPackageStr();
        req.timeStamp = prePayResponseInfo.getTimestamp();
        req.sign = prePayResponseInfo.getSign();
        api.sendReq(req);
    }

    private void startActivate() {
        Intent intent = new Intent(this, ActiveActivity.class);
        intent.putExtra("schoolId", offer.getSchoolId());
        intent.putExtra("offerId", offer.getId());
        intent.putExtra("offerType", offer.getType());
        intent.putExtra("schoolName", offer.getSchoolName());
        intent.putExtra("courseName", offer.getName());
        // Request code 1 is what onActivityResult checks to recognise the activation result.
        startActivityForResult(intent, 1);
    }

    private void onPayClick() {
        // Case 0 falls through into the empty default, so Alipay and WeChat both create an order
        // and nothing else.
        switch (payType) {
            case 2:
                startActivate();
                break;
            case 3:
            case 0:
                trackPayEvent("confirmOrder");
                createOrder();
            default:
                break;
        }
    }

    /**
     * Shows progress, creates the order on an io scheduler and handles the response on the main
     * thread. Every outcome hides the progress dialog, and only a response with data goes on to
     * launch an SDK.
     */
    private void createOrder() {
        showProgressDialog();
        PurchaseRequest request = new PurchaseRequest();
        request.setOfferId(offer.getId());
        request.setPayType(payType);
        request.setSchoolId(offer.getSchoolId());
        // The share id is only sent for share-gain offers; other offers never send one.
        if (offer.isShareGainType()) {
            request.setShareId(shareId);
        }
        ServiceManager.getService(ElearningRemoteApi.class).purchase(request).subscribeOn(
                SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<PurchaseResponse>>() {
                    @Override
                    public void accept(JsonResult<PurchaseResponse> input) {
                        hideProgress();
                        if (input.isOk()) {
                            purchaseResponse = input.getData();
                            if (purchaseResponse != null) {
                                // purchaseId is stored before the SDK starts, so every later pay
                                // event carries this order id.
                                purchaseId = purchaseResponse.getPurchaseId();
                                // WeChat is used only when payType is 3 and prepay info came back;
                                // any other successful order, including payType 0, goes to Alipay.
                                if (payType == 3 && purchaseResponse.getPrePayResponseInfo() != null) {
                                    startWeChatPay();
                                } else {
                                    startAliPay();
                                }
                                return;
                            }
                        }
                        // Reached when the response is not ok or carries no data; the server
                        // message is shown, or a fallback string when it is empty.
                        trackPayEvent("failed");
                        showToast(TextUtils.isEmpty(input.getMessage()) ? getString(2131756458) : input.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        trackPayEvent("failed");
                        hideProgress();
                        if (isNetworkError()) {
                            showToast(getResources().getString(2131756582));
                        } else {
                            showToast(getResources().getString(2131756581));
                        }
                    }
                });
    }

    private void trackPageEnter() {
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");
        builder.setPageAction("Enter");
        builder.setCourseBelong(offer.getSchoolName());
        builder.setCourseName(offer.getName());
        builder.setPageName(pageName);
        builder.setSchoolType(getOfferSchoolType());
        // The enter time is keyed by this instance's hashCode, and trackPageStay reads it with the
        // same key to compute the stay.
        PageTracker.getInstance().recordEnterTime(hashCode(), System.currentTimeMillis());
        CrashLogger.release(builder);
    }

    private void trackPageStay() {
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");
        builder.setPageAction("Stay");
        builder.setCourseBelong(offer.getSchoolName());
        builder.setCourseName(offer.getName());
        builder.setPageName(pageName);
        builder.setActionTime(PageTracker.getInstance().getEnterTime(hashCode()));
        // takeStayDuration is read with the same hashCode key that recordEnterTime used, so each
        // stay event pairs with the preceding enter event.
        builder.setStayLength(PageTracker.getInstance().takeStayDuration(hashCode()));
        builder.setSchoolType(getOfferSchoolType());
        CrashLogger.release(builder);
    }

    private void showExitDialog() {
        CommonDialogs.showTitledDialog(
                this,
                getString(2131756688),
                getString(2131756198),
                getString(2131755438), new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming closes the page; paid is still false here, so finish()
                        // returns RESULT_CANCELED.
                        finish();
                    }
                });
    }


    private void showDiscountPrice() {
        recommendPay.setVisibility(View.VISIBLE);
        recommendPrice.setVisibility(View.VISIBLE);
        originPrice.setText(getString(2131756413, PriceFormatter.formatPriceTrimmed(offer.getOriginPrice())));
        // The saving is the origin price minus the actual price: an origin of 99 and a price of 79
        // show 20.
        recommendPrice.setText(getString(2131756543,
                PriceFormatter.formatPriceTrimmed(offer.getOriginPrice() - offer.getPrice())));
    }

    private void jumpToMainCourse() {
        CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        // Saves the cached course detail request as the default class before MainActivity starts
        // with "refreshCourse".
        CourseClassManager.getInstance().saveDefaultClass(
                courseDetailRequest.getSchoolId(),
                courseDetailRequest.getClassId(),
                0,
                courseDetailRequest.getCatalogId(),
                courseDetailRequest.getUserClassId(),
                courseDetailRequest.getClassType()
        );

        Intent intent = new Intent(OrderConfirmActivity.this, MainActivity.class);
        intent.putExtra("refreshCourse", true);
        startActivity(intent);
    }

    private void jumpToDEnglishStudy() {
        Intent intent = new Intent(OrderConfirmActivity.this, DECourseStudyActivity.class);
        intent.putExtra("isFromDEnglishPaid", true);
        startActivity(intent);
    }

    private void showPayResult() {
        // Closes the confirm page's stay event, switches pageName, then opens an enter event for
        // the result page, in that order.
        trackPageStay();
        pageName = "PayResultPage";
        trackPageEnter();
        resultInfoContainer.setVisibility(View.VISIBLE);
        titleBar.setStyle(new TitleBarStyle(getString(2131756225)));
        titleBar.setElementPressedListener(new EmptyElementListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        // Every view on the panel picks its success or failure variant from paid; on success the
        // button uses paySuccessButtonText.
        resultIv.setImageResource(paid ? 2131231879 : 2131231877);
        resultTv.setText(getString(paid ? 2131756315 : 2131756313));
        resultDetailTv.setText(paid ? getString(2131756316) :
                getString(2131756314));
        resultBackBtn.setText(paid ? paySuccessButtonText : getString(2131756312));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            switch (resultCode) {
                case 1010:
                    // Only result 1010 with "hasActived" true counts as paid; the cache is cleared
                    // and finish() then routes by classType.
                    if (data.getBooleanExtra("hasActived", false)) {
                        OfferTypeCache.clearAll();
                        paid = true;
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // When paid, classType 2, 4, 6 or 7 opens the main course screen and 5 opens the DEnglish
        // study screen; any other value, including the default -1, opens nothing.
        if (paid) {
            switch (classType) {
                case 2:
                case 4:
                    jumpToMainCourse();
                    break;
                case 5:
                    jumpToDEnglishStudy();
                    break;
                case 6:
                case 7:
                    jumpToMainCourse();
                    break;
                default:
            }
            // The same resultIntent is returned on both branches, with whatever finishAction was
            // put into it before.
            setResult(RESULT_OK, resultIntent);
        } else {
            setResult(RESULT_CANCELED, resultIntent);
        }
        super.finish();
    }

    private void initData() {
        offer = (Offer) getIntent().getSerializableExtra("currentOffer");
        // Without an offer, or with no non-null allowed pay type, only the exit dialog is shown,
        // and the views and the other intent extras are left unset.
        if (offer == null || !hasAllowPayType(offer.getAllowPayType())) {
            showExitDialog();
        } else {
            shareId = getIntent().getStringExtra("shareId");
            classType = getIntent().getIntExtra("classType", -1);
            paySuccessButtonText = getIntent().getStringExtra("paySuccessButtonText");
            if (TextUtils.isEmpty(paySuccessButtonText)) {
                paySuccessButtonText = getString(2131755776);
            }
            // A missing extra counts as refundable, which keeps the refund tips hidden.
            canRefund = getIntent().getBooleanExtra("canRefund", true);
            initView();
        }
    }

    private void initView() {
        // Writes to the bound view fields, so binding must have happened before initData calls
        // this.
        goodsName.setText(offer.getName());
        if (offer.isShareGainType()) {
            showDiscountPrice();
        } else if (offer.isDiscountType()) {
            originPrice.setText(getString(2131756413, PriceFormatter.formatPriceTrimmed(offer.getOriginPrice())));
        } else {
            originPrice.setText(getString(2131756413, PriceFormatter.formatPriceTrimmed(offer.getPrice())));
        }
        // The origin line depends on the offer kind, but the actual price line always shows
        // offer.getPrice().
        actualPrice.setText(getString(2131756413, PriceFormatter.formatPriceTrimmed(offer.getPrice())));
        showPayTypes();
        showOfferInfo();
        refundTips.setVisibility(canRefund ? View.GONE : View.VISIBLE);
    }

    private boolean hasAllowPayType(List<Integer> payTypes) {
        // For example, an empty or null list and [null, null] both return false, while [null, 3]
        // returns true.
        if (ListUtil.isEmpty(payTypes)) {
            return false;
        }
        for (Integer p : payTypes) {
            if (p != null) {
                return true;
            }
        }
        return false;
    }

    private void selectPayType(int payType) {
        // Stores the value before checking the button, so payType is set even when no button
        // matches.
        this.payType = payType;
        switch (payType) {
            case 3:
                weChatPay.setChecked(true);
                break;
            case 0:
                aliPay.setChecked(true);
                break;
            case 2:
                activateCodePay.setChecked(true);
                break;
            default:
                break;
        }
    }

    private void showPayTypeView(int payType) {
        switch (payType) {
            case 3:
                weChatPay.setVisibility(View.VISIBLE);
                break;
            case 0:
                aliPay.setVisibility(View.VISIBLE);
                break;
            case 2:
                activateCodePay.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void onPayTypeChecked(int checkedId) {
        // The radio group's event can follow an uncheck, so each case changes payType only when
        // its button is now checked.
        switch (checkedId) {
            case R.id.weChat:
                if (weChatPay.isChecked()) {
                    payType = 3;
                }
                break;
            case R.id.aliPay:
                if (aliPay.isChecked()) {
                    payType = 0;
                }
                break;
            case R.id.activate: {
                if (activateCodePay.isChecked()) {
                    payType = 2;
                }
                break;
            }
            default:
                break;
        }
    }

    private void trackPayEvent(String step) {
        // Without an offer no pay event is sent.
        if (offer != null) {
            BiEventBuilder builder = new BiEventBuilder();
            builder.setEventName("Pay");
            builder.setPageName(pageName);
            builder.setOrderId(purchaseId);
            builder.setStep(step);
            builder.setPurchasedOfferType(offer.getType());
            builder.setCourseBelong(offer.getSchoolName());
            builder.setCourseName(offer.getName());
            builder.setSchoolType(getOfferSchoolType());
            CrashLogger.release(builder);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // offer is null when initData failed, and the page tracking needs its name and school.
        if (offer != null) {
            trackPageEnter();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (offer != null) {
            trackPageStay();
        }
    }

    @Override
    public String getLocalClassName() {
        return getString(2131756285);
    }

    private void handleHistory(List<HistoryResponse> history) {
        for (HistoryResponse h : history) {
            // Only the first history entry with this offer's id is examined; offer types 2, 3 and
            // 4 count as paid.
            if (h.getOfferId() == offer.getId()) {
                if (h.getOfferType() == 2 || h.getOfferType() == 3
                        || h.getOfferType() == 4) {
                    paid = true;
                    trackPayEvent("success");
                    CourseClassManager.getInstance().setCurrentOfferType(h.getOfferType());
                    OfferTypeCache.clearAll();
                }
                // A matching entry of any other type returns without a failure event, leaving paid
                // false.
                return;
            }
        }
        // No entry matched the offer, so the payment is recorded as failed.
        trackPayEvent("failed");
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.place_order:
                //confirm
                resultStatus = 1;
                onPayClick();
                break;
            case R.id.back_home:
                //back
                resultIntent.putExtra("finishAction", paid ? 2 : 3);
                finish();
                break;
        }
    }
}
