package elearning.qsxt.course.boutique.zk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrario.libcommon.utils.ToastUtil;

import elearning.bean.response.CampaignCatalog;
import elearning.bean.response.CampaignDetail;
import elearning.bean.response.Offer;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.coursecommon.model.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for buying a self-study exam campaign: one choice per purchasable subject (catalog)
 * with its price. Confirming opens the order screen with the chosen subject's offer, the discount
 * offer when there is one, and the classType the caller gives.
 */
public class ZKPayBottomDialogView extends LinearLayout {

    private final RadioGroup catalogGroup;
    private final TextView priceView;
    private final List<Offer> offers = new ArrayList<>();

    public ZKPayBottomDialogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.zk_pay_bottom_dialog, this, true);
        catalogGroup = findViewById(R.id.zk_pay_catalog_group);
        priceView = findViewById(R.id.zk_pay_price);
        catalogGroup.setOnCheckedChangeListener((group, checkedId) -> showPrice(checkedId));
    }

    /**
     * Returns the dialog it shows, or null when no subject of the campaign can be bought (a toast
     * says so then).
     */
    public static Dialog showPayDialog(final Activity activity, CampaignDetail campaignDetail, final int classType) {
        final ZKPayBottomDialogView view = new ZKPayBottomDialogView(activity);
        if (!view.setCatalogs(campaignDetail.getCatalogs())) {
            ToastUtil.toast(activity, R.string.zk_course_setup_adapter_fail);
            return null;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        view.findViewById(R.id.zk_pay_close).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.zk_pay_confirm).setOnClickListener(v -> {
            Offer offer = view.getSelectedOffer();
            if (offer == null) {
                return;
            }
            Intent intent = new Intent(activity, OrderConfirmActivity.class);
            intent.putExtra("currentOffer", offer);
            intent.putExtra("classType", classType);
            activity.startActivity(intent);
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * One choice per catalog that can be bought and has a full or discount offer; the first is
     * chosen. Returns false when there is none.
     */
    private boolean setCatalogs(List<CampaignCatalog> catalogs) {
        if (catalogs != null) {
            for (CampaignCatalog catalog : catalogs) {
                Offer offer = offerOf(catalog);
                if (offer == null || Boolean.FALSE.equals(catalog.isPurchasable())) {
                    continue;
                }
                RadioButton button = new RadioButton(getContext());
                button.setId(offers.size() + 1);
                button.setText(catalog.getName());
                catalogGroup.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                offers.add(offer);
            }
        }
        if (offers.isEmpty()) {
            return false;
        }
        catalogGroup.check(1);
        return true;
    }

    /**
     * The discount offer wins over the full one and takes the full price as its origin price.
     */
    private static Offer offerOf(CampaignCatalog catalog) {
        Offer full = catalog.getFullPurchaseOffer();
        Offer discount = catalog.getDiscountOffer();
        if (discount != null) {
            if (full != null) {
                discount.setOriginPrice(full.getPrice());
            }
            return discount;
        }
        return full;
    }

    private Offer getSelectedOffer() {
        int index = catalogGroup.getCheckedRadioButtonId() - 1;
        return index >= 0 && index < offers.size() ? offers.get(index) : null;
    }

    private void showPrice(int checkedId) {
        Offer offer = checkedId - 1 >= 0 && checkedId - 1 < offers.size() ? offers.get(checkedId - 1) : null;
        priceView.setText(offer == null ? "" : getContext().getString(2131756413, PriceFormatter.formatPriceTrimmed(offer.getPrice())));
    }
}
