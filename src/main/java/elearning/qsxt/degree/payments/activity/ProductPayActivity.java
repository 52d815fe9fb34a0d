/*
 * Lists every product of the loaded product list as a ProductInfoElementView row in fee_list and
 * starts payment for a chosen product. showActionSheetDialog maps the dialog's three choices to
 * pay types 0, 2 and 3, and gotoPay hands each type to the matching BasePayActivity action.
 * showFeeViewFlag controls whether the fee container is visible, and showing it again reloads the
 * data through initData.
 */
package elearning.qsxt.degree.payments.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.degree.payments.model.ProductInfo;
import elearning.qsxt.degree.payments.model.ProductInfoList;
import elearning.qsxt.degree.payments.view.ProductInfoElementView;
import elearning.qsxt.train.common.dialog.PayActionSheetDialog;
import elearning.qsxt.utils.util.dialog.PayDialogListener;

import java.util.List;

public class ProductPayActivity extends BasePayActivity {

    @Override
    protected void onClickBackBtn() {
        showFeeViewFlag = true;
        updateView();
    }

    @Override
    protected void initView() {
        super.initView();
        infoContainer = (ScrollView)findViewById(R.id.fee_info_container);
    }

    @Override
    protected void showViewWithData(ProductInfoList productInfoList) {
        infoContainer.setVisibility(View.VISIBLE);
        final List<ProductInfo> infoList = productInfoList.getInfoList();

        LinearLayout lin = (LinearLayout) findViewById(R.id.fee_list);
        // Clears earlier rows so a reload from refresh does not add duplicates.
        lin.removeAllViews();
        LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                        ViewGroup.LayoutParams.WRAP_CONTENT);

        for (final ProductInfo productInfo : infoList){
            ProductInfoElementView itemView = new ProductInfoElementView(this, productInfo);
            lin.addView(itemView, LP_FW);
        }
    }

    @Override
    protected void updateView() {
        infoContainer.setVisibility(showFeeViewFlag == true ? View.VISIBLE : View.GONE);
        // Reloads each time the fee list is shown again, so it reflects any payment or activation
        // since the last load.
        if (showFeeViewFlag == true)
            refresh();
        super.updateView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        isActivate = false;
        isActivate = data != null && data.getBooleanExtra("hasActived", false);

        // For request code 100 the list is reloaded whether or not activation was reported.
        if (requestCode == 100){
            refresh();
        }
    }

    public void gotoPay(ProductInfo productInfo, int mType){
        // Types other than 0, 2 and 3 start nothing.
        switch (mType) {
            case 0:
                popCheckoutDialog();
                addOrder(productInfo, mType);
                break;

            case 2:
                startActivate(productInfo);
                break;

            case 3:
                startWeChatPay();
                break;
        }
    }

    public void showActionSheetDialog(final ProductInfo productInfo){
        PayActionSheetDialog payActionSheetDialog = new PayActionSheetDialog(this, productInfo);
        payActionSheetDialog.setDialogListener(new PayDialogListener() {
            @Override
            public void gotoZhifubao(Dialog dialog) {
                gotoPay(productInfo, 0);
            }

            @Override
            public void gotoActivation(Dialog dialog) {
                gotoPay(productInfo, 2);
            }

            @Override
            public void gotoWechat(Dialog dialog) {
                gotoPay(productInfo, 3);
            }
        });
        payActionSheetDialog.showDialog();
    }

    @Override
    public String getTitleName() {
        return "我的缴费";
    }

    private void refresh(){
        initData();
    }

    @Override
    public void onBackPressed() {
        // With the fee container hidden, back shows it again (and reloads it); otherwise it closes
        // the screen.
        if (showFeeViewFlag == false) {
            showFeeViewFlag = true;
            updateView();
        } else
            finish();
    }
}
