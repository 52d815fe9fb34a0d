/*
 * Shows the first product of a loaded product list as an order with a selectable list of pay
 * types, and turns the pay button into a checkout, an activation or a WeChat pay through the
 * BasePayActivity hooks. curTypeId is the state shared between the parts: showViewWithData sets it
 * from the first pay type, the adapter's changeSelected updates it, and onClick and
 * payBtnTxtChanged read it. onClick disables the pay button before it dispatches. failToAddOrder,
 * startWeChatPay, onResume and the fallback branch for an unknown type each enable it again.
 * showFeeViewFlag decides whether the back actions show the order container again or close the
 * screen.
 */
package elearning.qsxt.degree.payments.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.degree.payments.model.PayType;
import elearning.qsxt.degree.payments.model.ProductInfo;
import elearning.qsxt.degree.payments.model.ProductInfoList;
import elearning.qsxt.degree.payments.util.OrderUtil;
import elearning.qsxt.degree.payments.view.EbookPayMethodElementView;

import java.util.List;

public class EbookOrderPayActivity extends BasePayActivity {

    private TextView mOrderName, mOrderAmount;
    private ListView mListView;
    private myListAdapter mAdapter;
    private Button mPayBtn;

    private List<PayType> payTypeList;
    private ProductInfo curProductInfo;
    /**
     * Type id of the selected pay type. It stays at the default 0 until data arrives, and
     * showViewWithData sets it to -1 when the product has no pay types.
     */
    private int curTypeId;

    @Override
    protected void initEvent() {
        super.initEvent();
        mPayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mPayBtn){
            // curProductInfo is still null when no data has arrived or the product list was empty,
            // so a tap does nothing.
            if (curProductInfo == null) {
                return;
            }
            // A pay amount of 0 means no price was set, so a toast is shown and the button stays
            // enabled.
            if (curProductInfo.getPayAmount() == 0L){
                ToastUtil.toast(EbookOrderPayActivity.this, "当前费用没有设置金额，请联系客服");
            } else {
                //防止支付时弹窗或其他操作
                setEnabledForPayBtn(false);
                // curTypeId 0 opens the checkout dialog and places an order, and 2 starts
                // activation, and 3 goes to WeChat pay. Any other value starts nothing.
                if (curTypeId == 0) {
                    popCheckoutDialog();
                    addOrder(curProductInfo, curTypeId);
                } else if (curTypeId == 2) {
                    startActivate(curProductInfo);
                } else if (curTypeId == 3) {
                    // 微信支付
                    startWeChatPay();
                } else {
                    setEnabledForPayBtn(true);
                }
            }
        }
    }

    @Override
    protected void onClickBackBtn() {
        // After a successful payment back closes the screen; otherwise the order container is
        // shown again.
        if (isPaySuccess() == true){
            finish();
        }
        else{
            showFeeViewFlag = true;
            updateView();
        }
    }

    @Override
    protected int getProductCategory() {
        return 3;
    }

    @Override
    protected void failToAddOrder() {
        super.failToAddOrder();
        // Enables the button again so the user can retry after the order could not be placed.
        setEnabledForPayBtn(true);
    }

    private void aboutListViewOperation() {

        setListViewAdapter();
        setListViewHeightBasedOnChildren();
        setListViewClickEvent();
    }

    private void setListViewAdapter(){
        mAdapter = new myListAdapter();
        mListView.setAdapter(mAdapter);
    }

    /**
     * Measures each row unconstrained and sums the heights plus the dividers between rows, so the
     * list shows every row inside the ScrollView. For example, 3 rows of 60px with a 2px divider
     * give 180 + 2*2 = 184. This runs only when payTypeList is non-empty, so count-1 is never
     * negative.
     */
    private void setListViewHeightBasedOnChildren(){
        ListAdapter listAdapter = mListView.getAdapter();
        if (listAdapter != null){
            int totleHeight = 0;
            for (int i=0; i < listAdapter.getCount(); i ++){
                // getView ignores convertView, so passing null still gives a fresh view to
                // measure.
                View listItem = listAdapter.getView(i, null, mListView);
                listItem.measure(0, 0);
                totleHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = totleHeight + (mListView.getDividerHeight()*(listAdapter.getCount()-1));
            mListView.setLayoutParams(params);
        }
    }

    private void setListViewClickEvent(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    mAdapter.changeSelected(position);
                }
            }
        );
    }

    private class myListAdapter extends BaseAdapter{

        /**
         * Starts at 0 to match curTypeId, which showViewWithData takes from the first pay type.
         */
        int mSelectPosition = 0;

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            PayType payType = payTypeList.get(position);
            // Builds a new row view on every call instead of reusing convertView.
            EbookPayMethodElementView itemView = new EbookPayMethodElementView(EbookOrderPayActivity.this, payType);
            imgChangedByIsSelected(itemView.methodSelect, mSelectPosition, position);
            return itemView;
        }

        @Override
        public int getCount() {
            return payTypeList.size();
        }

        @Override
        public Object getItem(int i) {
            return ListUtil.isEmpty(payTypeList) ? null : payTypeList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void changeSelected(int position){
            // A click on the row that is already selected does nothing. Otherwise the selection,
            // curTypeId and the button text change, and notifyDataSetChanged redraws every row's
            // icon.
            if (position != mSelectPosition){
                mSelectPosition = position;
                PayType payType = (PayType) getItem(position);
                curTypeId = payType.getTypeId();
                payBtnTxtChanged();
                notifyDataSetChanged();
            }
        }
    }

    private void imgChangedByIsSelected(ImageView imgView, int mSelectPosition, int position){
        int imgId;
        // The selected row gets pay_choose_n and every other row gets pay_choose_s.
        if (isItemSelected(mSelectPosition, position))
            imgId = R.drawable.pay_choose_n;
        else
            imgId = R.drawable.pay_choose_s;
        imgView.setImageResource(imgId);
    }

    private boolean isItemSelected(int mSelectPosition, int position){
        if (mSelectPosition == position)
            return true;
        return false;
    }

    private void payBtnTxtChanged(){
        // Button text follows the same type ids as onClick; -1 and any unknown id fall to default.
        switch (curTypeId){
            case 0:
                // Uses the same OrderUtil price formatting as the amount label in
                // showViewWithData.
                mPayBtn.setText(OrderUtil.showPriceWithDecimal(curProductInfo.getPayAmount()) + "元 确认支付");
                break;
            case 2:
                mPayBtn.setText("去激活");
                break;
            case 3:
                mPayBtn.setText("暂不支持微信支付");
                break;
            default:
                mPayBtn.setText("无法支付");
        }
    }

    private void setEnabledForPayBtn(boolean isState){
        mPayBtn.setEnabled(isState);
    }

    @Override
    protected void showViewWithData(ProductInfoList productInfoList) {
        infoContainer.setVisibility(View.VISIBLE);

        List<ProductInfo> infoList = productInfoList.getInfoList();

        // With an empty list curProductInfo stays unset, and the order views keep their layout
        // defaults.
        if (infoList.size() != 0){
            curProductInfo = infoList.get(0);

            mOrderName.setText(curProductInfo.getProductName());
            mOrderAmount.setText(curProductInfo.getPayAmount() == 0L ?
                                 "未设置，请联系客服" : "¥ " + OrderUtil.showPriceWithDecimal(curProductInfo.getPayAmount()));

            payTypeList = curProductInfo.getPayTypeList();
            // With no pay types the list is never filled, and curTypeId -1 makes onClick take its
            // fallback branch.
            if (ListUtil.isEmpty(payTypeList)){
                mPayBtn.setText("无法支付");
                curTypeId = -1;
            } else {
                // The adapter must be in place before payBtnTxtChanged runs, and it reads
                // payTypeList, which was assigned just above.
                aboutListViewOperation();
                curTypeId = curProductInfo.getPayTypeList().get(0).getTypeId();
                payBtnTxtChanged();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        infoContainer = (ScrollView)findViewById(R.id.order_info_container);
        mOrderName = (TextView)findViewById(R.id.order_name);
        mOrderAmount = (TextView)findViewById(R.id.order_amount);
        mListView = (ListView)findViewById(R.id.method_listview);
        mPayBtn = (Button)findViewById(R.id.payment_button);
    }

    @Override
    protected void updateView() {
        infoContainer.setVisibility(showFeeViewFlag == true ? View.VISIBLE : View.GONE);
        super.updateView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        isActivate = false;
        // A null result intent counts as not activated.
        isActivate = data != null && data.getBooleanExtra("hasActived", false);

        // Closes the screen only for request code 100 when the result reports activation.
        if (requestCode == 100 && isActivate) {
            finish();
        }
    }

    @Override
    protected void startWeChatPay() {
        super.startWeChatPay();
        // Enabled straight after starting WeChat pay; checkout instead waits for failToAddOrder or
        // onResume.
        setEnabledForPayBtn(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Enables the button again when the screen returns to the front, for example after the
        // activation screen.
        setEnabledForPayBtn(true);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.pay_order_info_view;
    }

    @Override
    public String getTitleName() {
        return "订单信息";
    }

    @Override
    public void onBackPressed() {
        // With the container hidden and no successful payment, back shows the order again; in
        // every other case it closes.
        if (showFeeViewFlag == false && isPaySuccess() == false){
            showFeeViewFlag = true;
            updateView();
        }
        else{
            finish();
        }
    }
}
