/*
 * Record action scheduled when an upload succeeds: on the record scheduler, accept calls update,
 * which logs the key and has the repository mark the record uploaded, using the item's key and its
 * current url.
 */
package elearning.qsxt.common.upload;

import com.obrario.libbase.instance.InstanceCache;

import elearning.qsxt.common.upload.util.DebugLogger;

class UpdateRecordAction extends UploadRecordHandler.RecordAction<UploadItem> {

    final UploadRecordHandler handler;
    UpdateRecordAction(UploadRecordHandler handler, UploadItem value) {
        handler.super(value);
        this.handler = handler;
    }

    @Override
    public void accept(UploadItem item) throws Exception {
        update(item);
    }

    public void update(UploadItem item) {
        DebugLogger.log("update upload record" + item.key.getKey());
        UploadRecordRepository repository = InstanceCache.getInstance(UploadRecordRepository.class);
        repository.update(handler.toRecord(item));
    }
}
