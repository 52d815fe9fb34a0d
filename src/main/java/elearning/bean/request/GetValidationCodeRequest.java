/*
 * Carries recv, a Validation object and an Integer validation type for a validation code call; all
 * three are null after the no-argument constructor and are filled by setters.
 */
package elearning.bean.request;

public class GetValidationCodeRequest {

	private String recv;

	private Validation validation;

	private Integer validationType;

	public GetValidationCodeRequest() {
	}

	public String getRecv() {
		return recv;
	}

	public Validation getValidation() {
		return validation;
	}

	public Integer getValidationType() {
		return validationType;
	}

	public void setRecv(String recv) {
		this.recv = recv;
	}

	public void setValidation(Validation validation) {
		this.validation = validation;
	}

	public void setValidationType(Integer validationType) {
		this.validationType = validationType;
	}
}
