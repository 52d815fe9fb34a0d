package elearning.qsxt.course.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

import elearning.qsxt.course.boutique.denglish.view.WordCardView;
import elearning.qsxt.course.newword.model.WordItem;

import java.util.HashMap;
import java.util.List;

public class WordCardPagerAdapter extends PagerAdapter {

    private final Activity activity;

    private final List<WordItem> words;
    /**
     * One view per word text, kept for reuse. Two items with the same word share a view unless
     * both are loaded at once, in which case the extra page gets its own view.
     */
    private final HashMap<String, View> cardViews = new HashMap<>();

    public WordCardPagerAdapter(Activity activity, List<WordItem> words) {
        this.activity = activity;
        this.words = words;
    }

    @Override
    public int getCount() {
        // Repeats the list 1000 times so swiping seems endless. For example, 5 words give 5000
        // pages, and page 2003 shows word 2003 % 5 = 3. An empty list gives 0 pages.
        return words.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Views stay cached for reuse but are detached from the container here. instantiateItem detaches
     * a reused view from any other parent before adding it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = cardViews.get(words.get(position % words.size()).getWord());

        if (view == null || view.getParent() == container) {
            view = new WordCardView(activity, words.get(position % words.size()));
            cardViews.put(words.get(position % words.size()).getWord(), view);
        } else {
            // A view can only have one parent, so it is removed from its old container before
            // being added again.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
        }

        container.addView(view);
        return view;
    }


}
