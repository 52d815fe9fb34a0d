/*
 * Chooses one offer per purchasable catalog item and attaches it. attachOffers collects the IDs of
 * purchasable items of type 8 and fetches their offers in one grouped lookup from OfferManager. It
 * then sets the result of pickOffer on each matching item.
 */
package elearning.qsxt.utils;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.Offer;
import elearning.bean.response.SearchCatalogShowItem;
import elearning.qsxt.utils.cache.ServerTime;
import elearning.qsxt.course.coursecommon.model.OfferManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfferPicker {

    public static Offer pickOffer(List<Offer> offers) {
        Offer offer = null;
        for (Offer innerOffer : offers) {
            long time = ServerTime.currentTime();
            // this will pick up discount offer firstly
            if (innerOffer.isDiscountType() && time < innerOffer.getEndTime() && time > innerOffer.getStartTime()) {
                offer = innerOffer;
                break;
            }
            if (innerOffer.isFullPayType()) {
                offer = innerOffer;
            }
        }
        return offer;
    }

    public static <T extends SearchCatalogShowItem> void attachOffers(List<T> data) {
        List<String> ids = new ArrayList<String>();
        for (T item : data) {
            if (item.getItemType() == 8 && item.isPurchasable()) {
                ids.add(item.getId());
            }
        }

        // With no matching IDs the offer lookup is skipped.
        if (!ListUtil.isEmpty(ids)) {
            String[] idArray = ids.toArray(new String[0]);
            HashMap<String, List<Offer>> catalogOfferMap = OfferManager.getInstance()
                    .groupOffersByCatalog(idArray);
            for (T item : data) {
                List<Offer> offers = catalogOfferMap.get(item.getId());
                if (item.getItemType() == 8 && item.isPurchasable()
                        && !ListUtil.isEmpty(offers)) {
                    item.setOffer(pickOffer(offers));
                }
            }
        }
    }
}
