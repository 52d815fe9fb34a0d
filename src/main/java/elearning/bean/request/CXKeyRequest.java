/*
 * Holds one bundle identifier, which is set only through the constructor.
 */
package elearning.bean.request;

public class CXKeyRequest {
	private  String BundleId;
	public CXKeyRequest(String bundleId) {
		BundleId=bundleId;
	}
}
