/*
 * Room data access for record_table, filtered by user, school, class and course. Rows with
 * saveType 1 are read by resource type, by attribution, or as the latest by createTime, and rows
 * with saveType 0 are read by getRecomments. Inserts replace a row whose key clashes.
 */
package elearning.qsxt.course.boutique.teachercert.dal;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import elearning.qsxt.course.boutique.teachercert.bean.RecordDb;

import java.util.List;

@Dao
public interface RecordDao {
    /**
     * REPLACE deletes any row whose key clashes and then writes the new one. The returned Long is
     * the new row id; the list form returns one id per record.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(RecordDb record);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] insert(List<RecordDb> userSchoolArray);

    /**
     * The subquery finds the latest saveType 1 createTime for this user, school, class and course,
     * and the outer select returns the row with that time. When nothing matches, MAX is NULL, so
     * no row comes back and the result is null.
     */
    @Query("SELECT * FROM record_table WHERE createTime = (SELECT MAX(createTime) FROM record_table WHERE userId=:userId AND schoolId=:schoolId AND classId=:classId AND courseId=:courseId AND saveType=1)")
    RecordDb getLastRecord(int userId, int schoolId, int classId, int courseId);

    @Query("SELECT * FROM record_table WHERE userId=:userId AND schoolId=:schoolId AND classId=:classId AND courseId=:courseId AND resType=:resType AND saveType=1")
    List<RecordDb> getAudioRecord(int userId, int schoolId, int classId, int courseId, int resType);

    @Query("SELECT * FROM record_table WHERE userId=:userId AND schoolId=:schoolId AND classId=:classId AND courseId=:courseId AND saveType=1 AND attributionResId=:attributionResId AND resId=:resId")
    RecordDb getKnowlRecord(int userId, int schoolId, int classId, int courseId, int attributionResId, String resId);

    @Query("SELECT * FROM record_table WHERE userId=:userId AND  resId=:resId")
    RecordDb getDEnglishRecord(int userId, String resId);

    @Query("SELECT * FROM record_table WHERE userId=:userId AND schoolId=:schoolId AND classId=:classId AND courseId=:courseId AND saveType=1 AND attributionResId=:attributionResId")
    List<RecordDb> getKnowlRecordList(int userId, int schoolId, int classId, int courseId, int attributionResId);

    @Delete
    int deleteKnowlRcords(List<RecordDb> records);

    /**
     * Removes rows of every saveType for the scope at once and returns how many were deleted.
     */
    @Query("DELETE FROM record_table WHERE userId=:userId AND schoolId=:schoolId AND classId=:classId AND courseId=:courseId")
    int delete(int userId, int schoolId, int classId, int courseId);

    @Delete
    int deleteRecord(RecordDb... dbs);

    @Update
    int update(RecordDb user);

    //老师点评音频数据
    @Query("SELECT * FROM record_table WHERE userId=:userId AND schoolId=:schoolId AND classId=:classId AND courseId=:courseId AND saveType=0")
    RecordDb[] getRecomments(int userId, int schoolId, int classId, int courseId);
}
