/*
 * Base list screen for class data: it fills its list from the shared ClassData cache and redraws
 * whenever that cache reports a change. getLastData registers the screen as an observer and shows
 * the subclass's getLocalData result at once. getResourseList asks the class logic to reload, and
 * the cache's callback then triggers a redraw. The observer is removed again in onDestroy.
 */
package elearning.qsxt.train.clazz.activity;

import android.os.Handler;
import android.os.Message;

import elearning.qsxt.train.clazz.data.ClassData;
import elearning.qsxt.train.clazz.data.observer.IObserver;
import elearning.qsxt.train.clazz.logic.IClassLogic;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;

import java.util.List;

public abstract class BasicClassActivity<T> extends BasicPageListActivity<T> implements IObserver {
    protected IClassLogic mClassLogic;

    @Override
    protected void initLogics() {
        mClassLogic = (IClassLogic) getLogicByInterfaceClass(IClassLogic.class);
    }

    @Override
    protected void getLastData() {
        ClassData.getInstance().registerObserver(this);
        List<T> list = getLocalData();
        refreshListView(list);
    }

    protected void refreshListView(List<T> list) {
        if (null != mLoadingDlg) {
            mLoadingDlg.dismiss();
        }

        Message msg = new Message();
        msg.obj = list;
        handleLoadLast(msg);
    }

    @Override
    protected void getResourseList() {
        mClassLogic.refreshClassList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ClassData.getInstance().unregisterObserver(this);
    }

    private Handler handler = new Handler();

    @Override
    public void callback() {
        // The redraw is posted to the Handler bound to the thread that created this activity, not
        // run on the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshListView(getLocalData());
            }
        });
    }

    @Override
    protected void updateMore() {
        finishLoad();
    }

    protected abstract List<T> getLocalData();
}
