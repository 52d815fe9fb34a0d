package elearning.qsxt.train.course.video.model;

/**
 * Holds a live class's status and its channel's status as integer codes. From these it derives
 * whether the class is live, pushing, ended, or live with an idle channel.
 */
public class LiveChannalStatus {
    
    /**
     * Both fields are read against these same codes: 0 idle, 1 pushing, 2 ended, 3 recording.
     */
    private static int LIVING_PUSNING=1;
    private static int LIVE_RECORDING=3;
    private static int LIVING_END=2;
    private static int CHANNAL_FREE=0;

    private int liveClassStatus; // 直播课程状态
    private int channalStatus; // 通道状态

    public int getLiveClassStatus() {
        return liveClassStatus;
    }

    public void setLiveClassStatus(int liveClassStatus) {
        this.liveClassStatus = liveClassStatus;
    }

    public int getChannalStatus() {
        return channalStatus;
    }

    public void setChannalStatus(int channalStatus) {
        this.channalStatus = channalStatus;
    }

    /** 是否正在直播(直播中/录播中) */
    public boolean isLiving() {
        return liveClassStatus == LIVING_PUSNING || liveClassStatus == LIVE_RECORDING;
    }

    /** 是否正在推流 */
    public boolean isPushing() {
        return channalStatus == LIVING_PUSNING || channalStatus == LIVE_RECORDING;
    }
    
    /** 直播是否结束  */
    public boolean isEndLiving(){
        return liveClassStatus == LIVING_END;
    }
    
    /** 是否异常直播 */
    public boolean isLivingException() {
        // Example: liveClassStatus 1 with channalStatus 0 gives true, while channalStatus 1 or 3
        // gives false.
        return isLiving() && channalStatus == CHANNAL_FREE;
    }

}
