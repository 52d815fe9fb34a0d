/*
 * Holds the outcome of one request: its body, a state, and a flag for an explicitly set error
 * message. The defaults, a null body and ERROR, make any path that sets nothing read as a failure.
 */
package elearning.qsxt.utils.connection.http;

public class ResponseInfo {
	public enum State {
		OK, ERROR
	};

	public String responseString = null;

	public State responseState = State.ERROR;
	
	private String url;
	
	private UFSParams csParams;

	private boolean hasErrorInfo;
	
	public ResponseInfo(String url,UFSParams csParams){
		this.url = url;
		this.csParams = csParams;
	}

	/**
	 * Also writes the message into ResponseError's static slot, where other callers can read it.
	 */
	public void setResponseErrorInfo(String errorInfo) {
		responseString = null;
		responseState = State.ERROR;
		hasErrorInfo = true;
		ResponseError.setErrorInfo(errorInfo);
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public void setResponseState(State responseState) {
		this.responseState = responseState;
	}
	
	/**
	 * Success needs both State.OK and a body that passes ResponseError.hasErrorDefault. Through
	 * hasError, that check can also change the static error message as a side effect.
	 */
	public boolean isResponseOK() {
		boolean responseStateOK = responseState == State.OK;
		// A message stored by setResponseErrorInfo is kept: its null body is not parsed.
		boolean hasError = hasErrorInfo || hasError();
		return responseStateOK && !hasError;
	}
	
	public boolean hasError(){
		return ResponseError.hasErrorDefault(responseString);
	}
}
