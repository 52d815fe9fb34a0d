/*
 * Holds a study report with overall totals and a list of detail entries. Each StudyReportDetail
 * can hold its own list of entries, so the data forms a tree of any depth. Numeric fields stay
 * boxed and the getters convert them to primitives through DomainUtil. The count getters pass 0 as
 * an explicit second argument.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

public class StudyReport {
    /**
     * The getter returns this list itself, which stays null until set.
     */
    private List<StudyReportDetail> reportList;
    private Long totalStudyTime;
    private Integer totalSubmitQuestions;


    public List<StudyReportDetail> getReportList() {
        return reportList;
    }

    /**
     * The totals are separate fields set on their own; nothing here sums them from the detail
     * list.
     */
    public long getTotalStudyTime() {
        return DomainUtil.getSafeLong(totalStudyTime);
    }

    public int getTotalSubmitQuestions() {
        return DomainUtil.getSafeInteger(totalSubmitQuestions, 0);
    }

    public void setReportList(List<StudyReportDetail> reportList) {
        this.reportList = reportList;
    }

    public void setTotalStudyTime(Long totalStudyTime) {
        this.totalStudyTime = totalStudyTime;
    }

    public void setTotalSubmitQuestions(Integer totalSubmitQuestions) {
        this.totalSubmitQuestions = totalSubmitQuestions;
    }

    /**
     * Static nested, so it can be built without a StudyReport instance; it refers back to its own
     * type through reportDetails.
     */
    public static class StudyReportDetail {
        private Integer countTime;
        private Long earliestStudyTime;
        private String inspiration;
        private Long latestStudyTime;
        /**
         * Entries have the same type as their parent; code that walks the tree must stop at
         * entries whose list is null or empty.
         */
        private List<StudyReportDetail> reportDetails;
        private Long studyTime;
        private Integer submitQuestions;
        private String summary;

        public int getCountTime() {
            return DomainUtil.getSafeInteger(countTime, 0);
        }

        public long getEarliestStudyTime() {
            return DomainUtil.getSafeLong(earliestStudyTime);
        }

        public String getInspiration() {
            return inspiration;
        }

        public long getLatestStudyTime() {
            return DomainUtil.getSafeLong(latestStudyTime);
        }

        public List<StudyReportDetail> getReportDetails() {
            return reportDetails;
        }

        public long getStudyTime() {
            return DomainUtil.getSafeLong(studyTime);
        }

        public int getSubmitQuestions() {
            return DomainUtil.getSafeInteger(submitQuestions, 0);
        }

        public String getSummary() {
            return summary;
        }

        public void setCountTime(Integer countTime) {
            this.countTime = countTime;
        }

        public void setEarliestStudyTime(Long earliestStudyTime) {
            this.earliestStudyTime = earliestStudyTime;
        }

        public void setInspiration(String inspiration) {
            this.inspiration = inspiration;
        }

        public void setLatestStudyTime(Long latestStudyTime) {
            this.latestStudyTime = latestStudyTime;
        }

        public void setReportDetails(List<StudyReportDetail> reportDetails) {
            this.reportDetails = reportDetails;
        }

        public void setStudyTime(Long studyTime) {
            this.studyTime = studyTime;
        }

        public void setSubmitQuestions(Integer submitQuestions) {
            this.submitQuestions = submitQuestions;
        }
    }
}
