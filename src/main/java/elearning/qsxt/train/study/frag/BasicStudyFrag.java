/*
 * Shows one slice of the shared course-teaching data held by the CourseTeachData singleton as a
 * list. getLastData reads classId and courseId from the arguments and registers the fragment as an
 * observer. It then shows the subclass's getLocalData, or asks the study logic to fetch from the
 * server when that list is empty. When the singleton calls callback, the list is redrawn from
 * local data through the fragment's handler, and the observer is removed in onDestroy. Subclasses
 * supply getLocalData and share deleteFile to remove downloaded files.
 */
package elearning.qsxt.train.study.frag;

import android.os.Bundle;
import android.os.Message;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicListFrag;
import elearning.qsxt.train.clazz.data.observer.IObserver;
import elearning.qsxt.train.study.activity.CourseTeachActivity;
import elearning.qsxt.train.study.logic.IStudyLogic;
import elearning.qsxt.train.study.logic.StudyLogic;
import elearning.qsxt.train.study.model.CourseTeachData;

import java.io.File;
import java.util.List;

/**
 * 课程学习页面基类
 */

public abstract class BasicStudyFrag<T> extends BasicListFrag<T> implements IObserver {
    protected String mClassId;
    protected String mCourseId;
    protected IStudyLogic mStudyLogic;

    @Override
    protected void initLogics() {
        mStudyLogic = getLogicByInterfaceClass(IStudyLogic.class, new StudyLogic(getActivity()));
    }

    @Override
    protected void refreshAction() {
        // Pull-to-refresh only stops the spinner here; the list reloads through getLastData,
        // refreshStudyData or callback.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void getLastData() {
        // Arguments are read first because getResourseList and getSaveTag build their request and
        // tag from mClassId and mCourseId.
        getFragArguments();
        // Registering before the first load means a data change made by the fetch below still
        // reaches callback.
        CourseTeachData.getInstance().registerObserver(this);
        initData(getLocalData());
    }

    protected void getFragArguments() {
        mClassId = getArguments().getString("classId");
        mCourseId = getArguments().getString("courseId");
    }

    protected void initData(List<T> data) {
        // A null or empty local list starts a server fetch; otherwise the cached list is shown at
        // once.
        if (ListUtil.isEmpty(data)) {
            getResourseList();
        } else {
            refreshListView(data);
        }
    }

    protected void refreshListView(List<T> data) {
        mRefreshLayout.setRefreshing(false);
        // The list rides in the Message's obj so it goes through the same handleLoadLast path as
        // loaded data.
        Message msg = new Message();
        msg.obj = data;
        handleLoadLast(msg);
    }

    @Override
    protected void getResourseList() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", App.getUser().getId());
        bundle.putString("studentId", App.getUser().getStudentId());
        bundle.putString("schoolId", App.getUser().getSchoolId());
        bundle.putString("classId", mClassId);
        bundle.putString("courseId", mCourseId);
        bundle.putString("needFormattingLive", "true");
        // The save tag is CourseTeachActivity's simple name, the class id, "_" and the course id;
        // class "7" and course "12" give "CourseTeachActivity7_12".
        mStudyLogic.refreshCourseTeach(bundle, getSaveTag());
    }

    private String getSaveTag() {
        return CourseTeachActivity.class.getSimpleName() + mClassId + "_" + mCourseId;
    }

    /**
     * 删除本地文件
     * @param adapterPosition
     * @param localPath
     */
    protected void deleteFile(int adapterPosition, String localPath) {
        File file = new File(localPath);
        // A missing file is skipped, but the row is redrawn either way.
        if (file.exists()) {
            file.delete();
        }
        mAdapter.notifyItemChanged(adapterPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the singleton no longer calls back into the destroyed fragment.
        CourseTeachData.getInstance().unregisterObserver(this);
    }

    @Override
    public void callback() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                refreshListView(getLocalData());
            }
        });
    }

    @Override
    protected int getMenuLayoutId() {
        return 0;
    }

    protected abstract List<T> getLocalData();

    public void refreshStudyData() {
        // Stale shared data shows the spinner and refetches; otherwise the list is redrawn from
        // cache.
        if(CourseTeachData.getInstance().isNeedRefresh()){
            mRefreshLayout.setRefreshing(true);
            getResourseList();
        }else {
            refreshListView(getLocalData());
        }
    }
}
