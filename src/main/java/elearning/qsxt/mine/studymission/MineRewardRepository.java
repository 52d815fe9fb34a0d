/*
 * Loads the user's reward data from the remote API and reports it to a RewardCallback on the main
 * thread, keeping the last successful response in memory. Each loadReward call first fires a
 * separate catalog request through fetchReward, then requests the reward. On success it may replay
 * the cached response before delivering the fresh one. On failure it reports a message chosen by
 * network state. One shared instance is handed out by getInstance.
 */
package elearning.qsxt.mine.studymission;

import android.text.TextUtils;

import com.obrario.libcommon.netbroadcast.NetReceiver;

import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.MineRewardResponse;
import elearning.qsxt.common.user.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MineRewardRepository {

    /**
     * Last successful reward response; null until the first success, and written only inside the
     * main-thread success handler.
     */
    private MineRewardResponse cachedReward;

    private static MineRewardRepository instance;

    /**
     * Creates the single instance lazily, taking the class lock only while it is still null.
     */
    public static MineRewardRepository getInstance() {
        if (instance == null) {
            synchronized (MineRewardRepository.class) {
                if (instance == null) {
                    instance = new MineRewardRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Runs only for a user with a non-empty token who is not anonymous; the catalog result and any
     * error are both discarded.
     */
    public void fetchReward() {
        if (!TextUtils.isEmpty(UserManager.getInstance().getToken()) && !UserManager.getInstance().isAnonymous()) {
            ServiceManager.getService(ElearningRemoteApi.class)
                    .getDefaultCatalog()
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(result -> { }, throwable -> { });
        }
    }

    public void loadReward(final RewardCallback callback, final boolean silent) {
        fetchReward();
        ServiceManager.getService(ElearningRemoteApi.class)
                .getMineReward()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mineRewardResponseJsonResult -> {
                    if(mineRewardResponseJsonResult.isOk() && mineRewardResponseJsonResult.getData() != null) {
                        // If a prior response exists and the call is not silent, the stale cache
                        // is delivered first with fromNetwork false, then the fresh data with
                        // true; the cache is updated only after both calls, so the replay sees the
                        // older value.
                        if(cachedReward != null && !silent) callback.onRewardLoaded(cachedReward, false);
                        callback.onRewardLoaded(mineRewardResponseJsonResult.getData(), true);
                        cachedReward = mineRewardResponseJsonResult.getData();
                    }else {
                        // A failed or data-less result passes the server's message on, together
                        // with the silent flag.
                        callback.onRewardFailed(mineRewardResponseJsonResult.getMessage(), silent);
                    }
                }, throwable -> {
                    // Transport errors report one of two string resources, picked by whether
                    // NetReceiver sees a network error.
                    if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                        callback.onRewardFailed(CApplication.getAppContext().getString(2131756582), silent);
                    } else {
                        callback.onRewardFailed(CApplication.getAppContext().getString(2131755257), silent);
                    }
                });
    }

    public interface RewardCallback{
        void onRewardLoaded(MineRewardResponse response, boolean fromNetwork);
        void onRewardFailed(String errorMsg, boolean silent);
    }
}
