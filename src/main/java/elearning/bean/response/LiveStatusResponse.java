/*
 * Package-private holder for a single live status code, read through getStatus with 6 (the UNKNOWN
 * value) as DomainUtil's second argument. The checks compare literals equal to the named
 * constants. isEndLiving accepts 3, 4 and 5 (LIVE_END, LIVE_TRANSCODE_SUCCESS,
 * LIVE_TRANSCODE_FAIL), isLivingUnpush accepts -1 and 0, and isLivingException matches only 6.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

class LiveStatusResponse {
    private static final int LIVE_END = 3;
    private static final int LIVE_ING = 1;
    private static final int LIVE_ING_NO_PUSH = -1;
    private static final int LIVE_NOT_START = 0;
    private static final int LIVE_PAUSE = 2;
    private static final int LIVE_TRANSCODE_FAIL = 5;
    private static final int LIVE_TRANSCODE_SUCCESS = 4;
    private static final int UNKNOWN = 6;
    private Integer status;

    public int getStatus() {
        return DomainUtil.getSafeInteger(this.status, 6);
    }

    public boolean isEndLiving() {
        return getStatus() == 3 || getStatus() == 4 || getStatus() == 5;
    }

    public boolean isLiving() {
        return getStatus() == 1;
    }

    public boolean isLivingException() {
        return getStatus() == 6;
    }

    public boolean isLivingUnpush() {
        return getStatus() == -1 || getStatus() == 0;
    }

    public boolean isPausing() {
        return getStatus() == 2;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
