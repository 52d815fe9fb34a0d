/*
 * Keeps the word list and a per-word checked map for one class, whose id is read from the cached
 * course detail request when the presenter is built. Building it also starts a sync chain: locally
 * stored word statuses are uploaded, then the server's list of word ids is fetched and stored
 * locally, and whenever a step yields nothing the ids already stored locally are used instead.
 * Steps of that chain that find words mark their ids in checkedStates and call showEmpty on the
 * view, which can then read isChecked. Remote and storage calls run on the io scheduler and their
 * results are handled on the main-thread scheduler, both chosen through SchedulerHelper.
 */
package elearning.qsxt.course.boutique.denglish.presenter;

import android.util.SparseBooleanArray;

import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libbase.bll.ServiceManager;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.request.SearchWordsRequest;
import elearning.bean.response.FeedBackResponse;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.newword.model.WordBookProgress;
import elearning.qsxt.course.newword.model.WordItem;
import elearning.qsxt.course.newword.model.WordStatus;
import elearning.qsxt.course.newword.presenter.NewWordPresenter;
import elearning.qsxt.course.newword.view.WordDetailPresenter;
import elearning.qsxt.course.newword.view.WordDetailView;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DEnglishWordPresenter extends BasicPresenter<WordDetailView> implements WordDetailPresenter {

    /**
     * Filled only by loadAllWords and loadWordsByStatus, each replacing the whole contents;
     * getWords returns this same list, so callers see later replacements.
     */
    private final List<WordItem> words = new ArrayList<>();
    /**
     * Maps a word id to whether it is checked; ids never put here read as false in isChecked.
     * Saving, syncing and applyStatuses add entries, and only refreshStatuses clears it.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Cached handle, filled lazily by getService.
     */
    private NewWordPresenter service;
    /**
     * Read once at construction; a later change to the cached request does not reach this
     * presenter.
     */
    private final int classId;

    public DEnglishWordPresenter() {
        // Set before loadInitialWords starts its chain, because toWordRecords later builds records
        // with it.
        classId = LocalCacheUtils.getCourseDetailRequest().getClassId();
        loadInitialWords();
    }

    /**
     * Created on first use and then reused. Other methods fetch the service from InstanceCache on
     * each call.
     */
    private NewWordPresenter getService() {
        if (service == null) {
            service = InstanceCache.getInstance(NewWordPresenter.class);
        }
        return service;
    }

    /**
     * Builds the id array passed to loadNewWords from each word's getStarLevel value, in list
     * order; for example two words give an array of length 2.
     */
    private int[] getWordIds() {
        int[] ids = new int[words.size()];
        for (int i = 0; i < words.size(); i++) {
            ids[i] = words.get(i).getStarLevel();
        }
        return ids;
    }

    /**
     * An empty or failed result leaves words unchanged and calls showContent, while a non-empty
     * one replaces words and calls showRetry; loadWordsByStatus follows the same rule with a
     * status filter.
     */
    public void loadAllWords() {
        InstanceCache.getInstance(NewWordPresenter.class)
                .loadClasses(classId)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<WordItem>>() {
                    @Override
                    public void accept(List<WordItem> wordItems) {
                        if (ListUtil.isEmpty(wordItems)) {
                            getView().showContent();
                        } else {
                            words.clear();
                            words.addAll(wordItems);
                            getView().showRetry();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        getView().showContent();
                    }
                });
    }

    public int getWordCount() {
        // words is final and never null, so both branches give words.size().
        return ListUtil.isEmpty(words) ? 0 : words.size();
    }

    public void refreshStatuses() {
        // Nothing to query when no words are loaded; the checked map is then left as it is.
        if (ListUtil.isEmpty(words)) {
            return;
        }
        getService().loadNewWords(classId, getWordIds())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<WordBookProgress>>() {
                    @Override
                    public void accept(List<WordBookProgress> reviewList) {
                        // Cleared only after the query succeeds, so a failure keeps the old
                        // states, while ids missing from the reply read as unchecked afterwards.
                        checkedStates.clear();
                        applyStatuses(reviewList);
                        getView().showEmpty();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    public void loadInitialWords() {
        // An empty or failed result skips the upload and goes straight to loadWordsFromNetwork;
        // any statuses found are sent through uploadWords first.
        InstanceCache.getInstance(NewWordPresenter.class)
                .loadWordStatuses(UserManager.getInstance().getUserId(), 0)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<WordStatus>>() {
                    @Override
                    public void accept(final List<WordStatus> list) {
                        if (ListUtil.isEmpty(list)) {
                            loadWordsFromNetwork();
                        } else {
                            uploadWords(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        loadWordsFromNetwork();
                    }
                });
    }

    public List<WordItem> getWords() {
        return words;
    }

    private void loadWordsByStatus(int status) {
        InstanceCache.getInstance(NewWordPresenter.class)
                .loadClassWords(classId, status)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<WordItem>>() {
                    @Override
                    public void accept(List<WordItem> wordItems) {
                        if (ListUtil.isEmpty(wordItems)) {
                            getView().showContent();
                        } else {
                            words.clear();
                            words.addAll(wordItems);
                            getView().showRetry();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        getView().showContent();
                    }
                });
    }

    // Offline: store the change locally only; online: report it first, then store it.
    public void updateWordStatus(int wordId) {
        // Every branch below stores the record and marks wordId checked before calling showEmpty,
        // so the local copy is kept whether or not the report reaches the server.
        final WordBookProgress word = new WordBookProgress(classId, wordId, 2);
        if (NetReceiver.isNetworkError(AppState.getApp())) {
            saveWordStatus(word, wordId);
            getView().showEmpty();
        } else {
            FeedbackRequest request = buildSingleRequest(word);
            ServiceManager.getService(ElearningRemoteApi.class)
                    .submitFeedback(request)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(new Consumer<JsonResult<FeedBackResponse>>() {
                        @Override
                        public void accept(JsonResult<FeedBackResponse> response) {
                            if (response.isOk()) {
                                // A successful report resets the error count to 0 before the
                                // record is stored; a rejected one is stored as built.
                                word.setErrorCount(0);
                            }
                            saveWordStatus(word, wordId);
                            getView().showEmpty();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            saveWordStatus(word, wordId);
                            getView().showEmpty();
                        }
                    });
        }
    }

    public void reloadWords(int action) {
        // The action value is passed straight through as the status filter of loadClassWords.
        loadWordsByStatus(action);
    }

    /**
     * Stores the record through the cached service and marks the id, so isChecked(wordId) is true
     * from then on until refreshStatuses clears the map.
     */
    private void saveWordStatus(WordBookProgress word, int wordId) {
        InstanceCache.getInstance(NewWordPresenter.class).saveNewWord(word);
        checkedStates.put(wordId, true);
    }

    private FeedbackRequest buildFeedbackRequest(List<WordStatus> list) {
        FeedbackRequest request = new FeedbackRequest();
        // Content type 4 is also used by buildSingleRequest; the list holds one item per status,
        // in input order.
        request.setContentType(4);
        List<FeedbackRequest.ContentItem> items = toContentItems(list);
        request.setContentList(items);
        return request;
    }

    // Pushes locally stored statuses to the server before loading the word list.
    private void uploadWords(List<WordStatus> list) {
        ServiceManager.getService(ElearningRemoteApi.class)
                .submitFeedback(buildFeedbackRequest(list))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<FeedBackResponse>>() {
                    @Override
                    public void accept(JsonResult<FeedBackResponse> response) {
                        // If the server reports any failed items, the server list is not fetched
                        // and syncLocalWords with an empty list falls back to the ids stored
                        // locally. Otherwise, and on a network error, the server list is loaded.
                        if (response.getData() != null && !ListUtil.isEmpty(response.getData().getFailedContentList())) {
                            syncLocalWords(new ArrayList<>());
                            return;
                        }
                        loadWordsFromNetwork();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        loadWordsFromNetwork();
                    }
                });
    }

    private void loadWordsFromNetwork() {
        SearchWordsRequest request = new SearchWordsRequest();
        // Asks for words with status 1; the returned ids are turned into records and stored
        // locally, while a failed, empty or erroring reply falls back to the locally stored ids.
        request.setStatus(1);
        ServiceManager.getService(ElearningRemoteApi.class)
                .searchWords(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<List<Integer>>>() {
                    @Override
                    public void accept(JsonResult<List<Integer>> data) {
                        if (data.isOk() && !ListUtil.isEmpty(data.getData())) {
                            syncLocalWords(toWordRecords(data.getData()));
                        } else {
                            syncLocalWords(new ArrayList<>());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        syncLocalWords(new ArrayList<>());
                    }
                });
    }

    // An empty list means: fall back to the ids stored locally.
    private void syncLocalWords(List<WordBookProgress> list) {
        if (ListUtil.isEmpty(list)) {
            // Reads ids for the current user under the default class from CourseClassManager
            // rather than classId. When no ids come back or the read fails, nothing is marked and
            // the view is not called.
            getService().loadWordIds(UserManager.getInstance().getUserId(), CourseClassManager.getInstance().getDefaultClassId())
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(new Consumer<int[]>() {
                        @Override
                        public void accept(int[] ids) {
                            if (ids != null && ids.length > 0) {
                                for (int id : ids) {
                                    checkedStates.put(id, true);
                                }
                                getView().showEmpty();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });
        } else {
            // Stores the server list under the default class, then marks each record's
            // getReviewCount value as checked; showEmpty runs once per record, inside the loop.
            getService().syncNewWords(CourseClassManager.getInstance().getDefaultClassId(), list);
            for (WordBookProgress word : list) {
                checkedStates.put(word.getReviewCount(), true);
                getView().showEmpty();
            }
        }
    }

    /**
     * Builds one feedback item from a record: getErrorCount becomes the action and getReviewCount,
     * as a string, the id.
     */
    private FeedbackRequest.ContentItem toWordItem(WordBookProgress word) {
        FeedbackRequest.ContentItem item = new FeedbackRequest.ContentItem();
        item.setAction(word.getErrorCount());
        item.setId(String.valueOf(word.getReviewCount()));
        return item;
    }

    private FeedbackRequest.ContentItem toContentItem(WordStatus word) {
        FeedbackRequest.ContentItem item = new FeedbackRequest.ContentItem();
        item.setAction(word.getAction());
        item.setId(String.valueOf(word.getId()));
        return item;
    }

    private FeedbackRequest buildSingleRequest(WordBookProgress word) {
        FeedbackRequest request = new FeedbackRequest();
        request.setContentType(4);
        FeedbackRequest.ContentItem item = toWordItem(word);
        List<FeedbackRequest.ContentItem> items = new ArrayList<>();
        items.add(item);
        request.setContentList(items);
        return request;
    }

    private List<FeedbackRequest.ContentItem> toContentItems(List<WordStatus> list) {
        List<FeedbackRequest.ContentItem> items = new ArrayList<>();
        for (WordStatus word : list) {
            FeedbackRequest.ContentItem item = toContentItem(word);
            items.add(item);
        }
        return items;
    }

    /**
     * Each server id becomes a record for classId with 0 as the third argument; for example ids
     * [5, 9] give two records in that order.
     */
    private List<WordBookProgress> toWordRecords(List<Integer> ids) {
        List<WordBookProgress> words = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            int id = ids.get(i);
            words.add(new WordBookProgress(classId, id, 0));
        }
        return words;
    }

    private void applyStatuses(List<WordBookProgress> list) {
        if (!ListUtil.isEmpty(list)) {
            for (WordBookProgress status : list) {
                // Keyed by getReviewCount; a record counts as checked unless its getErrorCount is
                // 3, so an error count of 0 or 2 marks the id checked.
                checkedStates.put(status.getReviewCount(), status.getErrorCount() != 3);
            }
        }
    }

    public boolean isChecked(int wordId) {
        // SparseBooleanArray.get returns false for an id never put in the map.
        return checkedStates.get(wordId);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
