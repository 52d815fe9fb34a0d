/*
 * Parameters for fetching notifications: a time bound, a list of status codes, and a page index
 * and size.
 */
package elearning.bean.request;

import java.util.List;

public class SearchNotificationRequest {
	private Long afterTime;
	private List<Integer> status;
	private Integer pageIndex;
	private Integer pageSize;

	/**
	 * There is no no-arg constructor, so every instance starts with all four values supplied by
	 * the caller, though any of them may still be null.
	 */
	public SearchNotificationRequest(Long afterTime, List<Integer> status,
			Integer pageIndex, Integer pageSize) {
		this.afterTime = afterTime;
		this.status = status;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	public Long getAfterTime() {
		return afterTime;
	}

	public Integer getPageIndex() {
		return pageIndex;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public List<Integer> getStatus() {
		return status;
	}

	public void setAfterTime(Long afterTime) {
		this.afterTime = afterTime;
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setStatus(List<Integer> status) {
		this.status = status;
	}
}
