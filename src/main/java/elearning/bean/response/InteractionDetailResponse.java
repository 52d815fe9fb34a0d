/*
 * Describes one interaction inside a live session: title, room, status, type, begin and end times,
 * a free-form content map and the current user's own response. Times are stored as absolute values
 * and turned into offsets from liveBeginTime on request. Status and type codes are compared
 * against InteractionConstant. For question-type interactions the content map is converted into an
 * InteractionQuestion on demand, and answered state depends only on whether the user's recorded
 * response is non-empty.
 */
package elearning.bean.response;

import android.text.TextUtils;

import com.obrario.libcommon.utils.DomainUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

/**
 * 互动详情
 */

public class InteractionDetailResponse implements Serializable {
    /**
     * Kept as a generic map so each interaction type can carry its own fields; getQuestion maps it
     * onto a typed object.
     */
    private Map<String, Object> content;
    private PresenceDetail selfPresenceDetail;
    /**
     * Primitive, so it is 0 until set, and the offset getters then return the absolute times
     * unchanged.
     */
    private long liveBeginTime;
    private String title;
    private String roomId;
    private String id;
    private Long beginTime;
    private Long endTime;
    @InteractionConstant.InteractionType.Type
    private Integer type;
    @InteractionConstant.InteractionStatus.Status
    private Integer status;

    public long getBeginTime() {
        return DomainUtil.getSafeLong(beginTime);
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public long getEndTime() {
        return DomainUtil.getSafeLong(endTime);
    }

    public String getId() {
        return id;
    }

    public long getInteractionBeginTime() {
        // Offset of the interaction start from the live start: beginTime 1500 with liveBeginTime
        // 1000 gives 500, in whatever unit the server sends.
        return getBeginTime() - getLiveBeginTime();
    }

    public long getInteractionEndTime() {
        return getEndTime() - getLiveBeginTime();
    }

    public long getLiveBeginTime() {
        return DomainUtil.getSafeLong(liveBeginTime);
    }

    public InteractionQuestion getQuestion() {
        InteractionQuestion question = null;
        // Only question-type interactions with content are converted; every other case yields
        // null, which the answer and analysis getters turn into an empty string.
        if (isQuestionType() && content != null && !TextUtils.isEmpty(content.toString())) {
            Gson gson = new Gson();
            // Serializes the map back to JSON and parses it as InteractionQuestion, so keys are
            // matched to that class's fields by name; a fresh object is built on every call.
            question = gson.fromJson(gson.toJson(content), InteractionQuestion.class);
        }
        return question;
    }

    public String getQuestionAnalysis() {
        // getQuestion runs twice here, parsing the map each time; a null question yields an empty
        // string.
        return getQuestion() == null ? "" : getQuestion().getAnalysis();
    }

    public String getQuestionAnswer() {
        return getQuestion() == null ? "" : getQuestion().getAnswer();
    }

    public String getRoomId() {
        return roomId;
    }

    public PresenceDetail getSelfPresenceDetail() {
        return selfPresenceDetail;
    }

    public int getStatus() {
        return DomainUtil.getSafeInteger(this.status);
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return DomainUtil.getSafeInteger(this.type);
    }

    public String getUserQuestionAnswer() {
        // Empty string when there is no presence detail, so isAnswered treats a missing detail as
        // unanswered.
        return getSelfPresenceDetail() == null ? "" : getSelfPresenceDetail().getUserResponse();
    }

    public boolean isAnswered() {
        // TextUtils.isEmpty also treats a null response as unanswered.
        return !TextUtils.isEmpty(getUserQuestionAnswer());
    }

    public boolean isEnd() {
        // A status outside 1 to 3 makes isEnd, isOnGoing and isUnStart all false.
        return getStatus() == InteractionConstant.InteractionStatus.STATUS_END;
    }

    public boolean isOnGoing() {
        return getStatus() == InteractionConstant.InteractionStatus.STATUS_ONGOING;
    }

    public boolean isQuestionType() {
        return getType() == InteractionConstant.InteractionType.TYPE_QUESTION;
    }

    public boolean isUnStart() {
        return getStatus() == InteractionConstant.InteractionStatus.STATUS_UNSTART;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public void setContent(Map<String, Object> content) {
        this.content = content;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiveBeginTime(long liveBeginTime) {
        this.liveBeginTime = liveBeginTime;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSelfPresenceDetail(PresenceDetail selfPresenceDetail) {
        this.selfPresenceDetail = selfPresenceDetail;
    }

    public void setStatus(@InteractionConstant.InteractionStatus.Status Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(@InteractionConstant.InteractionType.Type Integer type) {
        this.type = type;
    }
}
