/*
 * Fetches search keyword lists from the remote API and hands them to a NoteView. Every request
 * goes through requestKeywords, which runs the call on an I/O scheduler, delivers the reply on the
 * main thread, and picks a handler by the request's type: 1 for typed-query suggestions, 2 for hot
 * words and 3 for recommended words. Suggestions and hot words are kept in two lists owned by the
 * presenter, which the view reads back through the getters after it is told to refresh.
 * Recommended words go straight to the view and are not stored. Errors from the call are
 * swallowed, so a failed request leaves the lists and the view as they were.
 */
package elearning.qsxt.discover.presenter;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.bean.request.KeywordRequest;
import elearning.bean.response.KeywordResponse;
import elearning.api.ElearningRemoteApi;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.contract.NotePresenter;
import elearning.qsxt.contract.NoteView;

import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasicPresenter<NoteView> implements NotePresenter{


    /**
     * Suggestions for the latest matching query. handleKeywordResult replaces them wholesale and
     * clearKeywordWords empties them. The getter returns this same list, so callers see later
     * updates.
     */
    private final List<String> keywordWords = new ArrayList<>();
    /**
     * Hot words from the latest type-2 response, minus its first entry. The list is replaced only
     * when at least one word remains after that removal.
     */
    private final List<String> hotWords = new ArrayList<>();

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * Empties the suggestions and, if a view is attached, calls showNoteTitle with null in place
     * of a keyword.
     */
    public void clearKeywordWords() {
        keywordWords.clear();
        if (isViewAttached()) {
            getView().showNoteTitle(null);
        }
    }

    public List<String> getKeywordWords() {
        return keywordWords;
    }

    public List<String> getHotWords() {
        return hotWords;
    }

    /**
     * 请求热词
     */
    public void loadHotWords() {
        KeywordRequest request = new KeywordRequest();
        request.setType(2);
        requestKeywords(request);
    }

    /**
     * 请求推荐词
     */
    public void loadRecommendWords() {
        KeywordRequest request = new KeywordRequest();
        request.setType(3);
        requestKeywords(request);
    }

    /**
     * 显示推荐词列表
     */
    private void showWords(JsonResult<KeywordResponse> result){
        List<String> wordList = new ArrayList<>();
        // A null, failed or data-less result falls back to the empty list, so the view is still
        // called, with an empty list, instead of being skipped.
        if (result!= null && result.isOk() && result.getData() != null){
            KeywordResponse response = result.getData();
            wordList = response.getAssociativeWords();
        }

        getView().appendNotes(wordList);
    }

    /**
     * 按请求类型请求关键词
     */
    public void requestKeywords(final KeywordRequest request) {
        ServiceManager.getService(ElearningRemoteApi.class).getKeywords(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<KeywordResponse>>() {
                               @Override
                               public void accept(JsonResult<KeywordResponse> result) {
                                   // The type comes from the final request captured by this
                                   // callback. Any type other than 1, 2 or 3 drops the response.
                                   switch (request.getType()) {
                                       case 1:
                                           handleKeywordResult(request.getKeyword(), result);
                                           break;
                                       case 2:
                                           handleHotWords(result);
                                           break;
                                       case 3:
                                           showWords(result);
                                           break;
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            // Errors are ignored, so no list or view state changes on failure.
                            @Override
                            public void accept(Throwable throwable) {
                            }
                        });
    }

    /**
     * 显示热词列表
     */
    private void handleHotWords(JsonResult<KeywordResponse> result) {
        if (!result.isOk() || result.getData() == null) {
            return;
        }
        KeywordResponse response = result.getData();
        // The response's own type must also be 2. A response that reports another type is dropped,
        // even though the request type chose this handler.
        if (response.getType() != 2) {
            return;
        }
        List<String> hotWordList = result.getData().getAssociativeWords();
        if (ListUtil.isEmpty(hotWordList)) {
            return;
        }
        updateHotWords(hotWordList);
    }

    /**
     * 处理搜索结果
     */
    private void handleKeywordResult(String keyword, JsonResult<KeywordResponse> result) {
        if (!result.isOk() || result.getData() == null) {
            return;
        }
        KeywordResponse keywordResponse = result.getData();
        // Drops a response whose echoed keyword differs from the one requested, so a late reply
        // cannot overwrite the current suggestions. For example, a request for "abc" only accepts
        // a response tagged "abc".
        if (!keyword.equals(keywordResponse.getKeyword())) {
            return;
        }
        // An empty suggestion list leaves the previous suggestions and title in place.
        if (ListUtil.isEmpty(keywordResponse.getAssociativeWords())) {
            return;
        }
        keywordWords.clear();
        keywordWords.addAll(keywordResponse.getAssociativeWords());
        getView().showNoteTitle(keyword);
    }

    /**
     * 刷新热词列表
     */
    private void updateHotWords(List<String> hotWordList) {
        // Removes the first word from the response's own list before copying. With a one-word
        // response such as ["a"], the list becomes empty and the stored hot words are kept
        // unchanged.
        hotWordList.remove(0);
        if (ListUtil.isEmpty(hotWordList)){
            return;
        }
        hotWords.clear();
        hotWords.addAll(hotWordList);
        getView().showNotes(hotWords);
    }

    /**
     * 添加联想，搜索关键字
     */
    public void searchKeyword(String query) {
        // Type 1 is the only request here that carries a keyword, which handleKeywordResult later
        // compares against the response.
        KeywordRequest request = new KeywordRequest();
        request.setKeyword(query);
        request.setType(1);
        requestKeywords(request);
    }
}
