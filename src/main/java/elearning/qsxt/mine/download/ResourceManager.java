/*
 * Manages a user's learning resources: files added locally and kept in the upload table, resources
 * fetched from the remote API, and the path that moves a local file to the server. Loading the
 * class runs removeLocalEntity for the current user once. Almost all database writes and API
 * subscriptions go through one single-thread executor, so persistEntity calls apply in the order
 * they are made. addListener registers, per local id, a ResourceDownloadTask and a list of weakly
 * held listeners. startDownload hands that task to UploadScheduler, and the task's callbacks write
 * the category number to the row, register the file through the API and notify the listeners.
 */
package elearning.qsxt.mine.download;

import android.text.TextUtils;
import android.util.SparseArray;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import com.obrario.libbase.bll.ServiceManager;
import com.obrario.libbase.bll.BaseService;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.resource.DeleteResourceRequest;
import elearning.bean.request.resource.SearchResourceRequest;
import elearning.bean.request.resource.UploadResourceRequest;
import elearning.bean.response.resource.Resource;
import elearning.bean.response.resource.SearchResourceResponse;
import elearning.disposable.R;
import elearning.qsxt.common.upload.StringUploadKey;
import elearning.qsxt.common.upload.UploadCallback;
import elearning.qsxt.common.upload.UploadKey;
import elearning.qsxt.common.upload.UploadScheduler;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.mine.download2.MaterialFile;
import elearning.qsxt.mine.dao.UploadResourceDao;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 学习资源管理
 */
public class ResourceManager extends BaseService {

    /**
     * Listeners are held weakly, so a registered object that has been collected is skipped when
     * notifying; the stale reference itself stays in the list.
     */
    private final SparseArray<List<WeakReference<ResourceListener>>> listenersByLocalId = new SparseArray<>();
    /**
     * Filled only by addListener; startDownload passes the task found here to UploadScheduler, and
     * SparseArray.get returns null when addListener was never called for that local id.
     */
    private final SparseArray<ResourceDownloadTask> downloadTasks = new SparseArray<>();
    /**
     * A single thread runs submitted work one item at a time in submission order, which keeps
     * successive updates to the same row in sequence.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    static {
        // 初始化
        ServiceManager.getService(ResourceManager.class).removeLocalEntity(UserManager.getInstance().getUserId());
    }

    /**
     * 搜索远程资源
     */
    private Observable<List<Resource>> searchRemoteResources() {
        // A non-ok response, null data or null rows all become an empty list, so downstream always
        // receives a list; a transport error still reaches onError.
        return ServiceManager.getService(ElearningRemoteApi.class)
                .searchResources(new SearchResourceRequest())
                .subscribeOn(Schedulers.from(executor))
                .flatMap(new Function<JsonResult<SearchResourceResponse>, ObservableSource<List<Resource>>>() {
                    @Override
                    public ObservableSource<List<Resource>> apply(JsonResult<SearchResourceResponse> response) throws Exception {
                        if (response.isOk() && response.getData() != null) {
                            return Observable.just(response.getData().getRows() == null ? new ArrayList<Resource>() : response.getData().getRows());
                        } else {
                            return Observable.just(new ArrayList<Resource>());
                        }
                    }
                });
    }

    /**
     * 加载本地数据库中的资源
     */
    public Observable<List<Resource>> loadLocalResources() {
        // Observable.just reads the user id when this method is called, not at subscription; the
        // DAO query then runs on the executor.
        return Observable.just(UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.from(executor))
                .flatMap(new Function<Integer, ObservableSource<List<Resource>>>() {
                    @Override
                    public ObservableSource<List<Resource>> apply(Integer userId) throws Exception {
                        return Observable.just(toResources(getDao(UploadResourceDao.class).getUploads(userId)));
                    }
                });
    }

    /**
     * 获取全部资源：本地资源在前，远程资源在后
     */
    public Observable<List<Resource>> getAllResources() {
        // The local query runs only after the remote search emits, and local resources come first:
        // e.g. 2 local and 3 remote give 5 items with the locals at positions 0 and 1. If the
        // remote search fails, the whole stream fails and no locals are emitted.
        return searchRemoteResources()
                .observeOn(Schedulers.from(executor))
                .flatMap(new Function<List<Resource>, ObservableSource<List<Resource>>>() {
                    @Override
                    public ObservableSource<List<Resource>> apply(List<Resource> resources) throws Exception {
                        List<MaterialFile> localResources = getDao(UploadResourceDao.class).getUploads(UserManager.getInstance().getUserId());
                        List<Resource> locals = toResources(localResources);
                        locals.addAll(resources);
                        return Observable.just(locals);
                    }
                });
    }

    /**
     * Reverses toEntity's mapping: category becomes localStatus, md5 becomes url, mediaType
     * becomes progress and position becomes localId; a null or empty input gives a new empty list.
     */
    private List<Resource> toResources(List<MaterialFile> materialFiles) {
        if (ListUtil.isEmpty(materialFiles)) {
            return new ArrayList<>();
        }
        List<Resource> resources = new ArrayList<>();
        for (MaterialFile materialFile : materialFiles) {
            Resource resource = new Resource();
            resource.setLocalStatus(materialFile.getCategory());
            resource.setFilePath(materialFile.getPath());
            resource.setUrl(materialFile.getMd5());
            resource.setCreatedTime(materialFile.getCreateTime());
            resource.setProgress(materialFile.getMediaType());
            resource.setName(materialFile.getName());
            resource.setLocalId(materialFile.getPosition());
            resource.setType(materialFile.getFileType());
            resources.add(resource);
        }
        return resources;
    }

    /**
     * Only size and name are copied, so every other field of each entity keeps its default.
     */
    public List<MaterialFile> toEntities(List<Resource> resources) {
        if (ListUtil.isEmpty(resources)) {
            return new ArrayList<>();
        }
        List<MaterialFile> files = new ArrayList<>();
        for (Resource resource : resources) {
            MaterialFile entity = new MaterialFile();
            entity.setSize(resource.getSize());
            entity.setName(resource.getName());
            files.add(entity);
        }
        return files;
    }

    /**
     * The key is the local id as a decimal string, e.g. 12 gives "12"; upload, cancel and
     * cancelAllDownloads all build keys this way so they refer to the same upload.
     */
    private UploadKey keyFor(int localId) {
        return new StringUploadKey(String.valueOf(localId));
    }

    /**
     * Category 2 is queued before either path starts. With an empty url, the local file path is
     * passed to UploadScheduler with the task registered by addListener as callback. Otherwise the
     * entity, whose md5 holds the url, is registered directly through uploadResource.
     */
    public void startDownload(Resource resource) {
        MaterialFile entity = toEntity(resource);
        entity.setCategory(2);
        persistEntity(entity);
        if (TextUtils.isEmpty(resource.getUrl())) {
            UploadScheduler.getInstance().upload(keyFor(resource.getLocalId()), resource.getFilePath(), downloadTasks.get(resource.getLocalId()));
        } else {
            ServiceManager.getService(ElearningRemoteApi.class).uploadResource(new UploadResourceRequest(entity))
                    .subscribeOn(Schedulers.from(executor))
                    .subscribe(uploadResourceResultJsonResult -> {
                        // Only an ok response with data changes state further. A non-ok response
                        // leaves category 2 in place and calls no listener.
                        if (uploadResourceResultJsonResult.isOk() && uploadResourceResultJsonResult.getData() != null) {

                            entity.setCategory(7);
                            persistEntity(entity);

                            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                                // listenersOf returns a copy, so listeners added or cleared while
                                // this loop runs do not disturb the iteration.
                                List<WeakReference<ResourceListener>> listeners = listenersOf(resource.getLocalId());
                                if (!ListUtil.isEmpty(listeners)) {
                                    for (WeakReference<ResourceListener> listener : listeners) {
                                        if (listener.get() == null) {
                                            continue;
                                        }

                                        // The key is null on this path because no UploadScheduler
                                        // upload took place.
                                        listener.get().onSuccess(null, uploadResourceResultJsonResult.getData().getUrl(), uploadResourceResultJsonResult.getData().getId());
                                    }
                                }
                            });
                        }
                    }, throwable -> {
                        // On a request error, category 5 is queued and each live listener receives
                        // onError on the main thread with the request's message.
                        entity.setCategory(5);
                        persistEntity(entity);
                        AndroidSchedulers.mainThread().scheduleDirect(() -> {
                            List<WeakReference<ResourceListener>> registered = listenersByLocalId.get(resource.getLocalId());
                            if (registered != null) {
                                for (WeakReference<ResourceListener> listener : new ArrayList<>(registered)) {
                                    if (listener.get() != null) {
                                        listener.get().onError(keyFor(resource.getLocalId()), throwable.getMessage());
                                    }
                                }
                            }
                        });
                    });
        }
    }

    /**
     * The upload is cancelled before category 4 is queued; the task and the listeners for this
     * local id stay registered.
     */
    public void cancelDownload(Resource resource) {
        UploadScheduler.getInstance().cancel(keyFor(resource.getLocalId()));
        MaterialFile entity = toEntity(resource);
        entity.setCategory(4);
        persistEntity(entity);
    }

    /**
     * Synchronized with addListener so that no task can be added while the maps are being cleared.
     * Each key is rebuilt from the task file's position, which toEntity took from localId, so it
     * matches the key that startDownload used.
     */
    public synchronized void cancelAllDownloads() {
        if (downloadTasks.size() > 0) {
            for (int i = 0; i < downloadTasks.size(); i++) {
                ResourceDownloadTask task = downloadTasks.valueAt(i);
                UploadScheduler.getInstance().cancel(keyFor(task.file.getPosition()));
            }
        }
        listenersByLocalId.clear();
        downloadTasks.clear();
    }

    /**
     * The entity is captured by reference, so the update writes whatever field values it holds
     * when the executor reaches this task, not when the task was queued.
     */
    public void persistEntity(MaterialFile entity) {
        Schedulers.from(executor)
                .scheduleDirect(() -> getDao(UploadResourceDao.class).update(entity));
    }

    /**
     * Running uploads are cancelled and all tasks and listeners are dropped before
     * cancelUnfinished is queued for the given id.
     */
    public void removeLocalEntity(int id) {
        cancelAllDownloads();
        Schedulers.from(executor)
                .scheduleDirect(() -> getDao(UploadResourceDao.class).cancelUnfinished(id));
    }

    /**
     * Empties each list but keeps the lists and the tasks, so a later addListener for a known
     * local id appends to the empty list.
     */
    public void clearListeners() {
        if (listenersByLocalId.size() > 0) {
            for (int i = 0; i < listenersByLocalId.size(); i++) {
                List<WeakReference<ResourceListener>> listeners = listenersByLocalId.valueAt(i);
                if (listeners != null) {
                    listeners.clear();
                }
            }
        }
    }

    /**
     * A local resource is renamed, persisted and reported synchronously. A remote resource with an
     * id is renamed only after the server returns ok, and the callback then runs on the main
     * thread. No network, a request error or a non-ok result call no callback. A resource that is
     * neither local nor has an id is ignored.
     */
    public void renameResource(final Resource resource, final String newName, final ResourceOperationCallback callback) {
        if (resource.isLocal()) {
            resource.setName(newName);
            persistEntity(toEntity(resource));
            callback.onRenamed(resource);
        } else if (!TextUtils.isEmpty(resource.getId())) {
            if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                ToastUtil.toast(CApplication.getAppContext(), R.string.common_network_error);
                return;
            }
            UploadResourceRequest request = new UploadResourceRequest(resource);
            request.setName(newName);
            ServiceManager.getService(ElearningRemoteApi.class).uploadResource(request)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JsonResult<Resource>>() {
                        @Override
                        public void accept(JsonResult<Resource> result) throws Exception {
                            if (result.isOk()) {
                                resource.setName(newName);
                                callback.onRenamed(resource);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtil.toast(CApplication.getAppContext(), R.string.common_network_error);
                        }
                    });
        }
    }

    public void addLocalFile(String name, String filePath) {
        final MaterialFile file = new MaterialFile();
        file.setPath(filePath);
        file.setFolderId(UserManager.getInstance().getUserId());
        file.setName(name);
        // The starting category is 8 on wifi and 1 otherwise.
        file.setCategory(NetReceiver.isWifi(CApplication.getAppContext()) ? 8 : 1);
        // The size is set only if the file exists; otherwise the size field keeps its default.
        if (new File(filePath).exists()) {
            file.setSize(FileUtil.getFileSize(new File(filePath)));
        }
        // The limit is 1024³ = 1073741824 bytes, so a file of exactly that size is accepted, while
        // one byte more shows a toast and nothing is inserted.
        if (file.getSize() > 1024L * 1024L * 1024L) {
            ToastUtil.toast(CApplication.getAppContext(), R.string.resource_file_too_big);
            return;
        }
        Schedulers.from(executor).scheduleDirect(new Runnable() {
            @Override
            public void run() {
                getDao(UploadResourceDao.class).insert(file);
            }
        });
    }

    /**
     * A resource with an id is deleted on the server, and onDeleted(null) reports a non-ok result
     * or an error. When there is no network, a toast is shown and the callback is not called.
     */
    public void deleteResource(final Resource resource, final ResourceOperationCallback callback) {
        if (!TextUtils.isEmpty(resource.getId())) {
            if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                ToastUtil.toast(CApplication.getAppContext(), R.string.common_network_error);
                return;
            }
            ServiceManager.getService(ElearningRemoteApi.class).deleteResource(new DeleteResourceRequest(resource.getId()))
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JsonResult>() {
                        @Override
                        public void accept(JsonResult result) throws Exception {
                            if (result.isOk()) {
                                callback.onDeleted(resource);
                            } else {
                                callback.onDeleted(null);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            callback.onDeleted(null);
                        }
                    });
        } else {
            // The callback runs immediately, before the queued row delete has executed. A resource
            // with no id that is not local gets no callback.
            if (resource.isLocal()) {
                Schedulers.from(executor)
                        .scheduleDirect(() -> getDao(UploadResourceDao.class).delete(toEntity(resource)));
                callback.onDeleted(resource);
            }
        }
    }

    /**
     * deleteResource passes null to onDeleted to report that the delete failed.
     */
    public interface ResourceOperationCallback {
        void onRenamed(Resource resource);

        void onDeleted(Resource resource);
    }

    /**
     * The folder id is always the current user, and localStatus goes to category; type and created
     * time are not copied into the entity.
     */
    public MaterialFile toEntity(Resource resource) {
        MaterialFile file = new MaterialFile();
        file.setFolderId(UserManager.getInstance().getUserId());
        file.setSize(resource.getSize());
        file.setPosition(resource.getLocalId());
        file.setName(resource.getName());
        file.setPath(resource.getFilePath());
        file.setMediaType(resource.getProgress());
        file.setMd5(resource.getUrl());
        file.setCategory(resource.getLocalStatus());
        return file;
    }

    /**
     * Resources that are not local are ignored. The first call for a local id builds the task from
     * the resource as it is at that moment, and later calls only add listeners, so later changes
     * to the resource never reach the task's entity.
     */
    public synchronized void addListener(Resource resource, ResourceListener listener) {
        if (!resource.isLocal()) {
            return;
        }
        if (downloadTasks.get(resource.getLocalId()) == null) {
            ResourceDownloadTask task = new ResourceDownloadTask(toEntity(resource));
            List<WeakReference<ResourceListener>> listeners = new ArrayList<>();
            listeners.add(new WeakReference<>(listener));
            listenersByLocalId.put(resource.getLocalId(), listeners);
            downloadTasks.put(resource.getLocalId(), task);
        } else {
            List<WeakReference<ResourceListener>> listeners = listenersByLocalId.get(resource.getLocalId());
            if (listeners == null) {
                listeners = new ArrayList<>();
                listenersByLocalId.put(resource.getLocalId(), listeners);
            }
            listeners.add(new WeakReference<>(listener));
        }
    }

    public interface ResourceObserver {

    }

    /**
     * startDownload's direct path and the task's onSuccess deliver callbacks on the main thread;
     * the task's onProgress and onFailure deliver them on whichever thread calls that method.
     */
    public interface ResourceListener {
        void onProgress(UploadKey uploadKey, int percent);

        void onError(UploadKey uploadKey, String reason);

        void onSuccess(UploadKey uploadKey, String filePath, String id);
    }

    /**
     * Owns the entity for one local id; each callback changes the entity's category and queues a
     * write before notifying the listeners.
     */
    private class ResourceDownloadTask implements UploadCallback {
        private MaterialFile file;

        ResourceDownloadTask(MaterialFile file) {
            this.file = file;
        }

        @Override
        public void onSuccess(UploadKey key, String filePath) {
            // Category 6 and the returned file path are persisted before the remote registration,
            // so the uploaded path is kept in the row even if registration fails.
            file.setCategory(6);
            file.setMd5(filePath);
            persistEntity(file);
            ServiceManager.getService(ElearningRemoteApi.class).uploadResource(new UploadResourceRequest(file))
                    .subscribeOn(Schedulers.from(executor))
                    .subscribe(uploadResourceResultJsonResult -> {
                        if (uploadResourceResultJsonResult.isOk() && uploadResourceResultJsonResult.getData() != null) {

                            file.setCategory(7);
                            // After a successful registration the row is deleted directly on the
                            // subscribing thread rather than updated through persistEntity; the
                            // category 7 set just before is not written to the table.
                            getDao(UploadResourceDao.class).delete(file);

                            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                                List<WeakReference<ResourceListener>> listeners = listenersOf(file.getPosition());
                                if (!ListUtil.isEmpty(listeners)) {
                                    for (WeakReference<ResourceListener> listener : listeners) {
                                        if (listener.get() == null) {
                                            continue;
                                        }

                                        listener.get().onSuccess(key, uploadResourceResultJsonResult.getData().getUrl(), uploadResourceResultJsonResult.getData().getId());
                                    }
                                }
                            });
                        }
                    }, throwable -> onFailure(key, throwable.getMessage()));

        }

        @Override
        public void onFailure(UploadKey key, String reason) {
            // Category 5 is queued, then the live listeners are called on the calling thread with
            // the failure reason.
            file.setCategory(5);
            persistEntity(file);

            List<WeakReference<ResourceListener>> listeners = listenersOf(file.getPosition());
            if (!ListUtil.isEmpty(listeners)) {
                for (WeakReference<ResourceListener> listener : listeners) {
                    if (listener.get() == null) {
                        continue;
                    }
                    listener.get().onError(key, reason);
                }
            }
        }

        @Override
        public void onProgress(UploadKey key, int percent) {
            // The percent is stored in mediaType together with category 3, and each progress call
            // queues its own database update.
            file.setMediaType(percent);
            file.setCategory(3);
            persistEntity(file);
            List<WeakReference<ResourceListener>> listeners = listenersOf(file.getPosition());
            if (!ListUtil.isEmpty(listeners)) {
                for (WeakReference<ResourceListener> listener : listeners) {
                    if (listener.get() == null) {
                        continue;
                    }
                    listener.get().onProgress(key, percent);
                }
            }
        }
    }

    /** A copy of the listeners registered for localId, empty when none are (any more). */
    private List<WeakReference<ResourceListener>> listenersOf(int localId) {
        List<WeakReference<ResourceListener>> registered = listenersByLocalId.get(localId);
        return registered == null ? new ArrayList<>() : new ArrayList<>(registered);
    }
}
