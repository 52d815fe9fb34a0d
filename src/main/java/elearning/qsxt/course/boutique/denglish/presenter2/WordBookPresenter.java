/*
 * Loads a class's vocabulary through NewWordPresenter, groups it by week into LessonGroup entries
 * for a grouped list, and separately loads the user's unmastered word ids and then those words
 * into masteredWords. It also shows one reusable dialog per tapped word, with text-to-speech, and
 * a button that adds the word to or removes it from the new-word list. Offline, that button writes
 * only a local record; online, it first submits feedback to the remote API and then updates the
 * local record. All network calls run on the io scheduler and deliver on the main thread, so the
 * shared lists are only touched there. loadWords must finish before getWordGroups holds data, and
 * loadUnmasteredIds chains into loadWordsByIds.
 */
package elearning.qsxt.course.boutique.denglish.presenter2;

import android.app.Activity;
import android.app.Dialog;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.WeakHandler;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.response.FeedBackResponse;
import elearning.qsxt.course.boutique.denglish.contract.ListContract;
import elearning.qsxt.course.newword.presenter.NewWordPresenter;
import elearning.qsxt.course.boutique.denglish.model.LessonGroup;
import elearning.qsxt.course.boutique.denglish.model.LessonItem;
import elearning.qsxt.course.boutique.denglish.model.PageState;
import elearning.qsxt.course.boutique.denglish.helper.TtsHelper;
import elearning.qsxt.course.boutique.denglish.helper.WordOfflineManager;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.mine.model.UserInfoManager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.image.ImageLoader3;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 生词本Presenter
 */
public class WordBookPresenter extends BasicPresenter<ListContract.ListView2> implements ListContract.ListPresenter {
    private Activity activity;
    /**
     * Read once from the cached course request in the constructor and sent with every request
     * below.
     */
    private int classId;
    /**
     * Cached instance, re-fetched lazily by getWordBookApi if it is ever null.
     */
    private NewWordPresenter wordBookApi;
    /**
     * Ordered ascending by chapter index, so buildWeekGroups emits groups in week order.
     */
    private Map<Integer,List<LessonItem>> wordsByWeek;          /*TreeMap key:周次 value:该周学过的单词*/
    /**
     * Rebuilt by buildWeekGroups only while it is empty; groupWordsByWeek clears it to force a
     * rebuild.
     */
    private List<LessonGroup> wordGroups=new ArrayList<>();      /*分好组的单词*/
    /**
     * Backs the new-word list; toggles add or remove items, and removal matches by LessonItem
     * equality.
     */
    private List<LessonItem> masteredWords=new ArrayList<>();    /*生词本中的单词*/
    /**
     * Created once in the constructor and reused for every word; its views are refilled on each
     * show.
     */
    private Dialog dialog;

    /**
     * 用于发送延迟消息,控制喇叭的启停
     */
    private WeakHandler messageHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ImageView hornImageView = (ImageView) dialog.findViewById(R.id.back_horn);
            hornImageView.setImageResource(R.drawable.sound_png_icon);
            return true;
        }
    });

    public WordBookPresenter(Activity activity) {
        this.activity = activity;
        classId = LocalCacheUtils.getCourseDetailRequest().getClassId();

        wordBookApi=InstanceCache.getInstance(NewWordPresenter.class);
        // Plain ascending comparison, the same ordering the TreeMap would use by default.
        wordsByWeek=new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });
        // The dialog is built here, so the activity must already be usable for inflating layouts.
        initDialog();
    }

    /**
     * 初始化对话框
     */
    private void initDialog() {
        // Inflates the word layout, wires the close button, and sizes the window relative to the
        // screen.
        dialog = new Dialog(activity, R.style.bubble_dialog);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.word_dialog_view, null));
        dialog.findViewById(R.id.word_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ImageView hornImageView = (ImageView) dialog.findViewById(R.id.back_horn);
        hornImageView.setImageResource(R.drawable.sound_icon);

        // 设置点击外部可取消
        dialog.setCanceledOnTouchOutside(true);
        Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Scales the screen width, for example 1080 px × 0.8 = 864 px, truncated to an int.
        p.width = (int) (d.getWidth() * 0.8);    //宽度为屏幕的80%
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);
    }

    /**
     * buildWeekGroups assigns a new list, so a reference obtained before a reload does not see the
     * new groups.
     */
    public List<LessonGroup> getWordGroups() {
        return wordGroups;
    }

    public List<LessonItem> getMasteredWords() {
        return masteredWords;
    }

    /**
     * 获取单词本的单词
     */
    public void loadWords() {
        // On success the words are grouped by week, turned into groups, and then the view is
        // notified; on error only showWordList is called.
        getWordBookApi().loadClasses(classId)
                        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                        .subscribe(new Consumer<List<LessonItem>>() {
                            @Override
                            public void accept(List<LessonItem> wordList) throws Exception {
                                groupWordsByWeek(wordList);
                                buildWeekGroups();
                                getView().showEmptyState();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                getView().showWordList();
                            }
                        });

    }

    /**
     * 将所有的单词按周次分组
     */
    private void groupWordsByWeek(List<LessonItem> wordList) {
        // A null or empty result returns before clearing, so groups from an earlier load stay in
        // place.
        if (ListUtil.isEmpty(wordList)) {
            return;
        }
        wordsByWeek.clear();
        wordGroups.clear();
        for (LessonItem lesson : wordList) {
            // Items are bucketed by chapter index and keep their input order within a week; for
            // example, indexes 3, 1, 3 give {1:[b], 3:[a, c]}.
            List<LessonItem> weekList = wordsByWeek.get(lesson.getChapterIndex());
            if (weekList == null) {
                weekList = new ArrayList<>();
                wordsByWeek.put(lesson.getChapterIndex(), weekList);
            }
            weekList.add(lesson);
        }
    }

    /**
     * 构造按周次分组的单词列表
     */
    private void buildWeekGroups() {
        // After groupWordsByWeek has cleared the list this branch always runs; a second call
        // without a reload leaves the groups unchanged.
        if (ListUtil.isEmpty(wordGroups)) {
            wordGroups = new ArrayList<>();
            // The fresh empty list is assigned before this check, so an empty map leaves
            // wordGroups empty rather than holding stale data.
            if (wordsByWeek == null || wordsByWeek.isEmpty()) {
                return;
            }
            Set<Integer> weeks = wordsByWeek.keySet();
            for (Integer week : weeks) {
                LessonGroup lessonGroup = new LessonGroup();
                lessonGroup.setGroupId(week);
                List<LessonItem> dailyWordList = wordsByWeek.get(week);
                if (ListUtil.isEmpty(dailyWordList)) {
                    continue;
                }
                lessonGroup.setLessons(dailyWordList);
                // Formats the week number and word count into the label, for example week 3 with 2
                // words.
                lessonGroup.setGroupName(activity.getString(R.string.week_word_size, week, dailyWordList.size()));
                wordGroups.add(lessonGroup);
            }
        }
    }

    /**
     * 获取未掌握的单词的id
     */
    public void loadUnmasteredIds() {
        // Step one of the new-word load: fetch the ids for the current user and class, then fetch
        // the words themselves only if at least one id came back.
        getWordBookApi().loadWordIds(UserInfoManager.getInstance().getUserId(), classId)
                        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                        .subscribe(new Consumer<int[]>() {
                            @Override
                            public void accept(int[] wordIds) throws Exception {
                                if (wordIds != null && wordIds.length > 0) {
                                    loadWordsByIds(wordIds);
                                } else {
                                    getView().showWordList();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                getView().showWordList();
                            }
                        });

    }

    /**
     * 获取未掌握的单词
     */
    public void loadWordsByIds(int[] wordIds) {
        // Replaces masteredWords only when the result is non-empty; an empty or null result keeps
        // the previous contents, and the view is still notified.
        getWordBookApi().loadWordsByIds(classId,wordIds)
                        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                        .subscribe(new Consumer<List<LessonItem>>() {
                            @Override
                            public void accept(List<LessonItem> lessonItems) throws Exception {
                                if (!ListUtil.isEmpty(lessonItems)) {
                                    masteredWords.clear();
                                    masteredWords.addAll(lessonItems);
                                }
                                getView().showEmptyState();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                getView().showWordList();
                            }
                        });
    }

    /**
     * 单词本中点击单词查看时,判断是否在生词表中
     *
     * @param item  点击的单词
     */
    public void checkWordMastered(final LessonItem item){
        // Queries by the word's order value, wrapped as a one-element array.
        int[] wordOrders=new int[]{item.getOrder()};
        getWordBookApi().loadNewWords(classId,wordOrders)
                        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                        .subscribe(new Consumer<List<PageState>>() {
                            @Override
                            public void accept(List<PageState> pageStates) throws Exception {
                                // An empty result opens the dialog in add mode; any returned state
                                // opens it in remove mode.
                                if (ListUtil.isEmpty(pageStates)) {
                                    showWordDialog(item, false);
                                } else {
                                    showWordDialog(item, true);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed lookup is treated like a found word, so the dialog
                                // offers removal.
                                showWordDialog(item, true);
                            }
                        });
    }

    /**
     * 显示单词对话框
     *
     * @param mastered  单词是否在生词本中
     */
    public void showWordDialog(final LessonItem item,final boolean mastered) {
        // The constructor already builds the dialog; this rebuilds it only if the field is null.
        if (dialog == null) {
            initDialog();
        }
        // Drops a pending icon reset left over from a previous word before the icon is set
        // directly.
        messageHandler.removeMessages(0);
        ImageView hornImageView = (ImageView) dialog.findViewById(R.id.back_horn);
        hornImageView.setImageResource(R.drawable.sound_png_icon);
        TextView wordTextView = (TextView) dialog.findViewById(R.id.word);
        wordTextView.setText(item.getTitle());
        TextView backSpeechTextView = (TextView) dialog.findViewById(R.id.back_speech);
        backSpeechTextView.setText(item.getSubtitle());
        TextView deleteButton = (TextView) dialog.findViewById(R.id.join_or_remove_word);
        deleteButton.setText(mastered ? "我会了" : "加入生词本");
        // The listener is replaced on every show so the click uses this call's item and mastered
        // flag.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleWord(item,mastered);
                dialog.dismiss();
            }
        });
        final ImageView word_horn = (ImageView) dialog.findViewById(R.id.back_horn);
        word_horn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(item.getTitle())) {
                    return;
                }
                // Switches to the playing icon, speaks the title, and schedules the 1000 ms reset;
                // repeated taps queue several resets, and all of them set the same icon.
                ImageLoader3.loadImage(word_horn, R.drawable.sound_icon, true);
                TtsHelper.getInstance(activity).speak(item.getTitle());
                messageHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });

        // Part-of-speech rows come from the item's url field, and example sentences from its
        // description field.
        LinearLayout descContainer = (LinearLayout) dialog.findViewById(R.id.desc_container);
        //展示词性
        WordOfflineManager.showDescs(activity, descContainer, item.getUrl());
        LinearLayout senterceLayout = (LinearLayout) dialog.findViewById(R.id.sentence_container);
        //展示例句
        WordOfflineManager.showSentences(activity, senterceLayout, item.getDescription());
        dialog.show();
    }

    /**
     * 学会或者未掌握单词
     */
    public void toggleWord(final LessonItem item,final boolean mastered) {
        //追踪用户-单词操作
        LocalCacheUtils.saveWordMark();

        // Action code 3 is used when removing a word (mastered true) and 2 when adding one.
        final PageState pageState=new PageState(classId,item.getOrder(),mastered?3:2);
        // Offline, a local record is inserted in both cases, and only removal updates the list
        // right away.
        if(NetReceiver.isNetworkError(activity)){
            InstanceCache.getInstance(NewWordPresenter.class).insertNewWord(pageState);
            if(mastered){
                masteredWords.remove(item);
                getView().showEmptyState();
            }
        }else {
            // Online, the local update runs in onWordToggled after the request finishes, whether
            // it succeeds or fails.
            FeedbackRequest feedbackRequest=buildFeedbackRequest(pageState);
            InstanceCache.getInstance(ElearningRemoteApi.class).submitFeedback(feedbackRequest)
                            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                            .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                            .subscribe(new Consumer<JsonResult<FeedBackResponse>>() {
                                @Override
                                public void accept(JsonResult<FeedBackResponse> response) throws Exception {
                                    // On an ok response, total is zeroed before the local record
                                    // is written; otherwise the 3 or 2 code stays in it.
                                    if(response.isOk()){
                                        pageState.setTotal(0);
                                    }
                                    onWordToggled(pageState,item,mastered);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    onWordToggled(pageState,item,mastered);
                                }
                            });
        }
    }

    /**
     * Applies the toggle locally: removal deletes the stored record and the list entry, addition
     * inserts both, and then the view is refreshed.
     */
    private void onWordToggled(PageState pageState,LessonItem item,boolean mastered) {
        if(mastered){
            InstanceCache.getInstance(NewWordPresenter.class).deleteNewWord(pageState);
            masteredWords.remove(item);
        }else {
            InstanceCache.getInstance(NewWordPresenter.class).insertNewWord(pageState);
            masteredWords.add(item);
        }
        getView().showEmptyState();
    }

    /**
     * 构建提交用户单词数据的请求
     */
    private FeedbackRequest buildFeedbackRequest(PageState pageState) {
        // Content type 4 is fixed, and the request always carries exactly one content item.
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.setContentType(4);
        FeedbackRequest.ContentItem item = buildContentItem(pageState);
        List<FeedbackRequest.ContentItem> list = new ArrayList<>();
        list.add(item);
        feedbackRequest.setContentList(list);
        return feedbackRequest;
    }

    /**
     * 构建提交用户单词数据的请求项
     */
    private FeedbackRequest.ContentItem buildContentItem(PageState pageState) {
        // The action comes from getTotal and the id from getCount converted to a string, so
        // zeroing total before this point would change the submitted action.
        FeedbackRequest.ContentItem item = new FeedbackRequest.ContentItem();
        item.setAction(pageState.getTotal());
        item.setId(String.valueOf(pageState.getCount()));
        return item;
    }

    /**
     * No lifecycle work is done here; each load starts only from its own public method.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * 获取生词本Api
     */
    public NewWordPresenter getWordBookApi() {
        // Falls back to the shared cached instance if the field was never set.
        if (wordBookApi == null) {
            wordBookApi = InstanceCache.getInstance(NewWordPresenter.class);
        }
        return wordBookApi;
    }
}
