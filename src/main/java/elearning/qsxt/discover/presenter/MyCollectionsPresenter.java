/*
 * Groups the user's collected items from BehaviorRelatedManager into lists keyed by four fixed tab
 * ids. The constructor creates the tabs and one empty list per tab. loadData asks the manager to
 * reload, and on success refills the lists before asking the view to refresh. The view then reads
 * the same map and tab list through the getters.
 */
package elearning.qsxt.discover.presenter;

import android.util.SparseArray;

import elearning.bean.response.BehaviorRelatedItem;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.discover.contract.FeedbackContract;
import elearning.qsxt.behavior.BehaviorRelatedManager;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionsPresenter extends BasicPresenter<FeedbackContract.View2> implements FeedbackContract.Presenter2 {

    /**
     * Keyed by tab id. The lists are created once and are only ever cleared and refilled, so
     * references the view holds stay current.
     */
    private SparseArray<List<BehaviorRelatedItem>> collectionsByType;
    private List<CourseTab> tabs;

    public MyCollectionsPresenter() {
        collectionsByType = new SparseArray<>();
        tabs = new ArrayList<>();
        initTabs();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    public void loadData() {

        BehaviorRelatedManager.getInstance().reload(new BehaviorRelatedManager.BehaviorCallback() {
            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    // Regrouping happens only on success. On error the view refreshes against the
                    // previous grouping.
                    groupItemsByType();
                    getView().refreshData();
                }
            }

            @Override
            public void onError(String msg) {
                if (isViewAttached()) {
                    getView().refreshData();
                }
            }
        });
    }

    /**
     * Clears every list in place, then files each manager item under its type. An item of type 12
     * lands in tab 12's list, while an item whose type is not one of the four tab ids gets null
     * from the map and is dropped.
     */
    private void groupItemsByType() {
        // clear
        for (int i = 0; i < collectionsByType.size(); i++) {
            collectionsByType.valueAt(i).clear();
        }
        // add
        List<BehaviorRelatedItem> items = BehaviorRelatedManager.getInstance().getItems();
        for (BehaviorRelatedItem item : items) {
            List<BehaviorRelatedItem> list = collectionsByType.get(item.getType());
            if (list != null) {
                list.add(item);
            }
        }
    }

    /**
     * Insertion order here is the tab order returned by getTabs, and each tab id gets its own
     * empty list.
     */
    private void initTabs() {
        tabs.add(new CourseTab(12, "试卷"));
        tabs.add(new CourseTab(14, "课程"));
        tabs.add(new CourseTab(13, "视频"));
        tabs.add(new CourseTab(11, "资讯"));

        for (CourseTab tab : tabs) {
            collectionsByType.put(tab.getId(), new ArrayList<BehaviorRelatedItem>());
        }
    }

    public SparseArray<List<BehaviorRelatedItem>> getCollectionsByType() {
        return collectionsByType;
    }

    public List<CourseTab> getTabs() {
        return tabs;
    }

}
