/*
 * Turns cached rows back into typed items and reconciles them with a freshly loaded list.
 * parseItems decodes each non-empty JSON through the subclass's parse and can filter with accept.
 * mergeWithHistory uses row status and resource ids to decide which rows join the result, which
 * are set aside, and which cancel out an item. The enum exposes a ready-made strategy for
 * BehaviorRelatedItem.
 */
package elearning.qsxt.utils.cache.strategy;

import android.text.TextUtils;

import com.obrario.libcommon.utils.ListUtil;
import com.google.gson.Gson;

import elearning.bean.response.BehaviorRelatedItem;
import elearning.qsxt.utils.cache.behavior.item.CacheableItem;
import elearning.qsxt.utils.cache.behavior.BehaviorCacheManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 缓存策略
 *
 */
public abstract class CacheStrategy<T extends CacheableItem> {

  /**
   * When true, parseItems drops every item that accept rejects. The base accept returns false, so
   * a subclass that sets this must also override accept.
   */
  protected boolean filterOnLoad = false;

  /**
   * Created lazily in parseItems before the first parse. A subclass that uses it inside parse
   * depends on that.
   */
  protected Gson gson;

  /**
   * 集合中的Item是否接受
   */
  protected boolean accept(T item) {
    return false;
  }

  /**
   * 把缓存项与传入的列表合并
   */
  public List<CacheableItem> mergeWithHistory(List<? extends CacheableItem> items, List<CacheItem> cacheItems) {
    // Example with item ids a and b, and rows a/0, b/1, c/0, d/1. Rows b (listed, status 1) and c
    // (unlisted, status 0) are set apart and saved again. Rows a and d are kept. Row a has status
    // 0 and matches item a, so both are dropped. The result is the parsed d followed by item b.
    LinkedHashSet<CacheableItem> finalSet = new LinkedHashSet<>();
    if (ListUtil.isEmpty(items)) {
      // With no items, status-0 rows are removed from the caller's cacheItems list in place, and
      // the rest are parsed.
      if(!ListUtil.isEmpty(cacheItems)) {
        //去掉状态为0的缓存项
        Iterator<CacheItem> itemIterator = cacheItems.iterator();
        while (itemIterator.hasNext()) {
          CacheItem cacheItem = itemIterator.next();
          if (cacheItem.getStatus() == 0) {
            itemIterator.remove();
          }
        }
      }

      return new ArrayList<CacheableItem>(parseItems(cacheItems));
    }
    List<CacheItem> toAddCacheItems = new ArrayList<>();
    List<CacheItem> toDeleteCacheItems = new ArrayList<>();
    Set<String> itemKeys = new LinkedHashSet();
    for (CacheableItem cacheItem : items) {
      itemKeys.add(cacheItem.getResourceId());
    }
    for (CacheItem cacheItem : cacheItems) {
      //在列表中且状态为1，或不在列表中且状态为0的缓存项单独保存
      if ((itemKeys.contains(cacheItem.getResourceId()) && cacheItem.getStatus() == 1)
          || (!itemKeys.contains(cacheItem.getResourceId()) && cacheItem.getStatus() == 0)) {
        toDeleteCacheItems.add(cacheItem);
      } else {
        toAddCacheItems.add(cacheItem);
      }
    }
    if (!ListUtil.isEmpty(toDeleteCacheItems)) {
      // The set-apart rows go to saveCacheItems, which inserts them asynchronously and does not
      // wait.
      BehaviorCacheManager.getInstance().saveCacheItems(toDeleteCacheItems);
    }
    //结果线性set
    LinkedHashSet<CacheableItem> set = new LinkedHashSet<>();
    Iterator<CacheItem> cacheItemIterator = toAddCacheItems.iterator();
    while (cacheItemIterator.hasNext()) {
      CacheItem toAddCacheItem = cacheItemIterator.next();
      for (CacheableItem item : items) {
        //资源id相同且缓存项状态为0时，两边都移除
        if (!TextUtils.isEmpty(item.getResourceId()) && item.getResourceId().equals(toAddCacheItem.getResourceId())
            && toAddCacheItem.getStatus() == 0) {
          // Removing from the caller's items list and then breaking stops the for-each before it
          // reads the changed list again. At most one item is removed for each row.
          items.remove(item);
          cacheItemIterator.remove();
          break;
        }
      }
    }
    // Parsed rows come before the remaining items. The LinkedHashSet keeps that order and drops
    // later entries that equal earlier ones.
    set.addAll(parseItems(toAddCacheItems));
    set.addAll(items);
    finalSet.addAll(set);

    return new ArrayList<>(finalSet);
  }

  /**
   * 把cacheItem解析成item
   */
  public List<T> parseItems(List<CacheItem> cacheItems) {

    List<T> items = new ArrayList<>();
    if (!ListUtil.isEmpty(cacheItems)) {
      for (CacheItem cacheItem : cacheItems) {
        String json = cacheItem.getJson();
        if (!TextUtils.isEmpty(json)) {
          if(gson == null) {
            gson = new Gson();
          }

          items.add(parse(json));
        }
      }
    }

    // Filtering only happens after parsing, so rows with empty JSON are already skipped before
    // accept is consulted.
    if (items.size() > 0 && filterOnLoad) {
      filterItems(items);
    }
    return items;
  }

  private void filterItems(List<T> items) {
    Iterator<T> itemIterator = items.iterator();
    while (itemIterator.hasNext()) {
      T item = itemIterator.next();
      if (!accept(item)) {
        itemIterator.remove();
      }
    }

  }

  /**
   * 把json转换为item
   */
  protected abstract T parse(String json);

  /**
   * 枚举类型
   */
  public enum CacheStrategyType {
    /**
     * This parse builds its own Gson on each call instead of using the field. filterOnLoad stays
     * false, so no items are filtered.
     */
    DISCOVER_HISTORY(new CacheStrategy<BehaviorRelatedItem>() {
      @Override
      protected BehaviorRelatedItem parse(String json) {
        return new Gson().fromJson(json, BehaviorRelatedItem.class);
      }
    });

    private final CacheStrategy mCacheStrategy;

    CacheStrategyType(CacheStrategy cacheStrategy) {
      mCacheStrategy = cacheStrategy;
    }

    public CacheStrategy getStrategy() {
      return mCacheStrategy;
    }
  }
}
