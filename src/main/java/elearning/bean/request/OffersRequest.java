/*
 * Asks for offers on one or more catalog ids, with an optional promotion code.
 */
package elearning.bean.request;

/**
 * 课程优惠信息请求
 */
public class OffersRequest {

	/**
	 * Varargs: new OffersRequest() stores an empty array, and an array passed in is stored itself,
	 * not copied.
	 */
	public OffersRequest(String... catalogIds) {
		this.catalogIds = catalogIds;
	}

	private String[] catalogIds;

	private String promotionCode;

	public String[] getCatalogIds() {
		return catalogIds;
	}

	public String getPromotionCode() {
		return promotionCode;
	}

	public void setCatalogIds(String[] catalogIds) {
		this.catalogIds = catalogIds;
	}

	public void setPromotionCode(String promotionCode) {
		this.promotionCode = promotionCode;
	}
}
