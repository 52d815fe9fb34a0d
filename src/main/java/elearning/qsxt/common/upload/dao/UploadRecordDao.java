/*
 * Room access to the file_upload_record table: insert or replace a record, set its state to 1 with
 * a url or to 2, and look one up by recordKey.
 */
package elearning.qsxt.common.upload.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import elearning.qsxt.common.upload.model.UploadRecord;

import io.reactivex.Single;

@Dao
public interface UploadRecordDao {

    /**
     * A row with the same recordKey is overwritten completely. The return value is the inserted
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public long insert(UploadRecord record);

    /**
     * Returns the number of rows changed, which is 0 when no record has that key.
     */
    @Query("update file_upload_record set state=1, url=:url where recordKey=:recordKey")
    public int markUploaded(String recordKey, String url);

    @Query("update file_upload_record set state=2 where recordKey=:recordKey")
    public int markFailed(String recordKey);

    @Query("select * from file_upload_record where recordKey=:recordKey")
    public Single<UploadRecord> findByRecordKey(String recordKey);

}
