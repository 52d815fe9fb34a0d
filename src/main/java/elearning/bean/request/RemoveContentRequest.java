/*
 * Pairs a catalog (id and type) with a content item (id and type); all four values are set once in
 * the constructor, and this class has no accessors for them.
 */
package elearning.bean.request;

public class RemoveContentRequest {
	private String catalogId;
	private int catalogType;
	private String contentId;
	private int contentType;

	public RemoveContentRequest(String catalogId, int catalogType,
			String contentId, int contentType) {
		this.catalogId = catalogId;
		this.catalogType = catalogType;
		this.contentId = contentId;
		this.contentType = contentType;
	}

}
