/*
 * Keeps the flat, ordered list of chapters currently visible in a chapter tree and rebuilds the
 * tree's container from it. All chapters are indexed by knowledge id at construction, with only
 * level-1 chapters visible at first. Expanding inserts children right after their parent, and
 * collapsing removes every descendant. Row views are cached per knowledge id, so a chapter keeps
 * the same ChapterView across rebuilds. Each expand or collapse ends in notifyDataSetChanged,
 * which here removes and re-adds all rows directly instead of notifying list observers.
 */
package elearning.qsxt.train.course.exercise.view;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import elearning.qsxt.train.course.exercise.model.ChapterInfo;
import elearning.qsxt.utils.util.ListUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ChapterTreeViewAdapter extends BaseAdapter {
    private LinkedHashMap<String, ChapterView> chapterViewMap = new LinkedHashMap<String, ChapterView>();
    /**
     * Filled in pre-order, so getChapters lists each parent before its children.
     */
    private LinkedHashMap<String, ChapterInfo> chapterInfoMap = new LinkedHashMap<String, ChapterInfo>();
    private List<ChapterInfo> showingChapters = new ArrayList<ChapterInfo>();
    private ChapterTreeView chapterTreeView;
    /**
     * Height of one row, taken the first time a cached row is reused. scrollTo multiplies it by a
     * row index, and it stays 0 until then.
     */
    private int unitHeight = 0;
    public List<ChapterInfo> rootChapters;
    private Handler handler = new Handler();
    private String courseId; 
    

    public ChapterTreeViewAdapter(ChapterTreeView chapterTreeView,
            List<ChapterInfo> list,String courseId) {
        this.chapterTreeView = chapterTreeView;
        this.rootChapters = list;
        this.courseId = courseId;
        initChapters(list);
    }

    /**
     * function:获取章节列表
     *
     * @return
     */
    public List<ChapterInfo> getChapters() {
        List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
        chapters.addAll(chapterInfoMap.values());
        return chapters;
    }

    public ChapterInfo getChapterInfo(String tag) {
        return chapterInfoMap.get(tag);
    }

    public List<ChapterInfo> getShowingChapters() {
        return showingChapters;
    }

    private void initChapters(List<ChapterInfo> chapters) {
        if (chapters != null) {
            for (int i = 0; i < chapters.size(); i++) {
                ChapterInfo chapter = chapters.get(i);
                chapterInfoMap.put(chapter.getKnowledgeId(), chapter);
                // Children are indexed before the level test, but only level-1 chapters enter
                // showingChapters, in their original order. ChapterTreeView sets the levels before
                // this runs.
                initChapters(chapter.getChildChapters());
                if (chapter.getLvl() == 1) {
                    showingChapters.add(chapter);

                }
            }
        }
    }

    @Override
    public int getCount() {
        return showingChapters.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position indexes showingChapters directly, which is why getItem and getItemId carry
        // no data.
        final ChapterInfo chapterInfo = showingChapters.get(position);
        ChapterView chapterView = chapterViewMap.get(chapterInfo
                .getKnowledgeId());
        if (chapterView == null) {
        	chapterView = new ChapterView(chapterTreeView,chapterInfo, courseId);
            chapterViewMap.put(chapterInfo.getKnowledgeId(), chapterView);

        } else {
            if (unitHeight == 0) {
                unitHeight = chapterView.getHeight();
            }
        }
        // Refreshes the switch icon, since a cached view may predate a change to isExpanded.
        chapterView.receiveFocus();
        return chapterView;
    }

    /**
     * function:折叠
     *
     * @param parentChapterInfo
     */
    public void closeChapter(ChapterInfo parentChapterInfo) {
        showingChapters.removeAll(closeChapterRecursion(parentChapterInfo));
        notifyDataSetChanged();
    }

    /**
     * function:递归关闭
     *
     * @param parentChapterInfo
     * @return
     */
    private List<ChapterInfo> closeChapterRecursion(
            ChapterInfo parentChapterInfo) {
        List<ChapterInfo> toDelChapters = new ArrayList<ChapterInfo>();
        // Collects all descendants, not just the visible ones, and removeAll ignores those not
        // shown. Their isExpanded flags stay as they were, so reopening the parent restores the
        // inner branches that were open.
        for (int i = 0; i < parentChapterInfo.getChildChapters().size(); i++) {
            ChapterInfo chapterInfo = parentChapterInfo.getChildChapters().get(
                    i);
            toDelChapters.add(chapterInfo);
            if (!ListUtil.isEmpty(chapterInfo.getChildChapters())) {
                toDelChapters.addAll(closeChapterRecursion(chapterInfo));
            }
        }
        return toDelChapters;
    }

    /**
     * function:展开节点
     *
     * @param parentChapterInfo
     */
    public void expandChapter(ChapterInfo parentChapterInfo) {
        expandChapterRecursion(parentChapterInfo);
        notifyDataSetChanged();
    }

    /**
     * function:递归展开节点
     *
     * @param parentChapterInfo
     * @return
     */
    private int expandChapterRecursion(ChapterInfo parentChapterInfo) {
        int insertIndex = showingChapters.indexOf(parentChapterInfo) + 1;
        int count = 0;
        for (int i = 0; i < parentChapterInfo.getChildChapters().size(); i++) {
            ChapterInfo chapterInfo = parentChapterInfo.getChildChapters().get(
                    i);
            if (showingChapters.indexOf(chapterInfo) == -1) {
                // Example: the parent sits at index 2 with children A (expanded, two children) and
                // B. A goes to 3, the recursion puts A's children at 4 and 5 and returns 2, so
                // count becomes 3 and B goes to 3 + 3 = 6.
                showingChapters.add(insertIndex + count, chapterInfo);
                count++;
            }
            if (!ListUtil.isEmpty(chapterInfo.getChildChapters())) {
                if (chapterInfo.isExpanded) {
                    count = count + expandChapterRecursion(chapterInfo);
                }
            }
        }
        // The returned count lets the caller shift the next sibling past everything this call
        // inserted.
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every call discards and re-adds the whole row list. getView returns cached views, so
        // only chapters shown for the first time get a new ChapterView.
        chapterTreeView.getContainer().removeAllViews();
        for (int i = 0; i < getCount(); i++) {
            View newView = getView(i, null, null);
            chapterTreeView.getContainer().addView(newView);
        }
    }

    /**
     * function:滑动至指定位置
     *
     * @param chapterInfo
     */
    public void scrollTo(ChapterInfo chapterInfo) {
        final int index = showingChapters.indexOf(chapterInfo);
        if (index != -1) {
            // Posted to the handler so the scroll runs after the current work on this thread, such
            // as a rebuild. The offset assumes equal row heights, so with unitHeight 120 and index
            // 3 it scrolls to 360.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    chapterTreeView.smoothScrollTo(0, unitHeight * index);
                }
            });

        }

    }

    public ChapterView getChapterView(String knowlegeId) {
        return chapterViewMap.get(knowlegeId);
    }
}
