/*
 * Shows timed quiz questions over a video, binding each one to a portrait view and a landscape
 * view at the same time. In playback mode a handler polls the video position every 1.2 s. It finds
 * the question whose time window covers that position, binds it to both views, and later marks it
 * ended or clears it once the position leaves the window. After start() sets the active flag,
 * polling stops acting: questions then arrive through chat-room notifications, are fetched from
 * the server, and answers are submitted remotely. A destroyed flag makes late network and chat
 * callbacks skip all view updates.
 */
package elearning.qsxt.interaction;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.WeakHandler;
import com.obrario.video.view.VideoDisplayView;

import media.session.PlaybackController;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.bean.request.SubmitInteractionRequest;
import elearning.bean.response.ChatRoomMessage;
import elearning.bean.response.InteractionDetailResponse;
import elearning.bean.response.PresenceDetail;
import elearning.bean.response.im.NotificationBody;
import elearning.qsxt.contract2.ChatRoomView;
import elearning.qsxt.interaction.callback.QuestionStatusCallBack;
import elearning.qsxt.video.view.InteractionQuestionView;
import elearning.qsxt.video.view.QuestionLandscapeView;
import elearning.qsxt.video.view.QuestionProtraitView;

import elearning.api.ElearningRemoteApi;
import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InteractionPresenter implements ChatRoomView, PlaybackController.StateListener {

    /**
     * Message code used for every poll message, so cancelTick can remove pending polls without
     * touching other messages.
     */
    private static final int MSG_TICK = 100;
    /**
     * Polling period in milliseconds between two position checks.
     */
    private static final long TICK_DURATION = 1200L;

    /**
     * Set only by destroy(); async callbacks check it before touching the views.
     */
    private boolean destroyed;
    /**
     * Question currently bound to the views, or null when none is shown; canRequest and
     * onRoomMessage compare against its id.
     */
    private InteractionDetailResponse currentInteraction;
    private QuestionProtraitView portraitView;
    private QuestionLandscapeView landscapeView;
    /**
     * The presenter's own copy of the question timeline; setInteractionList refills it and reset
     * empties it.
     */
    private List<InteractionDetailResponse> interactionList = new ArrayList<>();
    private VideoDisplayView videoView;
    /**
     * Set by start() and cleared by reset(); while true, polling idles, chat notifications are
     * handled and answers go to the server.
     */
    private boolean active;

    /**
     * One callback instance is shared by both views, so a submit or option pick in either
     * orientation reaches the presenter once and is mirrored to the other view.
     */
    private QuestionStatusCallBack questionStatusCallback = new QuestionStatusCallBack() {
        @Override
        public void onSubmitAnswer(SubmitInteractionRequest request) {
            InteractionPresenter.this.submitAnswer(request);
        }

        @Override
        public void onOptionSelected(String response) {
            portraitView.applyAnswerToOptions(response);
            landscapeView.applyAnswerToOptions(response);
        }
    };
    /**
     * Every branch reschedules before returning, so polling continues until cancelTick, reset or
     * destroy removes the pending message.
     */
    private WeakHandler tickHandler = new WeakHandler(msg -> {
        // Idle conditions still reschedule rather than stop, so polling resumes by itself once
        // playback is running again.
        if (MSG_TICK != msg.what || active || destroyed || !videoView.isPlaying()) {
            scheduleTick();
            return true;
        }
        final long curVideoMillisecond = videoView.getCurVideoMillisecond();
        final InteractionDetailResponse detail = findCurrent(curVideoMillisecond);
        // canRequest stops the same question from being rebound on every tick while its window is
        // still open.
        if (detail != null && canRequest(detail.getId())) {
            showInteraction(detail);
            scheduleTick();
            return true;
        }
        if (currentInteraction != null) {
            // Example: a question ending at 20000 ms is marked ended on the first tick past 20000
            // ms and stays visible in its ended state.
            if (currentInteraction.getInteractionEndTime() < curVideoMillisecond) {
                endInteraction();
            } else if (currentInteraction.getInteractionBeginTime() > curVideoMillisecond) {
                resetViews();
                currentInteraction = null;
            }
            scheduleTick();
            return true;
        }
        scheduleTick();
        return true;
    });

    public InteractionPresenter(VideoDisplayView videoView, QuestionProtraitView portraitView, QuestionLandscapeView landscapeView) {
        this.portraitView = portraitView;
        this.landscapeView = landscapeView;
        this.videoView = videoView;
        bindCallbacks();
    }

    /**
     * With a non-empty server message that text is shown; otherwise one of two fixed messages is
     * chosen by the network state. Both views are told the submission finished in either case.
     */
    private void showError(String error) {
        if (!destroyed) {
            if (!TextUtils.isEmpty(error)) ToastUtil.toast(CApplication.getAppContext(), error);
            else
                ToastUtil.toast(CApplication.getAppContext(), NetReceiver.isNetworkError(CApplication.getAppContext()) ? 2131756582 : 2131755899);
            portraitView.onSubmitFinished();
            landscapeView.onSubmitFinished();
        }
    }

    /**
     * One PresenceDetail carrying the submitted answer is built and handed to both views, so the
     * two orientations show the same result.
     */
    private void dispatchPresence(String response) {
        if (!destroyed) {
            final PresenceDetail presenceDetail = new PresenceDetail();
            presenceDetail.setUserResponse(response);
            bindPresence(portraitView, presenceDetail);
            bindPresence(landscapeView, presenceDetail);
        }
    }

    /**
     * An Android view can have only one parent, so the landscape view is removed from its current
     * container before it is added anywhere else.
     */
    private void detachLandscapeView() {
        if (landscapeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) landscapeView.getParent()).removeView(landscapeView);
        }
    }

    private void resetViews() {
        portraitView.hideExpandContent();
        landscapeView.hideExpandContent();
    }

    private void bindCallbacks() {
        portraitView.setQuestionStatusCallBack(questionStatusCallback);
        landscapeView.setQuestionStatusCallBack(questionStatusCallback);
    }

    private void cancelTick() {
        tickHandler.removeMessages(MSG_TICK);
    }

    private void scheduleTick() {
        tickHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_DURATION);
    }

    private void endInteraction() {
        portraitView.markEnded();
        landscapeView.markEnded();
    }

    private void showDefaultError() {
        showError("");
    }

    public void registerListener() {
        PlaybackController.getInstance().subscribeListener(this);
    }

    /**
     * Returns the presenter to its freshly built state: polls stopped, both listeners removed, no
     * question and an empty timeline. setInteractionList or start() must be called again to
     * resume.
     */
    public void reset() {
        resetViews();
        detachLandscapeView();
        cancelTick();
        unregisterPlayerListener();
        unregisterListener();
        currentInteraction = null;
        active = false;
        interactionList.clear();
    }

    /**
     * Switches to live mode by joining the chat client, so onRoomMessage starts handling
     * notifications.
     */
    public void start() {
        active = true;
        registerPlayerListener();
    }

    public void unregisterListener() {
        PlaybackController.getInstance().unSubscribeListener(this);
    }

    public void unregisterPlayerListener() {
        ImClient.getInstance().removeView(this);
    }

    /**
     * Example: while question "a" is shown and not ended, canRequest("a") is false but
     * canRequest("b") is true; an empty id is always refused.
     */
    private boolean canRequest(String id) {
        if (TextUtils.isEmpty(id)) return false;
        return currentInteraction == null || !id.equals(currentInteraction.getId()) || currentInteraction.isEnd();
    }

    /**
     * Does nothing when either argument is null.
     */
    public void attachLandscapeTo(LinearLayout panelAnswerLandscape) {
        if (landscapeView != null && panelAnswerLandscape != null) {
            detachLandscapeView();
            panelAnswerLandscape.addView(landscapeView);
        }
    }

    /**
     * The flag is set first so that network results arriving later are ignored. All handler
     * messages are removed before the handler and the video view are dropped.
     */
    public void destroy() {
        destroyed = true;
        unregisterPlayerListener();
        unregisterListener();
        tickHandler.removeCallbacksAndMessages(null);
        tickHandler = null;
        videoView = null;
    }

    /**
     * The pending poll is cancelled and then rescheduled, so the next check runs a full period
     * after the question appears. The question gets status 2 and its self presence detail is
     * cleared before it is bound.
     */
    public void showInteraction(InteractionDetailResponse response) {
        cancelTick();
        response.setStatus(2);
        response.setSelfPresenceDetail(null);
        this.currentInteraction = response;
        bindInteraction(portraitView, response);
        bindInteraction(landscapeView, response);
        scheduleTick();
    }

    public void registerPlayerListener() {
        ImClient.getInstance().addView(this);
    }

    /**
     * Only cancels the pending poll; setInteractionList, showInteraction or a state-67 event
     * starts it again.
     */
    public void pauseTicks() {
        cancelTick();
    }

    /**
     * The view's previous detail is cleared before the new one is set; a null view is skipped.
     */
    private void bindInteraction(InteractionQuestionView result, InteractionDetailResponse detail) {
        if (result != null) {
            result.clearDetail();
            result.setDetailData(detail);
        }
    }

    /**
     * Copies the given list, subscribes to playback state changes and starts polling; a null list
     * would fail in addAll.
     */
    public void setInteractionList(List<InteractionDetailResponse> details) {
        interactionList.clear();
        interactionList.addAll(details);
        registerListener();
        scheduleTick();
    }

    /**
     * The detail is fetched on the io scheduler and applied on the main thread. It replaces
     * currentInteraction only when the call succeeds with data and the presenter is still alive.
     */
    public void loadInteraction(String id) {
        ServiceManager.getService(ElearningRemoteApi.class).getInteractionDetail(id)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    if (result.isOk() && result.getData() != null && !destroyed) {
                        currentInteraction = result.getData();
                        portraitView.setDetail(currentInteraction);
                        landscapeView.setDetail(currentInteraction);
                    }
                }, throwable -> {

                });
    }

    /**
     * In live mode the answer is sent to the server and shown only after success; otherwise it is
     * shown at once without a request.
     */
    private void submitAnswer(SubmitInteractionRequest request) {
        if (active) {
            ServiceManager.getService(ElearningRemoteApi.class).submitInteraction(request)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(result -> {
                        if (result.isOk()) {
                            dispatchPresence(request.getResponse());
                        } else {
                            showError(result.getMessage());
                        }
                    }, throwable -> {
                        showDefaultError();
                    });
        } else {
            dispatchPresence(request.getResponse());
        }
    }

    private void bindPresence(InteractionQuestionView view, PresenceDetail presenceDetail) {
        view.onPresenceUpdated(presenceDetail);
    }

    @Override
    public void onRoomMessage(int who, ChatRoomMessage message) {
        if (!destroyed && who == 1 && active) {
            final NotificationBody notification = message.getNotificationBody();
            if (notification != null) {
                if (notification.isChatRoomUpdate() && notification.getDetail() != null) {
                    final String interactionId = notification.getDetail().getOnGoingInteraction();
                    if (!TextUtils.isEmpty(interactionId)) {
                        // The question is already bound, so it is not fetched again.
                        if (currentInteraction != null && interactionId.equals(currentInteraction.getId())) {
                            return;
                        }
                        loadInteraction(interactionId);
                    } else {
                        if (currentInteraction != null) {
                            // Status 3 is the value findCurrent also gives to questions whose
                            // window has passed.
                            currentInteraction.setStatus(3);
                            endInteraction();
                        }
                    }
                }
            }
        }
    }

    /**
     * A question matches when begin < position <= end; if windows overlap, the last matching item
     * wins. Example: a window of 5000 to 20000 matches at 20000 but not at 5000, and at 20001 it
     * gets status 3. Items not yet reached get status 1, and the matched item keeps its status.
     */
    private InteractionDetailResponse findCurrent(long curVideoMillisecond) {
        if (ListUtil.isEmpty(interactionList)) return null;
        InteractionDetailResponse result = null;
        for (InteractionDetailResponse item : interactionList) {
            if (curVideoMillisecond > item.getInteractionBeginTime() && curVideoMillisecond <= item.getInteractionEndTime()) {
                result = item;
            } else if (curVideoMillisecond > item.getInteractionEndTime()) {
                item.setStatus(3);
            } else {
                item.setStatus(1);
            }
        }
        return result;
    }

    @Override
    public void onStateChanged(int state) {
        // 状态为 67 时重新开始轮询
        if (!active && !ListUtil.isEmpty(interactionList) && state == 67) {
            scheduleTick();
        }
    }

    /**
     * Resets the options of whichever views exist, without unbinding the question.
     */
    public void releaseViews() {
        if (portraitView != null) {
            portraitView.resetOptions();
        }
        if (landscapeView != null) {
            landscapeView.resetOptions();
        }
    }
}
