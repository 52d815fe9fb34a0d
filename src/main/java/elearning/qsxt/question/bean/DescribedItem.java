/*
 * Contract for items that expose a description text and a label.
 */
package elearning.qsxt.question.bean;

public interface DescribedItem {
    String getDescription();

    String getLabel();
}
