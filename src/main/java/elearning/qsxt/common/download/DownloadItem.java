/*
 * One downloadable file: its file name, its key and its URL.
 */
package elearning.qsxt.common.download;

public interface DownloadItem {

    String getDownloadFileName();

    String getDownloadKey();

    String getDownloadUrl();

}
