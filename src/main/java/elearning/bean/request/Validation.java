/*
 * Carries a validation type, a session id and the user's input.
 */
package elearning.bean.request;

public class Validation {
  private Integer type;
  private String userInput;
  private String sessionId;

  public String getSessionId() {
    return sessionId;
  }

  public Integer getType() {
    return type;
  }

  public String getUserInput() {
    return userInput;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public void setUserInput(String userInput) {
    this.userInput = userInput;
  }

  /**
   * Leaves all three fields null, so getType can return null until setType is called.
   */
  public Validation() {
  }

  /**
   * The int type is autoboxed into the Integer field.
   */
  public Validation(int type, String sessionId, String userInput) {
    this.type = type;
    this.sessionId = sessionId;
    this.userInput = userInput;
  }

}
