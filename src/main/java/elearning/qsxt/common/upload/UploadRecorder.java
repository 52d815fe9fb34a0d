/*
 * Adds persistence to the tracker. A task gets a record when it is added, the record is marked
 * uploaded with its URL on success, and it is marked failed on cancel. Every database write is
 * posted to one shared single-thread scheduler, so writes leave the calling thread and run one at
 * a time in submission order.
 */
package elearning.qsxt.common.upload;

import com.obrario.libbase.bll.ServiceManager;
import elearning.qsxt.common.upload.model.UploadRecord;
import elearning.qsxt.common.upload.util.LogUtil2;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.Executors;

/**
 * 文件上传记录
 */

public abstract class UploadRecorder extends ActiveUploadTracker {

  /**
   * Static, so all recorder instances share the one writer thread.
   */
  private static final Scheduler RECORD_SCHEDULER =
      Schedulers.from(Executors.newSingleThreadExecutor());

  public UploadRecorder(Object lock) {
    super(lock);
  }

  private UploadRecord toRecord(UploadTask task) {
    return new UploadRecord(task.key.key(), task.path, task.url);
  }

  @Override
  public void add(UploadTask task) {
    persist(new RecordConsumer<UploadTask>(task) {
      @Override
      public void accept(UploadTask task) {
        LogUtil2.log("insert new file upload record " + task.key.key());
        ServiceManager.getService(UploadRecordStore.class)
            .insert(toRecord(task));
      }
    });
  }

  @Override
  public void onStatusChanged(UploadTask task, UploadListener.Status status) {
    // super frees the active slot and wakes the scheduler before any write is queued; FAILURE has
    // no case and leaves the record as inserted.
    super.onStatusChanged(task, status);
    switch (status) {
      case SUCCESS:
        persist(new RecordConsumer<UploadTask>(task) {
          @Override
          public void accept(UploadTask task) {
            LogUtil2.log("update upload record" + task.key.key());
            ServiceManager.getService(UploadRecordStore.class)
                .update(toRecord(task));
          }
        });
        break;
    }
  }

  @Override
  public void cancel(UploadKey key) {
    super.cancel(key);

    persist(new RecordConsumer<UploadKey>(key) {
      @Override
      public void accept(UploadKey key) {
        LogUtil2.log("delete file upload record " + key.key());
        ServiceManager.getService(UploadRecordStore.class)
            .delete(key.key());
      }
    });
  }

  /**
   * Holds the value so persist can emit it; accept then receives that same value on the writer
   * thread.
   */
  private abstract class RecordConsumer<T> implements Consumer<T> {
    final T value;

    RecordConsumer(T value) {
      this.value = value;
    }
  }

  /**
   * Emits the value once and runs the consumer on RECORD_SCHEDULER, one write at a time.
   */
  private void persist(RecordConsumer consumer) {
    Observable.just(consumer.value)
        .observeOn(RECORD_SCHEDULER)
        .subscribe(consumer, Functions.ERROR_CONSUMER);
  }
}
