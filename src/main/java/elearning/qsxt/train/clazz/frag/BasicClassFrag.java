/*
 * Binds a paged list fragment to the shared ClassData cache. getLastData registers the fragment as
 * an observer and draws the local data, callback() redraws from local data, and onDestroy
 * unregisters the fragment. initLogics must run before getResourseList, because that call uses
 * mClassLogic.
 */
package elearning.qsxt.train.clazz.frag;

import android.os.Message;

import elearning.qsxt.train.clazz.data.ClassData;
import elearning.qsxt.train.clazz.data.observer.IObserver;
import elearning.qsxt.train.clazz.logic.IClassLogic;
import elearning.qsxt.train.courselist.BasicPageListFrag;

import java.util.List;

public abstract class BasicClassFrag<T> extends BasicPageListFrag<T> implements IObserver {

    protected IClassLogic mClassLogic;

    @Override
    protected void initLogics() {
        mClassLogic = (IClassLogic) getLogicByInterfaceClass(IClassLogic.class);
    }

    @Override
    protected void getLastData() {
        ClassData.getInstance().registerObserver(this);
        initData(getLocalData());
    }

    protected void initData(List<T> list) {
        refreshListView(list);
    }

    protected void refreshListView(List<T> list) {
        // The list travels as Message.obj into handleLoadLast, which is the base class's path for
        // drawing loaded data.
        Message msg = new Message();
        msg.obj = list;
        handleLoadLast(msg);
    }

    @Override
    protected void getResourseList() {
        mClassLogic.refreshClassList();
    }

    protected abstract List<T> getLocalData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        ClassData.getInstance().unregisterObserver(this);
    }

    @Override
    public void callback() {
        // Posted through the fragment's handler so the redraw runs on that handler's thread, not
        // on the thread of whoever notified.
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                refreshListView(getLocalData());
            }
        });
    }

}
