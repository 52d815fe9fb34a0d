/*
 * Pairs a user's class with a learn plan; it has setters but no getters.
 */
package elearning.bean.request;

public class UserStudyPlan {

  private int learnPlanId;
  private int userClassId;

  /**
   * The argument order is class id first, then plan id, which is the reverse of the field order.
   */
  public UserStudyPlan(int userClassId, int learnPlanId) {
    this.userClassId = userClassId;
    this.learnPlanId = learnPlanId;
  }

  public void setLearnPlanId(int learnPlanId) {
    this.learnPlanId = learnPlanId;
  }

  public void setUserClassId(int userClassId) {
    this.userClassId = userClassId;
  }
}
