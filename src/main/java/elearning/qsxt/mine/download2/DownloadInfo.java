/*
 * Holds one downloadable item's data and state, and exposes it to the download code through
 * DownloadItem: the key, url and fileName fields supply the download key, address and local file
 * name. Most members are plain accessors. The few with logic are the file name, which joins key
 * and fileName, the completion test on status, and setFileName, which stores null as an empty
 * string.
 */
package elearning.qsxt.mine.download2;

import elearning.qsxt.common.download.DownloadItem;

public class DownloadInfo implements DownloadItem {

    /**
     * Compared against 12 and 2 by isCompleted; set from outside.
     */
    private int status;

    private String key;
    private String description;
    private String title;
    private String subtitle;
    private Integer grade;

    private String playUrl;

    private String fileName;
    private int pages;
    private int total;
    private int progress;
    private String url;
    private int duration;


    private long timestamp;
    private int score;
    private String remark;

    private boolean selected;

    private int sortOrder;
    private int index;
    /**
     * Read and written through getState and setState, not through the course id accessors; starts
     * at 0.
     */
    private int courseId=0;
    /**
     * Backs setCourseId and getCourseId.
     */
    private int courseId2;
    private int lastPosition;
    private String coverUrl;


    /**
     * Key and description start empty rather than null, so getDownloadFileName has a key to
     * prefix.
     */
    public DownloadInfo() {
        this.description = "";
        this.key = "";
    }

    @Override
    public String getDownloadKey() {
        return this.getKey();
    }

    @Override
    public String getDownloadUrl() {
        return this.getUrl();
    }

    @Override
    public String getDownloadFileName() {
        // Key and file name joined by an underscore. Key k1 with file a.mp4 gives k1_a.mp4, and
        // with a null file name passed to setFileName it gives k1_.
        return this.getKey() + "_" + this.getFileName();
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPages() {
        return pages;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRemark() {
        return remark;
    }

    public int getScore() {
        return score;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFileName(String fileName) {
        // Null becomes an empty string through checkString.
        this.fileName = checkString(fileName);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    /**
     * Returns the value stored by setState, which lives in the courseId field.
     */
    public int getState(){
        return this.courseId;
    }

    public void setState(int state){
        this.courseId = state;
    }

    public void setCourseId(int courseId2) {
        this.courseId2 = courseId2;
    }

    public int getCourseId() {
        return courseId2;
    }

    // Status values 12 and 2 both count as completed
    public boolean isCompleted(){
        return this.status == 12 || this.status == 2;
    }
    public void setDuration(int duration){
        this.duration = duration;
    }

    public int getDuration(){
        return this.duration;
    }

    public String getUrl(){
        return this.url;
    }
    public void setUrl(String url){
        this.url = url;
    }

    /**
     * Maps null to an empty string and returns anything else unchanged.
     */
    private String checkString(String string) {
        if (string == null) {
            return "";
        } else {
            return string;
        }
    }
}
