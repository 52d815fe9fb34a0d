package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

/**
 * Holds one submitted presence record: when it was submitted and the text the user sent. The
 * submit time is stored boxed and returned as a primitive long through DomainUtil.
 */
public class PresenceDetail {
    private Long submitTime;//提交时间
    private String userResponse;//用户提交的内容

    public long getSubmitTime() {
        return DomainUtil.getSafeLong(submitTime);
    }

    public String getUserResponse() {
        return userResponse;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

    public void setUserResponse(String userResponse) {
        this.userResponse = userResponse;
    }
}
