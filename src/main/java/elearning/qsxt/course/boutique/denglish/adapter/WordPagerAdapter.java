/*
 * Feeds WordCardView pages to a ViewPager for a list of words, repeating the list so the user can
 * keep swiping. Pages are built once per title and cached, then added to the container again when
 * their position comes back.
 */
package elearning.qsxt.course.boutique.denglish.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import elearning.qsxt.course.boutique.denglish.model.LessonItem;
import elearning.qsxt.course.boutique.denglish.view.WordCardView;

import java.util.HashMap;
import java.util.List;

public class WordPagerAdapter extends PagerAdapter {

    private Activity activity;
    private List<LessonItem> words;
    private HashMap<String, View> viewCache = new HashMap<>();

    public WordPagerAdapter(Activity activity, List<LessonItem> words) {
        this.activity = activity;
        this.words = words;
    }

    @Override
    public int getCount() {
        // Each word appears 1000 times. With 4 words the pager has 4000 pages, and page 5 maps
        // back to the word at index 1 through the modulo in instantiateItem.
        return words.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        position %= words.size();
        // The cache key is the title, so words with equal titles share one card view.
        View view = viewCache.get(words.get(position).getTitle());
        if (view == null) {
            view = new WordCardView(activity, words.get(position));
            viewCache.put(words.get(position).getTitle(), view);
        } else {
            ViewParent p = view.getParent();
            // A cached view may still be attached to a parent. It must be detached before addView,
            // which throws for a child that already has a parent.
            if (p != null) {
                ViewGroup parent = (ViewGroup)p;
                parent.removeView(view);
            }
        }
        container.addView(view);
        return view;
    }
}
