/*
 * Shows a bottom bar with one action button whose label and click result depend on the stored
 * CampaignCatalog's getPurchasable(). setPurchasable must run before the first click: it stores
 * the campaign and sets the label. clickAction reads that campaign and calls onHide when it is
 * purchasable and onRetry otherwise.
 */
package elearning.qsxt.discover.view.bottotmview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.ButterKnife;

import elearning.bean.response.CampaignCatalog;
import elearning.qsxt.utils.misc.ResourceUtils;

public class DiscoverFreeBottomView extends BaseDiscoverBottomView {

    TextView actionBtn;

    private CampaignCatalog campaign;

    public DiscoverFreeBottomView(Context context) {
        this(context, null);
    }

    public DiscoverFreeBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view itself; ButterKnife.bind then fills actionBtn and
        // routes the button's clicks to clickAction.
        LayoutInflater.from(context).inflate(2131493167, this);
        ButterKnife.bind(this);
    }

    public void clickAction() {
        if (clickListener == null) {
            return;
        }
        if(campaign.getPurchasable()) {
            clickListener.onHide();
        }else{
            clickListener.onRetry();
        }
    }

    public void setPurchasable(CampaignCatalog campaign) {
        this.campaign = campaign;
        actionBtn.setText(ResourceUtils.getString(campaign.getPurchasable() ?
                2131755150 : 2131755776));
    }
}
