/*
 * Holds the result of an account activation: a numeric hr value, a message, and flags for
 * activation and sign-in success. Both flags start as false until a setter changes them.
 */
package elearning.qsxt.common.login.model;

//账号激活返回值
public class ActivateRet {
	private long hr;
	private String message;
	private boolean activeResult = false;
	private boolean signResult = false;
	public long getHr() {
		return hr;
	}

	public void setHr(long hr) {
		this.hr = hr;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isActiveResult() {
		return activeResult;
	}

	public void setActiveResult(boolean activeResult) {
		this.activeResult = activeResult;
	}

	public boolean isSignResult() {
		return signResult;
	}

	public void setSignResult(boolean signResult) {
		this.signResult = signResult;
	}
	
	
}
