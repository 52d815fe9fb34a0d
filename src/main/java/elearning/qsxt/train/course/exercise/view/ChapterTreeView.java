/*
 * Scrollable tree of course chapters whose rows are built through ChapterTreeViewAdapter, and
 * which can reopen the branch of the chapter last clicked. The constructor first stamps each
 * chapter with its depth and parent id, then creates the adapter, which relies on those depths to
 * pick the root rows. refreshChapterView reads the knowledge id that ChapterView caches per
 * course, expands that chapter's ancestors from the top down, and highlights only that chapter's
 * title.
 */
package elearning.qsxt.train.course.exercise.view;

import android.app.Activity;
import android.text.TextUtils;

import elearning.qsxt.train.course.exercise.ExerciseListActivity;
import elearning.qsxt.train.course.exercise.model.ChapterInfo;
import elearning.qsxt.utils.util.ListUtil;
import elearning.common.utils.cache.UserCache;
import elearning.qsxt.utils.view.treeview.TreeView;

import java.util.ArrayList;
import java.util.List;

public class ChapterTreeView extends TreeView {
    private ChapterTreeViewAdapter adapter;
    private List<ChapterInfo> chapterList;
    private List<ChapterInfo> chapterInfos;
    public String key;
    public ExerciseListActivity activity;
    private String courseId;

    public ChapterTreeView(Activity context) {
        super(context);
          

    }

    public ChapterTreeView(
            ExerciseListActivity context, List<ChapterInfo> list,String courseId) {
        super(context);
        this.activity = context;
        
        // This must run before the adapter is built, because the adapter shows only chapters at
        // level 1; roots get level 1 and a null parent id. The same ChapterInfo objects are
        // changed in place, so the adapter, which receives the original list, still sees these
        // values.
        this.chapterList = initChapter(list, 0, null);
        this.courseId = courseId;
        adapter = new ChapterTreeViewAdapter(this, list,courseId);
        adapter.notifyDataSetChanged();
        
    }

    private List<ChapterInfo> initChapter(List<ChapterInfo> list, int lvl,
            String parentId) {
        List<ChapterInfo> chapterInfos = new ArrayList<ChapterInfo>();
        for (int i = 0; i < list.size(); i++) {
            ChapterInfo chapterInfo = list.get(i);
            chapterInfo.setLvl(lvl + 1);
            chapterInfo.setParentId(parentId);
            chapterInfo.addChildChapter(initChapter(
                    chapterInfo.getChildChapters(), lvl + 1,
                    chapterInfo.getKnowledgeId()));
            chapterInfos.add(chapterInfo);

        }
        return chapterInfos;
    }

    public ChapterTreeViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void fling(int velocityY) {
        // Halves the fling speed, so a fling of 3000 becomes 1500.
        super.fling(velocityY / 2);
    }

    /**
     * 
     * @Description：刷新节点信息
     *
     */
    public void refreshChapterView() {
        String lastKnowledgeId = UserCache.getString("chapterList_"+courseId);
        if (!TextUtils.isEmpty(lastKnowledgeId)) {
            expandKnowkedge(lastKnowledgeId);
            for (ChapterInfo chapterInfo : getAdapter().getChapters()) {
                ChapterView chapterView = getAdapter().getChapterView(
                        chapterInfo.getKnowledgeId());
                // A chapter that has never been shown has no row view yet, hence the null check.
                if (chapterView != null) {
                    chapterView.setChecked(chapterInfo.getKnowledgeId().equals(
                            lastKnowledgeId));
                }

            }
        }
    }

    /**
     * function:展开节点
     *
     * @param lastKnowledgeId
     */
    private void expandKnowkedge(String lastKnowledgeId) {
        // Holds the chain gathered by getExpandKnowkedge, with the target first and the root last.
        chapterInfos = new ArrayList<ChapterInfo>();
        getExpandKnowkedge(lastKnowledgeId);
        if (!ListUtil.isEmpty(chapterInfos)) {
            // Walking from the root end down means each parent is already in the shown list when
            // its children are inserted. This matters because the adapter places children right
            // after their parent's shown position.
            for (int i = chapterInfos.size() - 1; i >= 0; i--) {
                ChapterInfo chapter = chapterInfos.get(i);
                if (chapter != null && !ListUtil.isEmpty(chapter.getChildChapters())) {
                    getAdapter().expandChapter(chapter);
                }
            }
        }
    }

    /**
     * function:获取父级节点知识知识
     *
     * @param lastKnowledgeId
     */
    private void getExpandKnowkedge(String lastKnowledgeId) {
        // Recursion stops at a root, whose parent id is null, or at an id the adapter does not
        // know.
        if (!TextUtils.isEmpty(lastKnowledgeId)) {
            ChapterInfo chapterInfo = getAdapter()
                    .getChapterInfo(lastKnowledgeId);
            if (chapterInfo != null) {
                chapterInfos.add(chapterInfo);
                getExpandKnowkedge(chapterInfo.getParentId());
            }
        }
    }

   

}
