/*
 * Lets the context hosting the plan screen allow or refuse plan switching.
 */
package elearning.qsxt.course.boutique.zk.main;

public interface PlanSwitchHost {
  boolean canSwitchPlan();
}
