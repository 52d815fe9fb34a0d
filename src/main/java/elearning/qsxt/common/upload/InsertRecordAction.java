/*
 * Record action for a new submission: scheduled by UploadRecordHandler.insert, it runs on the
 * record scheduler, where accept calls insert to log the key and store the item's key, path and
 * url as a FileUploadRecord through the repository.
 */
package elearning.qsxt.common.upload;

import com.obrario.libbase.instance.InstanceCache;

import elearning.qsxt.common.upload.util.DebugLogger;

class InsertRecordAction extends UploadRecordHandler.RecordAction<UploadItem> {
    final UploadRecordHandler handler;
    InsertRecordAction(UploadRecordHandler handler, UploadItem item) {
        handler.super(item);
        this.handler = handler;
    }

    @Override
    public void accept(UploadItem uploadItem) throws Exception {
        insert(uploadItem);
    }

    public void insert(UploadItem item) {
        DebugLogger.log("insert new file upload record " + item.key.getKey());
        UploadRecordRepository repository = InstanceCache.getInstance(UploadRecordRepository.class);
        repository.insert(handler.toRecord(item));
    }
}
