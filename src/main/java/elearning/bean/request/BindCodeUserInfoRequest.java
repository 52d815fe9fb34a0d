/*
 * Carries a bind code; the constructor leaves userId at its default of 0.
 */
package elearning.bean.request;

public class BindCodeUserInfoRequest {
	 private int userId;
	 private String code;
	 public BindCodeUserInfoRequest(String code) {
		 this.code=code;
	}
}
