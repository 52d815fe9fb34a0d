/*
 * Describes a message fetch for one room: the constructor sets the room and a limit of 100, and
 * beginMessageId and beginTime stay null unless set.
 */
package elearning.bean.request;

/**
 * 获取室内消息请求
 */
public class GetMessageRequest {
	private String beginMessageId;

	private Long beginTime;

	private Integer limit;

	private String roomId;

	public GetMessageRequest(String roomId) {
		this.roomId = roomId;
		this.limit = 100;
	}

	public String getBeginMessageId() {
		return beginMessageId;
	}

	public Long getBeginTime() {
		return beginTime;
	}

	public Integer getLimit() {
		return limit;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setBeginMessageId(String beginMessageId) {
		this.beginMessageId = beginMessageId;
	}

	public void setBeginTime(Long beginTime) {
		this.beginTime = beginTime;
	}

	/**
	 * Replaces the default of 100 given by the constructor; null is accepted.
	 */
	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
}
