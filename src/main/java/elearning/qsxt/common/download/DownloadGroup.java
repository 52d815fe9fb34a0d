/*
 * A set of download items fetched together under one shared key.
 */
package elearning.qsxt.common.download;

import java.util.List;

public interface DownloadGroup<T extends DownloadItem> {

    List<T> getDownloadItems();

    String getDownloadKey();
}
