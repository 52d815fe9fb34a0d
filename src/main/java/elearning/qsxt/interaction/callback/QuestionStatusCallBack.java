package elearning.qsxt.interaction.callback;

import elearning.bean.request.SubmitInteractionRequest;

/**
 * What an interaction question card reports to its presenter: a tapped option label, and the
 * answer to submit.
 */
public interface QuestionStatusCallBack {
    void onOptionSelected(String option);

    void onSubmitAnswer(SubmitInteractionRequest request);
}
