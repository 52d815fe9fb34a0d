/*
 * Turns the paged list screen into a single-load list: the first load calls firstLoadData, and a
 * pull for more data only stops the loading indicators.
 */
package elearning.qsxt.train.common.list;

import android.os.Message;

import elearning.qsxt.train.common.pagelist.BasicPageListActivity;

public abstract class BasicListActivity<T> extends BasicPageListActivity<T> {

    /**
     * 第一次进入页面加载数据
     */
    protected abstract void firstLoadData();
    
    @Override
    protected void getLastData() {
        firstLoadData();
    }
    
    
    protected void handleLoadMore(Message msg) {
        // 由于数据不需要分页所以不需要考虑加载更多的情况
    }
    
    @Override
    protected void updateMore() {
        finishLoad();
    }
    
}
