/*
 * Wraps Room DAO calls for the course word list, the user's new-word book and video playback
 * records in RxJava. Methods that return nothing do their work on the io scheduler and do not
 * report back, except updateAllWords, which calls its callback on the main thread. Some returned
 * observables already switch to io and then to the main thread. Those from getAllWords,
 * getWordsByWeek, getMaxWeek, getNewWordsByIds and getVideoResource run their query on whatever
 * thread subscribes, unless the caller adds subscribeOn. Every DAO is fetched through getDao on
 * each call rather than being held in a field.
 */
package elearning.qsxt.course.boutique.denglish.bll;

import com.obrario.libbase.bll.BaseService;

import elearning.qsxt.course.boutique.denglish.bean.response.NewWordDb;
import elearning.qsxt.course.boutique.denglish.bean.response.WordDb;
import elearning.qsxt.course.boutique.denglish.bean.response.WordMark;
import elearning.qsxt.course.boutique.denglish.dal.NewWordDao;
import elearning.qsxt.course.boutique.denglish.dal.WordDao;
import elearning.qsxt.course.boutique.denglish.model.WordDataUtil;
import elearning.qsxt.course.boutique.teachercert.bean.RecordDb;
import elearning.qsxt.course.boutique.teachercert.dal.RecordDao;
import elearning.qsxt.mine.model.UserInfoRepository;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DEnglishService extends BaseService {

    /**
     * Replaces the whole word list of one class. The delete runs before the insert, so the new
     * list does not sit alongside the old rows. Only after both succeed does it record the source
     * and call the callback.
     */
    public void updateAllWords(final int classId, final List<WordDb> words, final String url, final WordDataUtil.StatusCallback statusCallback){

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(getDao(WordDao.class).delete(classId));
            }
        }).flatMap(new Function<Integer, ObservableSource<Long[]>>() {
            @Override
            public ObservableSource<Long[]> apply(Integer integer) throws Exception {
                // The insert runs inside flatMap, so it is still on the io thread and happens only
                // once the delete has emitted its count.
                return Observable.just(getDao(WordDao.class).insert(words));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long[]>() {
                    @Override
                    public void accept(Long[] longs) throws Exception {
                        // Stores the url with the class id appended as a plain string; for a url
                        // ending in words.zip and class 12, the saved value ends in words.zip12.
                        LocalCacheUtils.saveWordsZipPath(url + classId);
                        statusCallback.finishUpdateDatabase();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    /**
     * Emits every stored word of the class once, without switching threads.
     */
    public Observable<List<WordDb>> getAllWords(final int classId){

        return Observable.create(new ObservableOnSubscribe<List<WordDb>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WordDb>> emitter) throws Exception {
                emitter.onNext(getDao(WordDao.class).getAllWords(classId));
            }
        });
    }

    /**
     * Same as getAllWords, limited to one week of the class.
     */
    public Observable<List<WordDb>> getWordsByWeek(final int classId, final int week){

        return Observable.create(new ObservableOnSubscribe<List<WordDb>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WordDb>> emitter) throws Exception {
                emitter.onNext(getDao(WordDao.class).getWordsByWeek(classId, week));
            }
        });
    }

    public Observable<Integer> getMaxWeek(final int classId){

        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(getDao(WordDao.class).getMaxWeek(classId));
            }
        });
    }

    /**
     * Unlike the lookups above, this one already queries on io and delivers on the main thread.
     */
    public Observable<List<WordDb>> getWordsByIds(final int classId, final int[] wordIds){

        return Observable.create(new ObservableOnSubscribe<List<WordDb>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WordDb>> emitter) throws Exception {
                emitter.onNext(getDao(WordDao.class).getWordsByIds(classId, wordIds));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Filters one user's marks by status value and returns them on the main thread.
     */
    public Observable<List<WordMark>> getLocalWordMark(final int userId, final int status){

        return Observable.create(new ObservableOnSubscribe<List<WordMark>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WordMark>> emitter) throws Exception {
                emitter.onNext(getDao(NewWordDao.class).getLocalWordMark(userId, status));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Inserts on the io thread and returns at once, so a read made right after this call may not
     * see the new row yet.
     */
    public void addNewWordToDb(final NewWordDb newWord){
        Observable.just(newWord).subscribeOn(Schedulers.io()).subscribe(new Consumer<NewWordDb>() {
            @Override
            public void accept(NewWordDb newWordDb) throws Exception {
                getDao(NewWordDao.class).insert(newWord);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    public void removeNewWordFromDb(final NewWordDb newWord){

        Observable.just(newWord).subscribeOn(Schedulers.io()).subscribe(new Consumer<NewWordDb>() {
            @Override
            public void accept(NewWordDb newWordDb) throws Exception {
                // Rows are matched by user, class and word id together, so only the fields of
                // newWord are used, not the whole object.
                getDao(NewWordDao.class).delete(newWord.getUserId(), newWord.getClassId(), newWord.getWordId());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Rewrites the current user's new-word book for one class. The old rows are deleted before the
     * list is inserted, so a word that appears in both is not stored twice.
     */
    public void updateNewWord(final int classId, final List<NewWordDb> newWordList){

        Observable.just(newWordList).subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<List<NewWordDb>>() {
                    @Override
                    public void accept(List<NewWordDb> list) throws Exception {

                        // Uses the logged-in user's id, not the userId held by the entries in the
                        // list.
                        getDao(NewWordDao.class).delete(UserInfoRepository.getInstance().getUserId(), classId);

                        getDao(NewWordDao.class).insert(list);
                    }
                }).subscribe(new Consumer<List<NewWordDb>>() {
            @Override
            public void accept(List<NewWordDb> list) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

    }

    /**
     * Gives only the ids of the user's new words for the class, for use with getNewWordsByIds.
     */
    public Observable<int[]> getAllNewWords(final int userId, final int classId){

        return Observable.create(new ObservableOnSubscribe<int[]>() {
            @Override
            public void subscribe(ObservableEmitter<int[]> emitter) throws Exception {
                emitter.onNext(getDao(NewWordDao.class).getNewWordIds(userId, classId));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<NewWordDb>> getNewWordsByIds(final int classId, final int[] ids){

        return Observable.create(new ObservableOnSubscribe<List<NewWordDb>>() {
            @Override
            public void subscribe(ObservableEmitter<List<NewWordDb>> emitter) throws Exception {
                // Takes the user id from the current login, like updateNewWord, so the ids should
                // come from that same user.
                emitter.onNext(getDao(NewWordDao.class).getNewWordByIds(UserInfoRepository.getInstance().getUserId(), classId, ids));
            }
        });
    }

    /**
     * Looks up one stored playback record by user and resource id, without switching threads.
     */
    public Observable<RecordDb> getVideoResource(final int userId, final String resId){

        return Observable.create(new ObservableOnSubscribe<RecordDb>() {
            @Override
            public void subscribe(ObservableEmitter<RecordDb> emitter) throws Exception {
                // The DAO can return null, as insertVideoResources shows. Emitting that null would
                // turn into an error in RxJava 2, so the Observable completes empty instead.
                RecordDb record = getDao(RecordDao.class).getDEnglishRecord(userId, resId);
                if (record == null) {
                    emitter.onComplete();
                } else {
                    emitter.onNext(record);
                }
            }
        });
    }

    public void insertVideoResources(final RecordDb video){

        Observable.just(video).subscribeOn(Schedulers.io()).subscribe(new Consumer<RecordDb>() {
            @Override
            public void accept(RecordDb video) throws Exception {
                // Acts as an upsert. A new record is inserted whole, while an existing one gets
                // only its time point replaced, so the other fields of the passed record are not
                // written.
                RecordDb oldRecord = getDao(RecordDao.class).getDEnglishRecord(video.getUserId(), video.getResId());
                if(oldRecord == null){
                    getDao(RecordDao.class).insert(video);
                }else{
                    oldRecord.setTimePoint(video.getTimePoint());
                    getDao(RecordDao.class).update(oldRecord);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

}
