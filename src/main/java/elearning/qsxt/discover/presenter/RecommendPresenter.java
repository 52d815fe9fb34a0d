/*
 * Fetches recommendations, groups them by type and builds the tab list from the types present.
 * loadRecommend drives the flow: a non-empty result replaces the grouping and tabs, then tells the
 * view to refresh its pages. Empty results and failures only send an error string to the view, so
 * the last good grouping stays. The view reads the shared map and tab list through the getters.
 */
package elearning.qsxt.discover.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import io.reactivex.functions.Consumer;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.RecommendRequest;
import elearning.bean.response.RecommendResponse;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.discover.contract.ProgressContract;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendPresenter extends BasicPresenter<ProgressContract.View2> implements ProgressContract.Presenter2 {

    /**
     * Holds only the types seen in the latest non-empty response. A new list is created for each
     * type on every load.
     */
    private SparseArray<List<RecommendResponse.Recommend>> recommendsByType;
    private List<CourseTab> tabs;

    public RecommendPresenter() {
        recommendsByType = new SparseArray<>();
        tabs = new ArrayList<>();
    }

    /**
     * The result runs on the main thread via SchedulerHelper. Callbacks are skipped once the view
     * has detached.
     */
    public void loadRecommend(RecommendRequest request) {
        ElearningRemoteApi api = InstanceCache.getInstance(ElearningRemoteApi.class);
        api.getRecommend(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<RecommendResponse>>() {
                    @Override
                    public void accept(JsonResult<RecommendResponse> response) {
                        if (isViewAttached()) {
                            if (response != null && response.isOk()) {
                                RecommendResponse recommendResponse = response.getData();
                                if (recommendResponse != null && !ListUtil.isEmpty(recommendResponse.getRows())) {
                                    recommendsByType.clear();
                                    groupRecommends(recommendResponse.getRows());
                                    getView().refreshPages();
                                } else {
                                    // No rows: the map and tabs keep their previous contents and
                                    // only the no-data message is shown.
                                    getView().showError(CApplication.getAppContext().getString(R.string.result_no_data));
                                }
                            } else {
                                // A server-supplied message is preferred, and the generic API
                                // error text is used only when it is empty.
                                if (TextUtils.isEmpty(response.getMessage())) {
                                    getView().showError(CApplication.getAppContext().getString(R.string.api_error_tips));
                                } else {
                                    getView().showError(response.getMessage());
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (isViewAttached()) {
                            // Network state is checked at the moment of failure, so a connectivity
                            // loss shows the network message and any other exception shows the
                            // generic one.
                            if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                                getView().showError(CApplication.getAppContext().getString(R.string.net_fail));
                            } else {
                                getView().showError(CApplication.getAppContext().getString(R.string.api_error_tips));
                            }
                        }
                    }
                });
    }

    /**
     * Creates each type's list the first time that type appears, keeping the response order within
     * each group. For example, types [1, 3, 1] give key 1 two items and key 3 one item. The tabs
     * are rebuilt afterwards because they depend on which keys exist.
     */
    private void groupRecommends(List<RecommendResponse.Recommend> recommends) {
        recommendsByType.clear();
        for (RecommendResponse.Recommend x : recommends) {
            List<RecommendResponse.Recommend> recommendGroup = recommendsByType.get(x.getType());
            if (recommendGroup == null) {
                // create group
                recommendGroup = new ArrayList<>();
                recommendsByType.put(x.getType(), recommendGroup);
            }
            recommendGroup.add(x);
        }

        // filter tabs
        filterTabs();
    }

    /**
     * Rebuilds the four candidate tabs in fixed order, then removes those with no group. With
     * groups {1, 3}, tabs 3 and 1 remain, in that order. The iterator's remove avoids modifying
     * the list while looping over it.
     */
    private void filterTabs() {
        tabs.clear();
        tabs.add(new CourseTab(3, "试卷"));
        tabs.add(new CourseTab(11, "课程"));
        tabs.add(new CourseTab(1, "视频"));
        tabs.add(new CourseTab(7, "资讯"));

        Iterator<CourseTab> ite = tabs.iterator();
        while (ite.hasNext()) {
            CourseTab x = ite.next();
            int i = recommendsByType.indexOfKey(x.getId());
            // indexOfKey returns a negative value when the type has no group.
            if (i < 0) {
                ite.remove();
            }
        }
    }

    public SparseArray<List<RecommendResponse.Recommend>> getRecommendsByType() {
        return recommendsByType;
    }

    /**
     * Empty until the first load that returns rows.
     */
    public List<CourseTab> getTabs() {
        return tabs;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

}
