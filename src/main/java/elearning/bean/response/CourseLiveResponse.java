/*
 * Describes one live lesson in a list that can show it either as a running broadcast or as a
 * recorded video, and lets the recording be downloaded. Every lesson-detail value except
 * getLessonDetail comes from the first element of lessonDetail through getPXLessonDetail: the item
 * type, the status label, the RTMP pull address, and the download key and URL. The status codes of
 * that first detail decide the state: living, transcoding, or neither. The study duration and id
 * come from BaseStudyRecord.
 */
package elearning.bean.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.ListUtil;

import elearning.disposable.R;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.download.DownloadItem;
import elearning.qsxt.common.download.DownloadPathUtil;

import java.util.List;

/**
 * 直播. The id and the study duration are BaseStudyRecord's.
 */
public class CourseLiveResponse extends BaseStudyRecord implements MultiItemEntity, DownloadItem {
    /**
     * These are the item types that getItemType reports to the adapter through MultiItemEntity.
     * Which one applies is decided by isLiving.
     */
    public static final int TYPE_LIVING = 1;
    public static final int TYPE_VIDEO = 2;

    private Long beginTime;
    private String createTime;
    private Long endTime;
    private Boolean free;
    private List<LessonDetailResponse> lessonDetail;
    private String title;//直播标题
    /**
     * This is the response's own status, unwrapped by getStatus. It is separate from the
     * lesson-detail status that isLiving, isPXLessonTrancoding and getLiveStatusName read.
     */
    private Integer status;

    public Long getBeginTime() {
        return DomainUtil.getSafeLong(beginTime);
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public String getDownloadFileName() {
        // Joins the download key and the title with an underscore. For example, key "abc" and
        // title "Intro" give "abc_Intro".
        return getDownloadKey() + "_" + getName();
    }

    @Override
    public String getDownloadKey() {
        // The key is the first lesson detail's id, or null when the lesson detail list has no
        // first element.
        LessonDetailResponse PXLessonDetail = getPXLessonDetail();
        return PXLessonDetail == null ? null : PXLessonDetail.getId();
    }

    @Override
    public String getDownloadUrl() {
        LessonDetailResponse PXLessonDetail = getPXLessonDetail();
        return PXLessonDetail == null ? null : PXLessonDetail.getUrl();
    }

    public long getEndTime() {
        return DomainUtil.getSafeLong(endTime);
    }

    public boolean getFree() {
        return DomainUtil.getSafeBoolean(free);
    }

    @Override
    public int getItemType() {
        return isLiving() ? TYPE_LIVING : TYPE_VIDEO;
    }

    public List<LessonDetailResponse> getLessonDetail() {
        return lessonDetail;
    }

    /**
     * The label of a living lesson (the list shows it only while isLiving): interrupted for the
     * first lesson detail's statuses -1 and 2, live otherwise.
     */
    public String getLiveStatusName() {
        LessonDetailResponse PXLessonDetail = getPXLessonDetail();
        boolean abnormal = PXLessonDetail != null && PXLessonDetail.isLivingAbnormal();
        return AppState.getApp().getString(abnormal ? R.string.live_status_abnormal : R.string.live_status_living);
    }

    public String getName() {
        return title;
    }

    /**
     * The first lesson detail's RTMP pull address, which the live player opens; null without one.
     */
    public String getPullRtmpUrl() {
        LessonDetailResponse PXLessonDetail = getPXLessonDetail();
        return PXLessonDetail == null ? null : PXLessonDetail.getPullRtmpUrl();
    }

    public LessonDetailResponse getPXLessonDetail() {
        // Only element 0 is ever consulted by the derived getters. Any further lesson details are
        // reachable only through getLessonDetail.
        return !ListUtil.isEmpty(lessonDetail) ? lessonDetail.get(0) : null;
    }

    public int getStatus() {
        return DomainUtil.getSafeInteger(status);
    }

    /**
     * The time studied, in ms: the study duration.
     */
    public long getStudyTime() {
        return getStudyDuration();
    }

    /**
     * The recording's address, the same as the download URL.
     */
    public String getUrl() {
        return getDownloadUrl();
    }

    /**
     * Where the recording is saved when downloaded (the download folder, not the cache).
     */
    public String getVideoLocalPath() {
        return DownloadPathUtil.getFilePath(this, false);
    }

    public boolean isLiving() {
        LessonDetailResponse PXLessonDetail = getPXLessonDetail();
        if (PXLessonDetail == null) {
            return false;
        }
        int status = PXLessonDetail.getStatus();
        // Statuses 1, -1 and 2 all count as living, and getLiveStatusName then marks -1 and 2 as
        // interrupted. A status of 3, for example, gives false, so getItemType reports TYPE_VIDEO.
        return status == 1 || status == -1 || status == 2;
    }

    public boolean isPXLessonTrancoding() {
        LessonDetailResponse PXLessonDetail = getPXLessonDetail();
        if (PXLessonDetail == null) {
            return false;
        }
        int status = PXLessonDetail.getStatus();
        // Statuses 3 and 5 mean transcoding. These do not overlap the living statuses 1, -1 and 2,
        // so a record is never both living and transcoding.
        if (status == 3 || status == 5) {
            return true;
        }
        return false;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public void setLessonDetail(List<LessonDetailResponse> lessonDetail) {
        this.lessonDetail = lessonDetail;
    }

    /**
     * Writes the title field, which getName reads back.
     */
    public void setName(String title) {
        this.title = title;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
