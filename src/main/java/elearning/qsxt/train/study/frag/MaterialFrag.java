/*
 * Lists course materials and gives each row a download task from DownloadTaskManager for its
 * content URL and file path. A MaterialView is created once per material and rebound on later
 * binds. Swipe delete removes the downloaded file, and resuming while visible saves a study
 * record.
 */
package elearning.qsxt.train.study.frag;

import android.view.View;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.download.DownloadTask;
import elearning.qsxt.train.study.model.CourseTeach;
import elearning.qsxt.train.study.model.CourseTeachData;
import elearning.qsxt.train.study.studyrecord.manager.StudyURecordManaher;
import elearning.qsxt.train.study.view.MaterialView;
import elearning.qsxt.utils.util.download.DownloadTaskManager;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：课程资料
 */
public class MaterialFrag extends BasicStudyFrag<CourseTeach.Material> {

    /**
     * Per instance, so views are kept only for the life of this fragment.
     */
    private HashMap<String, MaterialView> viewMap = new HashMap<>();

    @Override
    protected List<CourseTeach.Material> getLocalData() {
        return CourseTeachData.getInstance().getMaterialList();
    }

    @Override
    protected void onItemClicked(int position) {

    }

    @Override
    protected void initItemData(View itemView, CourseTeach.Material data) {
        // Class and course ids from the arguments are copied onto each material before its view is
        // built.
        data.setClassId(getClassId());
        data.setCourseId(getCourseId());
        DownloadTask task = DownloadTaskManager.getInstance(getActivity()).init(data.getContentUrl(), data.getFilePath());
        task.isSysOpen = true;
        task.id = data.getId();
        // The key is the id followed by the content URL, so id "5" with URL "u" gives "5u". The
        // first bind creates the view; later binds hand the recycled itemView and fresh task to
        // the existing one.
        if (viewMap.get(getViewMapKey(data)) == null) {
            MaterialView downloadView = new MaterialView(getActivity(), itemView, data, task);
            viewMap.put(getViewMapKey(data), downloadView);
        } else {
            viewMap.get(getViewMapKey(data)).initMaterialView(itemView, task, data);
        }
    }

    @Override
    protected void deleteAction(int adapterPosition) {
        CourseTeach.Material material = mResourseList.get(adapterPosition);
        // This is the same file path the download task was given.
        deleteFile(adapterPosition, material.getFilePath());
    }

    @Override
    protected int getMenuLayoutId() {
        return R.layout.menu_delete_line;
    }

    public String getViewMapKey(CourseTeach.Material data){
        return data.getId()+data.getContentUrl();
    }

    private String getClassId() {
        return getArguments().getString("classId");
    }

    private String getCourseId() {
        return getArguments().getString("courseId");
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.material_item_view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A resumed fragment that is not the visible page saves nothing.
        if(getUserVisibleHint()){
            StudyURecordManaher.saveURecord();
        }
    }
}
