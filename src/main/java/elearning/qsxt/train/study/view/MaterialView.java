/*
 * Shows one course material row backed by a download task and opens the downloaded file according
 * to the URL's extension. The constructor binds the row's existing item view, refreshes it and
 * wires taps to the inherited clickAction. open then dispatches to a PDF viewer, the video player,
 * FBReader or the system file opener. After a successful open in every branch except video, it
 * writes a study record of type 3 and stores the material id as last studied.
 */
package elearning.qsxt.train.study.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.util.OpenFileUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.train.study.model.CourseTeach;
import elearning.qsxt.train.study.model.CourseTeachData;
import elearning.qsxt.train.study.studyrecord.manager.StudyURecordManaher;
import elearning.qsxt.utils.util.GotoCommand;
import elearning.qsxt.utils.view.recyclerview.MenuSwipeLayout;

import org.geometerplus.android.fbreader.FBReader;

/**
 * 课程资料
 */
public class MaterialView extends DownloadView {

	private TextView mLastStudyTv;
	
	private CourseTeach.Material material;

	public MaterialView(Activity activity, View itemView, CourseTeach.Material material, DownloadTask downloadTask) {
		super(activity, material.getName(), downloadTask);
		// Works on the item view passed in rather than inflating a layout.
		initMaterialView(itemView, downloadTask, material);
	}
	
	public void initMaterialView(View itemView, DownloadTask downloadTask, CourseTeach.Material material){
		this.material = material;
		// Replaces the task held by the superclass; the swipe menu on the item view is then
		// enabled only for finished downloads.
		this.downloadTask = downloadTask;
		((MenuSwipeLayout) itemView).setMenuValide(downloadTask.isDownloadFinished());	
		
		bindView(itemView, downloadTask.id);
		refersh();

		contentRoot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickAction();
			}
		});
	}
	
	public void bindView(View itemView,String id) {
		bindView(itemView);
		mLastStudyTv = (TextView) itemView.findViewById(R.id.last_study_tv);
		
		// The label shows only when the non-empty download task id equals the stored last-material
		// id.
		if (!TextUtils.isEmpty(id) && id.equals(CourseTeachData.getInstance().getLastStudyCourseMaterialId())) {
			mLastStudyTv.setVisibility(View.VISIBLE);
		}
		else{
			mLastStudyTv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setDeleteValid() {
		((MenuSwipeLayout) itemView).setMenuValide(true);
	}

	public void open() {
		// An empty URL shows a toast saying there is no content and opens nothing.
		if (TextUtils.isEmpty(downloadTask.url)) {
			ToastUtil.toast(context, "下载地址无效，暂无内容");
		} 
		else {
			try {
				// The checks run in order on the lower-cased URL, so a URL containing both ".pdf"
				// and ".mp4" opens as PDF; a URL that matches none and is not flagged isSysOpen
				// does nothing.
				if (downloadTask.url.toLowerCase().contains(".pdf")) {
					GotoCommand.gotoPdfActivity(getContext(), downloadTask.filePath, title);
					createStudyRecord();
					setLastStudyId();
				}
				else if(isVideo()){
					// Unlike the other branches, this one writes no study record or last-study id
					// here.
					videoPlayer(downloadTask.filePath);
				}
				else if (downloadTask.url.toLowerCase().contains(".epub")) {
					FBReader.set(downloadTask.filePath);
					FBReader.openBookActivity(context, null, null);
					createStudyRecord();
					setLastStudyId();
				} 
				else if (downloadTask.isSysOpen) {
					OpenFileUtil.openFile(context, downloadTask.filePath);
					createStudyRecord();
					setLastStudyId();
				}
			} catch (Exception e) {
				// An exception thrown while opening is told to the user and skips the record and
				// last-study updates that follow it.
				e.printStackTrace();
				ToastUtil.toast(context, "无法打开该文件");
			}
		}
	}
	
	private boolean isVideo(){
		// Case-insensitive substring match on ".mp4" or ".avi".
		return downloadTask.url.toLowerCase().contains(".mp4") || downloadTask.url.toLowerCase().contains(".avi");
	}

	@Override
	public void createStudyRecord() {
		// Materials are recorded with the fixed type 3, while videos pass their own type.
		StudyURecordManaher.createURecord(material.getClassId(), material.getCourseId(), material.getId(), 3);

	}

	@Override
	public void setLastStudyId() {
		CourseTeachData.getInstance().setLastStudyCourseMaterialId(material.getId());
	}
	
}
