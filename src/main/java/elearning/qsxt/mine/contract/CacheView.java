/*
 * View for CachePresenter: clearing the cache, reacting once cleared and showing its size.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BaseView;

public interface CacheView extends BaseView<CachePresenter> {
    void clearCache();

    void onCacheCleared();

    void showCacheSize();
}
