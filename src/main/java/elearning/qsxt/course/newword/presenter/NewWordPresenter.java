/*
 * Wraps the new-word DAO, the course-word DAO and AnswerRecordDao in RxJava streams, each DAO
 * fetched through getDao. The query methods return cold Observables that touch the database only
 * when subscribed, emit one value and never call onComplete; of those, only loadWordIds,
 * loadWordStatuses and loadWordsByIds fix their own threads, querying on io and delivering on the
 * main thread, and the rest run on whatever scheduler the caller chooses. The void writers
 * removeNewWord, syncNewWords, saveNewWord and saveCourse subscribe at once on io and send errors
 * to empty consumers, so callers get neither a result nor a failure. A WordBookProgress carries
 * userId, classId and wordId in its dailyGoal, wordCount and reviewCount fields.
 */
package elearning.qsxt.course.newword.presenter;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.learning.model.AnswerRecord;
import elearning.qsxt.course.learning.repository.AnswerRecordDao;
import elearning.qsxt.course.newword.dao.CourseWordDao;
import elearning.qsxt.course.newword.dao.NewWordDao;
import elearning.qsxt.course.newword.model.WordBookProgress;
import elearning.qsxt.course.newword.model.WordItem;
import elearning.qsxt.course.newword.model.WordStatus;
import elearning.qsxt.course.word.helper.WordPackHelper.DownloadCallback;
import elearning.qsxt.utils.LocalCacheUtils;

import com.obrario.libbase.bll.BaseService;
import com.obrario.libcommon.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewWordPresenter extends BaseService {
    //查询新词
    public Observable<List<WordBookProgress>> loadNewWords(final int wordBookId, final int[] wordIds) {
        return Observable.create(new ObservableOnSubscribe<List<WordBookProgress>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WordBookProgress>> e) throws Exception {
                // The user id comes from UserManager at subscription time, not from a parameter.
                List<WordBookProgress> newWords = getDao(NewWordDao.class).queryNewWordsByIds(UserManager.getInstance().getUserId(), wordBookId, wordIds);
                e.onNext(newWords);
            }
        });
    }

    //获取当前新词本的单词id
    public Observable<int[]> loadWordIds(final int userId, final int wordBookId) {
        return Observable.create(new ObservableOnSubscribe<int[]>() {
            @Override
            public void subscribe(ObservableEmitter<int[]> e) throws Exception {
                e.onNext(getDao(NewWordDao.class).queryWordIds(userId, wordBookId));
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()));
    }

    //删除指定的单词
    public void removeNewWord(final WordBookProgress bookProgress) {
        // The delete starts at once on io; any exception is dropped by the empty error consumer.
        Observable.just(bookProgress).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).subscribe(
                new Consumer<WordBookProgress>() {
                    @Override
                    public void accept(WordBookProgress progress) throws Exception {
                        // dailyGoal, wordCount and reviewCount supply userId, classId and wordId,
                        // matching how saveNewWord stored them.
                        getDao(NewWordDao.class).deleteNewWord(bookProgress.getDailyGoal(),
                                bookProgress.getWordCount(), bookProgress.getReviewCount());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    //同步新词列表
    public void syncNewWords(final int wordBookId, List<WordBookProgress> bookProgresses) {
        // Replaces the class's rows: first every row of the current user and wordBookId is
        // deleted, then the list is inserted.
        Observable.just(bookProgresses).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .doOnNext(new Consumer<List<WordBookProgress>>() {
                    @Override
                    public void accept(List<WordBookProgress> list) throws Exception {
                        // Delete and insert are separate transactions, so if the insert throws,
                        // the class is left empty until the next sync.
                        getDao(NewWordDao.class).deleteWordsByClass(UserManager.getInstance().getUserId(), wordBookId);
                        // The inserted rows keep the user id held in each element's dailyGoal,
                        // which need not be the UserManager id used for the delete.
                        getDao(NewWordDao.class).insertNewWords(list);
                    }
                })
                .subscribe(new Consumer<List<WordBookProgress>>() {
                    @Override
                    public void accept(List<WordBookProgress> newPlans) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    //添加一个新词
    public void saveNewWord(final WordBookProgress bookProgress) {
        Observable.just(bookProgress).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).subscribe(
                new Consumer<WordBookProgress>() {
                    @Override
                    public void accept(WordBookProgress bookProgress) throws Exception {
                        // The DAO inserts with OR REPLACE, so saving an existing word overwrites
                        // its status instead of failing.
                        getDao(NewWordDao.class).insertNewWord(bookProgress);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }
        );
    }

    //查询新词本列表
    public Observable<List<WordItem>> loadClasses(final int wordBookId) {
        Observable<List<WordItem>> observable = Observable.create(new ObservableOnSubscribe<List<WordItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WordItem>> e) throws Exception {
                // The wordBookId argument is what queryCoursesByUser receives as its user id.
                e.onNext(getDao(CourseWordDao.class).queryCoursesByUser(wordBookId));
            }
        });
        return observable;
    }

    //查询新词状态
    public Observable<List<WordStatus>> loadWordStatuses(final int wordBookId, int minStatus) {
        return Observable.create(new ObservableOnSubscribe<List<WordStatus>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WordStatus>> e) throws Exception {
                // wordBookId is handed to queryWordStatuses as the user id; only rows with status
                // above minStatus are emitted.
                e.onNext(getDao(NewWordDao.class).queryWordStatuses(wordBookId, minStatus));
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()));
    }

    //清空数据库新词单词本列表
    public Observable<Integer> countWords(final int userId) {
        // Subscribing deletes the user's course word rows through deleteCoursesByUser and emits
        // the count that call returns; nothing is deleted until then.
        Observable<Integer> integerObservable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(getDao(CourseWordDao.class).deleteCoursesByUser(userId));
            }
        });
        return integerObservable;
    }

    //查询单词本列表
    public Observable<List<WordItem>> loadClassWords(final int removeFisNotPlan, final int memberNo) {

        Observable<List<WordItem>> observable = Observable.create(new ObservableOnSubscribe<List<WordItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WordItem>> e) throws Exception {
                // memberNo is passed through as the wordBookId of queryCourses.
                e.onNext(getDao(CourseWordDao.class).queryCourses(removeFisNotPlan, memberNo));
            }
        });
        return observable;
    }

    //查询具体单词
    public Observable<List<WordItem>> loadWordsByIds(final int courseId, final int[] wordIds) {
        Observable<List<WordItem>> observable = Observable.create(new ObservableOnSubscribe<List<WordItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WordItem>> e) throws Exception {
                List<WordItem> items = getDao(CourseWordDao.class).queryCoursesByIds(courseId, wordIds);
                e.onNext(items);
            }
        });
        // Queries on io and delivers on the main thread, so callers can update views directly in
        // onNext.
        return observable.subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()));
    }

    /**
     * Stores the items locally and, on success, records the pack path and notifies the callback on
     * the main thread.
     */
    public void downloadWordsZip(final int fid, final List<WordItem> items, final String path, final DownloadCallback callback) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // The count is computed on io but flatMap ignores it; the insert always follows.
                e.onNext(getDao(CourseWordDao.class).countCourses(fid));
            }
        }).flatMap(new Function<Integer, ObservableSource<Long[]>>() {
            @Override
            public ObservableSource<Long[]> apply(Integer integer) throws Exception {
                return Observable.just(getDao(CourseWordDao.class).insertCourses(items));
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<Long[]>() {
                    @Override
                    public void accept(Long[] longs) throws Exception {
                        // The saved path is path with fid appended: path "/data/words/" and fid 12
                        // give "/data/words/12".
                        LocalCacheUtils.saveWordsZipPath(path + fid);//保存新词压缩包路径
                        callback.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    // A failure is reported as a failed download; callback.onComplete is not
                    // called and the path is not saved, so the next visit downloads again.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.toast(CApplication.getAppContext(), "单词离线包下载失败");
                    }
                });
    }

    public Observable<AnswerRecord> loadCourse(final int courseId, final String rightKey) {
        return Observable.create(new ObservableOnSubscribe<AnswerRecord>() {
            @Override
            public void subscribe(ObservableEmitter<AnswerRecord> e) throws Exception {
                // Looks the record up by courseId and rightKey; the emitted value is whatever
                // findById returns.
                AnswerRecord record = getDao(AnswerRecordDao.class).findById(courseId, rightKey);
                e.onNext(record);
            }
        });
    }

    public void saveCourse(final AnswerRecord record) {
        Observable.just(record).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe(new Consumer<AnswerRecord>() {
                    @Override
                    public void accept(AnswerRecord record) throws Exception {
                        // The existing record is found by passing correctCount and remark as
                        // findById's two keys.
                        AnswerRecord orgRecord = getDao(AnswerRecordDao.class).findById(record.getCorrectCount(), record.getRemark());
                        // No match inserts the whole record; a match copies only spentSeconds onto
                        // the stored record and updates it, leaving its other fields unchanged.
                        if (orgRecord == null) {
                            //执行插入数据库操作
                            getDao(AnswerRecordDao.class).insert(record);
                        } else {
                            orgRecord.setSpentSeconds(record.getSpentSeconds());
                            getDao(AnswerRecordDao.class).update(orgRecord);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
