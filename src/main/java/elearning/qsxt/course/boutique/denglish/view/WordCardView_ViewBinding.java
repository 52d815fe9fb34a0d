/*
 * Connects WordCardView to its layout. Each field is looked up by resource id in the source view,
 * and three of those views get click listeners that call flipCard, speechWord and backSpeechWord.
 * unbind reverses this, nulling every field and detaching the listeners so the views no longer
 * reference the card. The three clickable views are kept in fields of their own because unbind
 * still needs them after it has cleared the target's fields.
 */
package elearning.qsxt.course.boutique.denglish.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WordCardView_ViewBinding implements Unbinder {
    private WordCardView target;

    private View flipView;
    private View speechView;
    private View backSpeechView;

    public WordCardView_ViewBinding(final WordCardView target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing, so the layout must provide every id
        // looked up here.
        flipView = Utils.findRequiredView(source, 2131297056, "field 'mFilpContainer' and method 'flipCard'");

        // castView checks the same view against FrameLayout and throws if it is of another type.
        target.mFilpContainer = Utils.castView(flipView, 2131297056, "field 'mFilpContainer'", FrameLayout.class);
        // DebouncingOnClickListener drops rapid repeat taps, so one tap starts one flip.
        flipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.flipCard();
            }
        });


        target.mWordCardBack = Utils.findRequiredViewAsType(source, 2131298627, "field 'mWordCardBack'", RelativeLayout.class);
        target.mWordCardFront = Utils.findRequiredViewAsType(source, 2131298631, "field 'mWordCardFront'", RelativeLayout.class);
        target.mFrontWord = Utils.findRequiredViewAsType(source, 2131297102, "field 'mFrontWord'", TextView.class);
        target.mFrontSpeech = Utils.findRequiredViewAsType(source, 2131297101, "field 'mFrontSpeech'", TextView.class);

        // The front horn is bound both as a field and as the click target for speechWord; flipCard
        // toggles its clickability.
        speechView = Utils.findRequiredView(source, 2131297098, "field 'mFrontHorn' and method 'speechWord'");
        target.mFrontHorn = Utils.castView(speechView, 2131297098, "field 'mFrontHorn'", ImageView.class);
        speechView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.speechWord();
            }
        });


        target.mBackWord = Utils.findRequiredViewAsType(source, 2131298626, "field 'mBackWord'", TextView.class);
        // The back horn is both a field and the click target for backSpeechWord, which swaps its
        // image during playback.
        backSpeechView = Utils.findRequiredView(source, 2131296505, "field 'mBackHorn' and method 'backSpeechWord'");
        target.mBackHorn = Utils.castView(backSpeechView, 2131296505, "field 'mBackHorn'", ImageView.class);

        backSpeechView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backSpeechWord();
            }
        });

        target.mBackSpeech = Utils.findRequiredViewAsType(source, 2131296508, "field 'mBackSpeech'", TextView.class);
        target.mDescContainer = Utils.findRequiredViewAsType(source, 2131296900, "field 'mDescContainer'", LinearLayout.class);
        target.mSentenceContainer = Utils.findRequiredViewAsType(source, 2131298134, "field 'mSentenceContainer'", LinearLayout.class);
        // The two ring views get no listeners; speechWord animates them through the handler.
        target.frontHorn = Utils.findRequiredViewAsType(source, 2131297099, "field 'frontHorn'", ImageView.class);
        target.frontHorn1 = Utils.findRequiredViewAsType(source, 2131297100, "field 'frontHorn1'", ImageView.class);


    }

    @Override
    public void unbind() {
        WordCardView target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mFilpContainer = null;
        target.mWordCardBack = null;
        target.mWordCardFront = null;
        target.mFrontWord = null;
        target.mFrontSpeech = null;
        target.mFrontHorn = null;
        target.mBackWord = null;
        target.mBackHorn = null;
        target.mBackSpeech = null;
        target.mDescContainer = null;
        target.mSentenceContainer = null;
        target.frontHorn = null;
        target.frontHorn1 = null;
        // Listeners are detached after the fields are cleared, through the stored view references.
        flipView.setOnClickListener(null);
        flipView = null;
        speechView.setOnClickListener(null);
        speechView = null;
        backSpeechView.setOnClickListener(null);
        backSpeechView = null;
    }
}
