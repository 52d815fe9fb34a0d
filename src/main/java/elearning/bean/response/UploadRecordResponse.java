/*
 * Reply to a batch upload of study records: a list of JsonResult entries, each wrapping an
 * UploadRecord with a record id and a start and end time.
 */
package elearning.bean.response;

import com.obrario.libbase.bean.JsonResult;

import java.util.List;

/**
 * 描述: 批量上传学习记录的返回类
 */
public class UploadRecordResponse {

    /**
     * Nothing here links an entry to the local record it answers except the recordId and times
     * inside it.
     */
    private List<JsonResult<UploadRecord>> recordInfos;

    public List<JsonResult<UploadRecord>> getRecordInfos() {
        return recordInfos;
    }

    public void setRecordInfos(List<JsonResult<UploadRecord>> recordInfos) {
        this.recordInfos = recordInfos;
    }

    /**
     * Non-static inner class, so creating one directly needs an enclosing UploadRecordResponse
     * instance.
     */
    public class UploadRecord {
        private long endTime;
        private int recordId;
        private long startTime;

        public long getEndTime() {
            return endTime;
        }

        public int getRecordId() {
            return recordId;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setRecordId(int recordId) {
            this.recordId = recordId;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

}
