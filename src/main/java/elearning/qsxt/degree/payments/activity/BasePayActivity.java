/*
 * Base screen for buying products: subclasses display products and place orders, while this class
 * handles the logic-layer requests and the result view. On create and on each resume it requests
 * the product list. Replies arrive in handleStateMessage, keyed by message code. A product list
 * goes to showViewWithData. An order reply starts payment through PayTask on a background thread.
 * A status reply switches to the result view. orderNum from the order reply is what later status
 * checks send, and finish reports whether payment or activation succeeded.
 */
package elearning.qsxt.degree.payments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.login.activity.ActiveActivity;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.degree.common.logic.DegreeLogic;
import elearning.qsxt.degree.common.logic.IDegreeLogic;
import elearning.qsxt.degree.payments.model.ProductInfo;
import elearning.qsxt.degree.payments.model.ProductInfoList;
import elearning.qsxt.degree.payments.model.ResultInfo;
import elearning.qsxt.degree.payments.util.OrderUtil;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.utils.util.dialog.ResultConfirmDialog;

public class BasePayActivity extends BasicActivity implements
        View.OnClickListener
{
    private IDegreeLogic mDegreeLogic;
    protected ScrollView infoContainer;
    private LinearLayout resultInfo;
    private ImageView resultImg;
    private TextView resultTxt;
    private TextView resultTxtDetail;
    protected String orderNum;
    protected int orderStatus;
    // 默认显示收费 view
    protected boolean showFeeViewFlag = true;
    /**
     * Together with a paid order status, decides the hasActived flag that finish returns.
     */
    protected boolean isActivate = false;

    private ProgressDialog mLoadingDlg;
    private Button mBackBtn, mCheckBtn;
    /**
     * True only between a check-button press and the next updateView, so the not-paid toast
     * appears only for checks the user asked for.
     */
    private boolean isCheckBtnClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    protected void initEvent()
    {
        mBackBtn.setOnClickListener(this);
        mCheckBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v == mBackBtn)
        {
            onClickBackBtn();
        }
        if (v == mCheckBtn)
        {
            // Marks this check as user-initiated, so an unpaid result shows a toast.
            isCheckBtnClick = true;
            checkOrderStatus();
        }
    }

    protected void onClickBackBtn()
    {

    }

    protected void initData()
    {
        showProgressDialog();
        getProductList();
    }

    private void getProductList()
    {
        Bundle bundle = new Bundle();
        bundle.putString("pageIndex", "0");
        // Page 0 with Integer.MAX_VALUE as page size asks for all products in one page, both sent
        // as strings.
        bundle.putString("pageSize", Integer.MAX_VALUE + "");
        bundle.putInt("category", getProductCategory());
        mDegreeLogic.getProductList(bundle);
    }

    protected int getProductCategory()
    {
        return 1;
    }

    protected void addOrder(ProductInfo productInfo, int orderType)
    {
        Bundle bundle = new Bundle();
        // OrderUtil serializes the product and order type into the JSON that the add-order request
        // carries.
        String inputJsonString = OrderUtil.getInputJsonForAddOrder(productInfo,
                orderType);
        bundle.putString("inputJsonString", inputJsonString);
        showProgressDialog();
        mDegreeLogic.getAddOrderData(bundle);
    }

    protected void checkOrderStatus()
    {
        Bundle bundle = new Bundle();
        // Sends the order number stored from the add-order reply.
        bundle.putString("orderNum", orderNum);
        showProgressDialog();
        mDegreeLogic.checkOrderStatus(bundle);
    }

    @Override
    protected void handleStateMessage(Message msg)
    {
        super.handleStateMessage(msg);
        switch (msg.what)
        {
            case 73730:
                dismissDlg();
                // The reply is also handed to App.saveIsOnlyCodePay before it is shown.
                App.saveIsOnlyCodePay((ProductInfoList) msg.obj);
                ProductInfoList productInfoList = (ProductInfoList) msg.obj;
                // Products are shown only when the reply holds at least one; otherwise a no-data
                // toast appears.
                if (productInfoList != null && !ListUtil.isEmpty(productInfoList
                        .getInfoList()))
                {
                    showViewWithData(productInfoList);
                }
                else
                {
                    showToast("暂无数据");
                }
                break;
            case 73731:
                dismissDlg();
                ResultInfo checkResultInfo = (ResultInfo) msg.obj;
                if (checkResultInfo != null)
                {
                    orderStatus = checkResultInfo.getOrderStatus();
                }
                else
                {
                    // A missing reply becomes status -1, which isPaySuccess treats as unpaid.
                    orderStatus = -1;
                }
                // Any status reply switches from the fee view to the result view.
                showFeeViewFlag = false;
                if (!isPaySuccess() && isCheckBtnClick)
                {
                    showToast("抱歉，您没有完成支付，如有疑问，请联系客服");
                }
                updateView();
                break;
            case 73732:
                dismissDlg();
                ResultInfo orderResultInfo = (ResultInfo) msg.obj;
                // Without payment info there is nothing to hand to PayTask, so the order is
                // treated as failed.
                if (orderResultInfo == null || TextUtils.isEmpty
                        (orderResultInfo.getThirdPartyPayInfo()))
                {
                    failToAddOrder();
                }
                else
                {
                    // Keeps the order number so checkOrderStatus can query this order later.
                    orderNum = orderResultInfo.getOrderNum();
                    pay(orderResultInfo.getThirdPartyPayInfo());
                }
                break;
        }
    }

    protected void failToAddOrder()
    {
        showToast("创建订单失败，请稍后重试...");
    }

    protected void initView()
    {
        resultInfo = (LinearLayout) findViewById(R.id.result_info_container);
        resultImg = (ImageView) findViewById(R.id.result_img);
        resultTxt = (TextView) findViewById(R.id.result_txt);
        resultTxtDetail = (TextView) findViewById(R.id.result_txt_detail);
        mBackBtn = (Button) findViewById(R.id.back_button);
        mCheckBtn = (Button) findViewById(R.id.check_button);
    }

    protected void showViewWithData(ProductInfoList productInfoList)
    {

    }

    @Override
    protected int getContentViewResId()
    {
        return R.layout.pay_products_view;
    }

    protected void updateView()
    {
        isCheckBtnClick = false;
        // With showFeeViewFlag true the result block is hidden and the screen title kept; with
        // false the block is shown under a payment-result title.
        resultInfo.setVisibility(showFeeViewFlag ? View.GONE : View.VISIBLE);
        titleBar.updateTitleBar(showFeeViewFlag ? new TitleBarStyle
                (getTitleName()) : new TitleBarStyle("支付结果"));
        titleBar.setElementPressedListener(new
                                                   DefaultTitlebarLPressedListener()
                                                   {

                                                       @Override
                                                       public void leftPressed
                                                               ()
                                                       {
                                                           onBackPressed();
                                                       }
                                                   });
        // Image, texts and check button are set only in result mode. For example, status 1 shows
        // success and hides the check button, while any other status shows failure and keeps the
        // button for another check.
        if (!showFeeViewFlag)
        {
            resultImg.setImageResource(isPaySuccess() ? R.drawable.pay_success
                    : R.drawable.pay_failure);
            resultTxt.setText(isPaySuccess() ? "支付成功" : "支付失败");
            resultTxtDetail.setText(isPaySuccess() ? "恭喜,订单支付成功~" :
                    "Sorry,支付过程出现意外,请重新支付~");
            mCheckBtn.setVisibility(isPaySuccess() ? View.GONE : View.VISIBLE);
        }
    }

    protected boolean isPaySuccess()
    {
        // Only status 1 counts as paid; -1 from a missing reply and every other value count as
        // unpaid.
        return orderStatus == 1;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Requests products again on each resume, so the first showing sends this request after
        // onCreate's own one, without opening the dialog.
        getProductList();
    }

    protected void startActivate(ProductInfo productInfo)
    {
        Intent intent = new Intent(BasePayActivity.this, ActiveActivity.class);
        Bundle bundle = OrderUtil.initBundleToActivate(productInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data)
    {
    }

    protected void startWeChatPay()
    {
        showToast("暂不支持微信支付");
    }

    @Override
    public void finish()
    {
        Intent intent = new Intent();
        // Every finish, back presses included, reports under result code 1010 whether payment or
        // activation succeeded.
        intent.putExtra("hasActived", isPayOrActivateSuccess());
        setResult(1010, intent);
        super.finish();
    }

    protected boolean isPayOrActivateSuccess()
    {
        return isPaySuccess() || isActivate;
    }

    public void pay(String thirdPartyPayInfo)
    {
        final String payInfo = thirdPartyPayInfo;
        try
        {
            Runnable payRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // Runs on a new thread instead of the main thread; nothing here reads the
                    // outcome, which is learned through checkOrderStatus.
                    PayTask alipay = new PayTask(BasePayActivity.this);
                    alipay.pay(payInfo);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public String getTitleName()
    {
        return null;
    }

    private void showProgressDialog()
    {
        // Opens a new dialog only when none is showing, so overlapping requests share one dialog.
        if (mLoadingDlg == null || !mLoadingDlg.isShowing())
        {
            mLoadingDlg = showProgressDialog("请稍候...");
        }
    }

    private void dismissDlg()
    {
        // Does nothing when no dialog was created or it is already closed.
        if (mLoadingDlg != null && mLoadingDlg.isShowing())
        {
            mLoadingDlg.dismiss();
        }
    }

    @Override
    protected void initLogics()
    {
        // Resolves the degree logic whose replies come back through handleStateMessage; the
        // product request in initData needs it set.
        mDegreeLogic = (IDegreeLogic) getLogicByInterfaceClass(IDegreeLogic.class, new DegreeLogic(this));
    }

    /**
     * 弹出支付提示对话框，两个按钮都会查询订单状态
     */
    protected void popCheckoutDialog()
    {
        showResultConfirmDialog("支付提示",
                "支付完成前，请不要关闭此验证窗口！如有疑问请联系客服，勿重复支付！", "支付遇到问题",
                "支付完成", new ResultConfirmDialog.ResultConfirmDialogListener()
                {
                    @Override
                    public void positive()
                    {
                        // Called without setting isCheckBtnClick, so an unpaid result shows no
                        // toast after either button.
                        checkOrderStatus();
                    }

                    @Override
                    public void cancel()
                    {
                        checkOrderStatus();
                    }
                });
    }
}
