/*
 * Loads a video's catalog detail and its share information for a ResourceView. loadDetail stores
 * the catalog id, and buildShareInfoRequest later sends that id as the share request's content id,
 * so the share follows the last loaded detail. The catalog loader is created once and reused. Its
 * callback passes the detail to the view and records it with two shared manager singletons.
 */
package elearning.qsxt.discover.presenter;

import elearning.SchedulerHelper;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.CatalogDetailResponse;
import elearning.api.ElearningRemoteApi;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.contract.ResourcePresenter;
import elearning.qsxt.contract.ResourceView;
import elearning.qsxt.catalog.CatalogDetailLoader;
import elearning.qsxt.behavior.BehaviorRelatedManager;
import elearning.qsxt.behavior.CatalogTreeManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

public class VideoDetailPresenter extends BasicPresenter<ResourceView> implements ResourcePresenter {


    private CatalogDetailLoader catalogLoader;

    private String contentId;

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * 构建分享信息请求
     */
    private GetShareInfoRequest buildShareInfoRequest() {
        GetShareInfoRequest request = new GetShareInfoRequest();
        // Share requests always use content type 6 and the id last stored by loadDetail, which is
        // null before any load.
        request.setContentType(6);
        request.setContentId(contentId);
        return request;
    }


    /**
     * 加载目录
     */
    public void loadDetail(final String catalogId) {
        this.contentId = catalogId;
        // The loader is built on the first call only. Because the callback reads the contentId
        // field, it always sees the id from the latest call.
        if (catalogLoader == null) {
            catalogLoader = new CatalogDetailLoader(new CatalogDetailLoader.CatalogDetailCallback() {
                @Override
                public void onLoaded(CatalogDetailResponse responseBody) {
                    getView().showResourceCatalog(responseBody);
                    // Records the detail in the CatalogTreeManager singleton with 3, then updates
                    // BehaviorRelatedManager's time for the type-13 behavior item, keyed by
                    // contentId.
                    CatalogTreeManager.getInstance().setDetail(responseBody, 3);
                    BehaviorRelatedManager.getInstance().updateUpdatedTime(responseBody.getBehaviorRelatedItem(13), contentId, 13);
                }

                @Override
                public void onError(String message) {
                    // Loader errors go to showCourseName with the error message.
                    getView().showCourseName(message);
                }
            });
        }
        catalogLoader.loadCatalog(catalogId, 3);
    }



    /**
     * 加载分享内容
     */
    public void loadShareInfo(String resourceId) {
        GetShareInfoRequest shareRequest = buildShareInfoRequest();
        ServiceManager.getService(ElearningRemoteApi.class).getShareInfo(shareRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> getView().showResourceShare(result.getData()),
                        throwable -> getView().showResourceShare(null));
    }
}
