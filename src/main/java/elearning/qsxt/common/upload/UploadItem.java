/*
 * One queued upload: key and path are fixed, url stays mutable, and equals compares only keys, so
 * two items for one key are equal.
 */
package elearning.qsxt.common.upload;

import androidx.annotation.NonNull;

class UploadItem {
    UploadItem(@NonNull FileKey key, String path) {
        this.path = path;
        this.key = key;
    }


    @NonNull
    public final FileKey key;
    public final String path;
    public String url;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UploadItem)) {
            return false;
        }
        UploadItem item = (UploadItem) obj;
        return this.key.equals(item.key);
    }
}
