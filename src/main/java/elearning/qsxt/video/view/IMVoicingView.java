/*
 * Shows a voice-chat panel that is either an idle raise-hand icon or a speaker card with avatar,
 * name and a running clock. showIdleState, setVoiceConnecting and setVoicing switch between these
 * states, and each of them stops the clock first; only setVoicing seeds voicingTime from the
 * message and starts a one-second Rx interval that adds 1000 ms per tick on the main thread.
 * Attaching to a window restarts the clock when the speaker card and time label are visible, and
 * detaching stops it. Clicks on the raise-hand and finish views arrive through onViewClick and go
 * to the listener kept by setOnClickListener.
 */
package elearning.qsxt.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.Utiles;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import elearning.SchedulerHelper;
import elearning.bean.response.ChatRoomMessage;
import elearning.qsxt.common.AppState;
import elearning.qsxt.discover.view.CircleView;
import elearning.qsxt.interaction.VoiceStateManager;
import elearning.qsxt.utils.misc.AvatarTransform;
import elearning.qsxt.utils.misc.ResourceUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class IMVoicingView extends RelativeLayout {

  /**
   * Child views assigned by IMVoicingView_ViewBinding during ButterKnife.bind in the constructor;
   * they are null before that and after unbind.
   */
  ImageView mRaiseHand;
  RelativeLayout mSpeachingContainer;
  ImageView mSpeacherAvatar;
  CircleView mVoicerAvatarFg;
  ImageView mLianmaiAssistant;
  TextView mSpeachTiem;
  TextView mSpeachFinish;
  TextView mSpeacherName;
  TextView mConnecting;

  private Context context;
  /**
   * Current tick subscription; replaced by each startTimer call and disposed by stopTimer.
   */
  private Disposable timerDisposable;
  /**
   * Milliseconds shown by the clock, seeded from the voicing start time and raised by 1000 on each
   * tick.
   */
  private long voicingTime;

  private OnClickListener clickListener;

  public IMVoicingView(Context context) {
    this(context, null);
  }

  public IMVoicingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // The layout is attached with this view as its root before binding, because the binder looks
    // up the child views by id.
    LayoutInflater.from(context).inflate(2131493256, this, true);
    ButterKnife.bind(this);
    // Makes the layout consume touches so they do not reach the views beneath it.
    setClickable(true);
  }

  // advances the shown speaking time by one second per tick
  private void startTimer() {
    // Disposing the old subscription first keeps a single interval running; two intervals would
    // add two seconds every second.
    this.stopTimer();
    // With zero initial delay the first tick fires at once, so a start time of 0 becomes 1000
    // immediately.
    this.timerDisposable =
        Observable.intervalRange(0L, 2147483647L, 0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
            .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
            .subscribe(
                next -> {
                  voicingTime += 1000L;
                  mSpeachTiem.setText(DateUtil.getDate(voicingTime, "mm:ss"));
                },
                throwable -> {});
  }

  private void stopTimer() {
    // The check covers the case where no clock was ever started; a disposed subscription stays in
    // the field and disposing it again has no effect.
    if (this.timerDisposable != null) {
      this.timerDisposable.dispose();
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Both views are visible only in the voicing state; voicingTime survives detaching, so the
    // clock resumes from its last value without counting the time spent detached.
    if (mSpeachingContainer.getVisibility() == VISIBLE && mSpeachTiem.getVisibility() == VISIBLE) {
      this.startTimer();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Stopped before detaching so ticks no longer update the view.
    this.stopTimer();
    super.onDetachedFromWindow();
  }

  public void showIdleState() {
    this.stopTimer();
    mSpeachingContainer.setVisibility(GONE);
    mRaiseHand.setVisibility(VISIBLE);
    // The icon reflects whether a voice request is pending in VoiceStateManager.
    setMyVoiceApplyStatus(VoiceStateManager.getInstance().isPending());
  }

  /**
   * Receives clicks on the raise-hand and finish views from the binding and passes the clicked
   * view on, so the listener can tell them apart by id.
   */
  public void onViewClick(View view) {
    if (clickListener != null) {
      clickListener.onClick(view);
    }
  }

  public void setMyVoiceApplyStatus(boolean applied) {
    mRaiseHand.setImageResource(applied ? 2131231432 : 2131231433);
  }

  /**
   * The listener is only stored, not registered on the layout, so it sees clicks on the bound
   * child views via onViewClick but not clicks on the layout itself.
   */
  @Override
  public void setOnClickListener(OnClickListener l) {
    clickListener = l;
  }

  /**
   * Connecting state shows the speaker with a connecting label, no time, no finish button and no
   * avatar ring. It stops the timer.
   */
  public void setVoiceConnecting(ChatRoomMessage.ChatMessageFromDetail detail) {
    this.stopTimer();
    // Connecting shows the raw nick, while setVoicing shows it inside a formatted label.
    showSpeacher(detail.getAvatar(), detail.getNick(), detail.isAssistant());
    mConnecting.setVisibility(VISIBLE);
    mSpeachTiem.setVisibility(GONE);
    mSpeachFinish.setVisibility(GONE);
    mVoicerAvatarFg.setVisibility(GONE);
  }

  public void setVoicing(ChatRoomMessage.ChatMessageFromDetail detail) {
    // isSelf selects the label format, whether the finish button shows and the time label's top
    // margin.
    boolean isSelf = VoiceStateManager.getInstance().isVoicing();
    // The nick goes through Utiles.getTextByWidth with the name label's text size and a 36dp width
    // before it is formatted.
    String formatStr =
        ResourceUtils.getFormattedString(
            isSelf ? 2131756128 : 2131756228,
            new Object[] {
              Utiles.getTextByWidth(
                  detail.getNick(),
                  mSpeacherName.getTextSize(),
                  DensityUtil.dp2px(AppState.getApp(), 36.0F))
            });
    showSpeacher(detail.getAvatar(), formatStr, detail.isAssistant());
    mSpeachFinish.setVisibility(isSelf ? VISIBLE : GONE);
    mConnecting.setVisibility(GONE);
    mSpeachTiem.setVisibility(VISIBLE);
    mVoicerAvatarFg.setVisibility(VISIBLE);
    // The clock continues from the message's start time; a start time of 65000 becomes 66000 on
    // the first tick.
    this.voicingTime = detail.getVoicingStartTime();
    this.startTimer();
    // A fresh LayoutParams drops the rules set in XML, so horizontal centring is added again; the
    // top margin is 15dp for the local speaker and 20dp otherwise.
    LayoutParams layoutParams =
        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.topMargin = DensityUtil.dp2px(context, isSelf ? 15F : 20F);
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    mSpeachTiem.setLayoutParams(layoutParams);


  }

  /**
   * Shared by the connecting and voicing states: reveals the speaker card, hides the raise-hand
   * icon and shows the assistant badge only for assistants.
   */
  private void showSpeacher(String avatar, String nick, boolean isAssistance) {
    mSpeachingContainer.setVisibility(VISIBLE);
    mRaiseHand.setVisibility(GONE);
    mLianmaiAssistant.setVisibility(isAssistance ? VISIBLE : GONE);
    // The avatar is always drawn at half opacity.
    mSpeacherAvatar.setAlpha(0.5f);
    // Glide loads the avatar with AvatarTransform and shows the placeholder drawable until loading
    // ends.
    DrawableTypeRequest imageRequestBuilder = Glide.with(context).load(avatar);
    imageRequestBuilder.transform(new BitmapTransformation[] {new AvatarTransform(context)});
    imageRequestBuilder.placeholder(2131231145);
    imageRequestBuilder.into(mSpeacherAvatar);
    mSpeacherName.setText(nick);

  }
}
