/*
 * Lists the sub-knowledge points of one chapter, read from the shared KnowledgeData instance.
 * getLastData and the observer callback look up the chapter by the knowledgeId extra and pass its
 * sub-knowledges to handleLoadLast. getResourseList only asks mStudyLogic to reload the course's
 * knowledge list under the key knowledgeList_<courseId>. handleStateMessage ignores every message,
 * so the rows change only through getLastData and callback. trunToExerciseActivity opens
 * KnowlQuesActivity for one point, passing the class and course ids on.
 */
package elearning.qsxt.train.study.knowlexercise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import elearning.qsxt.common.App;
import elearning.qsxt.train.clazz.data.observer.IObserver;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.study.knowlexercise.model.KnowlModel;
import elearning.qsxt.train.study.knowlexercise.model.KnowledgeData;
import elearning.qsxt.train.study.knowlexercise.view.KnowledgeContentView;
import elearning.qsxt.train.study.logic.IStudyLogic;
import elearning.qsxt.train.study.logic.StudyLogic;

import java.util.List;

/**
 * 
 * 功能描述：章(节)知识点列表页面
 *
 */
public class KnowlChapterActivity extends BasicPageListActivity<KnowlModel> implements IObserver
{
    protected IStudyLogic mStudyLogic;
    private String mCourseId;
    private String mClassId;
    
    /**
     * Read from the "knowledgeId" extra, defaulting to 0; it selects the chapter in KnowledgeData.
     */
    private int mChapterId;
    private KnowlModel chapterKnowl;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered so callback() reloads the list when KnowledgeData notifies. It is
        // unregistered in finish() and onDestroy().
        KnowledgeData.getInstance().registerObserver(this);
        mListView.setDivider(null);
    }
    
    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        
    }

    @Override
    protected String getTitleName() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initLogics() {
        mStudyLogic = (IStudyLogic) getLogicByInterfaceClass(IStudyLogic.class, new StudyLogic(this));
    }
    
    @Override
    protected void handleStateMessage(Message message) {
    }

    @Override
    protected boolean isSame(KnowlModel re, KnowlModel knowlModel) {
        // Returning false means no two items are ever treated as the same.
        return false;
    }
    
    @Override
    protected void getLastData()
    {
        refreshListView(getLocalData());
    }

    @Override
    protected void getResourseList() 
    {
        Bundle bundle = App.getUserBundle();
        bundle.putString("courseId", mCourseId);
        bundle.putBoolean("refresh", true);
        // Results come back through KnowledgeData and callback, not handleStateMessage, which does
        // nothing here.
        mStudyLogic.getKnowledgeList(bundle, "knowledgeList_" + mCourseId);
    }

    @Override
    protected BasicPageListActivity<KnowlModel>.PageListAdapter initAdapter()
    {
        return new PageListAdapter()
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // Builds a new view on every call; convertView is not reused.
                return new KnowledgeContentView(KnowlChapterActivity.this, mResourseList.get(position));
            }
        };
    }
    
    @Override
    protected void getIntentExtra()
    {
        mClassId = getIntent().getStringExtra("classId");
        mCourseId = getIntent().getStringExtra("courseId");
        
        mChapterId = getIntent().getIntExtra("knowledgeId", 0);
    }

    @Override
    public void callback()
    {
        // With no handler, the notification is dropped.
        if(getHandler() != null)
        {
            // Posting runs the reload on the handler's thread, whichever thread KnowledgeData
            // notifies from.
            getHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    finishLoad();
                    refreshListView(getLocalData());
                }
            });
        }
    }
    
    protected void refreshListView(List<KnowlModel> list)
    {
        mErrComponent.hideLoading();
        finishLoad();
        
        // The list is wrapped in a Message so the base handleLoadLast path can be reused; obj is
        // null when the chapter is not found.
        Message msg = new Message();
        msg.obj = list;
        handleLoadLast(msg);
    }
    
    private List<KnowlModel> getLocalData() {
        chapterKnowl = KnowledgeData.getInstance().getChapterKnowl(mChapterId);
        // Returns null when KnowledgeData has no chapter with mChapterId.
        return chapterKnowl == null ? null : chapterKnowl.getSubKnowledges();
    }
    
    @Override
    public void finish()
    {
        super.finish();
        KnowledgeData.getInstance().unregisterObserver(this);
    }
    
    @Override
    protected void onDestroy()
    {
        // Also when destroyed without finish(), such as on rotation.
        KnowledgeData.getInstance().unregisterObserver(this);
        super.onDestroy();
    }
    
    public void trunToExerciseActivity(KnowlModel knowlModel)
    {
        // Passes the point's id, name and importance index, plus the class and course ids, to the
        // practice screen.
        Intent intent = new Intent(this, KnowlQuesActivity.class);
        intent.putExtra("knowledgeId", knowlModel.getId());
        intent.putExtra("knowledgeName", knowlModel.getName());
        intent.putExtra("importantIndex", knowlModel.getImportantIndex());
        intent.putExtra("classId", mClassId);
        intent.putExtra("courseId", mCourseId);
        startActivity(intent);
    }
}
