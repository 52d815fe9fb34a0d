/*
 * Executor base with empty onStart and onStateChanged hooks; the constructor argument is ignored.
 */
package elearning.qsxt.common.upload;

public abstract class UploadHandlerBase implements UploadExecutor {

    public UploadHandlerBase(Object obj) {
    }

    public void onStart(UploadItem item) {

    }

    public void onStateChanged(UploadItem item, UploadStatus status) {

    }

}
