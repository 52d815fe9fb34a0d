/*
 * Keeps a pool of question views for each type, so screens can reuse them instead of building new
 * ones. obtainView hands out an idle view for a numeric type code or builds a new one, and
 * recycleView puts a finished view back in its type's list, choosing the list by the view's class.
 * The type codes 1 to 5 in createView and in recycleView have to stay matched.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;
import android.util.SparseArray;

import com.obrario.libcommon.utils.ListUtil;

import java.util.LinkedList;
import java.util.List;

public class QuestionViewPool {

    private final Context context;
    /**
     * Maps each question type code to its idle views. obtainView creates a type's list the first
     * time that type is requested.
     */
    private final SparseArray<List<AbstractQuestionView>> viewLists = new SparseArray<>();

    public QuestionViewPool(Context context) {
        this.context = context;
    }

    public AbstractQuestionView obtainView(int questionType) {
        List<AbstractQuestionView> viewList = viewLists.get(questionType);
        if (viewList == null) {
            viewList = new LinkedList<>();
            viewLists.put(questionType, viewList);
        }

        // An idle view is taken from the head of the list and removed, so it is not handed out
        // again until it is recycled.
        return ListUtil.isEmpty(viewList) ? createView(context, questionType) : viewList.remove(0);
    }

    public void recycleView(AbstractQuestionView view) {
        int viewType = -1;

        if (view instanceof SingleSelectView) {
            viewType = 1;
        } else if (view instanceof MultiSelectView) {
            viewType = 2;
        } else if (view instanceof EssayView) {
            viewType = 3;
        } else if (view instanceof ComprehendView) {
            viewType = 4;
        } else if (view instanceof CompletionView) {
            viewType = 5;
        }

        // A view that matches none of the five classes keeps -1 and is not pooled.
        if (viewType != -1) {
            viewLists.get(viewType).add(view);
        }
    }

    private static AbstractQuestionView createView(Context context, int questionType) {
        switch (questionType) {
            case 1:
                return new SingleSelectView(context);
            case 2:
                return new MultiSelectView(context);
            case 3:
                return new EssayView(context);
            case 4:
                return new ComprehendView(context);
            case 5:
                return new CompletionView(context);
            default:
                // Any code outside 1 to 5 gets the generic view from AbstractQuestionView.create.
                return AbstractQuestionView.create(context);
        }
    }
}
