/*
 * Renders one question: its HTML stem, whatever a subclass adds in onBindQuestion, then the
 * analysis and knowledge points. It also holds a result area that takes the place of the option
 * area when shown. bindQuestion fixes that order, so a subclass hook already sees the stem and the
 * question field set. answerChecked records whether the check button opened the result area;
 * hideResult clears it, and setMode clears it for every listed mode except 2. Tapping an image in
 * the stem or the analysis opens it in a zoom screen.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.ListUtil;

import elearning.disposable.R;
import elearning.qsxt.course.boutique.teachercert.activity.ImageZoomActivity;
import elearning.qsxt.course.model2.KnowledgeNode;
import elearning.qsxt.question.bean.PicItem;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.utils.htmltextview.HtmlView;

public abstract class AbstractQuestionView extends LinearLayout {
    final Context context;
    protected Question question;

    HtmlView description;
    RelativeLayout optionContainer;
    LinearLayout objectiveOptionContainer;
    TextView checkAnswerBtn;
    LinearLayout knowledgeContainer;
    LinearLayout knowledgePointContainer;
    LinearLayout answerContainer;
    LinearLayout resultContainer;
    HtmlView analysis;
    LinearLayout analysisContainer;
    FrameLayout selfRatingContainer;
    LinearLayout subjectContainer;
    /**
     * True only from a tap on the check button until the next hideResult, or the next setMode with
     * a value other than 2.
     */
    public boolean answerChecked;


    /**
     * Builds an instance whose hook does nothing, so only the shared stem, analysis and knowledge
     * views are filled.
     */
    public static AbstractQuestionView create(Context context) {
        return new AbstractQuestionView(context) {
            @Override
            protected void onBindQuestion() {
            }
        };
    }

    public AbstractQuestionView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this as root adds the layout's children straight into this LinearLayout.
        // bind must come next so the fields point at those children.
        LayoutInflater.from(context).inflate(R.layout.item_view_abstract_question, this);
        ButterKnife.bind(this);
    }

    /**
     * Only the check button's id is handled; any other view leaves the state unchanged.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check_objective_option:
                setResultVisible(true);
                answerChecked = true;
                checkAnswerBtn.setVisibility(GONE);
                break;
        }
    }

    /**
     * Mode 2 keeps answerChecked as it is. Modes 0, 1, 3 and 4 reset the flag before calling their
     * hook, and 3 and 4 share the read-only hook. Any other value does nothing. The result area's
     * visibility is not changed here.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 0:
                answerChecked = false;
                onModeNormal();
                break;
            case 1:
                answerChecked = false;
                onModeEdit();
                break;
            case 2:
                onModeSubmitted();
                break;
            case 3:
            case 4:
                answerChecked = false;
                onModeReadOnly();
                break;
        }
    }

    /**
     * Empty default hooks and a null photo path, for subclasses to override.
     */
    public void onPicChanged(PicItem pathItem) {

    }

    public String getPhotoPath() {
        return null;
    }

    public void onModeEdit() {
    }

    public void onModeNormal() {
    }

    public void onModeSubmitted() {

    }

    public void onModeReadOnly() {

    }

    /**
     * 收起答案
     */
    public void hideResult() {
        // Acts only when the check button opened the result, so repeated calls are harmless.
        if (answerChecked) {
            setResultVisible(false);
            answerChecked = false;
        }
    }

    protected abstract void onBindQuestion();

    /**
     * The field is set first because loadDescription, the subclass hook and loadDetails all read
     * it.
     */
    public void bindQuestion(Question question) {
        this.question = question;
        loadDescription();
        onBindQuestion();
        loadDetails();
    }

    private void loadDetails() {
        loadAnalysis();
        loadKnowledgePoints();
    }

    private void loadAnalysis() {
        String analysisText = question.getAnalysis();
        // A null or empty analysis shows a fixed placeholder string and sets no image listener.
        if (TextUtils.isEmpty(analysisText)) {
            analysis.setHtml(getContext().getString(R.string.no_analysis));
        } else {
            analysis.setHtml(analysisText);
            analysis.setImageClickListener(new HtmlView.ImageClickListener() {
                @Override
                public void onImageClick(String url) {
                    Intent intent = new Intent(getContext(), ImageZoomActivity.class);
                    intent.putExtra("targetImgUrl", url);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * The container is emptied first so repeated checks do not stack answer views. Objective
     * questions get ObjectAnswerView and all others get SubjectiveAnswerView; both fill the
     * container.
     */
    private void loadAnswerView() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        answerContainer.removeAllViews();
        if (question.isObjectQuestion()) {
            LinearLayout answerView = new ObjectAnswerView(context, question);
            answerView.setLayoutParams(lp);
            answerContainer.addView(answerView);
        } else {
            LinearLayout answerView = new SubjectiveAnswerView(context, question);
            answerView.setLayoutParams(lp);
            answerContainer.addView(answerView);
        }
    }

    private void loadKnowledgePoints() {
        // With no knowledge points the whole section is hidden. Otherwise the old icons are
        // removed, so rebinding a question does not duplicate them.
        if (ListUtil.isEmpty(question.getKnowledgePoints())) {
            knowledgeContainer.setVisibility(GONE);
            return;
        }
        knowledgeContainer.setVisibility(VISIBLE);
        knowledgePointContainer.removeAllViews();
        for (KnowledgeNode knowledgePoint : question.getKnowledgePoints()) {
            knowledgePointContainer.addView(new KnowledgeView(context, knowledgePoint));
        }
    }

    private void loadDescription() {
        description.setHtml(question.getCombineDescription());
        description.setImageClickListener(new HtmlView.ImageClickListener() {
            @Override
            public void onImageClick(String url) {
                Intent intent = new Intent(getContext(), ImageZoomActivity.class);
                intent.putExtra("targetImgUrl", url);
                getContext().startActivity(intent);
            }
        });
        // The stem is parsed from HTML for the content description, so accessibility services read
        // text rather than tags.
        subjectContainer.setContentDescription(Html.fromHtml(question.getCombineDescription()));
    }

    public void setResultVisible(boolean visible) {
        if (visible) {
            // The answer view is built only when the area is shown, so it reflects the question
            // bound at that moment.
            loadAnswerView();
            optionContainer.setVisibility(GONE);
            resultContainer.setVisibility(VISIBLE);
        } else {
            optionContainer.setVisibility(VISIBLE);
            resultContainer.setVisibility(GONE);
        }
    }

}
