/*
 * Wraps DiscoverHistoryDao, which is obtained through BaseService.getDao, and forwards each call
 * with the user id, behavior type and a time bound. The query and delete methods run on the
 * caller's thread, so BehaviorCacheManager calls them inside io-scheduled sources. The three save
 * methods return at once and let the insert finish later on an io-based scheduler. Neither a
 * result nor an error reaches the caller.
 */
package elearning.qsxt.utils.cache.db;

import elearning.SchedulerHelper;
import elearning.qsxt.utils.cache.dao.DiscoverHistoryDao;
import elearning.qsxt.utils.cache.strategy.CacheItem;

import com.obrario.libbase.bll.BaseService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 数据缓存数据库操作类
 *
 */
public class CacheDatabase extends BaseService {

  public CacheDatabase() {
  }

  /**
   * 查询待处理的问题
   */
  public List<CacheItem> queryPending(int userId, int behaviorType, long firstCacheTime) {
    // Forwards to selectSharedSince. Like the other query and delete methods, it blocks the
    // calling thread.
    return getDao(DiscoverHistoryDao.class).selectSharedSince(userId, behaviorType, firstCacheTime);
  }

  /**
   * 移除已完成的问题
   */
  public void removeSynced(int userId, int behaviorType, long firstCacheTime) {
    getDao(DiscoverHistoryDao.class).deleteExpired(userId, behaviorType, firstCacheTime);
  }

  /**
   * Forwards to deleteSharedExpired with the same bound used by queryPending.
   */
  public void updateSynced(int userId, int behaviorType, long firstCacheTime) {
    getDao(DiscoverHistoryDao.class).deleteSharedExpired(userId, behaviorType, firstCacheTime);
  }

  /**
   * 查询完成的问题
   */
  public List<CacheItem> queryCompleted(int userId, int behaviorType, long firstCacheTime) {
    return getDao(DiscoverHistoryDao.class).selectSince(userId, behaviorType, firstCacheTime);
  }

  /**
   * Forwards to adoptGuestHistory. It takes no time bound.
   */
  public void removeAll(int userId, int behaviorType) {
    getDao(DiscoverHistoryDao.class).adoptGuestHistory(userId, behaviorType);
  }

  /**
   * 批量保存
   */
  public void saveItems(final List<CacheItem> items) {
    // The subscription starts immediately, so the method returns before insertAll runs. The
    // emitter never emits, so the first consumer is not called, and any exception from the DAO
    // ends in the empty error consumer.
    Observable.create(new ObservableOnSubscribe<Object>() {
      @Override
      public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        getDao(DiscoverHistoryDao.class).insertAll(items);
      }
    }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object object) throws Exception {

          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {

          }
        });
  }

  /**
   * 保存一个问题
   */
  public void saveItem(final CacheItem item) {
    // Single-row version of the same pattern: asynchronous insert, and failures are not passed on.
    Observable.create(new ObservableOnSubscribe<Object>() {
      @Override
      public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        getDao(DiscoverHistoryDao.class).insert(item);
      }
    }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object object) throws Exception {

          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {

          }
        });
  }

  /**
   * 保存所有的问题
   */
  public void insertItems(final List<CacheItem> items) {

    // Same work as saveItems, a batch insertAll on an io-based scheduler with errors dropped.
    Observable.create(new ObservableOnSubscribe<Object>() {
      @Override
      public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        getDao(DiscoverHistoryDao.class).insertAll(items);
      }
    }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object object) throws Exception {

          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {

          }
        });
  }
}
