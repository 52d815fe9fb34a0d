/*
 * Screen that redeems an activation code for a course offer. activate sends the entered code as a
 * purchase request with pay type 2, using the school and offer ids taken from the launching
 * intent. The reply either switches the page to a success panel or marks the code field as wrong.
 * Typing in the field clears that error state. After success, the result button saves the cached
 * course as the default class and opens the main screen. Each payment step is also logged as an
 * analytics event.
 */
package elearning.qsxt.common.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.R;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.PurchaseRequest;
import elearning.bean.response.PurchaseResponse;
import elearning.disposable.MainActivity;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.analytics.SchoolCategory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 激活码激活
 */

public class ActiveActivity extends BasicActivity {
    EditText mActiveCodeEdit;
    ImageView mErrorIcon;
    TextView mActiveCode;
    TextView mActiveBtn;
    RelativeLayout resultInfoContainer;
    ImageView resultIv;
    TextView resultTv;
    TextView resultDetailTv;
    TextView resultBackBtn;

    /**
     * Set from the server reply, and sent with every later pay event; it is still null for the
     * first confirmOrder event.
     */
    private String purchaseId;
    private int offerId, schoolId;
    /**
     * Becomes true only after a reply with status 1; until then onClick ignores the result button.
     */
    private boolean purchased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitleBarLineGrayVisiable(false);
        // Missing extras default to 0 for both ids, and the ids are sent to the server as they
        // are.
        offerId = getIntent().getIntExtra("offerId", 0);
        schoolId = getIntent().getIntExtra("schoolId", 0);
        // Every text change clears the error display and makes the button clickable again;
        // RxBinding also emits the current text on subscribe, so this also runs once at startup.
        RxTextView.textChanges(mActiveCodeEdit).subscribe(charSequence -> showCodeError(false));
    }

    @Override
    protected int getContentViewResId() {
        return 2131492893;
    }

    /**
     * 激活
     */
    public void activate() {
        String code = mActiveCodeEdit.getText().toString().trim();
        // A code that is empty after trimming is rejected here, and no request is sent.
        if (TextUtils.isEmpty(code)) {
            showToast(getString(2131755871));
            showCodeError(true);
            return;
        }
        logPayEvent("confirmOrder");
        // Blocks repeat submissions while the request runs; each failure path below makes the
        // button clickable again through showCodeError.
        mActiveBtn.setClickable(false);
        PurchaseRequest request = new PurchaseRequest();
        request.setSchoolId(schoolId);
        request.setOfferId(offerId);
        request.setPayType(2);
        request.setReceipt(code);
        ServiceManager.getService(ElearningRemoteApi.class).purchase(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe((JsonResult<PurchaseResponse> response) -> {
                    // Success needs a non-null, ok response with data and status 1; any other case
                    // falls through to the failure handling below. purchaseId is stored before the
                    // status check, so the failed event also carries it.
                    if (response != null && response.isOk() && response.getData() != null) {
                        PurchaseResponse data = response.getData();
                        purchaseId = data.getPurchaseId();
                        if (data.getStatus() == 1) {
                            logPayEvent("success");
                            purchased = true;
                            // Records offer type 2 on the shared CourseClassManager singleton.
                            CourseClassManager.getInstance().setCurrentOfferType(2);
                            showToast(getString(2131755139));
                            showActiveSuccess();
                            return;
                        }
                    }
                    logPayEvent("failed");
                    showToast(getString(2131755138));
                    showCodeError(true);
                }, throwable -> {
                    logPayEvent("failed");
                    showToast(getString(2131755138));
                    showCodeError(true);
                });
    }

    /**
     * Shows the result container, gives the title bar a new title, and makes its left button act
     * as back.
     */
    private void showActiveSuccess() {
        resultInfoContainer.setVisibility(View.VISIBLE);
        titleBar.setStyle(new TitleBarStyle(getString(2131756225)));
        titleBar.setElementPressedListener(new EmptyElementListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        resultIv.setImageResource(2131231879);
        resultTv.setText(getString(2131756315));
        resultDetailTv.setText(getString(2131756316));
        resultBackBtn.setText(getString(2131755776));
    }

    /**
     * Bound to the result back button; before a successful activation a click does nothing.
     */
    void onClick(View view) {
        if (purchased) {
            //跳首页
            openMainWithDefaultClass();
            finish();
        }
    }

    private void openMainWithDefaultClass() {
        // The default class comes from the locally cached course detail request, with 0 as the
        // third argument; MainActivity gets refreshCourse=true.
        CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        CourseClassManager.getInstance().saveDefaultClass(
                courseDetailRequest.getSchoolId(),
                courseDetailRequest.getClassId(), 0,
                courseDetailRequest.getCatalogId(),
                courseDetailRequest.getUserClassId(),
                courseDetailRequest.getClassType());
        startActivity(new Intent(this, MainActivity.class).putExtra("refreshCourse", true));
    }

    public void turnToCustomerService() {
        BiEventBuilder biEventBuilder = new BiEventBuilder();
        biEventBuilder.setEventName("PageAction");
        biEventBuilder.setPageAction("Click");
        biEventBuilder.setPageName(PageRegistry.getPageName(this));
        // The content id is the offer id as a string, and the content name is the activation
        // button's current text.
        biEventBuilder.setContentId(offerId + "");
        biEventBuilder.setContentIndex(0);
        biEventBuilder.setContentName(mActiveBtn.getText().toString());
        biEventBuilder.setButtonId("QAButton");
        CrashLogger.release(biEventBuilder);
        startActivity(new Intent(ActiveActivity.this, HelpFeedbackActivity.class));
    }

    private void showCodeError(boolean error) {
        mActiveBtn.setClickable(true);
        // true shows the error color and the icon; false restores the normal color and removes the
        // icon from layout with GONE.
        mActiveCode.setTextColor(getResources().getColor(error ? 2131099792 : R.color.color_FF5C697B));
        mErrorIcon.setVisibility(error ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(2131755135);
    }

    /**
     * Builds one Pay event per step; offer type (default 0), school name and course name are read
     * fresh from the intent each time, and the school type is derived from schoolId.
     */
    private void logPayEvent(String step) {
        BiEventBuilder event = new BiEventBuilder();
        event.setEventName("Pay");
        event.setPageName(PageRegistry.getPageName(this));
        event.setOrderId(purchaseId);
        event.setStep(step);
        event.setPurchasedOfferType(
                getIntent().getIntExtra("offerType", 0));
        event.setCourseBelong(getIntent().getStringExtra("schoolName"));
        event.setCourseName(getIntent().getStringExtra("courseName"));
        event.setSchoolType(SchoolCategory.getSchoolCategory(schoolId));
        CrashLogger.release(event);
    }
}
