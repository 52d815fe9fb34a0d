/*
 * FileKey whose identity is the string given to the constructor, which must be non-null.
 */
package elearning.qsxt.common.upload;

import androidx.annotation.NonNull;

public class StringFileKey extends FileKey {
    private String key;

    @NonNull
    public String getKey() {
        return key;
    }

    public StringFileKey(String key) {
        this.key = key;
    }
}
