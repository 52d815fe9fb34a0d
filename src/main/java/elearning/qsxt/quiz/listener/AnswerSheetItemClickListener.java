/*
 * Callback that receives the section and item indexes of a clicked answer-sheet entry.
 */
package elearning.qsxt.quiz.listener;

public interface AnswerSheetItemClickListener {
    public void onAnswerSheetItemClicked(int sectionIndex,int itemIndex);
}
