/*
 * Shows a test paper in mode 0. Both the detail and submit requests carry knowledge, class and
 * school id 0 and course id "0". After submission the base result handling runs, then the response
 * and the intent's catalogId go to the test result screen and this activity finishes. Back just
 * finishes without submitting.
 */
package elearning.qsxt.quiz.activity.other;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.course.boutique.qsdx.activity.QSDXTestResultActivity;
import elearning.qsxt.question.view.ChoiceViewFactory;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BasePaperActivity;

public class TestDetailActivity extends BasePaperActivity {

    @Override
    protected View createHeaderView() {
        return ChoiceViewFactory.inflateFallbackView(this, answerCategory);
    }

    @Override
    protected View createOptionMenu() {
        return ItemViewFactory.inflateQuestionView(this, answerCategory);
    }

    @Override
    protected void initAnswerSheet() {
        super.initAnswerSheet();
        answerSheet.setSubmitText(getString(2131756781));
    }

    @Override
    protected void replaceHeaderPlaceholder() {
        super.replaceHeaderPlaceholder();
        // The header title comes from the "paper_name" extra; headerView is available once the
        // base replacement has run.
        TextView textView = (TextView) headerView.findViewById(2131297906);
        textView.setText(getIntent().getStringExtra("paper_name"));
    }

    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();
        initBackButton();
    }

    @Override
    protected QuizDetailRequest createQuizDetailRequest() {
        QuizDetailRequest request = new QuizDetailRequest();
        request.setQuizId(quizId);
        request.setKnowledgeId(0);
        request.setClassId(0);
        request.setSchoolId(0);
        request.setCourseId("0");
        return request;
    }

    @Override
    protected SubmitRequest createSubmitRequest() {
        // Type 1 with 0 as the third argument, the slot DegreeExamActivity fills with spent time,
        // so no time is reported here.
        SubmitRequest request = new SubmitRequest(quizId, 1, 0);
        request.setKnowledgeId(0);
        request.setClassId(0);
        request.setSchoolId(0);
        request.setCourseId("0");
        return request;
    }

    @Override
    public void showSubmitResult(SubmitResponse submitResponse, boolean auto) {
        super.showSubmitResult(submitResponse, auto);

        // The result screen is started before finish so it replaces this activity, carrying the
        // response and catalogId through.
        Intent intent = new Intent(TestDetailActivity.this, QSDXTestResultActivity.class);
        intent.putExtra("submitResponse", submitResponse);
        intent.putExtra("catalogId", getIntent().getStringExtra("catalogId"));
        startActivity(intent);

        finish();

    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected int getPaperMode() {
        return 0;
    }
}
