/*
 * Pages through quiz questions and adds extraCount blank pages at the end. Question views come
 * from a QuestionViewPool by question type and go back to it when destroyed. The adapter's mode is
 * turned into a view mode when each page is created, and setPrimaryItem keeps track of the view on
 * screen, hiding its result when it becomes primary.
 */
package elearning.qsxt.quiz.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import elearning.qsxt.question.bean.Question;
import elearning.qsxt.quiz.view.AbstractQuestionView;
import elearning.qsxt.quiz.view.QuestionViewPool;

import java.util.List;

public class QuizDetailAdapter extends PagerAdapter {

    /**
     * Values 0 to 4 are set through setMode, setPracticeMode (1) or setReviewMode (2).
     * isResultMode treats 3 and 4 as result modes.
     */
    private int mode = 0;

    private Activity activity;

    private QuestionViewPool viewFactory;

    // 问题之后额外添加的空白页数
    private int extraCount = 1;

    /**
     * Changes only when a question view becomes primary, so a blank page leaves the last question
     * view here.
     */
    private AbstractQuestionView currentView;

    private List<Question> questions;

    public QuizDetailAdapter(Activity activity, List<Question> questions) {
        this.activity = activity;
        this.questions = questions;
        this.viewFactory = new QuestionViewPool(activity);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 10 questions and extraCount 1, position 10 is a plain empty View.
        if (position >= questions.size()) {
            View view = new View(activity);
            container.addView(view);
            return view;
        } else {
            Question model = questions.get(position);
            AbstractQuestionView view = viewFactory.obtainView(model.getQuestionType());
            view.bindQuestion(model);
            // The mode is applied only when a page is created. A later mode change reaches pages
            // when getItemPosition's POSITION_NONE rebuilds them after notifyDataSetChanged.
            applyMode(view);

            container.addView(view);

            return view;
        }
    }

    private void applyMode(AbstractQuestionView view) {
        // Modes 3 and 4 both become view mode 3. Any other value leaves the view's mode untouched.
        switch (mode) {
            case 0: {
                view.setMode(0);
                break;
            }
            case 1: {
                view.setMode(1);
                break;
            }
            case 2: {
                view.setMode(2);
                break;
            }
            case 3:
            case 4: {
                view.setMode(3);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public int getCount() {
        // For example, 10 questions plus 1 blank page gives 11 pages.
        return questions.size() + extraCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
            // Only question views go back to the pool; blank pages are just removed.
            if (object instanceof AbstractQuestionView) {
                viewFactory.recycleView((AbstractQuestionView) object);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setReviewMode() {
        this.mode = 2;
    }

    public void setPracticeMode() {
        this.mode = 1;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    public AbstractQuestionView getCurrentView() {
        return currentView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object instanceof AbstractQuestionView) {
            // setPrimaryItem is called repeatedly for the same page; hideResult runs only when the
            // primary page actually changes.
            if (currentView != object) {
                currentView = (AbstractQuestionView) object;
                currentView.hideResult();
            }
        }
    }

    public boolean isResultMode() {
        return mode == 3 || mode == 4;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
