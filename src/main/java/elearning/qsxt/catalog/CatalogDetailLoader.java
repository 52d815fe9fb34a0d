/*
 * Fetches one catalog's detail by id and type and reports the outcome to a CatalogDetailCallback
 * on the main-thread scheduler. A successful result goes to onLoaded, and a failed result or a
 * thrown error goes to onError with a readable message.
 */
package elearning.qsxt.catalog;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.CatalogDetailResponse;
import elearning.disposable.R;
import elearning.qsxt.utils.misc.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CatalogDetailLoader {
    private final CatalogDetailCallback callback;

    public interface CatalogDetailCallback {
        void onError(String message);

        void onLoaded(CatalogDetailResponse catalogDetailResponse);
    }

    public CatalogDetailLoader(CatalogDetailCallback catalogDetailCallback) {
        this.callback = catalogDetailCallback;
    }

    /**
     * Each call starts a new request, and any result is dropped when the callback is null.
     */
    public void loadCatalog(String catalogId, int catalogType) {
        ServiceManager.getService(ElearningRemoteApi.class).getCatalogDetail(catalogId, catalogType).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<JsonResult<CatalogDetailResponse>>() {
            @Override
            public void accept(JsonResult<CatalogDetailResponse> jsonResult) {
                if (CatalogDetailLoader.this.callback != null) {
                    if (jsonResult == null || !jsonResult.isOk()) {
                        // Uses the server message when it is present, otherwise the
                        // error_loading_class string.
                        CatalogDetailLoader.this.callback.onError(TextUtils.isEmpty(jsonResult.getMessage()) ? ResourceUtils.getString(R.string.error_loading_class) : jsonResult.getMessage());
                    } else {
                        CatalogDetailLoader.this.callback.onLoaded(jsonResult.getData());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) {
                if (CatalogDetailLoader.this.callback != null) {
                    // A thrown error gets the error_msg_browser string when NetReceiver reports a
                    // network error, otherwise error_loading_class; the throwable itself is not
                    // shown.
                    CatalogDetailLoader.this.callback.onError(NetReceiver.isNetworkError(CApplication.getAppContext()) ? ResourceUtils.getString(R.string.error_msg_browser) : ResourceUtils.getString(R.string.error_loading_class));
                }
            }
        });
    }
}
