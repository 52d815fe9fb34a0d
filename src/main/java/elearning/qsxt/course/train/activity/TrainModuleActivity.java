/*
 * Training hub that lists fixed navigation entries, each opening another screen, while course
 * detail and study records load. loadPage shows progress, asks CourseDetailManager to load the
 * detail for the cached request, and fills the list at once. The manager then calls onDone, which
 * syncs study records on success or shows the error. A sync uploads pending records that are not
 * already uploading, marks the ids the server accepts, then downloads records; with nothing to
 * upload it downloads straight away.
 */
package elearning.qsxt.course.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.StudyRecordUpload;
import elearning.bean.response.ErrorResponse;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.degree.activity.ScheduleListActivity;
import elearning.qsxt.course.outline.NavTarget;
import elearning.qsxt.course.adapter4.CourseModuleAdapter;
import elearning.qsxt.course.train.exam.CollectQuestionsActivity;
import elearning.qsxt.course.train.exam.WrongQuestionsActivity;
import elearning.qsxt.course.train.knowlexercise.activity.KnowledgeRootActivity;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrainModuleActivity extends BasicListActivity<NavTarget> implements DoneCallback {

    @Override protected int getContentViewResId() {return 2131493000;}

    @Override protected String getTitleBarTitle() {return getIntent().getStringExtra("title");}

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy, so onDone is only registered while this screen
        // exists.
        CourseDetailManager.getInstance().addListener(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        CourseDetailManager.getInstance().removeListener(this);
    }

    @Override protected void onResume() {
        // Checked before super.onResume; when paused is set, study records sync again on return.
        if (paused) syncStudyRecords();
        super.onResume();
    }

    @Override protected BaseQuickAdapter createAdapter() {return new CourseModuleAdapter(items);}

    /**
     * Each entry carries its own Intent, so a click only needs to start it.
     */
    @Override protected void onItemClick(View view, int pos) {startActivity(items.get(pos).getIntent());}

    /**
     * ExamListActivity reads this extra; 12 and 13 select the two quiz lists.
     */
    private Intent buildQuizIntent( int quizType) {
        Intent intent = new Intent(this, ExamListActivity.class);
        intent.putExtra("quizType", quizType);
        return intent;
    }

    /**
     * The order here sets the order of the list, and each entry pairs a label, an icon drawable
     * and the Intent to launch.
     */
    private List<NavTarget> buildNavTargets() {
        List<NavTarget> data = new ArrayList<>();
        Intent intent;

        // The schedule list gets lesson type 3 and reuses the entry's label as its title.
        intent = new Intent(this, ScheduleListActivity.class);
        intent.putExtra("lessonType", 3);
        intent.putExtra("title", getString(2131756877));
        data.add(new NavTarget(getString(2131756877), 2131232273, intent));

        data.add(new NavTarget(getString(2131756875), 2131232271, new Intent(this, CoursewareStudyActivity.class)));
        data.add(new NavTarget(getString(2131756881), 2131232277, new Intent(this, StudyMaterialActivity.class)));

        data.add(new NavTarget(getString(2131756876), 2131232272, new Intent(this, KnowledgeRootActivity.class)));
        data.add(new NavTarget(getString(2131756879), 2131232275, buildQuizIntent(12)));
        data.add(new NavTarget(getString(2131756880), 2131232276, buildQuizIntent(13)));
        data.add(new NavTarget(getString(2131756882), 2131232278, new Intent(this, WrongQuestionsActivity.class)));
        data.add(new NavTarget(getString(2131756878), 2131232274, new Intent(this, CollectQuestionsActivity.class)));
        return data;
    }

    /**
     * The entry list does not depend on the course detail, so it is shown without waiting; the
     * progress dialog stays up until onDone reports an error or the sync hides it.
     */
    @Override protected void loadPage() {
        showProgressDialog();
        CourseDetailRequest request = LocalCacheUtils.getCourseDetailRequest();
        CourseDetailManager.getInstance().loadCourseDetail(request);
        onDataLoaded(buildNavTargets());
    }

    @Override public void onDone() {
        // A null error means the detail loaded.
        ErrorResponse error = CourseDetailManager.getInstance().getError();
        if (error == null)
            syncStudyRecords();
        else
            dismissProgressWithToast(false, error.getErrorMsg());
    }

    private void syncStudyRecords() {
        // Shown here too because onResume can start a sync without loadPage.
        showProgressDialog();
        StudyRecordManager studyRecordManager = ServiceManager.getService(StudyRecordManager.class);
        // Emits the pending school records once, as a single list.
        Observable.<List<StudyRecordUpload>>create(emitter -> emitter.onNext(studyRecordManager.getPendingRecordsForSchool()))
                .filter(records -> {
                    // Records already being uploaded are skipped
                    if (!ListUtil.isEmpty(records)) {
                        Iterator<StudyRecordUpload> iterator = records.iterator();
                        while (iterator.hasNext())
                            if (iterator.next().isUploading())
                                iterator.remove();
                    }

                    // With nothing left to upload, progress is hidden, records are downloaded, and
                    // the filter drops the list so no upload runs.
                    if (ListUtil.isEmpty(records)) {
                        hideProgress();
                        studyRecordManager.downloadRecords();
                        return false;
                    } else {
                        // Local records are synced through the manager before the remaining list
                        // goes on to uploadRecords.
                        studyRecordManager.syncLocalRecords();
                        return true;
                    }
                })
                .flatMap(uploads -> studyRecordManager.uploadRecords(uploads))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe(successStudyRecordIds -> {
                    hideProgress();
                    studyRecordManager.markUploaded(successStudyRecordIds);
                    studyRecordManager.downloadRecords();
                }, throwable -> hideProgress());
    }
}
