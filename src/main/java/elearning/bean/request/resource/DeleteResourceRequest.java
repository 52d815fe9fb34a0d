/*
 * Asks for resources to be deleted from a bucket that defaults to "user".
 */
package elearning.bean.request.resource;

import java.util.Collections;
import java.util.List;

public class DeleteResourceRequest {

  private static final String USER = "user";
  private String bucket = USER;
  private List<String> ids;

  /**
   * Collections.singletonList is immutable, so asking to delete more ids needs setIds with a new
   * list.
   */
  public DeleteResourceRequest(String id) {
    ids = Collections.singletonList(id);
  }

  public String getBucket() {
    return bucket;
  }

  public List<String> getIds() {
    return ids;
  }

  public void setBucket(String bucket) {
    this.bucket = bucket;
  }

  public void setIds(List<String> ids) {
    this.ids = ids;
  }
}
