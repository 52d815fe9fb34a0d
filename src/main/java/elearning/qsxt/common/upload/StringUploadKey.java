/*
 * Upload key backed by a plain string; UploadKey's equality and hashing compare that string.
 */
package elearning.qsxt.common.upload;

/**
 * 字符上传Key
 */

public class StringUploadKey extends UploadKey {
  private String value;

  public StringUploadKey(String value) {
    this.value = value;
  }


  @Override
  public String key() {
    return this.value;
  }
}
