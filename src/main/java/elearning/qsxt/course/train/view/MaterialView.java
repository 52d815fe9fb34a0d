/*
 * Shows one course material in a swipe-menu list item and opens the downloaded file in a viewer
 * chosen by its type. The constructor hands the item view to DownloadView's bindView, adds the
 * last-studied marker, wires content taps to clickAction and refreshes the download state. open
 * checks the url first, then the local file, and only then picks a PDF, video, EPUB,
 * OfficeActivity or generic viewer. A launch that does not throw writes a study record and
 * remembers the material as the last one studied.
 */
package elearning.qsxt.course.train.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;

import elearning.bean.request.StudyRecordUpload;
import elearning.bean.response.CourseMaterialResponse;
import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.util.OpenFileUtil;
import elearning.qsxt.common.bll.StudyRecordService;
import elearning.qsxt.common.function.OfficeActivity;
import elearning.qsxt.course.coursecommon.model.CourseDetailRepository;
import elearning.qsxt.utils.util.GotoCommand;
import elearning.qsxt.utils.view.recyclerview.MenuSwipeLayout;

import java.io.File;

import org.geometerplus.android.fbreader.FBReader;

public class MaterialView extends DownloadView {

    private CourseMaterialResponse material;

    private TextView mLastStudyTv;
    public MaterialView(Activity activity, View itemView, CourseMaterialResponse material,DownloadTask downloadTask) {
        super(activity,material.getName(),downloadTask);
        initMaterialView(itemView,downloadTask,material);
    }

    public void initMaterialView(View itemView,  DownloadTask downloadTask, CourseMaterialResponse material) {
        this.material = material;
        this.downloadTask = downloadTask;
        ((MenuSwipeLayout)itemView).setMenuValide(downloadTask.isDownloadFinished());
        // The download task id identifies the material when it is compared with the stored
        // last-studied material.
        bindView(itemView,downloadTask.id);
        refersh();
        // contentRoot is only available after bindView, so the listener is attached after that
        // call.
        contentRoot.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickAction();
            }
        });
        refreshDownLoadStateAction();
    }

    public void bindView(View itemView, String id) {
        bindView(itemView);
        mLastStudyTv = (TextView) itemView.findViewById(R.id.last_study_tv);
        // An empty id never matches. A match shows the marker and limits the title to 10 ems;
        // otherwise the title may use 18 ems.
        if(!TextUtils.isEmpty(id) && id.equals(CourseDetailRepository.getInstance().getLastMaterialId())) {
            mLastStudyTv.setVisibility(View.VISIBLE);
            titleTv.setMaxEms(10);
        } else{
            mLastStudyTv.setVisibility(View.GONE);
            titleTv.setMaxEms(18);
        }
    }


    @Override
    protected void setDeleteValid() {
        ((MenuSwipeLayout)itemView).setMenuValide(true);
    }

    @Override
    public void open() {
        // An empty url stops here, even if a local file exists, because this check runs before the
        // file check.
        if(TextUtils.isEmpty(downloadTask.url)){
            showToast("下载地址无效，暂无内容");
        }else{
            // A missing path or a path with no file on disk shows a toast instead of launching a
            // viewer.
            if(TextUtils.isEmpty(downloadTask.filePath) || !new File(downloadTask.filePath).exists()){
                showToast("暂无相关资源");
            }else{
                try {
                    if (isPdfFile()) {
                        GotoCommand.gotoPdfActivity(getContext(),downloadTask.filePath,title);
                    } else if(isVideoFile()){
                        turnToVideoPlayerActivity(downloadTask.filePath);
                    } else if(isEpubFile()){
                        // The book path is stored on FBReader before openBookActivity runs; the
                        // other two arguments are passed as null.
                        FBReader.set(downloadTask.filePath);
                        FBReader.openBookActivity(context, null, null);
                    }else if(isTextFile()){
                        Intent intent = new Intent(context, OfficeActivity.class);
                        intent.putExtra("filePath", downloadTask.filePath);
                        intent.putExtra("fileName", material.getName());
                        context.startActivity(intent);
                    }else{
                        // Any type not matched above goes to OpenFileUtil as the generic fallback.
                        OpenFileUtil.openFile(context, downloadTask.filePath);
                    }
                    // Recorded only after a viewer starts; if any launch throws, the user is told
                    // and neither the study record nor the last-studied id is written.
                    createStudyRecord();
                    setLastStudyId();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("无法打开该文件");
                }
            }
        }
    }


    @Override
    public void createStudyRecord() {
        ServiceManager.getService(StudyRecordService.class).createStudyRecord(newStudyRecord());
    }

    private StudyRecordUpload newStudyRecord() {
        StudyRecordUpload studyRecord = new StudyRecordUpload();
        // The material id is sent as a string under content type 23.
        studyRecord.setContentId(String.valueOf(material.getId()));
        studyRecord.setContentType(23);
        return studyRecord;
    }

    @Override
    public void setLastStudyId() {
        // Stored here and compared with the download task id in bindView the next time the row is
        // bound.
        CourseDetailRepository.getInstance().setLastMaterialId(material.getId());
    }
}
