package elearning.qsxt.course.player;

/**
 * Callbacks from the exam pages: submit the exam, go to the previous page, go to the next page.
 */
public interface PlaybackListener {
    void onSubmitExam();

    void onPreviousStep();

    void onNextStep();
}
