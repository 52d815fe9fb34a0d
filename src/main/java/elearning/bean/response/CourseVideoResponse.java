/*
 * Describes one entry in a course's video list. The entry can be a video or an audio item, and it
 * can carry child entries of its own. getItemType returns the level, so the list adapter's row
 * type follows whatever setLevel stored. The playback position cusTimepoint and the duration
 * together produce a localized watched or listened percentage. The boolean fields for expanded,
 * downloading, playing and last-one state are plain flags set from outside.
 */
package elearning.bean.response;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obrario.libcommon.utils.DomainUtil;

import elearning.disposable.R;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.download.DownloadItem;

import java.io.Serializable;
import java.util.List;

public class CourseVideoResponse implements DownloadItem, MultiItemEntity, Serializable {

    public static final int CHAPTER = 0;
    /**
     * These are the type values that isAudio and isCourseAudio compare against; any other type
     * counts as video.
     */
    public static final int COURSE_AUDIO = 2;
    public static final int KNOWL_AUDIO = 12;

    private String chapterName;
    private List<CourseVideoResponse> childVideoList;
    private String coverImg;
    /**
     * Read only through its private getter in getStudyRecord. It is compared against the duration
     * times 1000, so it is on a scale 1000 times finer than the duration.
     */
    private long cusTimepoint;
    private Integer duration;
    private boolean free;
    private Integer id;
    private boolean isAudioPlaying;
    private boolean isDownloading;
    private boolean isExpand = false;
    private boolean isLastOne = false;
    private boolean isNew;
    private boolean isTrail;
    private int knowledgeId;
    private int level;
    private String name;
    private Integer parentId;
    private Integer sequence;
    private Integer size;
    private long studyDuration;
    private Integer type;
    private String url;
    private List<VideoQuestion> videoQuestions;

    private long getCusTimepoint() {
        return this.cusTimepoint;
    }

    public String getChapterName() {
        // Falls back to the name when the chapter name is null or empty.
        return TextUtils.isEmpty(this.chapterName) ? this.name : this.chapterName;
    }

    public List<CourseVideoResponse> getChildVideoList() {
        return this.childVideoList;
    }

    public String getCoverImg() {
        return this.coverImg;
    }

    @Override
    public String getDownloadFileName() {
        return getId() + "_" + getName();
    }

    @Override
    public String getDownloadKey() {
        // Builds the key from the raw id field, whereas getDownloadFileName goes through getId.
        return this.id + "";
    }

    @Override
    public String getDownloadUrl() {
        return getUrl();
    }

    public int getDuration() {
        return DomainUtil.getSafeInteger(this.duration);
    }

    public int getId() {
        return DomainUtil.getSafeInteger(this.id);
    }

    @Override
    public int getItemType() {
        // The item type is the level itself, so rows are typed by nesting level, not by video or
        // audio type.
        return this.level;
    }

    public int getKnowledgeId() {
        return this.knowledgeId;
    }

    public int getLevel() {
        return this.level;
    }

    public String getName() {
        return this.name;
    }

    public int getParentId() {
        return DomainUtil.getSafeInteger(this.parentId);
    }

    public int getSequence() {
        return DomainUtil.getSafeInteger(this.sequence);
    }

    public int getSize() {
        return DomainUtil.getSafeInteger(this.size);
    }

    public long getStudyDuration() {
        return this.studyDuration;
    }

    public String getStudyRecord() {
        String studyRecord = "";
        // Returns "" when either the duration or the position is zero or negative, so a video that
        // has not been started shows no record.
        if ((getDuration() <= 0) || (getCusTimepoint() <= 0L)) {
            return studyRecord;
        }
        int percent;
        // A position past the end caps the value at 100. Otherwise the percent is the position
        // over the duration in ms: a duration of 120 and a position of 30000 give 100 * 30000 /
        // 120000 = 25.
        if (getCusTimepoint() > getDuration() * 1000) {
            percent = 100;
        } else {
            percent = (int) (100L * getCusTimepoint() / (getDuration() * 1000));
        }
        // Integer division can round a small start down to 0. For example, a duration of 3600 and
        // a position of 20 give 2000 / 3600000 = 0, which is raised to 1 so that a started item
        // never shows 0%.
        if (percent == 0) {
            percent = 1;
        }
        // Audio types use the listened string and all other types use the watched string; both are
        // filled in with the percent followed by "%".
        if (isAudio()) {
            studyRecord = AppState.getApp().getString(R.string.cwc_listened_record, new Object[]{percent + "%"});
        } else {
            studyRecord = AppState.getApp().getString(R.string.cwc_watched_record, new Object[]{percent + "%"});
        }
        return studyRecord;
    }

    public int getType() {
        return DomainUtil.getSafeInteger(this.type);
    }

    public String getUrl() {
        return this.url;
    }

    public List<VideoQuestion> getVideoQuestions() {
        return this.videoQuestions;
    }

    public boolean isAudio() {
        // Compares getType(), so a missing type counts as neither audio value in isAudio or
        // isCourseAudio. getStudyRecord reaches isAudio once progress is positive.
        return (getType() == KNOWL_AUDIO) || (getType() == COURSE_AUDIO);
    }

    public boolean isAudioPlaying() {
        return this.isAudioPlaying;
    }

    public boolean isCanPlay() {
        // A non-trial item is always playable, and a trial item is playable only when it is free.
        return (!this.isTrail) || (isFree());
    }

    public boolean isCourseAudio() {
        return getType() == COURSE_AUDIO;
    }

    public boolean isDownloading() {
        return this.isDownloading;
    }

    public boolean isExpand() {
        return this.isExpand;
    }

    public boolean isFree() {
        // Boolean.valueOf never returns null, so the true fallback is never used and the result is
        // the free field itself.
        return DomainUtil.getSafeBoolean(Boolean.valueOf(this.free), true);
    }

    public boolean isLastOne() {
        return this.isLastOne;
    }

    public boolean isNew() {
        return this.isNew;
    }

    public boolean isTrail() {
        return this.isTrail;
    }

    public void setAudioPlaying(boolean isAudioPlaying) {
        this.isAudioPlaying = isAudioPlaying;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChildVideoList(List<CourseVideoResponse> childVideoList) {
        this.childVideoList = childVideoList;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setCusTimepoint(long cusTimepoint) {
        this.cusTimepoint = cusTimepoint;
    }

    public void setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setLastOne(boolean isLastOne) {
        this.isLastOne = isLastOne;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setStudyDuration(long studyDuration) {
        this.studyDuration = studyDuration;
    }

    public void setTrail(boolean isTrail) {
        this.isTrail = isTrail;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean videoUrlIsNotEmpty() {
        // True for any URL that is neither null nor empty.
        return !TextUtils.isEmpty(this.url);
    }
}
