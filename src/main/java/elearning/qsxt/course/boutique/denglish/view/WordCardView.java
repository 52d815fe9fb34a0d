/*
 * A two-sided flash card for one WordItem: the front shows the word and its phonetic, and the back
 * adds meanings and example sentences. flipCard runs two property animators on the faces, and the
 * flipped flag decides which face each animator targets. A WeakHandler sequences the horn
 * feedback: two pulsing rings after front playback, and a swapped image for one second after back
 * playback. The constructor binds the views before anything else, because every later step uses
 * the bound fields.
 */
package elearning.qsxt.course.boutique.denglish.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.WeakHandler;

import elearning.qsxt.course.newword.model.WordItem;
import elearning.qsxt.course.word.helper.TtsHelper;
import elearning.qsxt.course.word.helper.WordPackHelper;
import elearning.qsxt.utils.image.ImageUtils;

/**
 * 单词卡片
 */

public class WordCardView extends RelativeLayout {

    public WordCardView(Context context, WordItem item) {
        super(context);
        LayoutInflater.from(context).inflate(2131493630, this);
        // This call must come first: the horns, card faces and text views used below are all
        // assigned by it.
        ButterKnife.bind(this);

        mBackHorn.setImageResource(2131232142);
        //加载自定义动画
        frontFlipAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context, edu.zalteno.qsxt.R.animator.word_card_flip_out);
        backFlipAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context, edu.zalteno.qsxt.R.animator.word_card_flip_in);
        //卡片视角的问题, 相机距离 = 屏幕密度 * 16000
        float scale = getResources().getDisplayMetrics().density * 16000;
        mWordCardFront.setCameraDistance(scale);
        mWordCardBack.setCameraDistance(scale);
        setupAnimationListeners();
        bindWord(item);
    }

    FrameLayout mFilpContainer;
    RelativeLayout mWordCardFront;
    RelativeLayout mWordCardBack;
    TextView mFrontWord;
    TextView mFrontSpeech;
    ImageView mFrontHorn;
    TextView mBackWord;
    ImageView mBackHorn;
    ImageView frontHorn;
    ImageView frontHorn1;

    TextView mBackSpeech;
    LinearLayout mDescContainer;
    LinearLayout mSentenceContainer;

    private final AnimatorSet backFlipAnim;
    private final AnimatorSet frontFlipAnim;

    private boolean flipped = false;

    /**
     * This field is initialized before the constructor body runs, so the handler is ready when
     * bindWord calls resetCard. Message 0 starts the first ring, 1 starts the second, and 2
     * restores the back horn's idle image.
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    frontHorn.startAnimation(getAnim());
                    break;
                case 1:
                    frontHorn1.startAnimation(getAnim());
                    break;
                case 2:
                    mBackHorn.setImageResource(2131232143);
                    break;
                default:
                    break;
            }

            return true;
        }
    });

    /**
     * Cancels queued messages 1 and 2, stops both ring animations and returns the back horn to its
     * idle image.
     */
    private void resetCard() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        frontHorn.clearAnimation();
        frontHorn1.clearAnimation();
        mBackHorn.setImageResource(2131232143);
    }


    /**
     * Builds a fresh set for each ring: it scales from 1 to 1.64 around the view centre while
     * fading from opaque to transparent. Both run over 800 ms because the set's duration applies
     * to its children, and the true argument makes them share one interpolator.
     */
    private AnimationSet getAnim() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.64f, 1f, 1.64f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.0f);
        scaleAnimation.setDuration(800);
        animationSet.setDuration(800);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * Shows the playing image, speaks the word and queues message 2 to restore the idle image
     * after 1000 ms; an empty word does nothing.
     */
    public void backSpeechWord() {
        String word = mFrontWord.getText().toString();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        if (!TextUtils.isEmpty(word)) {
            ImageUtils.displayResource(mBackHorn, 2131232142, true);
            TtsHelper.getInstance(getContext()).speak(word);
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    /**
     * When flipped is false, the outgoing animator targets the front and the incoming one the
     * back; when it is true, the targets are reversed. The flag toggles only after both animators
     * start. The front horn becomes unclickable when flipping to the back, and clickable again
     * when flipping to the front.
     */
    public void flipCard() {
        frontFlipAnim.setTarget(flipped ? mWordCardBack : mWordCardFront);
        backFlipAnim.setTarget(flipped ? mWordCardFront : mWordCardBack);
        frontFlipAnim.start();
        backFlipAnim.start();
        mFrontHorn.setClickable(flipped);
        flipped = !flipped;
    }

    /**
     * Speaks the front word, starts the first ring at once and the second 400 ms later, so the two
     * 800 ms rings overlap.
     */
    public void speechWord() {
        if (!TextUtils.isEmpty(mFrontWord.getText().toString())) {
            TtsHelper.getInstance(getContext()).speak(mFrontWord.getText().toString());
            handler.sendEmptyMessage(0);
            handler.sendEmptyMessageDelayed(1, 400);
        }
    }

    /**
     * Clears horn state before filling, then writes the word and its phonetic to both faces.
     */
    private void bindWord(WordItem item) {
        resetCard();
        // fill front
        mFrontWord.setText(item.getWord());

        // fill back
        mBackWord.setText(item.getWord());
        // fill speech
        mFrontSpeech.setText(item.getPhonetic());
        mBackSpeech.setText(item.getPhonetic());

        WordPackHelper.showMeaningList(getContext(), mDescContainer, item.getTranslation());
        WordPackHelper.showFieldList(getContext(), mSentenceContainer, item.getExample());
    }

    /**
     * Together these two listeners keep the flip container unclickable from the start of the
     * outgoing animation until the incoming one ends.
     */
    private void setupAnimationListeners() {
        // 翻转动画开始时，暂时不允许点击翻卡容器
        frontFlipAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mFilpContainer.setClickable(false);
            }
        });
        // 翻转动画结束时，恢复翻卡容器的点击
        backFlipAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mFilpContainer.setClickable(true);
            }
        });
    }
}
