/*
 * Submits an interaction answer, either as a full request or by interaction ID.
 */
package elearning.qsxt.contract2;

import elearning.bean.request.SubmitInteractionRequest;

public interface InteractionSubmitter {
    void submitAnswer(SubmitInteractionRequest request);

    void submitAnswerById(String interactionId);
}
