/*
 * Fetches recommendations for a request and sorts them into five fixed tabs keyed by type for a
 * ChapterView. loadRecommends calls the remote API and, on a non-empty reply, rebuilds the tab
 * list and the per-type map through distributeRecommends before asking the view to refresh. Empty
 * replies and failures only set a title text on the view. The map and the tab list stay empty
 * until the first non-empty reply.
 */
package elearning.qsxt.discover.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.RecommendRequest;
import elearning.bean.response.RecommendResponse;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.contract.ChapterPresenter;
import elearning.qsxt.contract.ChapterView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.obrario.libbase.bll.ServiceManager;

/**
 * Sorts recommendations into fixed tabs by type. The view holds the map from getRecommendsByType, so it
 * is changed in place.
 */
public class MoreRecommendPresenter extends BasicPresenter<ChapterView> implements ChapterPresenter {
    /**
     * Keyed by tab id; once filled it holds a list for each of the five tab ids, and rows of other
     * types are never stored.
     */
    private final SparseArray<List<RecommendResponse.Recommend>> recommendsByType = new SparseArray<>();
    /**
     * Tabs in display order 11, 8, 3, 7, 1, rebuilt on each distribution.
     */
    private final List<CourseTab> categories = new ArrayList<>();

    /**
     * Clears and refills the tabs, then adds an empty list for any tab id missing from the map,
     * keeping a list that is already present.
     */
    private void initCategories() {
        categories.clear();
        categories.add(new CourseTab(11, "课程"));
        categories.add(new CourseTab(8, "资料"));
        categories.add(new CourseTab(3, "试卷"));
        categories.add(new CourseTab(7, "资讯"));
        categories.add(new CourseTab(1, "视频"));
        for (CourseTab category : categories) {
            if (recommendsByType.get(category.getId()) == null) {
                recommendsByType.put(category.getId(), new ArrayList<RecommendResponse.Recommend>());
            }
        }
    }

    public SparseArray<List<RecommendResponse.Recommend>> getRecommendsByType() {
        return recommendsByType;
    }

    public List<CourseTab> getCategories() {
        return categories;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    public void loadRecommends(final RecommendRequest recommendRequest) {
        ServiceManager.getService(ElearningRemoteApi.class)
                .getRecommend(recommendRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<RecommendResponse>>() {
                    @Override
                    public void accept(JsonResult<RecommendResponse> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result != null && result.isOk()) {
                            RecommendResponse response = result.getData();
                            // An ok reply with no rows shows the not-found text and leaves the
                            // previous tabs and lists in place.
                            if (response == null || ListUtil.isEmpty(response.getRows())) {
                                getView().showChapterTitle(CApplication.getAppContext().getString(R.string.discover_recommend_no_found));
                            } else {
                                // The view is refreshed only after the map has been rebuilt.
                                recommendsByType.clear();
                                distributeRecommends(response.getRows());
                                getView().refreshChapters();
                            }
                        } else {
                            // A non-ok reply shows its own message, or the generic load error when
                            // that message is empty.
                            if (TextUtils.isEmpty(result.getMessage())) {
                                getView().showChapterTitle(CApplication.getAppContext().getString(R.string.elearning_load_date_error));
                            } else {
                                getView().showChapterTitle(result.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A thrown error shows the no-network text when the device is offline,
                        // otherwise the generic load error.
                        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                            getView().showChapterTitle(CApplication.getAppContext().getString(R.string.libcommon_no_network));
                        } else {
                            getView().showChapterTitle(CApplication.getAppContext().getString(R.string.elearning_load_date_error));
                        }
                    }
                });
    }

    /**
     * Each recommendation goes to the list of its type. Example: rows typed 11, 8, 11 and 5 leave
     * two in tab 11 and one in tab 8, leave tabs 3, 7 and 1 empty, and drop the type 5 row.
     */
    private void distributeRecommends(List<RecommendResponse.Recommend> recommends) {
        recommendsByType.clear();
        // Called after the clear, so every tab gets a new empty list.
        initCategories();
        List<RecommendResponse.Recommend> recommendList;
        for (RecommendResponse.Recommend recommend : recommends) {
            recommendList = recommendsByType.get(recommend.getType());
            // Types without a tab are skipped.
            if (recommendList == null) {
                continue;
            }
            recommendList.add(recommend);
        }
    }
}
