/*
 * Upload identity: equals and hashCode use only getKey's string, so distinct instances with one
 * key string share map entries; superseded is raised when a newer submission replaces the key.
 */
package elearning.qsxt.common.upload;

import androidx.annotation.NonNull;

public abstract class FileKey {
    protected boolean superseded = false;
    @NonNull
    public abstract String getKey();

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FileKey)) {
            return false;
        }
        FileKey key = (FileKey) obj;
        return this.getKey().equals(key.getKey());
    }
}
