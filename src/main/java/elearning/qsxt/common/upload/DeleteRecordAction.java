/*
 * Record action run on UploadRecordHandler's scheduler with its FileKey: accept hands the key to
 * delete, which logs it and calls the cached UploadRecordRepository's delete, which marks the
 * stored record failed rather than removing it.
 */
package elearning.qsxt.common.upload;

import com.obrario.libbase.instance.InstanceCache;

import elearning.qsxt.common.upload.util.DebugLogger;

class DeleteRecordAction extends UploadRecordHandler.RecordAction<FileKey> {

    final UploadRecordHandler handler;
    DeleteRecordAction(UploadRecordHandler handler, FileKey value) {
        handler.super(value);
        this.handler = handler;
    }

    @Override
    public void accept(FileKey fileKey) throws Exception {
        delete(fileKey);
    }

    public void delete(FileKey key) {
        DebugLogger.log("delete file upload record " + key.getKey());
        UploadRecordRepository repository = InstanceCache.getInstance(UploadRecordRepository.class);
        repository.delete(key.getKey());
    }
}
