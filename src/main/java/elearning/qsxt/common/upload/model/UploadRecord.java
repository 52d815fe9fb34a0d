/*
 * Room entity for file_upload_record: one row per recordKey, holding a local file path, a remote
 * url and an integer state.
 */
package elearning.qsxt.common.upload.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "file_upload_record")
public class UploadRecord {

    @PrimaryKey
    @NonNull
    private String recordKey;

    private String filePath;

    private String url;

    /**
     * Starts at 0. The DAO's markUploaded sets it to 1 and markFailed sets it to 2.
     */
    private int state = 0;

    /**
     * state is not a constructor argument, so code reading rows sets it afterwards with setState.
     */
    public UploadRecord(@NonNull String recordKey, String filePath, String url) {
        this.recordKey = recordKey;
        this.filePath = filePath;
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    @NonNull
    public String getRecordKey() {
        return recordKey;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public void setState(int state) {
        this.state = state;
    }
}
