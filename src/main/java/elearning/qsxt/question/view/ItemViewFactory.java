/*
 * Maps numeric question types to layouts for the answer, question and sheet parts of a question
 * item, and inflates the shared header, footer and empty views. The three type-based methods
 * return null for any type they do not list, so callers must check before adding the view.
 * isSpecialType and getColumnSpan classify types without inflating anything.
 */
package elearning.qsxt.question.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public  class ItemViewFactory {

    /**
     * 回答 view
     */
    public static View inflateAnswerView(Context context, int questionType) {
        // Only the listed types get an answer view; type 4 or 65, for example, returns null here
        // even though inflateQuestionView handles them.
        switch (questionType) {
            case 1:
            case 6:
            case 9:
            case 10:
            case 18:
            case 21:
            case 23:
                return LayoutInflater.from(context).inflate(2131493417, null);
            case 2:
            case 3:
            case 7:
            case 8:
            case 17:
            case 19:
            case 20:
            case 22:
            case 34:
                return LayoutInflater.from(context).inflate(2131493415, null);
            default:
                return null;
        }
    }

    /**
     * 题目view
     */
    public static View inflateQuestionView(Context context, int questionType) {
        // Lists more types than the answer method, among them 4, 5, 11, 12 and 65 to 67; type 34
        // has an answer view but returns null here.
        switch (questionType) {
            case 1:
            case 6:
            case 9:
            case 10:
            case 65:
                return LayoutInflater.from(context).inflate(2131493417, null);
            case 2:
            case 3:
            case 7:
            case 8:
            case 67:
                return LayoutInflater.from(context).inflate(2131493415, null);
            case 4:
            case 11:
                return LayoutInflater.from(context).inflate(2131493420, null);
            case 5:
            case 12:
            case 66:
                return LayoutInflater.from(context).inflate(2131493416, null);
            case 17:
            case 19:
            case 20:
            case 22:
            case 33:
                return LayoutInflater.from(context).inflate(2131493418, null);
            case 18:
            case 21:
            case 23:
                return LayoutInflater.from(context).inflate(2131493419, null);
            default:
                return null;
        }
    }

    public static View inflateSheetView(Context ctx,  int questionType) {
        // Only types 20, 21 and 23 get a sheet view, and it reuses layouts from the answer and
        // question methods.
        switch (questionType) {
            case 20:
                return LayoutInflater.from(ctx).inflate(2131493415, null);
            case 21:
            case 23:
                return LayoutInflater.from(ctx).inflate(2131493417, null);
            default:
                return null;
        }
    }

    public static View inflateHeaderView(Context ctx) {
        // Inflated with a null parent, so the layout params of the root view are not applied until
        // the caller attaches it.
        return LayoutInflater.from(ctx).inflate(2131493045, null);
    }

    public static View inflateFooterView(Context ctx) {
        return LayoutInflater.from(ctx).inflate(2131493493, null);
    }

    public static View inflateEmptyView(Context ctx) {
        return LayoutInflater.from(ctx).inflate(2131493176, null);
    }

    public static boolean isSpecialType(int questionType) {
        // Matches exactly thirteen types. It is a different set from the one in getColumnSpan, so
        // type 21 counts as special here but spans 15 there.
        return questionType == 1 ||
                questionType == 18 ||
                questionType == 21 ||
                questionType == 23 ||
                questionType == 5 ||
                questionType == 4 ||
                questionType == 6 ||
                questionType == 9 ||
                questionType == 65 ||
                questionType == 66 ||
                questionType == 12 ||
                questionType == 11 ||
                questionType == 10
                ;
    }

    public static int getColumnSpan(int type) {
        // Types 1, 18, 65 and 66 span 1, and every other type spans 15.
        return type == 1 ||
                type == 18 ||
                type == 65 ||
                type == 66
                ? 1 : 15;
    }
}
