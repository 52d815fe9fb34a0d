package elearning.qsxt.course.outline;

import android.text.TextUtils;

import elearning.qsxt.utils.course.model.Resource2;

/**
 * Node of the course outline. lvl is its depth, counted from 1 when built by BranchBuilder.
 * childBranchs holds the sub-nodes; resources the content directly under this node.
 */
public class CourseBranch extends Resource2 {

    private static final long serialVersionUID = 1L;

    public CourseBranch[] childBranchs;
    /** Whether opening this node starts a study record */
    public boolean needRecord = true;
    public int lvl = 0;
    /** Collapsed by default */
    public boolean isExpanded = false;
    public String tag;
    public long studyDuration = 0L;
    public String courseWareType;
    private boolean checked;

    public CourseBranch() {
    }

    public CourseBranch(String title, String id, Resource2 resource, String courseType) {
        this.title = title;
        this.id = id;
        this.resources = new Resource2[]{resource};
        this.courseWareType = courseType;
    }

    public boolean hasChilds() {
        return childBranchs != null && childBranchs.length != 0;
    }

    public boolean hasContent() {
        return resources != null && resources.length != 0;
    }

    public void setStudyDuration(long duration) {
        this.studyDuration = duration;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * True for a single resource that is an mp4 file: its content ends in ".mp4" (any case), or,
     * with empty content, a Presentation whose first Video child's contentBackup does.
     */
    public boolean isMp4() {
        if (resources == null || resources.length != 1) {
            return false;
        }
        Resource2 res = resources[0];
        if (!TextUtils.isEmpty(res.content)) {
            return endsWithMp4(res.content);
        }
        if ("Presentation".equalsIgnoreCase(res.resourceType) && res.resources != null) {
            for (Resource2 child : res.resources) {
                if ("Video".equalsIgnoreCase(child.resourceType)) {
                    return endsWithMp4(child.contentBackup);
                }
            }
        }
        return false;
    }

    private static boolean endsWithMp4(String path) {
        return path != null && path.length() >= 4 && ".mp4".equalsIgnoreCase(path.substring(path.length() - 4));
    }
}
