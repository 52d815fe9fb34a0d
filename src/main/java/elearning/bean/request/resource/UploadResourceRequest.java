/*
 * Describes a file to register in the "user" bucket. It is built either from a Resource, which
 * copies the id, url, size, type and name, or from a MaterialFile. Neither constructor sets path,
 * and only the Resource form sets resourceId. getSize passes the boxed size through
 * DomainUtil.getSafeLong, so callers get a plain long.
 */
package elearning.bean.request.resource;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.bean.response.resource.Resource;
import elearning.qsxt.mine.download2.MaterialFile;

public class UploadResourceRequest {

  private static final String USER = "user";
  private String bucket;
  private String name;
  private String path;
  private String resourceId;
  private Long size;
  private Integer type;
  private String url;

  /**
   * Values go through the setters, and path stays null unless setPath is called later.
   */
  public UploadResourceRequest(Resource resource) {
    setBucket(USER);
    setResourceId(resource.getId());
    setUrl(resource.getUrl());
    setSize(resource.getSize());
    setType(resource.getType());
    setName(resource.getName());
  }

  public String getBucket() {
    return bucket;
  }

  public String getName() {
    return name;
  }

  public String getPath() {
    return path;
  }

  public String getResourceId() {
    return resourceId;
  }

  /**
   * The getter returns a primitive long even though the field is a boxed Long.
   */
  public long getSize() {
    return DomainUtil.getSafeLong(size);
  }

  public Integer getType() {
    return type;
  }

  public String getUrl() {
    return url;
  }

  public void setBucket(String bucket) {
    this.bucket = bucket;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setResourceId(String resourceId) {
    this.resourceId = resourceId;
  }

  public void setSize(Long size) {
    this.size = size;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public void setUrl(String url) {
    this.url = url;
  }
  /**
   * The url field receives the file's MD5 value rather than a link, and resourceId and path stay
   * null.
   */
  public UploadResourceRequest(MaterialFile materialFile) {
    setBucket(USER);
    setUrl(materialFile.getMd5());
    setSize(materialFile.getSize());
    setType(materialFile.getFileType());
    setName(materialFile.getName());
  }
}
