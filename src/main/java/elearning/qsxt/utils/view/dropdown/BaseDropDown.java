/*
 * Keeps a drop-down list's open/closed state on top of one overlay obtained from the shared
 * SemesterOptionView2 manager for the given parent and data. show() toggles the overlay and
 * close() only closes it, both updating isDropDownListShow. Taps come back as messages on
 * dropDownHandler, which marks the list closed and, for message 2, hands the clicked position to
 * the subclass's onItemClick.
 */
package elearning.qsxt.utils.view.dropdown;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseDropDown {

    /** 是否展开下拉列表 */
    private boolean isDropDownListShow = false;

    private SemesterOptionView2.LoadingView mLoadingView; //加载试图

    public BaseDropDown(ViewGroup group, List<SemesterOption> dataList) {
        //加载下拉框布局
        initDropDownList(group, dataList);
    }

    public boolean isShow() {
        return isDropDownListShow;
    }

    /**
     * Toggles, so calling it while the list is open closes it.
     */
    public void show() {
        if (isDropDownListShow == true) {
            closeOpration();
            isDropDownListShow = false;
        } else{
            openOpration();
            isDropDownListShow = true;
        }
    }

    public void close() {
        if(isDropDownListShow) {
            closeOpration();
            isDropDownListShow = false;
        }
    }

    //显示下拉框
    private void openOpration() {
       if(mLoadingView != null) {
           mLoadingView.show();
       }
    }

    /**隐藏下拉框
     * */
    private void closeOpration() {
        if(mLoadingView != null) {
          mLoadingView.hide();
        }
    }

    /**初始化下拉框
     * */
    private void initDropDownList(ViewGroup group, List<SemesterOption> dataList) {
        // dropDownHandler is already assigned here, because field initializers run before the
        // constructor body.
        mLoadingView = SemesterOptionView2.getIntance().make(group, dataList, dropDownHandler);
    }

    /**刷新下拉列表
     * */
    protected void refresh() {
        mLoadingView.refresh();
    }

    /**
     * 下拉列表点击监听事件
     * */
    private Handler dropDownHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The overlay has already hidden itself before sending any message, so every message
            // resets the flag; message 1 (a backdrop tap) carries no position.
            isDropDownListShow = false;
            switch (msg.what) {
                // 点击了列表项
                case 2: {
                    int index = (Integer)msg.obj;
                    onItemClick(index);
                }
            }
        }
    };

    protected abstract void onItemClick(int id);
}
