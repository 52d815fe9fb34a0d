/*
 * Names a message room to query, with a begin message id, a begin time and a limit.
 */
package elearning.bean.request;

public class QueryMsgRequest {

	/**
	 * Only the room is set. beginMessageId, beginTime and limit are primitives left at 0, so the
	 * limit here is 0, not the 100 that GetMessageRequest sets.
	 */
	public QueryMsgRequest(String roomId) {
		super();
		this.roomId = roomId;
	}

	private String roomId;

	private int beginMessageId;

	private long beginTime;

	private int limit;

	public int getBeginMessageId() {
		return beginMessageId;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public int getLimit() {
		return limit;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setBeginMessageId(int beginMessageId) {
		this.beginMessageId = beginMessageId;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
}
