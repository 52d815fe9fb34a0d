/*
 * Holds one upload record: a non-null key, a file path, a url and an int state using the codes
 * noted on the field. The constructor leaves state at 0, so the DAO sets the stored value
 * afterwards with setState.
 */
package elearning.qsxt.common.upload.model;

import androidx.annotation.NonNull;

public class FileUploadRecord {

    @NonNull
    private String recordKey;

    private String filePath;

    private String url;

    private int state; // 0 not uploaded, 1 uploaded, 2 failed

    /**
     * state is not set here and keeps its default of 0.
     */
    public FileUploadRecord(@NonNull String recordKey, String filePath, String url) {
        this.recordKey = recordKey;
        this.filePath = filePath;
        this.url = url;
    }

    @NonNull
    public String getRecordKey() {
        return recordKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }
}
