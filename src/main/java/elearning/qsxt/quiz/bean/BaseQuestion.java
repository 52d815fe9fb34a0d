/*
 * Shared constants and the abstract type accessor for question beans. The five integer type codes
 * each pair with one of the Chinese display names below, and Question maps a code to its name when
 * it builds its description prefix.
 */
package elearning.qsxt.quiz.bean;

import java.io.Serializable;

public abstract class BaseQuestion implements Serializable {
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;
    public static final int TYPE_QANDA = 3;
    public static final int TYPE_COMPREHEND = 4;
    public static final int TYPE_COMPLETION = 5;

    public static final String TYPE_COMPREHEND_NAME = "阅读理解题";
    public static final String TYPE_QANDA_NAME = "问答题";
    public static final String TYPE_SINGLE_NAME = "单选题";
    public static final String TYPE_MULTI_NAME = "多选题";
    public static final String TYPE_COMPLETION_NAME = "填空题";

    /**
     * The prefix and suffix wrap an image URL into an HTML img tag.
     */
    public static final String PIC_PREFIX = "<img src=\"";
    public static final String PIC_SUFFIX = "\"/>";

    /**
     * Two-character separator for completion answers: the character with code 31, then a comma.
     */
    public static final String COMPLETION_ANSWER_SEPARATOR = Character.toString((char) 31) + ",";

    public abstract Integer getQuestionType();
}
