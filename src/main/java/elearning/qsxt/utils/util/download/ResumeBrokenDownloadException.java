/*
 * Checked exception with no fields of its own, thrown as a marker for failures when a download
 * resumes.
 */
package elearning.qsxt.utils.util.download;

/**
 * 断点下载异常
 */
public class ResumeBrokenDownloadException extends Exception {
    private static final long serialVersionUID = 1L;
}
