/*
 * Shows the knowledge points under one chapter of after-class practice. It reads the chapter id
 * and title from the intent and asks the shared CourseDetailRepository to refresh. It registers as
 * that repository's observer so that callback receives the result. callback finds the chapter
 * whose id matches and shows its sub-knowledges through the page-list base class, with one
 * KnowledgeContentView per row. Returning from a quiz with refreshQuizList set triggers another
 * refresh.
 */
package elearning.qsxt.course.train.knowlexercise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.observer.IObserver;
import elearning.qsxt.course.coursecommon.model.CourseDetailRepository;
import elearning.qsxt.course.degree.activity.BasicPageListActivity;
import elearning.qsxt.course.train.knowlexercise.view.KnowledgeContentView;
import elearning.qsxt.quiz.activity.QuizDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：课后练习页面的知识点学习..
 */
public class KnowlChapterActivity extends BasicPageListActivity<CourseKnowledgeResponse> implements IObserver {

    /**
     * Read from the "knolwId" extra in getIntentExtra, the key KnowledgeChapterActivity reads; 0
     * when the extra is missing.
     */
    private int mChapterId;///章节id
    /**
     * The chapter last matched in callback; it stays null until a match is found, which then shows
     * the empty view.
     */
    protected CourseKnowledgeResponse courseKnowledge;//课程知识

    /**============================================生命周期============================================**/
    protected void onCreate(Bundle savedInstanceState) {
        // Registering after super.onCreate lets callback receive the outcome of
        // refreshCourseDetail, since getDataFromServer itself returns no data.
        super.onCreate(savedInstanceState);
        mListView.setDivider(null);//无分割线
        //activity首次进入,注册CourseDetailRepository的观察者
        CourseDetailRepository.getInstance().registerObserver(this);
    }

    /**============================================继承方法============================================**/
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected String getTitleBarTitle() {
        // The title comes from the "title" intent extra; when the extra is missing, getStringExtra
        // returns null.
        return getIntent().getStringExtra("title");
    }

    @Override
    protected boolean isSame(CourseKnowledgeResponse re, CourseKnowledgeResponse knowlModel) {
        // Always false, so the base class never treats two knowledge responses as the same item.
        return false;
    }

    @Override
    protected void getResourceList() {
        //调用api刷新页面
        getDataFromServer();
    }

    // 从服务端获取章节下的知识点
    protected void getDataFromServer() {
        //使用CourseDetailRepository获取服务端数据
        CourseDetailRepository.getInstance().refreshCourseDetail();
    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Builds a new view for every row and ignores convertView, so no row views are
                // recycled.
                return new KnowledgeContentView(KnowlChapterActivity.this,
                        mResourseList.get(position)); //章节里面是知识点object
            }
        };
    }

    @Override
    protected void getIntentExtra() {
        mChapterId = getIntent().getIntExtra("knolwId", 0);
    }

    /**============================================观察者的响应方法============================================**/

    /**
     * 观察者的响应方法：刷新完成后展示当前章节下的知识点
     */
    @Override
    public void callback() {
        // Stops the list's loading state before any error or data is shown; an error toast does
        // not stop the list from being refreshed below.
        finishLoad();
        mErrComponent.hideLoading();
        //获取本次刷新返回的error_message,并提示
        String errorString = CourseDetailRepository.getInstance().getErrorMsg();
        if (!TextUtils.isEmpty(errorString)) {
            showException(errorString);
        }

        for (CourseKnowledgeResponse courseKnowledgeResponse : CourseDetailRepository.getInstance().getChapterKnowledges()) {
            // If no chapter matches, courseKnowledge keeps its earlier value and the previous
            // sub-list is shown again.
            if (courseKnowledgeResponse.getId() == mChapterId) {
                courseKnowledge = courseKnowledgeResponse;
                break;
            }
        }
        //无章节则传递空list对象
        showDataView(null == courseKnowledge ? new ArrayList<CourseKnowledgeResponse>() : courseKnowledge.getSubKnowledges());
    }

    /**
     * 课程库知识点
     *
     * @param knowledges
     */
    public void showDataView(List<CourseKnowledgeResponse> knowledges) {
        // Both error and loading views are hidden before the outcome is chosen: an empty or
        // missing list gives the empty view, otherwise handleLoadLast receives the items.
        mErrComponent.hideError();
        mErrComponent.hideLoading();
        if (ListUtil.isEmpty(knowledges)) {
            showEmptyView();
        } else {
            //展示知识点列表数据
            handleLoadLast(knowledges);
        }
    }

    /**
     * 刷新数据引发的异常
     *
     * @param errorString
     */
    public void showException(String errorString) {
        // When isNetworkError reports a network problem, the net_fail string replaces the server
        // message.
        showToast(isNetworkError() ? getString(R.string.net_fail) : errorString);
    }

    public void turnToExerciseActivity(CourseKnowledgeResponse courseKnowledge) {
        Intent intent = new Intent(this, QuizDetailActivity.class);
        intent.putExtra("canCollect", false);//是否收藏
        intent.putExtra("quizId", courseKnowledge.getFirstQuizId());
        intent.putExtra("title", "课后练习");
        // Request code 502 is the one onActivityResult checks; collecting is turned off for this
        // quiz.
        startActivityForResult(intent, 502);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying refreshQuizList true refetches; a null intent, such as a back
        // press with no result set, leaves the list as is.
        if (requestCode == 502) {
            if (data != null) {
                boolean refreshQuizList = data.getBooleanExtra("refreshQuizList", false);
                if (refreshQuizList){
                    getDataFromServer();
                }
            }
        }
    }

    /**
     * 退出页面时候调用反注册
     */
    public void finish() {
        // Unregistering here and again in onDestroy covers both exit paths; the second call
        // follows the first when both run.
        super.finish();
        //activity退出,反注册CourseDetailRepository的观察者
        CourseDetailRepository.getInstance().unregisterObserver(this);
    }

    @Override
    protected void onDestroy() {
        //activity销毁,反注册CourseDetailRepository的观察者
        CourseDetailRepository.getInstance().unregisterObserver(this);
        super.onDestroy();
    }
}
