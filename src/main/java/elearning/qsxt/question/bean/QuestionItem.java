/*
 * Immutable row model for the question grid. It copies a question's name and sequence and an icon
 * chosen at creation, plus a total and an extra value passed in by the caller. Because the icon is
 * resolved once in create, a change to the question's answer needs a new item before it shows.
 */
package elearning.qsxt.question.bean;

import android.text.TextUtils;

public class QuestionItem {
    private final int extra;
    private final int iconRes;
    private final String name;
    private final int sequence;
    private final int total;

    private QuestionItem(int iconRes, String name, int sequence, int total, int extra) {
        this.iconRes = iconRes;
        this.name = name;
        this.sequence = sequence;
        this.total = total;
        this.extra = extra;
    }

    public static QuestionItem create(Question question, int answerMid, int total, int answerStyle) {
        return new QuestionItem(resolveIcon(question, answerMid), question.getQuestionTypeName(), question.getSequence(), total, answerStyle);
    }

    public int getTotal() {
        return this.total;
    }

    public String getName() {
        return TextUtils.isEmpty(this.name) ? "" : this.name;
    }

    public int getSequence() {
        return this.sequence;
    }

    public int getExtra() {
        return this.extra;
    }

    /**
     * Like the other create, but with a name chosen by the caller instead of the question's type
     * name. answerMid picks the icon rule, and answerStyle is only stored as extra.
     */
    public static QuestionItem create(Question question, String name, int answerMid, int total, int answerStyle) {
        return new QuestionItem(resolveIcon(question, answerMid), name, question.getSequence(), total, answerStyle);
    }

    // Style 2 keeps the default icon; styles 3 and 4 mark objective questions as right or wrong
    private static int resolveIcon(Question question, int style) {
        int iconRes = 2131230951;
        if (style != 2) {
            if (style == 3 || style == 4) {
                if (question.isObjectQuestion()) {
                    // An objective question left unanswered gets the same icon as a wrong answer.
                    if (!question.isAnswered() || question.isWrong()) {
                        iconRes = 2131230952;
                    } else {
                        iconRes = 2131230950;
                    }
                }
            } else if (question.isAnswered()) {
                iconRes = 2131230950;
            }
        }
        return iconRes;
    }

    public int getIconRes() {
        return this.iconRes;
    }
}
