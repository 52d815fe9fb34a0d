/*
 * Drives a vocabulary-book screen for one class. It loads the class's words and buckets them into
 * groups in ascending key order, loads which words the user has marked, and shows a detail dialog
 * where a word can be added to or removed from that marked set. Remote work goes through
 * NewWordPresenter streams that run on an io scheduler and are observed on the main thread, so
 * every callback that touches selectedWords, groups or the dialog runs on the UI thread.
 * selectedWords is the shared state: loadSelectedWords replaces its contents, and saveWordMark
 * adds or removes one word. getGroups returns nothing useful until loadWordList succeeds, because
 * groups are built only inside its success callback.
 */
package elearning.qsxt.course.boutique.denglish.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.WeakHandler;

import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.response.FeedBackResponse;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.newword.model.WordBookGroup;
import elearning.qsxt.course.newword.model.WordBookProgress;
import elearning.qsxt.course.newword.model.WordItem;
import elearning.qsxt.course.word.helper.TtsHelper;
import elearning.qsxt.course.word.helper.WordPackHelper;
import elearning.qsxt.course.newword.presenter.NewWordPresenter;
import elearning.qsxt.course.newword.view.WordSyncPresenter;
import elearning.qsxt.course.newword.view.WordSyncView;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.image.ImageUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 单词本Presenter
 */
public class WordBookPresenter extends BasicPresenter<WordSyncView> implements WordSyncPresenter {

    /**
     * Cached NewWordPresenter instance; it is not final because getWordMarkService fetches it
     * again if it is null.
     */
    private NewWordPresenter wordMarkService;
    /**
     * Read once in the constructor from the cached course detail request, and used as the scope of
     * every load and save.
     */
    private final int classId;
    /**
     * Display groups built by buildGroups; once this list is non-empty it is never rebuilt, so
     * later loads do not change it.
     */
    private List<WordBookGroup> groups = new ArrayList<>();
    /**
     * Word lists keyed by an integer group key; the TreeMap keeps the keys in ascending order, so
     * buildGroups emits groups in that order.
     */
    private final Map<Integer, List<WordItem>> wordsByUnit;
    //已选择的单词集合
    private final List<WordItem> selectedWords = new ArrayList<>();
    /**
     * Word detail dialog; it is created in the constructor and recreated by showWordDialog only if
     * it is null.
     */
    private Dialog dialog;
    private final Activity activity;

    /**
     * Runs on the main thread when message 0 arrives, one second after the horn is tapped, and
     * swaps the horn image back to its idle resource.
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ImageView imageView = (ImageView) dialog.findViewById(2131296505);
            imageView.setImageResource(2131232143);
            return true;
        }
    });

    /**
     * The Activity supplies both the dialog's window and the group title strings; the dialog is
     * built here so that showWordDialog only has to fill it in.
     */
    public WordBookPresenter(Activity activity) {
        this.activity = activity;
        classId = LocalCacheUtils.getCourseDetailRequest().getClassId();
        wordMarkService = InstanceCache.getInstance(NewWordPresenter.class);
        // Ascending comparator, the same as Integer's natural order: keys inserted as 3, 1, 2
        // iterate as 1, 2, 3.
        wordsByUnit = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer i1, Integer i2) {
                return i1.compareTo(i2);
            }
        });
        initDialog();
    }

    /**
     * Inflates the dialog layout, wires the close view to dismiss the dialog, sets the horn to its
     * playing-state image and sizes the window.
     */
    private void initDialog() {
        dialog = new Dialog(activity, 2131821147);
        dialog.setContentView(LayoutInflater.from(activity).inflate(2131493633, null));
        dialog.findViewById(2131298630).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView imageView = (ImageView) dialog.findViewById(2131296505);
        imageView.setImageResource(2131232142);
        dialog.setCanceledOnTouchOutside(true);
        //设置窗口宽度为屏幕80%
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams lp;
        // getWindow can return null; lp then stays null and the sizing step below is skipped, so
        // the dialog keeps its default size.
        if (dialog.getWindow() != null) {
            lp = dialog.getWindow().getAttributes();
        }else{
            lp = null;
        }
        Point point = new Point();
        defaultDisplay.getSize(point);
        if (lp != null) {
            // Width is 80 percent of the display width, truncated to an int: a 1080 px wide
            // display gives 864 px. Height wraps the content.
            lp.width = (int) (point.x * 0.8);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
        }

    }

    /**
     * Does anything only while groups is empty, so repeated loadWordList calls after the first
     * successful build leave groups as it is. Each key becomes one group whose position is the
     * key; a key holding an empty list is skipped, so positions can have gaps.
     */
    private void buildGroups() {
        if (ListUtil.isEmpty(groups)) {
            groups = new ArrayList<>();
            if (wordsByUnit == null || wordsByUnit.isEmpty()) {
                return;
            }
            for (Integer unit : wordsByUnit.keySet()) {
                WordBookGroup group = new WordBookGroup();
                group.setPosition(unit);
                List<WordItem> words = wordsByUnit.get(unit);
                if (ListUtil.isEmpty(words)) {
                    continue;
                }
                group.setWords(words);
                // The title string resource takes two arguments, the key and the list size; for
                // example, key 2 with 15 words.
                group.setTitle(activity.getString(2131757012, unit, words.size()));
                groups.add(group);
            }
        }
    }

    /**
     * Returns the cached service, fetching it from InstanceCache again when the field is null.
     */
    private NewWordPresenter getWordMarkService() {
        if (wordMarkService == null) {
            wordMarkService = InstanceCache.getInstance(NewWordPresenter.class);
        }
        return wordMarkService;
    }

    /**
     * @param selected 当前单词是否已被选中
     */
    public void showWordDialog(final WordItem word, final boolean selected) {
        // Fills the shared dialog with one word's data and shows it. The action label, and what
        // saveWordMark does on tap, depend on selected, where true means the word is already in
        // the word book.
        if (dialog == null) {
            initDialog();
        }
        // Cancels a horn reset queued by an earlier tap, so a reset left over from a previous word
        // does not fire after this dialog opens.
        handler.removeMessages(0);
        ImageView imageView = (ImageView) dialog.findViewById(2131296505);
        // Shows the idle horn image; the tap handler below switches it to the playing image, and
        // message 0 switches it back.
        imageView.setImageResource(2131232143);

        TextView textView = (TextView) dialog.findViewById(2131298626);
        textView.setText(word.getWord());

        textView = (TextView) dialog.findViewById(2131296508);
        textView.setText(word.getPhonetic());

        textView = (TextView) dialog.findViewById(2131297276);
        // A word that is already marked offers removal ("我会了"); any other word offers adding it to
        // the word book.
        textView.setText(selected ? "我会了" : "加入生词本");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveWordMark receives the selected state captured when the dialog opened, not a
                // fresh lookup.
                saveWordMark(word, selected);
                dialog.dismiss();
            }
        });
        final ImageView horn = (ImageView) dialog.findViewById(2131296505);
        horn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio plays only when the word text is non-empty. It then shows the playing
                // image, speaks through TTS and schedules the image reset after 1000 ms.
                if (!TextUtils.isEmpty(word.getWord())) {
                    ImageUtils.displayResource(horn, 2131232142, true);
                    TtsHelper.getInstance(activity).speak(word.getWord());
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });
        LinearLayout lms = (LinearLayout) dialog.findViewById(2131296900);
        WordPackHelper.showMeaningList(activity, lms, word.getTranslation());
        LinearLayout wordLines = (LinearLayout) dialog.findViewById(2131298134);
        WordPackHelper.showFieldList(activity, wordLines, word.getExample());
        dialog.show();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    public List<WordItem> getSelectedWords() {
        return selectedWords;
    }

    public List<WordBookGroup> getGroups() {
        return groups;
    }

    /**
     * On success the words are merged into wordsByUnit and groups are built before hideLoading
     * runs, so groups is ready when the view hides loading. The error path calls showLoading
     * instead.
     */
    public void loadWordList() {
        getWordMarkService().loadClasses(classId).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<List<WordItem>>() {
            @Override
            public void accept(List<WordItem> wordItems) {
                groupWordsByUnit(wordItems);
                buildGroups();
                getView().hideLoading();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                getView().showLoading();
            }
        });
    }

    /**
     * First step of loading the marked words: it fetches the marked ids for the current user and
     * class, and loadSelectedWords then resolves them to WordItems. A null or empty id array stops
     * there and calls showLoading, leaving selectedWords unchanged.
     */
    public void loadMarkedWordIds() {
        getWordMarkService().loadWordIds(UserManager.getInstance().getUserId(), classId).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<int[]>() {
            @Override
            public void accept(final int[] ints) {
                if (ints != null && ints.length > 0) {
                    loadSelectedWords(ints);
                } else {
                    getView().showLoading();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                getView().showLoading();
            }
        });
    }

    /**
     * Appends each word to the list under its getWordId() key, creating that list on first use.
     * Existing lists are appended to, not replaced, and null or empty input does nothing.
     */
    private void groupWordsByUnit(List<WordItem> wordItems) {
        if (!ListUtil.isEmpty(wordItems)) {
            for (WordItem item : wordItems) {
                List<WordItem> words = wordsByUnit.get(item.getWordId());
                if (words == null) {
                    words = new ArrayList<>();
                    wordsByUnit.put(item.getWordId(), words);
                }
                words.add(item);
            }
        }
    }

    /**
     * Replaces selectedWords with the fetched words only when the result is non-empty; an empty
     * result leaves the previous selection in place but still hides loading.
     */
    private void loadSelectedWords(int[] ints) {
        getWordMarkService().loadWordsByIds(classId, ints).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<List<WordItem>>() {
            @Override
            public void accept(List<WordItem> wordItems) {
                if (!ListUtil.isEmpty(wordItems)) {
                    // Clearing and then adding keeps the same list instance, so a caller holding
                    // the list from getSelectedWords sees the new contents.
                    selectedWords.clear();
                    selectedWords.addAll(wordItems);
                }
                getView().hideLoading();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                getView().showLoading();
            }
        });
    }

    /**
     * 加载单词的掌握状态
     */
    public void loadWordMarkState(final WordItem word) {
        // The single-element id array holds the word's getStarLevel() value, the same value
        // saveWordMark stores in its WordBookProgress.
        int[] wordIds = {word.getStarLevel()};
        getWordMarkService().loadNewWords(classId, wordIds).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<List<WordBookProgress>>() {
            @Override
            public void accept(List<WordBookProgress> wordBookProgresses) {
                // Any returned progress record counts as marked; an empty or null list means the
                // word is not marked.
                boolean selected = !ListUtil.isEmpty(wordBookProgresses);
                if (selected) {
                    showWordDialog(word, true);
                } else {
                    showWordDialog(word, false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                //查询失败默认为已被收藏
                showWordDialog(word, true);
            }
        });
    }

    /**
     * 保存单词的收藏/取消收藏
     *
     * @param word     单词
     * @param selected 是否已收藏
     */
    public void saveWordMark(final WordItem word, final boolean selected) {
        // LocalCacheUtils.saveWordMark is called first, on both the offline and the online path.
        LocalCacheUtils.saveWordMark();
        // The status argument is 3 when removing a word that is already marked, and 2 when adding
        // one.
        final WordBookProgress progress = new WordBookProgress(classId, word.getStarLevel(), selected ? 3 : 2);
        // Offline path: the progress is saved locally with saveNewWord, and the method returns
        // without a server call. selectedWords loses the word, and hideLoading runs, only when
        // selected is true.
        if (NetReceiver.isNetworkError(activity)) {
            InstanceCache.getInstance(NewWordPresenter.class).saveNewWord(progress);
            if (selected) {
                selectedWords.remove(word);
                getView().hideLoading();
            }
            return;
        }
        FeedbackRequest feedbackRequest = buildFeedbackRequest(progress);
        // Online path: success and failure both end in updateWordBook, so the local book and
        // selectedWords change whether or not the server accepted the request.
        ServiceManager.getService(ElearningRemoteApi.class).submitFeedback(feedbackRequest).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<JsonResult<FeedBackResponse>>() {
            @Override
            public void accept(JsonResult<FeedBackResponse> feedBackResponseJsonResult) {
                //服务器返回成功，保存错题数为0
                if (feedBackResponseJsonResult.isOk()) {
                    // The error count is reset only on an ok result, before the progress is
                    // stored.
                    progress.setErrorCount(0);
                }
                updateWordBook(progress, word, selected);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                //请求失败，默认保存本地
                updateWordBook(progress, word, selected);
            }
        });
    }

    /**
     * Wraps a single content item in a request with content type 4.
     */
    private FeedbackRequest buildFeedbackRequest(WordBookProgress progress) {
        FeedbackRequest request = new FeedbackRequest();
        request.setContentType(4);
        FeedbackRequest.ContentItem item = buildContentItem(progress);
        List<FeedbackRequest.ContentItem> contentList = new ArrayList<>();
        contentList.add(item);
        request.setContentList(contentList);
        return request;
    }

    /**
     * Applies the mark change locally. A marked word has its progress removed and is dropped from
     * selectedWords; any other word is saved and appended. hideLoading runs in both cases. remove
     * matches by WordItem equals, and add does not check for an existing entry.
     */
    private void updateWordBook(WordBookProgress progress, WordItem word, boolean selected) {
        if (selected) {
            InstanceCache.getInstance(NewWordPresenter.class).removeNewWord(progress);
            selectedWords.remove(word);
        } else {
            InstanceCache.getInstance(NewWordPresenter.class).saveNewWord(progress);
            selectedWords.add(word);
        }
        getView().hideLoading();
    }

    /**
     * Maps the progress into a content item: its error count becomes the action, and its review
     * count, as a string, becomes the id.
     */
    private FeedbackRequest.ContentItem buildContentItem(WordBookProgress progress) {
        FeedbackRequest.ContentItem item = new FeedbackRequest.ContentItem();
        item.setAction(progress.getErrorCount());
        item.setId(String.valueOf(progress.getReviewCount()));
        return item;
    }
}
