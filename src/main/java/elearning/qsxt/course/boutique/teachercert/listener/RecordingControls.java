/*
 * Callbacks for recording start and stop and for finishing the exam.
 */
package elearning.qsxt.course.boutique.teachercert.listener;

public interface RecordingControls {
  void onRecordStart();

  void onRecordStop();

  void onExamFinish();
}
