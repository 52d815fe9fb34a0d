/*
 * Lists the interactions of one lesson and passes taps and load results to an InteractionListener.
 * setLessonInfo drives it: it cancels any load in flight, clears the list and, for a non-empty
 * lesson id, fetches the list on the io scheduler and handles the result on the main thread. Each
 * loaded item is stamped with the live begin time and status 1 before the listener is told.
 * resetData cancels and clears without loading. Both need the adapter created in onViewCreated.
 */
package elearning.qsxt.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.InteractionDetailResponse;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.course.adapter5.InteractionDetailAdapter;
import elearning.qsxt.contract2.InteractionListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InteractionListFrag extends TrackedFragment {
    RelativeLayout interactoinContainer;
    RecyclerView recyclerView;

    /**
     * Nulled in onDestroyView, which makes results that arrive later get dropped.
     */
    private InteractionListener listener;
    private InteractionDetailAdapter adapter;
    /**
     * Shared with the adapter and cleared in place, so the adapter keeps seeing the same list.
     */
    private List<InteractionDetailResponse> interactions = new ArrayList<>();
    private String lessonId;
    private long liveBeginTime;
    /**
     * Kept so that a newer lesson or a reset can dispose the pending request.
     */
    private Disposable loadDisposable;


    private void initRecyclerView() {
        adapter = new InteractionDetailAdapter(getContext(), interactions);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (listener != null)
                listener.onInteraction(interactions.get(position));
        });
    }

    private void loadInteractions() {
        interactions.clear();
        adapter.notifyDataSetChanged();

        loadDisposable = ServiceManager.getService(ElearningRemoteApi.class).getInteractionDetailList(lessonId)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(res -> {
                    // Drops the result if the view is gone or no listener is set.
                    if (isViewDestroyed || listener == null) return;
                    if (res.isOk() && !ListUtil.isEmpty(res.getData())) {
                        interactions.addAll(res.getData());
                        // Stamps every item in the list. After the clear at the start of the load,
                        // the list holds only the data just received.
                        for (InteractionDetailResponse item : interactions) {
                            item.setLiveBeginTime(liveBeginTime);
                            item.setStatus(1);
                        }
                        if (listener != null)
                            listener.onInteractionsLoaded(lessonId, interactions);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A failed or empty response still reports the current list, which is
                        // empty at this point, so the listener always hears back.
                        listener.onInteractionsLoaded(lessonId, interactions);
                    }

                }, throwable -> {
                    // Errors report the same list, but only while the view is alive and a listener
                    // is set.
                    if (!isViewDestroyed)
                        if (listener != null)
                            listener.onInteractionsLoaded(lessonId, interactions);
                });
    }

    public void setListener(InteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        this.listener = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return 2131493262;
    }

    public void resetData() {
        if (loadDisposable != null)
            loadDisposable.dispose();
        // Leaves the same empty-id state that makes setLessonInfo skip loading.
        lessonId = "";
        interactions.clear();
        liveBeginTime = 0;
        adapter.notifyDataSetChanged();
    }

    public void setLessonInfo(String lessonId, long liveBeginTime) {
        if (loadDisposable != null)
            loadDisposable.dispose();
        this.lessonId = lessonId;
        this.liveBeginTime = liveBeginTime;
        this.interactions.clear();
        adapter.notifyDataSetChanged();

        // A null or empty id leaves the list cleared, with no request made.
        if (!TextUtils.isEmpty(lessonId))
            loadInteractions();
    }
}
