/*
 * Pairs an interaction id with the user's response text for submission; both are set in the only
 * constructor and can be replaced through the setters.
 */
package elearning.bean.request;

public class SubmitInteractionRequest {
	private String interactionId;
	private String response;

	public SubmitInteractionRequest(String interactionId, String response) {
		this.interactionId = interactionId;
		this.response = response;
	}

	public String getInteractionId() {
		return interactionId;
	}

	public String getResponse() {
		return response;
	}

	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}

	public void setResponse(String response) {
		this.response = response;
	}

}
