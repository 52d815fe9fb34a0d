/*
 * Asks for the purchase records of one catalog id between a start time and an end time, all set by
 * the single constructor.
 */
package elearning.bean.request;

/**
 * 购买记录请求
 */
public class PurchaseInfoRequest {

	public PurchaseInfoRequest(String catalogId, long startTime, long endTime) {
		this.catalogId = catalogId;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	private String catalogId;

	/**
	 * Stored as given; the constructor does not check that it comes before endTime.
	 */
	private long startTime;

	private long endTime;

	public String getCatalogId() {
		return catalogId;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
