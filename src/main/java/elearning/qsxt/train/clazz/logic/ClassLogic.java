/*
 * Serves the class screens. refreshClassList runs on a worker through asynReq, fetches the class
 * list for the user bundle and stores it in the ClassData singleton, while every getLocal method
 * reads that singleton synchronously using the given ids. The two share requests fetch a
 * ShareResult, attach a 150 by 150 thumbnail and send the result as a message; getLiveState
 * fetches the channel status and sends it the same way. Each of these three server requests sends
 * its result with its own message code.
 */
package elearning.qsxt.train.clazz.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.logic.BaseLogic;
import elearning.qsxt.train.clazz.data.ClassData;
import elearning.qsxt.train.clazz.manager.GetClassListManager;
import elearning.qsxt.train.clazz.model.CourseOfClass;
import elearning.qsxt.train.clazz.model.LiveClass;
import elearning.qsxt.train.course.materail.model.Material;
import elearning.qsxt.train.clazz.model.TeachSchedule;
import elearning.qsxt.train.clazz.model.Video;
import elearning.qsxt.train.course.video.manager.LiveChannalStatusManager;
import elearning.qsxt.train.course.video.model.LiveChannalStatus;
import elearning.qsxt.train.courselist.teachschedule.model.CourseListItem;
import elearning.qsxt.train.share.manager.TrainShareManager;
import elearning.qsxt.train.share.model.ShareResult;
import elearning.common.utils.util.Result;
import elearning.qsxt.utils.util.ListUtil;
import com.obrario.libcommon.thread.WorkerTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class ClassLogic extends BaseLogic implements IClassLogic {

    private Context mContext;

    /**
     * The context is used to build each manager and to load the fallback share icon.
     */
    public ClassLogic(Context context) {
        this.mContext = context;
    }

    @Override
    public void refreshClassList() {
        asynReq("refresh", new WorkerTask() {

            @Override
            public void run() {
                Bundle bundle = App.getUserBundle();
                // The fetched data is cast to a raw List and replaces the list in ClassData; no
                // message is sent, so screens read the new data through the getLocal methods.
                ClassData.getInstance().setClassList((List) new GetClassListManager(mContext).getDataServerPriority(bundle).getData());
            }
        });
    }

    @Override
    public List<Video> getLocalVideoList(String classId, String courseId) {
        return ClassData.getInstance().getVideoList(classId, courseId);
    }

    @Override
    public List<Material> getLocalMaterialList(String classId, String courseId) {
        return ClassData.getInstance().getMaterialList(classId, courseId);
    }

    @Override
    public List<TeachSchedule> getLocalTeachScheduleList(String classId, String courseId) {
        return ClassData.getInstance().getTeachScheduleList(classId, courseId);
    }

    @Override
    public List<CourseListItem> getLocalCourseList() {
        return ClassData.getInstance().getCourseList();
    }

    @Override
    public List<CourseListItem> getLocalHistoryCourseList() {
        return ClassData.getInstance().getHistoryCourseList();
    }

    @Override
    public List<CourseListItem> getLocalAllCourseList() {
        return ClassData.getInstance().getAllCourseList();
    }

    @Override
    public List<Video> getLocalVideoListInSchedule(String classId, String courseId, String teachScheduleId) {
        return ClassData.getInstance().getVideoListInSchedule(classId, courseId, teachScheduleId);
    }

    @Override
    public LiveClass getLocalLiveClassInSchedule(String classId, String courseId, String teachScheduleId) {
        return ClassData.getInstance().getLiveClassInSchedule(classId, courseId, teachScheduleId);
    }

    @Override
    public List<Material> getLocalMaterialListInSchedule(String classId, String courseId, String teachScheduleId) {
        return ClassData.getInstance().getMaterialListInSchedule(classId, courseId, teachScheduleId);
    }

    @Override
    public List<CourseOfClass> getLocalClassCourseList() {
        return ClassData.getInstance().getClassCourseList();
    }

    @Override
    public void getShareContent(final Bundle bundle) {
        asynReq("getShareContent", new WorkerTask() {

            @Override
            public void run() {
                Result<ShareResult> result = new TrainShareManager(mContext).getDataFromServer(bundle);
                // The thumbnail is attached before sendMessage, so the receiver gets it together
                // with the result; a null ShareResult is skipped inside getBitmap.
                getBitmap(result.getData());
                sendMessage(12321, result);
            }
        });
    }

    /**
     * Does nothing without images. Only the first image URL is used. If it cannot be read or
     * decoded, the bundled share icon is used instead.
     */
    private void getBitmap(ShareResult result) {
        if (result != null && result.getData() != null &&
                !ListUtil.isEmpty(result.getData().getImgs())) {
            Bitmap bmp = null;
            String iconUrl = result.getData().getImgs().get(0);
            // This runs on the worker thread, because getBitmap is called only from task bodies;
            // try-with-resources closes the stream even when decoding fails.
            try (InputStream in = new URL(iconUrl).openStream()) {
                bmp = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // fall back to the bundled share icon
            }
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_share);
            }
            // createScaledBitmap can return the source itself when it already has that size, so
            // the source is recycled only when a new bitmap was made; recycling the same object
            // would spoil the thumbnail.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
            result.getData().setThumb(thumbBmp);
        }
    }

    @Override
    public void getVideoShareContent(final Bundle bundle) {
        // Same flow as getShareContent but with its own task name and message code, so the
        // receiver can tell the two results apart.
        asynReq("getVideoShareContent", new WorkerTask() {

            @Override
            public void run() {
                Result<ShareResult> result = new TrainShareManager(mContext).getDataFromServer(bundle);
                getBitmap(result.getData());
                sendMessage(12331, result);
            }
        });
    }

    @Override
    public void getLiveState(final Bundle bundle) {
        asynReq("getLiveState", new WorkerTask() {

            @Override
            public void run() {
                // There is no thumbnail step here; the status result is sent as it is.
                Result<LiveChannalStatus> result = new LiveChannalStatusManager(mContext).getDataFromServer(bundle);
                sendMessage(12341, result);
            }
        });
    }

}
