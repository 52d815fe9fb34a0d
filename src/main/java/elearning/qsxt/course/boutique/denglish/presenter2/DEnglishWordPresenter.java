/*
 * Keeps the word list of the current class and a map of which word ids are checked, fed from a
 * local word store reached through NewWordPresenter and from the remote feedback and search
 * services. Construction reads the class id from the cached course request and at once starts a
 * chain: locally cached word statuses are uploaded if any exist, then checked word ids are fetched
 * from the server and written to the local store, falling back to ids already held locally.
 * recordWordFeedback stores one word's record locally and, when online, also sends it. Each
 * reactive call subscribes on the io scheduler and observes on the main thread through
 * SchedulerHelper, and results reach the view through getView().
 */
package elearning.qsxt.course.boutique.denglish.presenter2;

import androidx.annotation.NonNull;
import android.util.SparseBooleanArray;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.request.SearchWordsRequest;
import elearning.bean.response.FeedBackResponse;
import elearning.qsxt.common.AppGlobals;
import elearning.qsxt.course.boutique.denglish.contract.ReviewContract;
import elearning.qsxt.course.boutique.denglish.model.LessonItem;
import elearning.qsxt.course.boutique.denglish.model.PageState;
import elearning.qsxt.course.boutique.denglish.model.WordStatus;
import elearning.qsxt.course.newword.presenter.NewWordPresenter;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.coursecommon.manager.ClassDetailManager;
import elearning.qsxt.mine.model.UserInfoManager;
import elearning.qsxt.utils.LocalCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of word presenter.
 */
public class DEnglishWordPresenter extends BasicPresenter<ReviewContract.ReviewView> implements ReviewContract.ReviewPresenter {

    /**
     * Read once in the constructor; paging, reloading, refreshing and the records built here use
     * it, while saveWords uses the selected class id of ClassDetailManager instead.
     */
    private int classId;
    /**
     * Filled lazily by getWordService; several methods go to InstanceCache directly instead of
     * through this field.
     */
    private NewWordPresenter wordService;
    /**
     * Replaced as a whole by a non-empty load result; an empty or failed load leaves the previous
     * words in place.
     */
    private List<LessonItem> words = new ArrayList<>();
    /**
     * Maps word id to its checked flag. Entries are only added, except that refreshWordStates
     * clears it before applying fresh states.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    /**
     * Starting loadCachedWords here means database and network work begin as soon as the presenter
     * exists, before any caller asks for words.
     */
    public DEnglishWordPresenter() {
        this.classId = LocalCacheUtils.getCourseDetailRequest().getClassId();
        loadCachedWords();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * Fetches the shared instance from InstanceCache on the first call and reuses it on later
     * calls.
     */
    public NewWordPresenter getWordService() {
        if (wordService == null) {
            wordService = InstanceCache.getInstance(NewWordPresenter.class);
        }
        return wordService;
    }

    /**
     * Load words of specific page.
     */
    public void loadWords(int pageIndex) {
        loadPagedWords(pageIndex);
    }

    /**
     * Asks the word store for one page of this class's words; a non-empty result replaces words,
     * while an empty result or an error keeps the old list.
     */
    private void loadPagedWords(int pageIndex) {
        InstanceCache.getInstance(NewWordPresenter.class)
                .loadClassWords(classId, pageIndex)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(
                        SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<LessonItem>>() {
                    @Override
                    public void accept(List<LessonItem> lessonItems) {
                        handleWords(lessonItems);
                    }

                    private void handleWords(List<LessonItem> lessonItems) {
                        if (!ListUtil.isEmpty(lessonItems)) {
                            words.clear();
                            words.addAll(lessonItems);
                            getView().onLoadFailed();
                        } else {
                            getView().onWordsLoaded();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        getView().onWordsLoaded();
                    }
                });
    }

    /**
     * Same handling as loadPagedWords, but loads the class's words through loadClasses without a
     * page index.
     */
    public void reloadWords() {
        InstanceCache.getInstance(NewWordPresenter.class)
                .loadClasses(classId)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(
                        SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<LessonItem>>() {
                    @Override
                    public void accept(List<LessonItem> lessonItems) {
                        handleWords(lessonItems);
                    }

                    private void handleWords(List<LessonItem> models) {
                        if (!ListUtil.isEmpty(models)) {
                            words.clear();
                            words.addAll(models);
                            getView().onLoadFailed();
                        } else {
                            getView().onWordsLoaded();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        getView().onWordsLoaded();
                    }
                });
    }

    /**
     * Builds a record for the word with classId and the fixed value 2. The record is always cached
     * locally and the word marked checked, whether the request succeeds, fails, returns a non-ok
     * result or is skipped offline. Only an ok result sets its total to 0 before caching, so the
     * stored copy can differ from what was sent.
     */
    public void recordWordFeedback(final int wordId) {
        final PageState WordRecord = new PageState(classId, wordId,
                2);
        // Without network the record is only cached, no feedback is sent.
        if (NetReceiver.isNetworkError(AppGlobals.getApplication())) {
            cacheWordFeedback(WordRecord, wordId);
            getView().onWordsEmpty();
            return;
        }
        FeedbackRequest request = buildFeedbackRequest(WordRecord);
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .submitFeedback(request)
                .subscribeOn(
                        SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(
                        SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<FeedBackResponse>>() {
                    @Override
                    public void accept(JsonResult<FeedBackResponse> responseJsonResult) {
                        handleResult(responseJsonResult);
                    }

                    private void handleResult(
                            JsonResult<FeedBackResponse> result) {
                        if (result.isOk()) {
                            // Runs after the request was built from the record, so only the cached
                            // copy carries the zeroed total.
                            WordRecord.setTotal(0);
                        }
                        cacheWordFeedback(WordRecord, wordId);
                        getView().onWordsEmpty();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        cacheWordFeedback(WordRecord, wordId);
                        getView().onWordsEmpty();
                    }
                });
    }

    /**
     * Stores the record and marks the word as checked.
     */
    private void cacheWordFeedback(PageState WordRecord, int wordId) {
        // insertNewWord stores the record through the word service, and the checked flag set here
        // is what isWordChecked later reads.
        InstanceCache.getInstance(NewWordPresenter.class).insertNewWord(WordRecord);
        checkedStates.put(wordId, true);
    }

    @NonNull
    private FeedbackRequest buildFeedbackRequest(PageState WordRecord) {
        FeedbackRequest request = new FeedbackRequest();
        request.setContentType(4);
        FeedbackRequest.ContentItem contentItem = buildContentItem(WordRecord);
        List<FeedbackRequest.ContentItem> contentList = new ArrayList<>();
        contentList.add(contentItem);
        request.setContentList(contentList);
        return request;
    }

    /**
     * The record's total becomes the action and its count, turned into a string, becomes the item
     * id.
     */
    private FeedbackRequest.ContentItem buildContentItem(PageState WordRecord) {
        FeedbackRequest.ContentItem item = new FeedbackRequest.ContentItem();
        item.setAction(WordRecord.getTotal());
        item.setId(String.valueOf(WordRecord.getCount()));

        return item;
    }

    /**
     * Same mapping for cached statuses: action and word id are taken straight from the status.
     */
    private FeedbackRequest.ContentItem buildCachedContentItem(WordStatus containedMode) {
        FeedbackRequest.ContentItem item = new FeedbackRequest.ContentItem();
        item.setAction(containedMode.getAction());
        item.setId(String.valueOf(containedMode.getWordId()));

        return item;
    }

    /**
     * First step of the start-up chain: loads the locally stored statuses for the current user
     * with argument 0. Any statuses found are uploaded; an empty result or a failed load goes
     * straight to fetching the server's word ids.
     */
    public void loadCachedWords() {
        InstanceCache.getInstance(NewWordPresenter.class)
                .loadWordStatuses(UserInfoManager.getInstance().getUserId(), 0)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(
                        SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<WordStatus>>() {
                    @Override
                    public void accept(List<WordStatus> containedModels) {
                        handleStatuses(containedModels);
                    }

                    private void handleStatuses(List<WordStatus> models) {
                        if (!ListUtil.isEmpty(models)) {
                            uploadCachedWords(models);
                        } else {
                            loadWordIds();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        loadWordIds();
                    }
                });
    }

    /**
     * Uploads the cached word statuses.
     */
    private void uploadCachedWords(List<WordStatus> containedModels) {
        // Sends every cached status in one feedback request. If the response data lists failed
        // items, the server fetch is skipped and saveWords falls back to the ids held locally;
        // null data, no failures or a request error all go on to loadWordIds.
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .feedback(buildUploadRequest(containedModels))
                .subscribeOn(
                        SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(
                        SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<FeedBackResponse>>() {
                    @Override
                    public void accept(JsonResult<FeedBackResponse> responseJsonResult) {
                        handleResult(responseJsonResult);

                    }

                    private void handleResult(
                            JsonResult<FeedBackResponse> result) {
                        if (result.getData() != null
                                && !ListUtil.isEmpty(result.getData()
                                .getFailedContentList())) {
                            saveWords(new ArrayList<PageState>());
                        } else {
                            loadWordIds();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        loadWordIds();
                    }
                });
    }

    private FeedbackRequest buildUploadRequest(List<WordStatus> containedModels) {
        FeedbackRequest request = new FeedbackRequest();
        request.setContentType(4);
        request.setContentList(buildContentItems(containedModels));
        return request;
    }

    /**
     * One item per status, kept in list order; loadCachedWords only calls this with a non-empty
     * list, so the request always carries at least one item.
     */
    private List<FeedbackRequest.ContentItem> buildContentItems(List<WordStatus> containedModels) {
        List<FeedbackRequest.ContentItem> itemList = new ArrayList<>();
        for (WordStatus containedMode : containedModels) {
            itemList.add(buildCachedContentItem(containedMode));
        }
        return itemList;
    }

    /**
     * Asks the server for word ids with status 1. A non-ok result, empty data or an error all call
     * saveWords with an empty list, which switches to the ids stored locally.
     */
    public void loadWordIds() {
        SearchWordsRequest request = new SearchWordsRequest();
        request.setStatus(1);

        InstanceCache.getInstance(ElearningRemoteApi.class)
                .searchWords(request)
                .subscribeOn(
                        SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(
                        SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<List<Integer>>>() {
                    @Override
                    public void accept(JsonResult<List<Integer>> responseJsonResult) {
                        handleResult(responseJsonResult);
                    }

                    private void handleResult(
                            JsonResult<List<Integer>> result) {
                        if (result.isOk() && !ListUtil.isEmpty(result.getData())) {
                            saveWords(toWordRecords(result.getData()));
                        } else {
                            saveWords(new ArrayList<PageState>());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        saveWords(new ArrayList<PageState>());
                    }
                });
    }

    @NonNull
    private List<PageState> toWordRecords(List<Integer> wordIds) {
        List<PageState> pageStates = new ArrayList<>();
        for (int i = 0; i < wordIds.size(); i++) {
            int wordId = wordIds.get(i);
            pageStates.add(new PageState(classId, wordId,
                    0));
        }
        return pageStates;
    }

    /**
     * Non-empty records replace the stored new words of the selected class and mark each record's
     * count as a checked id. An empty list instead reads ids from the word service for the user
     * and the selected class; a null or empty array changes nothing, and errors are dropped
     * without notice.
     */
    private void saveWords(List<PageState> WordRecords) {
        // Without records, the checked word ids are loaded from the word service.
        if (ListUtil.isEmpty(WordRecords)) {
            getWordService().loadWordIds(UserInfoManager.getInstance().getUserId(),
                    ClassDetailManager.getInstance().getSelectedClassId())
                    .subscribeOn(
                            SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(
                            SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(new Consumer<int[]>() {
                        @Override
                        public void accept(int[] ints) {
                            handleIds(ints);
                        }

                        private void handleIds(int[] ints) {
                            if (ints != null && ints.length > 0) {
                                for (int id : ints) {
                                    checkedStates.put(id, true);
                                }
                                getView().onWordsEmpty();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            handleError(throwable);
                        }

                        private void handleError(Throwable throwable) {
                        }
                    });
        } else {
            getWordService().replaceNewWords(
                    ClassDetailManager.getInstance().getSelectedClassId(), WordRecords);

            for (PageState pageState : WordRecords) {
                checkedStates.put(pageState.getCount(), true);
                getView().onWordsEmpty();
            }
        }
    }

    /**
     * Runs only when words is loaded. Looks up stored records for the ids of the current words,
     * then rebuilds checkedStates from that result alone, so ids checked earlier but absent from
     * the result read as unchecked afterwards. Errors leave the old states untouched.
     */
    public void refreshWordStates() {
        if (!ListUtil.isEmpty(words)) {
            getWordService()
                    .loadNewWords(classId, collectWordIds())
                    .subscribeOn(
                            SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(
                            SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(new Consumer<List<PageState>>() {
                        @Override
                        public void accept(List<PageState> WordRecords) {
                            handleResult(WordRecords);
                        }

                        private void handleResult(List<PageState> WordRecords) {
                            checkedStates.clear();
                            applyWordStates(WordRecords);
                            getView().onWordsEmpty();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            handleError(throwable);
                        }

                        private void handleError(Throwable throwable) {
                        }
                    });
        }
    }

    /**
     * A record with total 3 is stored as unchecked and any other total as checked; for example
     * totals 0 and 3 for ids 7 and 9 leave 7 checked and 9 unchecked.
     */
    private void applyWordStates(List<PageState> WordRecords) {
        if (!ListUtil.isEmpty(WordRecords)) {
            for (PageState WordRecord : WordRecords) {
                checkedStates.put(WordRecord.getCount(),
                        WordRecord.getTotal() != 3);
            }
        }
    }

    /**
     * Uses each lesson item's order as its word id, keeping positions of words; for three items
     * with orders 5, 8 and 2 the array is [5, 8, 2].
     */
    private int[] collectWordIds() {
        int[] wordIds = new int[words.size()];
        for (int i = 0; i < words.size(); i++) {
            LessonItem item = words.get(i);
            wordIds[i] = item.getOrder();
        }
        return wordIds;
    }

    /**
     * An id that was never put reads as false, so unknown words count as unchecked.
     */
    public boolean isWordChecked(int wordId) {
        Boolean result = checkedStates.get(wordId);
        if (result == null) {
            return false;
        } else {
            return result;
        }
    }

    public int getWordCount() {
        return ListUtil.isEmpty(words) ? 0 : words.size();
    }

    /**
     * Returns the live list, which later loads clear and refill in place, so callers holding it
     * see those changes.
     */
    public List<LessonItem> getWords() {
        return words;
    }

}
