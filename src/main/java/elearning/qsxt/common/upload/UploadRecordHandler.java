/*
 * Turns upload events into database record changes: insert, success and delete each wrap the item
 * or key in a record action and schedule it on one shared single-thread scheduler, so writes leave
 * the caller's thread and run in scheduling order.
 */
package elearning.qsxt.common.upload;

import elearning.qsxt.common.upload.model.FileUploadRecord;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

public abstract class UploadRecordHandler extends UploadHandlerBase {

    // Record actions run one at a time, in the order they were scheduled.
    private static final Scheduler RECORD_SCHEDULER =
            Schedulers.from(Executors.newSingleThreadExecutor());

    public UploadRecordHandler(Object obj) {
        super(obj);
    }

    @Override
    public void insert(UploadItem item) {
        schedule(new InsertRecordAction(this, item));
    }

    @Override
    public void onStateChanged(UploadItem item, UploadStatus status) {
        super.onStateChanged(item, status);
        // Only SUCCESS changes the record; FAILURE leaves it as inserted.
        switch (status) {
            case SUCCESS:
                schedule(new UpdateRecordAction(this, item));
        }
    }

    @Override
    public void delete(FileKey key) {
        schedule(new DeleteRecordAction(this, key));
    }

    private void schedule(RecordAction action) {
        // Each record action runs on RECORD_SCHEDULER, not on the caller's thread. Errors go to a
        // separate consumer.
        Observable.just(action.value)
                .observeOn(RECORD_SCHEDULER)
                .subscribe(action, Functions.ERROR_CONSUMER);
    }

    /**
     * Inner class, so subclasses call handler.super(value); value is what accept later receives.
     */
    abstract class RecordAction<T> implements Consumer<T> {
        final T value;

        public RecordAction(T value) {
            this.value = value;
        }
    }

    /**
     * Shared by insert and update actions; url is whatever the item holds when the action runs,
     * null until something sets it.
     */
    final FileUploadRecord toRecord(UploadItem item) {
        return new FileUploadRecord(item.key.getKey(), item.path, item.url);
    }

}
