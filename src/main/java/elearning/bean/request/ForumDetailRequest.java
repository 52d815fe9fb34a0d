/*
 * Holds the school and post ids for a forum post detail call, both set by the one constructor.
 */
package elearning.bean.request;

/**
 * 课程论坛详情请求
 */
public class ForumDetailRequest {
    private Integer schoolId;
    private Integer postId;

    public ForumDetailRequest(int schoolId, int postId) {
        this.schoolId = schoolId;
        this.postId = postId;
    }

    public Integer getPostId() {
        return postId;
    }

    /**
     * Unboxes the Integer field, so after setSchoolId(null) this throws NullPointerException.
     */
    public int getSchoolId() {
        return schoolId;
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }
}
