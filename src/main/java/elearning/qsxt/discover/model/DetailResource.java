/*
 * A plain serializable holder with one getter and setter per field; nothing is checked or derived,
 * so each field stays null, zero or false until its setter runs.
 */
package elearning.qsxt.discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * A resource handed to a detail screen in the "detailResource" extra: what it is (id, type and
 * type name), how it is shown (name, description, cover, tags, creation time) and where it leads
 * (its campaign when self-supported, its url, the course it belongs to).
 */
public class DetailResource implements Serializable {
    /**
     * Nothing enforces that the id is set, so a detail screen reading an unfilled instance gets
     * null here.
     */
    private String id;
    /**
     * The numeric type and typeName are set separately and nothing keeps the two in step.
     */
    private int type;
    private String typeName;
    private String name;
    private String description;
    private String coverImg;
    private long createdTime;
    /**
     * setTags keeps the caller's list object itself and getTags hands out that same object, so
     * changes through either show in both; the list must itself be serializable for the extra to
     * be written.
     */
    private List<String> tags;
    /**
     * Independent of referCampaign: setting this flag fills nothing else.
     */
    private boolean selfSupport;
    private String referCampaign;
    private String url;
    private String courseId;
    private String courseName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public boolean isSelfSupport() {
        return selfSupport;
    }

    public void setSelfSupport(boolean selfSupport) {
        this.selfSupport = selfSupport;
    }

    public String getReferCampaign() {
        return referCampaign;
    }

    public void setReferCampaign(String referCampaign) {
        this.referCampaign = referCampaign;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
