/*
 * Pager adapter that renders a list of Question objects, one per page. It draws page views from a
 * QuestionViewPool keyed by the question's answer style and returns them to the pool when pages
 * are destroyed. Each new page is bound to its question and given a display mode derived from the
 * adapter's mode. The page the pager last made primary is remembered, so callers can reach the
 * visible question view through getCurrentView.
 */
package elearning.qsxt.question.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import elearning.qsxt.question.bean.Question;
import elearning.qsxt.quiz.view.AbstractQuestionView;
import elearning.qsxt.quiz.view.QuestionViewPool;

import java.util.List;

public class QuestionPagerAdapter extends PagerAdapter {
    private final FragmentActivity activity;
    private AbstractQuestionView currentView;
    /**
     * Read only as pages are created. After setMode, existing pages keep their old mode until the
     * pager rebuilds them, which happens on every notifyDataSetChanged because of POSITION_NONE.
     */
    private int mode = 0;
    private final List<Question> questions;
    private final QuestionViewPool viewFactory;

    public QuestionPagerAdapter(FragmentActivity activity, List<Question> questions) {
        this.activity = activity;
        this.questions = questions;
        this.viewFactory = new QuestionViewPool(activity);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only views are removed, and only question views go back to the pool; the plain
        // placeholder page is just removed.
        if (object instanceof View) {
            container.removeView((View) object);
            if (object instanceof AbstractQuestionView) {
                this.viewFactory.recycleView((AbstractQuestionView) object);
            }
        }
    }

    @Override
    public int getCount() {
        return this.questions.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions past the data get an empty placeholder page
        if (position >= this.questions.size()) {
            View endView = new View(this.activity);
            container.addView(endView);
            return endView;
        }
        Question question = this.questions.get(position);
        AbstractQuestionView questionView = this.viewFactory.obtainView(question.getAnswerStyle().intValue());
        questionView.bindQuestion(question);
        applyMode(questionView);
        container.addView(questionView);
        return questionView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    // POSITION_NONE, so pages are rebuilt after the data changes
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The identity check makes hideResult run once per change of primary page, not on every
        // repeated call for the same page.
        if ((object instanceof AbstractQuestionView) && this.currentView != object) {
            this.currentView = (AbstractQuestionView) object;
            this.currentView.hideResult();
        }
    }

    public AbstractQuestionView getCurrentView() {
        return this.currentView;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private void applyMode(AbstractQuestionView view) {
        // Adapter modes 0 to 2 pass through unchanged, 3 and 4 both become view mode 3, and any
        // other value leaves the view's mode untouched.
        switch (this.mode) {
            case 0:
                view.setMode(0);
                return;
            case 1:
                view.setMode(1);
                return;
            case 2:
                view.setMode(2);
                return;
            case 3:
            case 4:
                view.setMode(3);
                return;
            default:
                return;
        }
    }
}
