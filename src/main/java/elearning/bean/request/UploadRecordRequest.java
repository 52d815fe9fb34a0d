/*
 * Builds the body for uploading study records and signs it once, in the constructor. The school id
 * is copied from the first record. The sign joins each record's getRecordBuilder() text with "&",
 * appends the first record's getStudyRecordkey() and the current user's token, then takes the MD5
 * of the whole string. Setters change fields after the sign is made and do not recompute it.
 */
package elearning.bean.request;

import com.obrario.libcommon.utils.MD5Util;

import elearning.qsxt.common.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class UploadRecordRequest {

  private int clientType = 2;
  private String key;
  private List<StudyRecordUpload> recordInfos;
  private int schoolId;
  private String sign;

  /**
   * The records list must hold at least one entry: get(0) fails on an empty list and a null list
   * fails here too. Only the first record supplies schoolId.
   */
  public UploadRecordRequest(String key, List<StudyRecordUpload> recordInfos) {
    this.key = key;
    this.recordInfos = recordInfos;
    this.schoolId = recordInfos.get(0).getSchoolId();
    // Runs last because initSign reads recordInfos through the getter, so the list has to be
    // assigned first.
    sign = initSign();

  }

  /**
   * One new record of the cached course for the given content, keyed with the user's study record
   * key. Its times are not set yet, so the sign made here does not cover them.
   */
  public UploadRecordRequest(String contentId, int contentType) {
    // The request key comes from UserManager, while the key part of the sign is read from the new
    // record's getStudyRecordkey().
    this(UserManager.getInstance().getStudyRecordKey(), newRecord(contentId, contentType));
  }

  /**
   * Wraps the single record in a one-element list so the main constructor's get(0) has an entry to
   * read.
   */
  private static List<StudyRecordUpload> newRecord(String contentId, int contentType) {
    StudyRecordUpload record = new StudyRecordUpload();
    record.setContentId(contentId);
    record.setContentType(contentType);
    List<StudyRecordUpload> records = new ArrayList<>();
    records.add(record);
    return records;
  }

  /**
   * Two records A and B give the string "A&B" followed by the first record's study record key and
   * then the token. A single record gives no "&" at all.
   */
  private String initSign() {
    StringBuilder sb = new StringBuilder();
    StudyRecordUpload record = getRecordInfos().get(0);
    sb.append(record.getRecordBuilder());
    for (int i = 1; i < getRecordInfos().size(); i++) {
      sb.append("&");
      sb.append(getRecordInfos().get(i).getRecordBuilder());
    }
    sb.append(record.getStudyRecordkey());
    sb.append(UserManager.getInstance().getToken());
    String str = sb.toString();
    return MD5Util.getMD5String(str);
  }

  public String getKey() {
    return key;
  }

  public List<StudyRecordUpload> getRecordInfos() {
    return recordInfos;
  }

  public int getSchoolId() {
    return schoolId;
  }

  public String getSign() {
    return sign;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setRecordInfos(List<StudyRecordUpload> recordInfos) {
    this.recordInfos = recordInfos;
  }

  public void setSchoolId(int schoolId) {
    this.schoolId = schoolId;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }
}
