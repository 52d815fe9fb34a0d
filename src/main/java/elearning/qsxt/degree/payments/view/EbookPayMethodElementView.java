/*
 * A row view showing one payment method on the ebook order screen. It inflates the item layout
 * into itself, then sets the icon and name from the given PayType. The constructor runs initView
 * before initData because initData writes to the views that initView looks up.
 */
package elearning.qsxt.degree.payments.view;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.degree.payments.activity.EbookOrderPayActivity;
import elearning.qsxt.degree.payments.model.PayType;

/**
 * Description: 电子书支付方式Adapter的Item
 */
public class EbookPayMethodElementView extends RelativeLayout {
    private EbookOrderPayActivity activity;
    private PayType payType;
    private ImageView methodImg;
    /**
     * Public, unlike the other views, so code holding this row can reach the selection indicator
     * directly. This class itself never changes it.
     */
    public ImageView methodSelect;
    private TextView methodName;

    public EbookPayMethodElementView(EbookOrderPayActivity activity, PayType payType) {
        super(activity);
        this.activity = activity;
        this.payType = payType;
        initView();
        initData();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.pay_order_info_method_item, this);
        methodImg = (ImageView) findViewById(R.id.method_image);
        methodName = (TextView) findViewById(R.id.method_name);
        methodSelect = (ImageView) findViewById(R.id.method_select);
    }

    private void initData() {
        initMethodImg();
        methodName.setText(payType.getTypeName());
    }

    private void initMethodImg() {
        // Type ids 0, 2 and 3 get the Alipay, activation-code and WeChat icons. Any other id
        // leaves whatever image the layout defines.
        switch (payType.getTypeId()) {
            // 支付宝
            case 0: {
                methodImg.setImageResource(R.drawable.pay_zhifubao_n);
                break;
            }
            // 激活码
            case 2: {
                methodImg.setImageResource(R.drawable.pay_activation_code_n);
                break;
            }
            // 微信
            case 3: {
                methodImg.setImageResource(R.drawable.pay_wechat_n);
                break;
            }
        }
    }
}
