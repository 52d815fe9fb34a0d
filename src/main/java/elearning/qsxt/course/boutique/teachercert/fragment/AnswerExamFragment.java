/*
 * Final exam screen built on VoiceSendExamFragment. It relabels the next-step control as finishing
 * the interview and blocks finishing and back navigation while the recorder reports state 2.
 * Otherwise it stops message and tells stepListener the exam is over, and it reports page entry
 * and exit under one page name with the quiz id.
 */
package elearning.qsxt.course.boutique.teachercert.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.qsxt.common.userbehavior.PageTracker;
import elearning.qsxt.common.userbehavior.SimplePageInfo;
import elearning.qsxt.quiz.question.Question;

public class AnswerExamFragment extends VoiceSendExamFragment {

  /**
   * Stores the question and quiz id in the arguments bundle under the keys studentQuestion and
   * quizId, and returns the instance typed as the parent class.
   */
  public static VoiceSendExamFragment newInstance2(Question question, String quizId) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("studentQuestion", question);
    bundle.putSerializable("quizId", quizId);
    VoiceSendExamFragment fragment = new AnswerExamFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    TextView nextStepText = (TextView) view.findViewById(R.id.next_step_text);
    nextStepText.setText(R.string.finish_interview);
  }

  @Override
  public void nextStep() {
    // A true result means recording is still running, so the exam is not finished and only the
    // toast is shown.
    if (!loadImages()) {
      message.stop();
      if (stepListener != null) {
        stepListener.onExamFinish();
      }
    }
  }

  private boolean loadImages() {
    boolean finishNeed = false;
    if (recorder.getRecordState() == 2) {
      // 正在录音，禁止进入下一题
      finishNeed = true;
      ToastUtil.toast(context, R.string.please_finish_recording_first);
    }
    return finishNeed;
  }

  @Override
  public boolean handleBackPressed() {
    // Returning true consumes the back press and keeps the screen, though message is still
    // stopped.
    if (recorder.getRecordState() == 2) {
      // 正在录音，禁止进入下一题
      ToastUtil.toast(context, R.string.please_finish_recording_first);
      message.stop();
      return true;
    }
    return false;
  }

  @Override
  protected void onStartBehaviorTracking() {
    // Entry and exit use the same page name and quiz info so the tracker can pair them.
    PageTracker.getInstance().enterPageByName(CApplication.getContext().getString(R.string.AnswerExamFragment),
            new SimplePageInfo(this.quizId, "quiz"));
  }

  @Override
  protected void onStopBehaviorTracking() {
    PageTracker.getInstance().leavePageByName(CApplication.getContext().getString(R.string.AnswerExamFragment),
            new SimplePageInfo(this.quizId, "quiz"));
  }
}
