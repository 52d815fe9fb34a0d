/*
 * Holds, for the whole process, one catalog's offers keyed by offer type, along with that
 * catalog's type and a trial flag. The loading getOffer clears the cache, records the catalog type
 * and requests the offers on the IO scheduler. Back on the main thread it fills the map and calls
 * onSuccess, or calls onError with the server message or a generic text. The other getters read
 * whatever the last successful load or setFullPurchaseOffer stored.
 */
package elearning.qsxt.course.boutique.qsdx.bean.collection;

import androidx.annotation.NonNull;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;

import elearning.bean.response.Offer;
import elearning.bll.QSXTService;
import elearning.qsxt.common.App;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfferManager {
    private static OfferManager INSTANCE = null;
    /**
     * One offer per type. A later offer of the same type replaces the earlier one.
     */
    private Map<Integer, Offer> offerMap = new HashMap<>();
    private boolean isTrial = false;
    private int catalogType;

    private OfferManager() {
    }

    public static OfferManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new OfferManager();
        }
        return INSTANCE;
    }

    public boolean getFullPurchaseOfferSuccess() {
        // True once an offer of type 2 is cached.
        return offerMap.get(2) != null;
    }

    public void setFullPurchaseOffer(Offer offer) {
        offerMap.put(offer.getType(), offer);
    }

    public int getCatalogType() {
        return catalogType;
    }

    public void getOffer(int catalogType, String catalogId, @NonNull final GetOfferCallback getOfferCallback) {
        // Emptying the cache first means reads made while the request runs see no offers rather
        // than the previous catalog's.
        clearOffer();
        this.catalogType = catalogType;
        ServiceManager.getService(QSXTService.class).getOffers(catalogId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<List<Offer>>>() {
                    @Override
                    public void accept(JsonResult<List<Offer>> response) throws Exception {
                        // A zero hr with non-null data counts as success. Anything else goes to
                        // onError with the response message.
                        if (response.getHr() == 0 && response.getData() != null) {
                            offerMap.clear();
                            for (Offer offer : response.getData()) {
                                offerMap.put(offer.getType(), offer);
                            }
                            getOfferCallback.onSuccess();
                        } else {
                            getOfferCallback.onError(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures give the generic API error text, and the
                        // load adds no offers.
                        getOfferCallback.onError(App.getApplicationContext().getString(R.string.api_error_tips));
                    }
                });
    }

    public Offer getOffer(int offerType) {
        return offerMap.get(offerType);
    }

    /**
     * Prefers the type 3 offer and falls back to the type 2 offer.
     */
    public Offer getOffer() {
        // For example, with types 2 and 3 cached it returns type 3. With only type 2 it returns
        // that one, and with neither it returns null.
        if (!offerMap.isEmpty()) {
            Offer offer = offerMap.get(3);
            if (offer == null) {
                offer = offerMap.get(2);
            }
            return offer;
        } else {
            return null;
        }
    }

    private void clearOffer() {
        // The -1 is overwritten right after by the loading getOffer. isTrial is not reset here.
        catalogType = -1;
        offerMap.clear();
    }

    public void setTrial(boolean trial) {
        isTrial = trial;
    }

    public boolean isTrial() {
        return isTrial;
    }

    public interface GetOfferCallback {
        void onSuccess();

        void onError(String message);
    }
}
