/*
 * Keeps one shared, in-memory copy of the last quick-study record and tells one registered
 * listener when that record changes. The instance loads the cached record once when first built.
 * After that, saveRecord switches to the main thread, drops records whose content type is not a
 * quick-study type, and updates both the memory copy and the persistent cache. Clearing the
 * instance makes the next getInstance rebuild from the cache.
 */
package elearning.qsxt.discover.quickstudy;

import elearning.bean.response.StudyRecordDownload;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class QuickStudyManager {
  /**
   * Lazily created by getInstance and cleared by release.
   */
  private static QuickStudyManager instance;

  /**
   * Only one listener is held; a later setStudyChangeListener call replaces the earlier one, and
   * passing null turns notifications off.
   */
  private StudyChangeListener studyChangeListener;
  private StudyRecordDownload lastRecord;

  private QuickStudyManager() {
    // Reads the cache once, so lastRecord may be null if nothing has been saved yet.
    lastRecord = QuickStudyRecords.getLastRecord();
  }

  public static QuickStudyManager getInstance() {
    // Double-checked so the class lock is taken only while no instance exists yet.
    if (instance == null) {
      synchronized (QuickStudyManager.class) {
        if (instance == null) {
          instance = new QuickStudyManager();
        }
      }
    }
    return instance;
  }

  /**
   * 获取最后的学习记录
   */
  public StudyRecordDownload getLastRecord() {
    return this.lastRecord;
  }

  /**
   * Fires the listener whatever the current record is, unlike saveRecord, which notifies only
   * after storing a quick-study record.
   */
  public void notifyStudyChanged() {
    if (studyChangeListener != null) {
      studyChangeListener.onStudyChanged();
    }
  }

  public void setStudyChangeListener(StudyChangeListener studyChangeListener) {
    this.studyChangeListener = studyChangeListener;
  }

  /**
   * 保存学习记录 并判断是否为快速学习类型 是否刷新快速学习入口
   */
  public void saveRecord(final StudyRecordDownload record, final boolean notify) {
    // Changes to lastRecord and the listener call happen on the main thread, so callers may save
    // from any thread.
    Observable.just(record).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<StudyRecordDownload>() {
          @Override
          public void accept(StudyRecordDownload studyRecordDownload) throws Exception {
            // Records of any other content type leave the stored record, the cache and the
            // listener untouched.
            if (!QuickStudyRecords.isQuickStudyType(studyRecordDownload.getContentType())) {
              //不是快速学习类型 不做处理
              return;
            }

            lastRecord = studyRecordDownload;

            //缓存最后一点学习记录
            QuickStudyRecords.saveLastRecord(record);

            // With notify false the record is still stored and cached, but the entrance is not
            // told to refresh.
            if (notify && studyChangeListener != null) {
              studyChangeListener.onStudyChanged();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {

          }
        });
  }

  /**
   * 释放instance
   */
  public void release() {
    // Only the static reference is dropped; callers already holding the old instance keep its
    // record and listener, while the next getInstance builds a fresh one from the cache.
    instance = null;
  }

  public interface StudyChangeListener {
    void onStudyChanged();
  }
}
