/*
 * Holds question-type codes shared by the quiz question models; each concrete subclass reports its
 * own code through getQuestionType.
 */
package elearning.qsxt.degree.course.quiz.model.base;

import java.io.Serializable;

public abstract class BaseQuestion implements Serializable {

    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;
    public static final int TYPE_QANDA = 3;
    public static final int TYPE_COMPREHEND = 4;
    public static final int TYPE_COMPLETION = 5;

    public abstract int getQuestionType();
}
