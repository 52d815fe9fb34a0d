/*
 * Shows a full-screen popup with the options of a video question as tappable buttons, plus a label
 * that toggles them between visible and invisible. The constructor runs in a fixed order: inflate
 * and bind the layout, build one TextView per option into optionViews, add them to choiceLayout
 * with spacers, set the layout rules, then set the content view. With one option, its button fires
 * onOptionSelected directly. With several, a tap marks one option selected and fires the same
 * hook. Subclasses react through onOptionSelected and onStateChanged, and dismiss slides the
 * options out before closing the popup and releasing the binding.
 */
package elearning.qsxt.course.coursecommon.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.VideoQuestion;
import elearning.qsxt.question.bean.QuestionOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PopupWindowQuestion extends PopupWindow {

    /**
     * Package-private so PopupWindowQuestion_ViewBinding can assign it; it holds the toggle label
     * and is null after unbind.
     */
    TextView showState;

    private View rootView;
    private final Context context;
    private final boolean isLargeLayout;
    private final VideoQuestion question;
    /**
     * Holds one entry per option, in option order, so its indices match the options list, which
     * selectedIndex and selectOption rely on.
     */
    private final List<TextView> optionViews = new ArrayList();
    /**
     * Index into the options list of the selected option, or -1 while none is chosen; only the
     * multi-option buttons change it.
     */
    private int selectedIndex = -1;
    LinearLayout choiceLayout;
    /**
     * Set by the first dismiss call so that later calls return at once; a second unbind would
     * throw IllegalStateException in the binding.
     */
    private boolean dismissed = false;
    /**
     * Going by layoutOptions and pressshowstate, this is true while the option buttons are visible
     * and false while they are invisible.
     */
    private boolean optionsHidden;
    private Unbinder unbinder;

    /**
     * Hook called by pressshowstate with the flag value after the toggle; it does nothing here.
     */
    protected void onStateChanged(boolean optionsHidden) {
    }

    /**
     * Hook fired on each accepted tap, directly by the single-option button and through
     * selectOption for the multi-option buttons.
     */
    protected void onOptionSelected() {
    }

    /**
     * Gives the button at index the selected background and fires onOptionSelected; the caller
     * resets every background first, so only one button looks selected.
     */
    private void selectOption(int index) {
        TextView tv = this.optionViews.get(index);
        tv.setBackground(this.context.getResources().getDrawable(this.isLargeLayout ? 2131231981 : 2131231980));
        this.onOptionSelected();
    }

    private View createSeparator() {
        View separator = new View(this.context);
        // Fixed-width spacer with match-parent height and weight 0, so it never stretches to
        // fill space.
        int width = (int) (this.isLargeLayout ? this.context.getResources().getDimension(R.dimen.dp_value_45) : this.context.getResources().getDimension(2131165598));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F);
        separator.setLayoutParams(lp);
        return separator;
    }

    /**
     * Applies the visibility to each option button but not to the spacers, which draw nothing. The
     * label gets one text for VISIBLE and the other for INVISIBLE or GONE.
     */
    private void setOptionsVisibility(int visibility) {
        if (!ListUtil.isEmpty(this.optionViews)) {
            Iterator iterator = this.optionViews.iterator();

            while (iterator.hasNext()) {
                TextView textView = (TextView) iterator.next();
                textView.setVisibility(visibility);
            }
        }

        if (visibility == View.VISIBLE) {
            this.showState.setText("隐藏");
        } else {
            this.showState.setText("显示");
        }

    }

    /**
     * Picks the large or small layout by isLargeLayout; the binding must happen here because
     * layoutOptions and adjustLayoutMargins use choiceLayout and showState.
     */
    private void initContentView() {
        this.rootView = View.inflate(this.context, this.isLargeLayout ? 2131493450 : 2131493449, (ViewGroup) null);
        this.unbinder = ButterKnife.bind(this, this.rootView);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.setAnimationStyle(2131821203);
    }

    /**
     * Makes one button per option; a null or empty list makes none, which leaves choiceLayout
     * without children.
     */
    private void buildOptions() {
        List<QuestionOption> options = this.question.getQuestion().getOptions();
        if (!ListUtil.isEmpty(options)) {
            TextView choiceButton;
            LinearLayout.LayoutParams lp;
            // A lone option gets a wider button with its own size and background, and its taps do
            // not change selectedIndex.
            if (options.size() == 1) {
                choiceButton = new TextView(this.context);
                choiceButton.setText(this.question.getQuestion().getOptions().get(0).getLabel());
                choiceButton.setContentDescription("quiz_option");
                choiceButton.setBackground(this.context.getResources().getDrawable(this.isLargeLayout ? 2131231983 : 2131231982));
                choiceButton.setGravity(Gravity.CENTER);
                choiceButton.setTextSize((float) (this.isLargeLayout ? 16 : 14));
                choiceButton.setTextColor(this.context.getResources().getColor(com.artifex.mupdflib.R.color.white));
                int width = (int) (this.isLargeLayout ? this.context.getResources().getDimension(2131165544) : this.context.getResources().getDimension(2131165527));
                int height = (int) (this.isLargeLayout ? this.context.getResources().getDimension(2131165630) : this.context.getResources().getDimension(2131165611));
                lp = new LinearLayout.LayoutParams(width, height);
                lp.gravity = Gravity.CENTER;
                choiceButton.setLayoutParams(lp);
                choiceButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PopupWindowQuestion.this.onOptionSelected();
                    }
                });
                this.optionViews.add(choiceButton);
            } else {
                Iterator iterator = options.iterator();

                while (iterator.hasNext()) {
                    QuestionOption option = (QuestionOption) iterator.next();
                    choiceButton = new AppCompatTextView(this.context);
                    choiceButton.setText(option.getLabel());
                    choiceButton.setContentDescription("quiz_option");
                    choiceButton.setBackground(this.context.getResources().getDrawable(this.isLargeLayout ? 2131231975 : 2131231974));
                    choiceButton.setWidth((int) (this.isLargeLayout ? this.context.getResources().getDimension(R.dimen.dp_value_45) : this.context.getResources().getDimension(2131165630)));
                    choiceButton.setHeight((int) (this.isLargeLayout ? this.context.getResources().getDimension(R.dimen.dp_value_45) : this.context.getResources().getDimension(2131165630)));
                    choiceButton.setTextColor(this.context.getResources().getColor(com.artifex.mupdflib.R.color.white));
                    choiceButton.setGravity(Gravity.CENTER);
                    choiceButton.setTextSize(this.isLargeLayout ? 18.0F : 14.0F);
                    choiceButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Accepts the tap when nothing is selected or another option is;
                            // tapping the already selected option does nothing. Example: with
                            // options A, B and C and B selected (index 1), tapping C sets
                            // selectedIndex to 2 and redraws, while tapping B again is ignored.
                            if (PopupWindowQuestion.this.selectedIndex >= 0 && options.get(PopupWindowQuestion.this.selectedIndex) != option || PopupWindowQuestion.this.selectedIndex == -1) {
                                // indexOf compares with equals, so this is the position of the
                                // first option equal to the tapped one.
                                PopupWindowQuestion.this.selectedIndex = options.indexOf(option);
                                PopupWindowQuestion.this.resetOptionBackgrounds();
                                PopupWindowQuestion.this.selectOption(PopupWindowQuestion.this.selectedIndex);
                            }

                        }
                    });
                    this.optionViews.add(choiceButton);
                }
            }
        }

    }

    /**
     * Adds the built buttons to choiceLayout, then sets their first visibility from optionsHidden.
     */
    private void layoutOptions() {
        Iterator iterator;
        View separator;
        if (!ListUtil.isEmpty(this.optionViews)) {
            if (this.optionViews.size() == 1) {
                this.choiceLayout.addView((View) this.optionViews.get(0));
            } else {
                iterator = this.optionViews.iterator();

                while (iterator.hasNext()) {
                    View option = (View) iterator.next();
                    this.choiceLayout.addView(option);
                    separator = this.createSeparator();
                    this.choiceLayout.addView(separator);
                }

                // The loop leaves a spacer after every button, and removing the last child drops
                // the trailing one. Example: three options add A, spacer, B, spacer, C, spacer
                // (six children), and this leaves five.
                this.choiceLayout.removeViewAt(this.choiceLayout.getChildCount() - 1);
            }
        }

        // A true flag makes the buttons VISIBLE and a false flag makes them INVISIBLE, matching
        // what pressshowstate assumes on its next call.
        this.setOptionsVisibility(!this.optionsHidden ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The cast assumes choiceLayout sits in a RelativeLayout. Rule 13 is CENTER_IN_PARENT, used
     * for a single button. Rule 11 is ALIGN_PARENT_RIGHT, used with a right margin for a row, and
     * an empty option list also takes this branch.
     */
    private void adjustLayoutMargins() {
        RelativeLayout.LayoutParams lpLayout = (RelativeLayout.LayoutParams) this.choiceLayout.getLayoutParams();
        if (this.optionViews.size() == 1) {
            lpLayout.addRule(13);
        } else {
            lpLayout.addRule(11);
            lpLayout.rightMargin = (int) (this.isLargeLayout ? this.context.getResources().getDimension(2131165557) : this.context.getResources().getDimension(2131165702));
        }

    }

    /**
     * Puts the unselected multi-option background back on every button before selectOption marks
     * the new one.
     */
    private void resetOptionBackgrounds() {
        if (!ListUtil.isEmpty(this.optionViews)) {
            Iterator iterator = this.optionViews.iterator();

            while (iterator.hasNext()) {
                TextView textView = (TextView) iterator.next();
                textView.setBackground(this.context.getResources().getDrawable(this.isLargeLayout ? 2131231975 : 2131231974));
            }
        }

    }

    /**
     * The order matters: layoutOptions needs the buttons from buildOptions and the binding from
     * initContentView, and setContentView comes last, once the view tree is complete.
     */
    public PopupWindowQuestion(Context context, boolean isLargeLayout, VideoQuestion question, boolean optionsHidden) {
        this.context = context;
        this.isLargeLayout = isLargeLayout;
        this.optionsHidden = optionsHidden;
        this.question = question;
        this.initContentView();
        this.buildOptions();
        this.layoutOptions();
        this.adjustLayoutMargins();
        this.setContentView(this.rootView);
    }

    /**
     * Slides choiceLayout right by the root width over 400 ms. The real dismiss and the unbind
     * happen only when the slide ends. Any animation still running on choiceLayout, such as the
     * show shake, is cancelled first so the slide always starts.
     */
    public void dismiss() {
        if (!this.dismissed) {
            this.dismissed = true;
            // The slide distance is the root width at call time, so the row ends fully past the
            // right edge.
            TranslateAnimation anim = new TranslateAnimation(0.0F, (float) this.rootView.getWidth(), 0.0F, 0.0F);
            anim.setDuration(400L);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // super.dismiss closes the window, whereas this.dismiss would just return
                    // because dismissed is already set.
                    PopupWindowQuestion.super.dismiss();
                    // After this, showState and choiceLayout are null, so nothing may touch them
                    // once the slide has ended.
                    PopupWindowQuestion.this.unbinder.unbind();
                }
            });
            Animation animation = this.choiceLayout.getAnimation();
            if (animation != null && !animation.hasEnded()) {
                animation.cancel();
            }
            this.choiceLayout.startAnimation(anim);

        }
    }

    /**
     * Bound to taps on showState. It hides the buttons when the flag is true and shows them
     * otherwise, then flips the flag and reports the new value to onStateChanged.
     */
    public void pressshowstate() {
        if (this.optionsHidden) {
            this.setOptionsVisibility(View.INVISIBLE);
        } else {
            this.setOptionsVisibility(View.VISIBLE);
        }
        this.optionsHidden = !this.optionsHidden;
        this.onStateChanged(this.optionsHidden);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Shakes 8 pixels to the left; three repeats in REVERSE mode make four 100 ms legs (out,
        // back, out, back), 400 ms in all, ending at the start position.
        TranslateAnimation shakeAnimation = new TranslateAnimation(0.0F, -8.0F, 0.0F, 0.0F);
        shakeAnimation.setDuration(100L);
        shakeAnimation.setRepeatCount(3);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        this.choiceLayout.startAnimation(shakeAnimation);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Same shake as in showAsDropDown but 20 pixels wide; dismiss cancels it if it is still
        // running.
        TranslateAnimation shakeAnimation = new TranslateAnimation(0.0F, -20.0F, 0.0F, 0.0F);
        shakeAnimation.setDuration(100L);
        shakeAnimation.setRepeatCount(3);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        this.choiceLayout.startAnimation(shakeAnimation);
    }
}
