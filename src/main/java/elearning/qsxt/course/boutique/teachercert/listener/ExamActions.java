/*
 * Exam screen hooks for consuming back presses and allowing exit.
 */
package elearning.qsxt.course.boutique.teachercert.listener;

public interface ExamActions {

  boolean handleBackPressed();

  boolean canExit();
}
