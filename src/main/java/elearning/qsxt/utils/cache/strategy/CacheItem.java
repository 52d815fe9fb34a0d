/*
 * Holds one cached row: the user id, resource id, behavior type, status, update time and the
 * serialized JSON of the item.
 */
package elearning.qsxt.utils.cache.strategy;

public class CacheItem {

  private int userId;

  private String resourceId;

  private long behUpdatedTime;

  private int behaviorType;

  /**
   * -1 marks a status that was never set, as in saveBehavior. The merge logic only gives special
   * treatment to 0 and 1.
   */
  private int status = -1;

  private String json;

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public void setBehaviorType(int type) {
    this.behaviorType = type;
  }

  public void setResourceId(String resourceId) {
    this.resourceId = resourceId;
  }

  public void setBehUpdatedTime(long beUpdatedTime) {
    this.behUpdatedTime = beUpdatedTime;
  }

  public int getBehaviorType() {
    return behaviorType;
  }

  public String getResourceId() {
    return resourceId;
  }

  public int getUserId() {
    return userId;
  }

  public long getBehUpdatedTime() {
    return behUpdatedTime;
  }

  public int getStatus() {
    return status;
  }

  public void setJson(String json) {
    this.json = json;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getJson() {
    return json;
  }
}
