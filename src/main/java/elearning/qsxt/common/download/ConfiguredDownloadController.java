/*
 * Builds a URL download controller whose task comes from DownloadHelper, with an extra progress
 * observer supplied at construction.
 */
package elearning.qsxt.common.download;

import com.obrario.libcommon.download.DownloadTask;

import elearning.qsxt.common.utils.DownloadHelper;

public class ConfiguredDownloadController extends UrlDownloadController {

    private final DownloadHelper.DownloadObserver progressListener;

    public ConfiguredDownloadController(DownloadItem item, boolean useCache, DownloadHelper.DownloadObserver progressListener) {
        super(item, useCache);
        this.progressListener = progressListener;
    }

    @Override
    protected DownloadTask createTask(boolean useCache) {
        // Uses the same key, URL and getPath() result as the base task, plus progressListener; the
        // useCache argument is not read here.
        return DownloadHelper.getInstance().createTask(item.getDownloadKey(), item.getDownloadUrl(),
                getPath(), progressListener);
    }
}
