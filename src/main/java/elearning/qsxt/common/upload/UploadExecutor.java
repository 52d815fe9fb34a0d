/*
 * What UploadQueue drives: upload returns a cancellable task; insert and delete maintain the
 * item's stored record.
 */
package elearning.qsxt.common.upload;

import java.lang.ref.WeakReference;
import java.util.List;

public interface UploadExecutor {
    CancelableTask upload(UploadItem item, List<WeakReference<UploadCallback>> callback);

    void insert(UploadItem item);

    void delete(FileKey key);

    enum UploadStatus {
        SUCCESS,
        FAILURE
    }
}
