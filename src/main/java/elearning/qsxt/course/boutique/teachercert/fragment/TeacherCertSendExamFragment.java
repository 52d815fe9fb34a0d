/*
 * Submits a recorded voice answer for a teacher-certificate quiz and refuses to submit while the
 * presenter reports state 2, which the toast shows as a recording that is too short. `newInstance`
 * packs the question and quiz id into the fragment arguments. `onViewCreated` replaces the
 * three-second prompt text. Page tracking reports entering and staying under the quiz id.
 */
package elearning.qsxt.course.boutique.teachercert.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrario.libcommon.utils.ToastUtil;

import elearning.disposable.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.analytics.SimplePageSource;
import elearning.qsxt.question.bean.Question;

/**
 * 教师资格证的测验答案提交界面
 */
public class TeacherCertSendExamFragment extends VoiceSendExamFragment {

	private boolean initAnimators() {
		// 录音时间过短
		if (presenter.getState() == 2) {
			ToastUtil.toast(activity, R.string.question_voice_audiorecord_toshort);
			return true;
		}
		return false;
	}

	/**
	 * The argument keys "studentQuestion" and "quizId" must match what the parent fragment reads
	 * back.
	 */
	public static VoiceSendExamFragment newInstance(Question studentQuestion, String quizId) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("studentQuestion", studentQuestion);
		bundle.putSerializable("quizId", quizId);
		TeacherCertSendExamFragment fragment = new TeacherCertSendExamFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
  protected void startTracking() {
    PageTracker.getInstance().reportEnter(PageRegistry.getPageName(this),  new SimplePageSource(quizId, "quiz"));
  }

	@Override
  protected void stopTracking() {
    PageTracker.getInstance().reportStay(PageRegistry.getPageName(this), new SimplePageSource(quizId, "quiz"));
  }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView tv3S = (TextView) view.findViewById(R.id.tv_3s);
		tv3S.setText(R.string.op_cert_teacher_qz_u_start_3s);
	}

	@Override
	public void nextStep() {
		if (initAnimators()) {
			return;
		}

		// Playback is paused before the listener submits, so audio does not keep playing during
		// submission.
		message.pause();
		if (listener != null) {
			listener.onSubmitExam();
		}
	}

	@Override
	public boolean isCompleted() {
		// Unlike `initAnimators`, this also pauses `message` when the recording is too short; it
		// returns true in that case and false otherwise.
		if (presenter.getState() == 2) {
			ToastUtil.toast(activity, R.string.question_voice_audiorecord_toshort);
			message.pause();
			return true;
		}

		return false;
	}
}
