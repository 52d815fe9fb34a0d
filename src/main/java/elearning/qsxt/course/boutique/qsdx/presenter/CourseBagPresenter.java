/*
 * Drives a campaign page. It loads a campaign's catalogs, fetches offers for the first catalog,
 * and requests share info that is shown together with those offers. loadCampaign fills
 * campaignCatalogs and shareGainInfo, then starts loadOffers for the first catalog. loadOffers
 * sorts the reply into the two-slot offers array through sortOffers, and loadShareInfo reads both
 * slots, so it needs a finished loadOffers first. Each network call subscribes on an IO scheduler,
 * observes on the main thread and ignores results once the view is detached.
 */
package elearning.qsxt.course.boutique.qsdx.presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.CampaignCatalog;
import elearning.bean.response.CampaignDetail;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.ShareGainInfo;
import elearning.qsxt.course.contract.SharePresenter;
import elearning.qsxt.course.contract.ShareView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CourseBagPresenter extends BasicPresenter<ShareView> implements SharePresenter {

    /**
     * Two slots filled by sortOffers. The array is null until a successful offers reply, and
     * either slot is null when no offer of that type came back.
     */
    private Offer[] offers;

    /**
     * Taken from the last successful campaign detail, even when that campaign has no catalogs.
     */
    private ShareGainInfo shareGainInfo;

    /**
     * The same instance is returned by getCampaignCatalogs and refilled in place; onItemClick indexes it
     * by adapter position.
     */
    private final List<CampaignCatalog> campaignCatalogs = new ArrayList<>();

    public List<CampaignCatalog> getCampaignCatalogs() {
        return campaignCatalogs;
    }

    public ShareGainInfo getShareGainInfo() {
        return shareGainInfo;
    }

    /**
     * Called only from loadCampaign, with the id of the first catalog.
     */
    private void loadOffers(String catalogId) {
        ElearningRemoteApi remoteApi = ServiceManager.getService(ElearningRemoteApi.class);
        remoteApi.getOffersByIds(new String[] {catalogId})
                 .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                 .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                 .subscribe(new Consumer<JsonResult<List<Offer>>>() {
                     @Override
                     public void accept(JsonResult<List<Offer>> result) throws Exception {
                         if(!isViewAttached()) {
                             return;
                         }
                         // A not-ok or empty reply changes nothing and tells the view nothing.
                         // Only a good reply sorts the offers and calls finishShare.
                         if (result.isOk() && result.getData() != null) {
                             List<Offer> offerList = result.getData();
                             sortOffers(offerList);
                             getView().finishShare();
                         }
                     }
                 }, new Consumer<Throwable>() {
                     // Errors from the offer request are reported to the view, and offers keeps
                     // its earlier value.
                     @Override
                     public void accept(Throwable throwable) throws Exception {
                         if(!isViewAttached()) {
                             return;
                         }
                         getView().showMessage(null);
                     }
                 });
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(!isViewAttached()) {
            return;
        }
        // position indexes campaignCatalogs, which must be the list the adapter shows. The clicked
        // catalog's id goes to showShareUrl.
        String campaignCatalogId = campaignCatalogs.get(position).getId();
        getView().showShareUrl(campaignCatalogId);
    }

    public void loadCampaign(String campaignId) {
        ElearningRemoteApi remoteApi = ServiceManager.getService(ElearningRemoteApi.class);
        remoteApi.getCampaignDetail(campaignId)
                 .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                 .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                 .subscribe(new Consumer<JsonResult<CampaignDetail>>() {
                     @Override
                     public void accept(JsonResult<CampaignDetail> result) throws Exception {
                         if(!isViewAttached()) {
                             return;
                         }
                         // A good reply always replaces shareGainInfo. Catalogs are replaced only
                         // when the new list is non-empty, so an empty campaign keeps the earlier
                         // catalogs and shows the empty state.
                         if (result.isOk() && result.getData() != null) {
                             CampaignDetail campaignDetail = result.getData();
                             shareGainInfo = campaignDetail.getShareGainInfo();
                             if (!ListUtil.isEmpty(campaignDetail.getCatalogs())) {
                                 campaignCatalogs.clear();
                                 campaignCatalogs.addAll(campaignDetail.getCatalogs());
                                 // Offers are requested only for the first catalog. dismissLoading
                                 // is called right after that request starts, before it returns.
                                 loadOffers(campaignCatalogs.get(0).getId());
                                 getView().dismissLoading();
                             } else {
                                 getView().showEmpty();
                             }
                         } else {
                             // A not-ok or empty reply and a thrown error both end in
                             // onShareSuccess on the view.
                             getView().onShareSuccess();
                         }
                     }
                 }, new Consumer<Throwable>() {
                     @Override
                     public void accept(Throwable throwable) throws Exception {
                         if(! isViewAttached()) {
                             return;
                         }
                         getView().onShareSuccess();
                     }
                 });
    }

    public void loadShareInfo(GetShareInfoRequest request) {
        ElearningRemoteApi remoteApi = ServiceManager.getService(ElearningRemoteApi.class);
        remoteApi.getShareInfo(request)
                 .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                 .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                 .subscribe(new Consumer<JsonResult<GetShareInfoResponse>>() {
                     @Override
                     public void accept(JsonResult<GetShareInfoResponse> result) throws Exception {
                         if(! isViewAttached()) {
                             return;
                         }
                         // setShareEnabled(false) runs before the result is checked, so sharing is
                         // disabled on success and on failure alike.
                         getView().setShareEnabled(false);
                         if (result.isOk() && result.getData() != null) {
                             GetShareInfoResponse shareInfoResponse = result.getData();
                             // offers must already hold a sorted reply here. Slot 0 (type 3) and
                             // slot 1 (type 2) are passed as they are, including null slots.
                             getView().showShareInfo(shareInfoResponse, offers[0], offers[1]);
                         } else {
                             // Server failures show the server's message, while thrown errors
                             // below show a null message.
                             getView().showMessage(result.getMessage());
                         }

                     }
                 }, new Consumer<Throwable>() {
                     @Override
                     public void accept(Throwable throwable) throws Exception {
                         if(!isViewAttached()) {
                             return;
                         }
                         getView().setShareEnabled(false);
                         getView().showMessage(null);
                     }
                 });
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    // Slot 0 holds the type 3 offer, slot 1 the type 2 offer
    private void sortOffers(List<Offer> offerList) {
        // A new array is built for each reply, so offers from an earlier reply never mix in.
        offers = new Offer[2];
        // When several offers share a type, the last one wins. For types 2, 3, 3, slot 0 gets the
        // second type-3 offer and slot 1 the type-2 one; other types are skipped.
        for (Offer offer : offerList) {
            if (offer.getType() == 3) {
                offers[0] = offer;
            }
            if (offer.getType() == 2) {
                offers[1] = offer;
            }
        }
    }

}
