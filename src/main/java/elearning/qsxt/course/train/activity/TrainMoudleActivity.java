/*
 * Hosts the training menu. On creation it registers with CourseDetailManager, shows a progress
 * dialog, asks the manager to load the course detail described by the locally cached request, and
 * refreshes study records. Clicks on the five entries open the matching screens. release() closes
 * the progress dialog with a success or error toast, depending on the manager's error, and the
 * listener is removed in onDestroy.
 */
package elearning.qsxt.course.train.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;

import butterknife.OnClick;

import com.obrario.libbase.instance.InstanceCache;

import edu.zalteno.qsxt.R;

import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.ErrorResponse;
import elearning.qsxt.common.callback.Releasable;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.StudyRecordUploader;
import elearning.qsxt.course.coursecommon.manager.CourseDetailManager;
import elearning.qsxt.course.train.exam.CollectQuestionsActivity;
import elearning.qsxt.course.train.exam.ExamActivity;
import elearning.qsxt.course.train.exam.WrongQuestionsActivity;
import elearning.qsxt.course.train.knowlexercise.activity.KnowledgeActivity;
import elearning.qsxt.utils.LocalCacheUtils;

/**
 * 微短训界面
 */
public class TrainMoudleActivity extends BasicActivity implements Releasable {
    /**
     * The request read from LocalCacheUtils and handed to the manager; this class does not read it
     * again.
     */
    private CourseDetailRequest courseDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCourseDetail();
        InstanceCache.getInstance(StudyRecordUploader.class).refreshStudyRecords();
    }

    private void initCourseDetail() {
        CourseDetailManager courseDetailManager = CourseDetailManager.getInstance();
        // Registered before the load starts so the outcome reaches release(). It is removed again
        // in onDestroy so the singleton manager keeps no reference to a destroyed activity.
        courseDetailManager.addListener(this);
        showProgressDialog();
        courseDetail = LocalCacheUtils.getCourseDetailRequest();
        courseDetailManager.loadCourseDetail(courseDetail);
    }

    @Override
    protected String getTitleBarTitle() {
        // The title comes from the launching Intent's "title" extra; without that extra the value
        // is null.
        return getIntent().getStringExtra("title");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_study;
    }

    @OnClick
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.course_teaching:
                openActivity(CourseTeachActivity.class);
                break;
            case R.id.basic_knowledge:
                openActivity(KnowledgeActivity.class);
                break;
            case R.id.previous_exam:
                // The exam screen receives its title as an extra, and so does the collection
                // screen through openActivityWithTitle. The other screens get no title extra.
                Intent intent = new Intent(this, ExamActivity.class);
                intent.putExtra("title", "真题模考");
                startActivity(intent);
                break;
            case R.id.error_container:
                openActivity(WrongQuestionsActivity.class);
                break;
            case R.id.collecte_container:
                openActivityWithTitle(CollectQuestionsActivity.class, "我的收藏");
                break;
            default:
                break;
        }
    }

    /**
     * 打开acitivity
     */
    private void openActivity(Class<? extends BasicActivity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    private void openActivityWithTitle(Class<? extends BasicActivity> clazz, String title) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void release() {
        // A null error counts as success; otherwise the error's message is passed along for the
        // toast.
        ErrorResponse error = CourseDetailManager.getInstance().getError();
        dismissProgressWithToast(error == null, error != null ? error.getErrorMsg() : null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourseDetailManager.getInstance().removeListener(this);
    }

    @NonNull
    @Override
    public String getLocalClassName() {
        return getString(R.string.page_train_learning);
    }
}
