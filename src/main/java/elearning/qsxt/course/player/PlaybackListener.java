package elearning.qsxt.course.player;

/**
 * Callbacks for playback start, pause and stop; implementers must provide all three.
 */
public interface PlaybackListener {
    void onSubmitExam();

    void onPreviousStep();

    void onNextStep();
}
