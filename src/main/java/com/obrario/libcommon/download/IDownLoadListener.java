/*
 * Declares a serializable callback that records a total size under a key.
 */
package com.obrario.libcommon.download;

import java.io.Serializable;

public interface IDownLoadListener extends Serializable {
    public void saveTotalSize(String key, long totalSize);
}
