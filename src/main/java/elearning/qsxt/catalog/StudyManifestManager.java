/*
 * Manages the user's study manifests for one piece of content: it loads the list, adds the content
 * to a chosen manifest, and creates a new manifest after a title check. contentId and contentType
 * are read whenever an add request is built. Each operation runs asynchronously and reports
 * through a pair of ManifestCallback methods: onLoaded or onLoadError, onAdded or onAddError, and
 * onCreated or onCreateError. manifests holds the last successfully loaded list and backs
 * getManifests and getManifest.
 */
package elearning.qsxt.catalog;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libbase.bll.ServiceManager;

import app.net.ServiceFactory;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.api2.ApiService;
import elearning.bean.request.AddContentRequest;
import elearning.bean.response.StudyManifest;
import elearning.disposable.R;
import elearning.qsxt.utils.misc.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StudyManifestManager {
    /**
     * May be null; every handler checks it and drops the result when it is.
     */
    private ManifestCallback callback;
    private String contentId;
    private int contentType;
    /**
     * Written only by loadManifests. getManifests returns this same list, so a caller's reference
     * changes on the next successful load.
     */
    private List<StudyManifest> manifests = new ArrayList();

    public interface ManifestCallback {
        void onAdded();

        void onAddError(String message);

        void onCreated();

        void onCreateError(String message);

        void onLoadError(String message);

        void onLoaded();
    }

    public StudyManifestManager(String contentId, int contentType, ManifestCallback manifestCallback) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.callback = manifestCallback;
    }

    /**
     * Affects only add requests built after this call.
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void loadManifests() {
        // One request is made with arguments 0 and 999, and the whole answer replaces the list.
        ServiceManager.getService(ElearningRemoteApi.class).getMyStudyManifests(Integer.valueOf(0), Integer.valueOf(999)).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonResult<List<StudyManifest>>>() {
            @Override
            public void accept(JsonResult<List<StudyManifest>> jsonResult) throws Exception {
                if (StudyManifestManager.this.callback != null) {
                    if (jsonResult.isOk()) {
                        // The list is cleared only on an ok result, so a failed load keeps the
                        // previous list. An ok result with null or empty data leaves it empty and
                        // still reports onLoaded.
                        StudyManifestManager.this.manifests.clear();
                        if (jsonResult.getData() == null || ListUtil.isEmpty((List) jsonResult.getData())) {
                            StudyManifestManager.this.callback.onLoaded();
                        } else {
                            StudyManifestManager.this.manifests.addAll(jsonResult.getData());
                            StudyManifestManager.this.callback.onLoaded();
                        }
                    } else {
                        StudyManifestManager.this.callback.onLoadError(StudyManifestManager.this.getErrorMessage(jsonResult));
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                if (StudyManifestManager.this.callback != null) {
                    StudyManifestManager.this.callback.onLoadError(StudyManifestManager.this.getErrorMessage(null));
                }
            }
        });
    }

    public List<StudyManifest> getManifests() {
        return this.manifests;
    }

    /**
     * The network check comes first, so with the network down the browser error string wins even
     * over a server message. Otherwise the server message is used, or error_msg_none when the
     * message is empty or the result is null, as the throwable handlers pass.
     */
    private String getErrorMessage(JsonResult jsonResult) {
        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
            return ResourceUtils.getString(R.string.error_msg_browser);
        }
        return (jsonResult == null || TextUtils.isEmpty(jsonResult.getMessage())) ? ResourceUtils.getString(R.string.error_msg_none) : jsonResult.getMessage();
    }

    /**
     * The index must not be negative. An index at or past the end gives null.
     */
    public StudyManifest getManifest(int index) {
        // With three loaded manifests, index 2 gives the third one and index 3 gives null.
        return index < this.manifests.size() ? this.manifests.get(index) : null;
    }

    /**
     * The manifest must not be null, because its id is read while the request is built, before
     * anything is sent.
     */
    public void addToCatalog(StudyManifest studyManifest) {
        ServiceManager.getService(ElearningRemoteApi.class).addContent(buildAddContentRequest(studyManifest.getId())).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<JsonResult>() {
            @Override
            public void accept(JsonResult jsonResult) throws Exception {
                if (StudyManifestManager.this.callback != null) {
                    if (jsonResult.isOk()) {
                        StudyManifestManager.this.callback.onAdded();
                    } else {
                        // A failed result without a message and a thrown error both fall back to
                        // the same fixed string resource.
                        StudyManifestManager.this.callback.onAddError(TextUtils.isEmpty(jsonResult.getMessage()) ? ResourceUtils.getString(2131755121) : jsonResult.getMessage());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                if (StudyManifestManager.this.callback != null) {
                    StudyManifestManager.this.callback.onAddError(ResourceUtils.getString(2131755121));
                }
            }
        });
    }

    /**
     * The manifest id is sent as the catalog id with catalog type 12. The content id and type come
     * from this manager's current fields.
     */
    private AddContentRequest buildAddContentRequest(String manifestId) {
        AddContentRequest addContentRequest = new AddContentRequest();
        addContentRequest.setCatalogId(manifestId);
        addContentRequest.setCatalogType(12);
        addContentRequest.setContentId(this.contentId);
        addContentRequest.setContentType(this.contentType);
        return addContentRequest;
    }

    /**
     * Reached only through createManifestIfAbsent once the title is free. Success reports
     * onCreated, and any failure reports onCreateError.
     */
    private void createManifest(String title, boolean isPublic) {
        // The new manifest carries only the title and the public flag from buildManifest.
        ServiceManager.getService(ElearningRemoteApi.class).createStudyManifest(buildManifest(title, isPublic)).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonResult>() {
            @Override
            public void accept(JsonResult jsonResult) throws Exception {
                if (StudyManifestManager.this.callback != null) {
                    if (jsonResult.isOk()) {
                        StudyManifestManager.this.callback.onCreated();
                    } else {
                        StudyManifestManager.this.callback.onCreateError(StudyManifestManager.this.getErrorMessage(jsonResult));
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                if (StudyManifestManager.this.callback != null) {
                    StudyManifestManager.this.callback.onCreateError(StudyManifestManager.this.getErrorMessage(null));
                }
            }
        });
    }

    private StudyManifest buildManifest(String title, boolean isPublic) {
        StudyManifest studyManifest = new StudyManifest();
        studyManifest.setTitle(title);
        studyManifest.setPublic(isPublic);
        return studyManifest;
    }

    /**
     * Sends the title to the sensitive-word check first; createManifest is called only when the
     * check succeeds with an empty word list. For example, if the check returns two words,
     * onCreateError gets error_catalog_title_repeat formatted with the first word, and nothing is
     * created.
     */
    public void createManifestIfAbsent(final String title, final boolean isPublic) {
        ServiceFactory.getService(ApiService.class).checkSensitiveWords(title).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonResult<List<String>>>() {
            @Override
            public void accept(JsonResult<List<String>> jsonResult) throws Exception {
                if (StudyManifestManager.this.callback != null) {
                    if (jsonResult.isOk()) {
                        List list = (List) jsonResult.getData();
                        if (ListUtil.isEmpty(list)) {
                            StudyManifestManager.this.createManifest(title, isPublic);
                        } else {
                            StudyManifestManager.this.callback.onCreateError(CApplication.getAppContext().getResources().getString(R.string.error_catalog_title_repeat, new Object[]{list.get(0)}));
                        }
                    } else {
                        // A failed check reports through onCreateError, the same path as a failed
                        // create.
                        StudyManifestManager.this.callback.onCreateError(StudyManifestManager.this.getErrorMessage(jsonResult));
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                if (StudyManifestManager.this.callback != null) {
                    StudyManifestManager.this.callback.onCreateError(StudyManifestManager.this.getErrorMessage(null));
                }
            }
        });
    }
}
