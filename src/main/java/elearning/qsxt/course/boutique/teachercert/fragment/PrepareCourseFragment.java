/*
 * Times how long a student prepares a question by counting seconds into the Question's time spent,
 * while a three-state control switches between ready, timing and paused. ButterKnife binds the
 * views and wires the buttons to startOrStopClick, reTiming and nextStep. onCreateView then reads
 * the arguments, paints the time and state, and renders the question HTML. An RxJava interval
 * ticks once a second, adds one second to the question and repaints the time, so the timer has to
 * be disposed before the views are unbound. A question that already has time spent reopens paused.
 */
package elearning.qsxt.course.boutique.teachercert.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrario.libcommon.utils.DateUtil;

import elearning.SchedulerHelper;
import com.obrario.libcommon.R;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.course.boutique.teachercert.activity.ImageZoomActivity;
import elearning.qsxt.course.boutique.teachercert.view.ScaleBackgroundRelative;
import elearning.qsxt.course.player.PlaybackListener;
import elearning.qsxt.course.player.PlaybackState;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.utils.htmltextview.HtmlView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PrepareCourseFragment extends TrackedFragment implements PlaybackState {

    /**
     * Package-private so PrepareCourseFragment_ViewBinding can assign them; they are null again
     * after unbind.
     */
    ScaleBackgroundRelative scaleBg;
    ImageView warmLittleTip;
    HtmlView htmlTextView;
    RelativeLayout textContainer;
    TextView startOrStopButton;
    TextView tagOverTime;
    TextView textTime;
    ImageView reTimingButton;
    ImageView nextStep;

    Unbinder unbinder;

    private Activity activity;
    private PlaybackListener listener; // 状态转换回调

    /**
     * startOrStopClick cycles 1 to 2, 2 to 3 and 3 to 2, and stopTimer also forces 3 when it stops
     * a running timer.
     */
    private int state = 1; // 控件显示状态, 1:准备, 2:计时中, 3:暂停
    private Question question; // 学生答案
    /**
     * Live tick subscription while timing; null when ready, when paused and after stopTimer.
     */
    Disposable timer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prepare_course;
    }

    private void updateViewState() {
        switch (state) {
            case 1:
                warmLittleTip.setVisibility(View.VISIBLE);
                htmlTextView.setVisibility(View.GONE);
                textContainer.setVisibility(View.GONE);
                startOrStopButton.setText(R.string.start_prepare);

                scaleBg.stopAnimation();
                scaleBg.setTheme(0);
                break;
            case 2:
                warmLittleTip.setVisibility(View.GONE);
                htmlTextView.setVisibility(View.VISIBLE);
                textContainer.setVisibility(View.VISIBLE);
                startOrStopButton.setText(R.string.stop_record);

                scaleBg.startAnimation();
                scaleBg.setTheme(0);
                break;
            case 3:
                warmLittleTip.setVisibility(View.GONE);
                htmlTextView.setVisibility(View.VISIBLE);
                textContainer.setVisibility(View.VISIBLE);
                startOrStopButton.setText(R.string.continue_record);
                scaleBg.stopAnimation();
                scaleBg.setTheme(1);
                break;
        }
    }

    private void refreshTimeDisplay() {
        // 1200 seconds decides the overtime look, and the label shows the distance from it: 1000
        // spent shows 200 seconds in black without the tag, while 1300 spent shows 100 seconds in
        // red with the tag.
        boolean isOverTime = question.getTimeSpend() > 1200;
        tagOverTime.setVisibility(isOverTime ? View.VISIBLE : View.GONE);
        // activity must already be set by loadArguments, because it is the context for the color
        // lookup.
        textTime.setTextColor(ContextCompat.getColor(activity, isOverTime ? R.color.tag_over_time_red : R.color.text_black_1));
        textTime.setText(DateUtil.transSecond2HMS(Math.abs(question.getTimeSpend()-1200)));
    }

    /**
     * 获取参数
     */
    private void loadArguments() {
        // Must run before refreshUi, since refreshTimeDisplay needs activity for colors and
        // question for the time.
        activity = getActivity();
        question = (Question) getArguments().getSerializable("studentQuestion");

        // With no time spent the screen opens ready; any recorded time reopens it paused, so the
        // student continues rather than restarts.
        if (question.getTimeSpend() == 0)
            state = 1;
        else
            state = 3;
    }

    private void setupHtmlView() {
        htmlTextView.setHtml(question.getDescription());
        // Tapping an image in the description opens ImageZoomActivity with that image's URL.
        htmlTextView.setImageClickListener(new HtmlView.ImageClickListener() {
            @Override
            public void onImageClick(String imgUrl) {
                Intent intent = new Intent(PrepareCourseFragment.this.activity, ImageZoomActivity.class);
                intent.putExtra("targetImgUrl", imgUrl);
                PrepareCourseFragment.this.activity.startActivity(intent);
            }
        });
    }

    private void refreshUi() {
        refreshTimeDisplay();
        updateViewState();
    }

    /**
     * Bound to the start/stop button: ready and paused start ticking, timing pauses, and the view
     * state is repainted after the switch.
     */
    public void startOrStopClick() {
        switch (state) {
            case 1:
                state = 2;
                startTimer();
                break;
            case 2:
                state = 3;
                stopTimer();
                break;
            case 3:
                state = 2;
                startTimer();
                break;
        }
        updateViewState();
    }

    /*
     * 暂停计时器
     */
    private void stopTimer() {
        // Acts only when a subscription exists, so calling it while not timing leaves state
        // unchanged.
        if (null != timer) {
            state = 3;
            timer.dispose();
            timer = null;
        }
    }

    /*
     * 重启计时器
     */
    private void startTimer() {
        // Each tick adds one second to the question and repaints the time label; errors go to a
        // consumer that does nothing.
        timer = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        question.setTimeSpend(question.getTimeSpend()+1);
                        PrepareCourseFragment.this.refreshTimeDisplay();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    public void reTiming() {
        // Resets the count to zero without touching state, so a running timer keeps counting up
        // from zero.
        question.setTimeSpend(0);
        refreshTimeDisplay();
    }

    @Override
    public boolean isCompleted() {
        stopTimer();
        updateViewState();
        return false;
    }

    public void nextStep() {
        // Stops timing first, so the time spent is frozen before the listener moves on.
        stopTimer();
        updateViewState();
        if (null != listener)
            listener.onNextStep();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is the host activity only when it implements PlaybackListener; otherwise a
        // next-step click just stops the timer.
        if (getActivity() instanceof PlaybackListener) {
            listener = (PlaybackListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // Order matters: the arguments supply activity and question, which refreshUi and
        // setupHtmlView both read.
        loadArguments();
        refreshUi();
        setupHtmlView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Ticks are disposed before unbind, since a tick after unbinding would reach view fields
        // that are null.
        stopTimer();

        if (null != unbinder)
            unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host references, so any later callback finds null instead of a detached
        // activity.
        listener = null;
        activity = null;
    }

    /**
     * loadArguments reads the question back under the key studentQuestion.
     */
    public static PrepareCourseFragment newInstance(Question question, String preparationUrl) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("studentQuestion", question);
        bundle.putString("preparationUrl", preparationUrl);

        PrepareCourseFragment prepareCourseFragment = new PrepareCourseFragment();
        prepareCourseFragment.setArguments(bundle);
        return prepareCourseFragment;
    }
}
