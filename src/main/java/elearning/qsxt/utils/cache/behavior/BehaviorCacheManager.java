/*
 * Keeps a per-user local cache of question and behavior records and merges it with lists loaded
 * elsewhere. Questions are serialized to JSON in CacheItem rows, with behavior type 1 and status 0
 * or 1, and behavior items use type 3. Saving goes through CacheDatabase. persistAndSync and
 * loadCachedList run their database reads on an io-based scheduler and use a CacheStrategy to
 * filter or merge the rows against the caller's list. Both methods may change the caller's list in
 * place.
 */
package elearning.qsxt.utils.cache.behavior;

import com.obrario.libcommon.utils.ListUtil;
import com.google.gson.Gson;

import elearning.SchedulerHelper;
import elearning.bean.response.BehaviorRelatedItem;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.utils.cache.db.CacheDatabase;
import elearning.qsxt.utils.cache.behavior.item.CacheableItem;
import elearning.qsxt.utils.cache.strategy.CacheItem;
import elearning.qsxt.utils.cache.strategy.CacheStrategy;
import elearning.qsxt.utils.cache.strategy.QuestionCacheStrategy;

import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 行为数据Cache管理类
 *
 */
public class BehaviorCacheManager {

  /**
   * Shared serializer, created together with the singleton in getInstance. The constructor is
   * private, so every instance method runs after it exists.
   */
  private static Gson gson;

  private static BehaviorCacheManager instance;

  private BehaviorCacheManager() {}

  /**
   * Lazy singleton: the first call creates both the instance and the Gson used by every save
   * method.
   */
  public static BehaviorCacheManager getInstance() {
    if (instance == null) {
      instance = new BehaviorCacheManager();
      gson = new Gson();
    }
    return instance;
  }

  /**
   * 把查询的题目结果更新为缓存数据
   *
   * @param collection 以状态0保存的题目列表
   * @param notes  以状态1保存的题目列表
   * @param updatedTime 最后更新时间
   */
  public void saveQuestions(List<Question> collection, List<Question> notes, long updatedTime) {
    // Collection questions get status 0 and notes get status 1, both with behavior type 1. A null
    // or empty list adds nothing, and the combined batch goes to one asynchronous insert.
    List<CacheItem> cacheItems = new ArrayList<>();
    cacheItems.addAll(toCacheItems(collection, updatedTime, 0));
    cacheItems.addAll(toCacheItems(notes, updatedTime, 1));
    ServiceManager.getService(CacheDatabase.class).saveItems(cacheItems);
  }
  public void saveBehavior(BehaviorRelatedItem item) {
    // Behavior records use type 3 and never set a status, so the row keeps CacheItem's default of
    // -1.
    CacheItem cacheItem = new CacheItem();
    cacheItem.setUserId(UserManager.getInstance().getUserId());
    cacheItem.setBehaviorType(3);
    cacheItem.setJson(gson.toJson(item));
    cacheItem.setBehUpdatedTime(item.getBehUpdatedTime());
    cacheItem.setResourceId(item.getId());
    ServiceManager.getService(CacheDatabase.class).saveItem(cacheItem);
  }

  /**
   * 把题目数据转换为通用的cacheItem
   */
  public List<CacheItem> toCacheItems(List<Question> questionCollection,
      long updatedTime, int status) {
    // Returns an empty list rather than null, so the addAll calls in saveQuestions need no check.
    if (ListUtil.isEmpty(questionCollection)) {
      return new ArrayList<>();
    }
    // The user id is read once per batch and shared by every row built in the loop.
    int userId = UserManager.getInstance().getUserId();
    List<CacheItem> items = new ArrayList<>();
    for (Question question : questionCollection) {
      // This changes the caller's Question so that the stored JSON carries the same update time as
      // the row's own column.
      question.setBehUpdatedTime(updatedTime);   //遍历chche，插入updateTime
      CacheItem cacheItem = new CacheItem();
      cacheItem.setResourceId(question.getQuestionId());
      cacheItem.setUserId(userId);
      cacheItem.setStatus(status);  //更新状态
      cacheItem.setBehaviorType(1);
      cacheItem.setJson(gson.toJson(question)); //存储json串(question对象)
      cacheItem.setBehUpdatedTime(updatedTime);  //更行updatetime
      items.add(cacheItem);
    }
    return items;
  }

  /**
   * 保存问题
   */
  public void saveQuestion(Question question, int status, long beUpdatedTime, int type) {
    // Same in-place time stamp as toCacheItems, but here the caller picks the behavior type
    // instead of the fixed 1.
    question.setBehUpdatedTime(beUpdatedTime);
    CacheItem cacheItem = new CacheItem();
    cacheItem.setResourceId(question.getQuestionId());
    cacheItem.setUserId(UserManager.getInstance().getUserId());
    cacheItem.setBehaviorType(type);
    cacheItem.setStatus(status);
    cacheItem.setJson(gson.toJson(question));
    cacheItem.setBehUpdatedTime(beUpdatedTime);
    ServiceManager.getService(CacheDatabase.class).saveItem(cacheItem);
  }

  /**
   * 保存cacheItems
   */
  public void saveCacheItems(List<CacheItem> cacheItems) {
    // Batch insert of ready-made rows. It is used by mergeWithHistory for the rows it sets apart.
    ServiceManager.getService(CacheDatabase.class).insertItems(cacheItems);
  }


  /**
   * 持久化和同步
   */
  public Completable persistAndSync(final int behaviorType, final CacheStrategy strategy, final List<? extends CacheableItem> items) {

    // Nothing runs until the Completable is subscribed. Only types 1 and 2 do work: they read all
    // completed rows since time 0, and removeMatched drops matching status-0 pairs from the
    // caller's list in place. The Completable emits no data, so its effect is that mutation. The
    // casts need a QuestionCacheStrategy and a list of Question, or run() throws
    // ClassCastException.
    return Completable.fromAction(new Action() {
      @Override
      public void run() throws Exception {
        int userId = UserManager.getInstance().getUserId();
        if (behaviorType == 1 || behaviorType == 2) {
          List<CacheItem> cacheItems = ServiceManager.getService(CacheDatabase.class).queryCompleted(userId, behaviorType, 0);
          //从items中去掉与状态为0的缓存项匹配的题目
          ((QuestionCacheStrategy)strategy).removeMatched((List<Question>) items, cacheItems);
        }
      }
    }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()));
  }


  /**
   * 加载缓存的数据
   */
  public Observable<List<? extends CacheableItem>> loadCachedList(final int pageIndex, final int behaviorType, 
                                                              final CacheStrategy strategy, final List<? extends CacheableItem> items) {

    return Observable.defer(new Callable<ObservableSource<? extends List<? extends CacheableItem>>>() {
      @Override
      public ObservableSource<? extends List<? extends CacheableItem>> call() throws Exception {
        //pageIndex不为0且item不为空，则直接返回
        if (pageIndex != 0 && !ListUtil.isEmpty(items)) {
          // For a page after the first that already has items, the list is returned unchanged and
          // the database is not touched.
          return Observable.just(items);
        }
        int userId = UserManager.getInstance().getUserId();
        // The first item's cache time bounds the deletes and queries below. It is 0 when the list
        // is null or empty.
        long firstCacheTime = firstCacheTime(items);
        LinkedHashSet<CacheableItem> set = new LinkedHashSet<>();
        if (behaviorType == 1 || behaviorType == 2) {
          // Rows are deleted through removeSynced before the query, so the merge only sees what
          // remains after that delete.
          ServiceManager.getService(CacheDatabase.class).removeSynced(userId, behaviorType, firstCacheTime);

          List collection = ((QuestionCacheStrategy) strategy).mergeWithHistory(items,
              //查询数据库底下的数据
              ServiceManager.getService(CacheDatabase.class).queryCompleted(userId, behaviorType, firstCacheTime));
          set.addAll(collection);
          // This returns early because mergeWithHistory already includes the remaining items, so
          // the append below is skipped for types 1 and 2.
          return Observable.just(new ArrayList<>(set));
        } else if (behaviorType == 3) {
          // The order is updateSynced, then queryPending parsed by the strategy, then removeAll.
          // Cached items come first in the set and the caller's items are appended after them.
          ServiceManager.getService(CacheDatabase.class).updateSynced(userId, behaviorType, firstCacheTime);
          set.addAll(strategy.parseItems(ServiceManager.getService(CacheDatabase.class).queryPending(userId, behaviorType, firstCacheTime)));
          ServiceManager.getService(CacheDatabase.class).removeAll(userId, behaviorType);
        }
        if (!ListUtil.isEmpty(items)) {
          // For types other than 1, 2 and 3, the result is just the items with duplicates removed
          // by their equals.
          set.addAll(items);
        }
        return Observable.just(new ArrayList<>(set));
      }
    }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()));
  }

  //返回cache列表第一个的cache时间
  private long firstCacheTime(List<? extends CacheableItem> items) {
    // Returns 0 for a null or empty list, which the queries above receive as their time bound.
    if(ListUtil.isEmpty(items)) {
      return 0;
    }
    return items.get(0).getCacheTime();
  }
}
