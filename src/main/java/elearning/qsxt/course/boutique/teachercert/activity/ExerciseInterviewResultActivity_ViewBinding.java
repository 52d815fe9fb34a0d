/*
 * Looks up the interview result screen's views in a source hierarchy and stores them in
 * ExerciseInterviewResultActivity's fields, and wires one view's taps to the activity's
 * changeTheAnswer method. The constructor must run before unbind. unbind clears every field it set
 * and detaches the click listener. unbind may be called only once, because the second call finds
 * no target and throws.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.course.boutique.teachercert.view.AudioPlayerMessage;
import elearning.qsxt.utils.htmltextview.HtmlView;

public class ExerciseInterviewResultActivity_ViewBinding implements Unbinder {
    private ExerciseInterviewResultActivity target;
    /**
     * Keeps the clickable view separately so unbind can still reach it and remove its listener
     * after target.changeTheAnswer has been set to null.
     */
    private View changeTheAnswerView;

    public ExerciseInterviewResultActivity_ViewBinding(final ExerciseInterviewResultActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an exception if source has no view with this id or the
        // view is not of the given class; the quoted description is used in that error message.
        target.structuredAudio = Utils.findRequiredViewAsType(source, 2131298253, "field 'structuredAudio'", AudioPlayerMessage.class);
        target.answerExamAudio = Utils.findRequiredViewAsType(source, 2131296443, "field 'answerExamAudio'", AudioPlayerMessage.class);
        // A single lookup serves both the changeTheAnswer field and the click handler, so the
        // description names both. The cast happens separately on the next line.
        View view = Utils.findRequiredView(source, 2131296694, "field 'changeTheAnswer' and method 'changeTheAnswer'");
        target.changeTheAnswer = Utils.castView(view, 2131296694, "field 'changeTheAnswer'", TextView.class);
        this.changeTheAnswerView = view;
        // The debouncing listener ignores further taps until the current click has been handled
        // and clicks are re-enabled on the main thread, so a quick double tap calls
        // changeTheAnswer only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeTheAnswer();
            }
        });
        target.emptyContainer = Utils.findRequiredViewAsType(source, 2131296983, "field 'emptyContainer'", RelativeLayout.class);
        target.commentsContainer = Utils.findRequiredViewAsType(source, 2131298367, "field 'commentsContainer'", LinearLayout.class);
        target.teacherCommentsTitle = Utils.findRequiredViewAsType(source, 2131298368, "field 'teacherCommentsTitle'", TextView.class);
        target.scoreContainer = Utils.findRequiredViewAsType(source, 2131298049, "field 'scoreContainer'", LinearLayout.class);
        target.stateText = Utils.findRequiredViewAsType(source, 2131298234, "field 'stateText'", TextView.class);
        target.scrollContent = Utils.findRequiredViewAsType(source, 2131298066, "field 'scrollContent'", ScrollView.class);
        target.structuredQuestionText = Utils.findRequiredViewAsType(source, 2131298255, "field 'structuredQuestionText'", HtmlView.class);
        target.answerExamQuestionText = Utils.findRequiredViewAsType(source, 2131296445, "field 'answerExamQuestionText'", HtmlView.class);
        target.tryTeachingQuestionText = Utils.findRequiredViewAsType(source, 2131298511, "field 'tryTeachingQuestionText'", HtmlView.class);
        target.videoFullScreenContainer = Utils.findRequiredViewAsType(source, 2131297106, "field 'videoFullScreenContainer'", RelativeLayout.class);
        target.videoNotFullScreenContainer = Utils.findRequiredViewAsType(source, 2131297687, "field 'videoNotFullScreenContainer'", RelativeLayout.class);
        target.structuredNotAnswerText = Utils.findRequiredViewAsType(source, 2131298254, "field 'structuredNotAnswerText'", TextView.class);
        target.tryTeachingNotAnswerText = Utils.findRequiredViewAsType(source, 2131298512, "field 'tryTeachingNotAnswerText'", TextView.class);
        target.answerExamNotAnswerText = Utils.findRequiredViewAsType(source, 2131296444, "field 'answerExamNotAnswerText'", TextView.class);
    }

    @Override
    public void unbind() {
        ExerciseInterviewResultActivity target = this.target;
        // Clearing this.target before the fields makes any later unbind call fail here instead of
        // running the null assignments again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.structuredAudio = null;
        target.answerExamAudio = null;
        target.changeTheAnswer = null;
        target.emptyContainer = null;
        target.commentsContainer = null;
        target.teacherCommentsTitle = null;
        target.scoreContainer = null;
        target.stateText = null;
        target.scrollContent = null;
        target.structuredQuestionText = null;
        target.answerExamQuestionText = null;
        target.tryTeachingQuestionText = null;
        target.videoFullScreenContainer = null;
        target.videoNotFullScreenContainer = null;
        target.structuredNotAnswerText = null;
        target.tryTeachingNotAnswerText = null;
        target.answerExamNotAnswerText = null;
        // The anonymous listener captures target, so removing it stops the view from keeping the
        // activity reachable after unbind.
        this.changeTheAnswerView.setOnClickListener(null);
        this.changeTheAnswerView = null;
    }
}
