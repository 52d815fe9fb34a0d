/*
 * Shows a quiz without a clock and, after submit, passes the response to QSDXTestResultActivity
 * and closes. Detail requests carry only the quiz id. Submit requests add zeroed knowledge, class,
 * school and course ids, with 0 where SimulationActivity passes elapsed seconds.
 */
package elearning.qsxt.quiz.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import edu.zalteno.qsxt.R;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.course.boutique.qsdx.activity.QSDXTestResultActivity;

public class TestDetailActivity extends BaseQuizDetailActivity {
    @Override
    protected View createHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.quiz_simulation_exam_header, null);
        bindCollectButton();
        setSubmitText(getString(R.string.submit_quiz));
        ((TextView) headerView.findViewById(R.id.question_from)).setText(getIntent().getStringExtra("quizTitle"));
        // The shared header layout includes a time view, which is hidden because this page keeps
        // no clock.
        headerView.findViewById(com.kf5.sdk.R.id.time).setVisibility(View.GONE);
        return headerView;
    }

    @Override
    protected QuizDetailRequest createQuizDetailRequest() {
        QuizDetailRequest quizDetailRequest = new QuizDetailRequest();
        quizDetailRequest.setQuizId(this.quizId);
        return quizDetailRequest;
    }

    @Override
    protected SubmitRequest createSubmitRequest() {
        SubmitRequest submitRequest = new SubmitRequest(this.quizId, 1, 0);
        submitRequest.setKnowledgeId(0);
        submitRequest.setClassId(0);
        submitRequest.setSchoolId(0);
        submitRequest.setCourseId("0");
        return submitRequest;
    }

    @Override
    public void onSubmitSuccess(SubmitResponse submitResponse) {
        super.onSubmitSuccess(submitResponse);
        Intent intent = new Intent(this, QSDXTestResultActivity.class);
        intent.putExtra("submitResponse", submitResponse);
        startActivity(intent);
        // Finishing right after starting the result page means back does not return to the
        // answered quiz.
        finish();
    }

    @Override
    protected void closePage() {
        // Closing finishes at once, with no save prompt.
        finish();
    }
}
