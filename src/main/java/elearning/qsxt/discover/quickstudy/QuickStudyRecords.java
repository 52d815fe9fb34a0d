/*
 * Holds the set of content types counted as quick study and persists the last such record as JSON
 * in the per-user cache under one key. The save helper ignores records of other types, so the
 * cache only ever receives quick-study records.
 */
package elearning.qsxt.discover.quickstudy;

import android.text.TextUtils;

import elearning.bean.response.StudyRecordDownload;
import elearning.qsxt.utils.cache.UserCache;

public class QuickStudyRecords {

  /**
   * isQuickStudyType scans this list linearly, so adding a code here is enough to make that type
   * count as quick study.
   */
  public static int[] contentTypes = {31, 32, 33, 34, 39, 41, 47, 61, 62, 63, 64, 65, 66, 67, 68, 69};

  public static StudyRecordDownload getLastRecord() {
    String record = UserCache.getString("last_study_record");
    // An absent or empty cached string yields null rather than a parse attempt.
    if (!TextUtils.isEmpty(record)) {
      return StudyRecordDownload.fromJson(record);
    }
    return null;
  }

  /**
   * 是否是应急学习类型
   */
  public static boolean isQuickStudyType(int contentType) {
    for (int type : contentTypes) {
      if (contentType == type) {
        return true;
      }
    }
    return false;
  }

  /**
   * 保存最后一次学习的记录
   */
  public static void saveLastRecord(StudyRecordDownload record) {
    // The type is checked again here, so callers other than the manager cannot cache other content
    // types.
    if (QuickStudyRecords.isQuickStudyType(record.getContentType())) {
      UserCache.setString("last_study_record", record.toJson());
    }
  }
}
