/*
 * Carries a course purchase: product, offer, receipt, school and share ids, and a pay type.
 */
package elearning.bean.request;

/**
 * 购买课程请求
 */
public class PurchaseRequest {

	public PurchaseRequest() {
	}

	/**
	 * Starts at 0 rather than null, so getPayType returns 0 until it is changed, while every other
	 * field starts null.
	 */
	private Integer payType = 0;

	private Integer offerId;

	private String productId;

	private String receipt;

	private Integer schoolId;

	private String shareId;

	public Integer getOfferId() {
		return offerId;
	}

	public Integer getPayType() {
		return payType;
	}

	public String getProductId() {
		return productId;
	}

	public String getReceipt() {
		return receipt;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public String getShareId() {
		return shareId;
	}

	public void setOfferId(Integer offerId) {
		this.offerId = offerId;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}
}
