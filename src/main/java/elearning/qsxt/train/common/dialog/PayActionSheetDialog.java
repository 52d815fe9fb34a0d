/*
 * Bottom sheet offering the payment options for a product. The constructor inflates the layout,
 * shows only the option rows for the product's pay types and wires the icons. showDialog then
 * creates the Dialog and shows it, pinned to the bottom-left at full screen width. show only
 * re-shows that dialog, so showDialog must run first. Each option click passes the dialog to the
 * matching PayDialogListener callback and then dismisses it.
 */
package elearning.qsxt.train.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.degree.payments.model.PayType;
import elearning.qsxt.degree.payments.model.ProductInfo;
import elearning.qsxt.utils.util.dialog.PayDialogListener;

public class PayActionSheetDialog {

    private Activity activity;

    private Dialog dialog;

    private ImageView mClose;
    private LinearLayout mZhifubaoContainer;
    private LinearLayout mActivationContainer;
    private LinearLayout mWechatContainer;
    private ImageView mZhifubao;
    private ImageView mActivation;
    private ImageView mWechat;

    private PayDialogListener dialogListener;
    protected View rootView;
    protected Display display;

    /**
     * The display is fetched before initView because the root view's minimum width is taken from
     * it.
     */
    public PayActionSheetDialog(Activity activity, ProductInfo productInfo) {
        this.activity = activity;
        WindowManager windowManager = activity.getWindowManager();
        display = windowManager.getDefaultDisplay();

        initView();
        updateViewByData(productInfo);
        initEvent();
    }


    /**
     * These listeners act on dialog, which stays null until showDialog. Clicks only happen while
     * it is shown, so it is set by then.
     */
    private void initEvent() {
        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                dialog.dismiss();
            }
        });
        mZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPay(v);
            }
        });
        mActivation.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gotoPay(v);
            }
        });
        mWechat.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gotoPay(v);
            }
        });
    }

    /**
     * Matches the clicked view by identity against the three icons. Each click comes from one
     * view, so at most one branch runs. The listener is called before dismiss, so it receives a
     * dialog that is still showing.
     */
    public void gotoPay(View v) {
        if(v==mZhifubao){
            if (dialogListener != null) {
                dialogListener.gotoZhifubao(dialog);
            }
            dialog.dismiss();
        }
        if(v==mActivation){
            if (dialogListener != null) {
                dialogListener.gotoActivation(dialog);
            }
            dialog.dismiss();
        }
        if(v==mWechat){
            if (dialogListener != null) {
                dialogListener.gotoWechat(dialog);
            }
            dialog.dismiss();
        }
    }

    protected void initView() {
        rootView = LayoutInflater.from(activity).inflate(getLayoutResId(), null);
        // Setting the minimum width to the display width makes the sheet span the screen even when
        // its content is narrower.
        rootView.setMinimumWidth(display.getWidth());
        mClose = (ImageView) rootView.findViewById(R.id.close_pay);
        mZhifubaoContainer = (LinearLayout)rootView.findViewById(R.id.zhifubao_container);
        mActivationContainer = (LinearLayout)rootView.findViewById(R.id.activation_container);
        mWechatContainer = (LinearLayout)rootView.findViewById(R.id.wechat_container);
        mZhifubao = (ImageView) rootView.findViewById(R.id.zhifubao_pay);
        mActivation = (ImageView) rootView.findViewById(R.id.activation_pay);
        mWechat = (ImageView) rootView.findViewById(R.id.wechat_pay);
    }

    public void showDialog() {
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setDialogLayout();
        dialog.show();
    }

    protected void setDialogLayout() {
        Window dialogWindow = dialog.getWindow();
        // This gravity with zero offsets puts the window flush against the bottom-left corner.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
    }

    public void show() {
        // Re-shows the dialog that showDialog created, so showDialog must have run before this is
        // called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.show();
    }
    public int getLayoutResId() {
        return R.layout.pay_actionsheet_view;
    }

    public void setDialogListener(PayDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setContainerGone() {
        mZhifubaoContainer.setVisibility(View.GONE);
        mActivationContainer.setVisibility(View.GONE);
        mWechatContainer.setVisibility(View.GONE);
    }

    /**
     * Every row is hidden first, then a row is shown for each pay type id of 0, 2 or 3. Other ids
     * are ignored, a duplicate id just shows the same row again, and an empty list leaves no
     * option visible. For example, ids [3, 0] show the wechat and zhifubao rows.
     */
    public void updateViewByData(ProductInfo productInfo) {
        setContainerGone();
        for(PayType payType : productInfo.getPayTypeList()) {
            if(payType.getTypeId() == 0) {
                mZhifubaoContainer.setVisibility(View.VISIBLE);
            }
            if(payType.getTypeId() == 2) {
                mActivationContainer.setVisibility(View.VISIBLE);
            }
            if(payType.getTypeId() == 3) {
                mWechatContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
