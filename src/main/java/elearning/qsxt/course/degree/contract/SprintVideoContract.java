/*
 * Declares the presenter and view for a list of video resources with payment and downloads. The
 * presenter fetches the resources asynchronously, downloads or deletes files by list position,
 * builds study records and requests pay info. It drives the view through toasts, full or per-item
 * refreshes, clearing and a pay dialog. The view in turn supplies the video that is currently
 * playing.
 */
package elearning.qsxt.course.degree.contract;

import elearning.bean.request.StudyRecordUpload;
import elearning.bean.response.CourseVideoResponse;
import elearning.common.utils.download.DownloadTask;
import elearning.qsxt.course.degree.adapter.SprintVideoAdapter;
import elearning.qsxt.course.degree.model.ResourceWrapper;

import java.util.List;

public interface SprintVideoContract {

    interface Presenter {
        /**
         * 获取资源列表
         */
        void getResourceListAsync();

        List<ResourceWrapper> getResourceList();

        /**
         * 获取支付信息
         */
        void getZkPayInfo(String type);

        void callback();

        void deleteDownloadedFile(int position);

        void download(int index);
        /**
         * 下载文件
         */
        void downloadFile(DownloadTask downloadTask);

        /**
         * 新建播放记录
         */
        StudyRecordUpload newStudyRecord();
    }

    interface View {


        void showToast(String tip);
        /**
         * 清空试图上面的数据
         */
        void clearView();
        /**
         * 弹出支付浮层
         */
        void showSprintPayDialog();
        /**
         * 通知资源列表刷新
         */
        void notifyDataSetChanged();
        /**
         * 返回当前播放的文件的相关信息
         */
        CourseVideoResponse getCurVideo();
        /**
         * 刷新指定位置的Viewholder
         */
        void notifyItemChanged(int position, SprintVideoAdapter.NotifyType notifyType);
    }
}
