/*
 * Loads a hint for the search box and hands typed keywords to CampaignLauncher. The launcher
 * reports each keyword through one of two callbacks: a message, which goes back into the search
 * box, or an intent and class, which become an activity start from the stored context. Every
 * result is dropped once the view has detached. Loading is switched off right away for messages
 * and after a delay for navigation.
 */
package elearning.qsxt.discover.presenter;

import android.content.Context;
import android.content.Intent;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.KeywordRequest;
import elearning.bean.response.KeywordResponse;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.discover.contract.TitleContract;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DiscoverPresenter extends BasicPresenter<TitleContract.View2> {

    /**
     * Context used both as the package context for the target class and to start the activity in
     * navigateTo.
     */
    private Context context;

    public DiscoverPresenter(Context context) {
        this.context = context;
    }

    /**
     * The keyword goes to CampaignLauncher. A message outcome shows that message as the
     * search keyword and clears loading at once. A navigation outcome starts the activity and
     * clears loading 500 ms later. Both are skipped once the view is detached.
     */
    public void search(String keyword) {
        // A new launcher and navigator are built for each search, so no callback state carries
        // over between keywords.
        new CampaignLauncher(new CampaignLauncher.Navigator() {
            @Override
            public void showError(String msg) {
                if (isViewAttached()) {
                    hideLoadingAfter(0);
                    getView().showSearchKeyword(msg);
                }
            }

            @Override
            public void navigateTo(Intent intent, Class clazz) {
                if (isViewAttached()) {
                    hideLoadingAfter(500);
                    // The navigator supplies only the target class; setClass binds it to this
                    // context before the activity starts.
                    intent.setClass(context, clazz);
                    context.startActivity(intent);
                }
            }
        }).launchCampaign(keyword);
    }

    /**
     * A delay of 0 clears loading at once on the caller's thread. Any other value waits on an
     * RxJava timer and clears loading on the Android main thread, so the view is always touched
     * from the UI thread. For example, 500 clears loading half a second after the call.
     */
    private void hideLoadingAfter(int delay) {
        if (delay == 0) {
            getView().setLoading(false);
        } else {
            Observable.timer(delay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            getView().setLoading(false);
                        }
                    });
        }
    }

    /**
     * Asks the remote API for keywords of type 2 and shows the first associative word as the
     * search-box hint.
     */
    public void loadAssociativeWord() {
        KeywordRequest request = new KeywordRequest();
        request.setType(2);
        // SchedulerHelper picks the schedulers, defaulting to IO for the request and the main
        // thread for the result, so the view callbacks run on the UI thread.
        InstanceCache.getInstance(ElearningRemoteApi.class).getKeywords(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<KeywordResponse>>() {
                    @Override
                    public void accept(JsonResult<KeywordResponse> response) {

                        if (isViewAttached()) {
                            if (response.isOk()
                                    && response.getData() != null) {
                                KeywordResponse kr = response.getData();
                                // Only a response whose type matches the requested 2 is used.
                                // Other types leave the hint unchanged.
                                if (kr.getType() == 2) {
                                    List<String> words = kr.getAssociativeWords();
                                    // With no associative words there is nothing to show, so the
                                    // current hint stays.
                                    if (ListUtil.isEmpty(words)) {
                                        return;
                                    }
                                    String topWord = words.get(0);
                                    getView().showHint(topWord);
                                }
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    // A failed request is ignored, and the hint keeps whatever it showed before.
                    @Override
                    public void accept(Throwable e) {

                    }
                });
    }
}
