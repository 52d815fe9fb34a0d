/*
 * Quiz variant of the voice exam fragment. While the presenter reports state 2 it refuses to move
 * on and shows a toast; otherwise it stops message and asks the callback for the next quiz step.
 * Answer and draft submissions start and stop a duration tracker keyed by this fragment's tag.
 */
package elearning.qsxt.course.boutique.teachercert.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrario.libcommon.utils.ToastUtil;

import elearning.qsxt.common.track.ActivityTagUtil;
import elearning.qsxt.common.track.DurationTracker;
import elearning.qsxt.common.track.PageTrackEvent;
import elearning.qsxt.entity.bean.Question;

public class QuizVoiceSendExamFragment extends VoiceSendExamFragment {

    /**
     * Guard used by nextStep; unlike checkBusyAndStop it leaves message running.
     */
    private boolean checkRecording() {
        if (presenter.getState() == 2) {
            ToastUtil.toast(activity, 2131756294);
            return true;
        }
        return false;
    }

    @Override
    public boolean checkBusyAndStop() {
        if (presenter.getState() == 2) {
            ToastUtil.toast(activity, 2131756294);
            message.stop();
            return true;
        }

        return false;
    }

    public static VoiceSendExamFragment newInstance(Question question, String quizId) {
        Bundle args = new Bundle();
        // Both values are stored as Serializable.
        args.putSerializable("studentQuestion", question);
        args.putSerializable("quizId", quizId);
        QuizVoiceSendExamFragment fragment = new QuizVoiceSendExamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void submitAnswer() {
        // Opens a timing entry that submitDraft closes, using the same tag and a quiz event for
        // quizId.
        DurationTracker.getInstance().start(ActivityTagUtil.getTag(this),
                new PageTrackEvent(quizId, "quiz"));
    }


    @Override
    public void nextStep() {
        if (checkRecording()) {
            return;
        }

        // Reached only after the state-2 guard passes.
        message.stop();

        // With no callback, nextStep only stops message.
        if (callback != null) {
            callback.onQuizNextStep();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Super runs first so the view exists before the button text is replaced.
        super.onViewCreated(view, savedInstanceState);
        TextView next = view.findViewById(2131297641);
        next.setText(2131755710);
    }

    @Override
    protected void submitDraft() {
        DurationTracker.getInstance().stop(ActivityTagUtil.getTag(this),
                new PageTrackEvent(quizId, "quiz"));
    }
}
