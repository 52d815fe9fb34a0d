/*
 * Disk cache for web resources, keyed by URL, in a fixed directory on external storage. load
 * returns a WebResourceResponse that streams the cached file, downloading and storing it first on
 * a miss. It returns null when no cache directory could be made, when the URL has no MIME type
 * known to MIME, or when reading or downloading fails, so null means "not served from cache".
 */
package elearning.qsxt.common.framwork.activity.extend.webapp;

import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import elearning.qsxt.utils.localserver.msf.MIME;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class WebCache {
    /**
     * Stays null when storage is not mounted or mkdirs fails, and checkUrl then rejects every URL.
     */
    private File rootDir = null;

    public WebCache() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File file = Environment.getExternalStorageDirectory();

            if (file != null) {
                rootDir = new File(file.getAbsolutePath() + File.separator + "qsxt" + File.separator + "webcache");
            }

            if (rootDir != null) {

                // The final path is <external storage>/qsxt/webcache/webViewCache.
                rootDir = new File(rootDir.getAbsolutePath() + File.separator + "webViewCache");

                if (!rootDir.exists()) {

                    if (!rootDir.mkdirs()) {
                        rootDir = null;
                    }

                }

            }

        }
    }

    public WebResourceResponse load(String url) {
        WebResourceResponse response = null;

        if (checkUrl(url)) {
            String cacheFilePath = getFileNameByUrl(url);

            File cacheFile = new File(cacheFilePath);

            if (cacheFile.exists()) {

                try {
                    // The MIME type comes from the URL's extension, but the encoding is always
                    // "UTF-8" whatever the type.
                    response = new WebResourceResponse(MIME.getMimeTypeByPath(url), "UTF-8", new FileInputStream(cacheFile));
                } catch (FileNotFoundException e) {
                }

            } else {

                try {
                    downloadAndStore(url, cacheFilePath);
                    // Once the file is stored, the recursive call finds it and takes the exists
                    // branch to build the response.
                    response = load(url);
                } catch (IOException e) {
                    // Deletes any partly written file so a truncated download is not served on a
                    // later call.
                    cacheFile.delete();
                }

            }

        }

        return response;
    }

    private boolean checkUrl(String url) {
        return rootDir != null && !TextUtils.isEmpty(url) && url.indexOf(".") >= 0 && !TextUtils.isEmpty(MIME.getMimeTypeByPath(url));
    }

    private String getFileNameByUrl(String url) {
        String fileName = url.replaceAll(File.separator, "|");
        return rootDir.getAbsolutePath() + File.separator + fileName;
    }

    private void downloadAndStore(String url, String cacheFilePath) throws IOException {
        URL urlObj = new URL(url);
        URLConnection urlConnection = urlObj.openConnection();

        InputStream in = urlConnection.getInputStream();
        try {
            // The nested finally blocks close the output before the input, and each closes even if
            // copying throws.
            FileOutputStream out = new FileOutputStream(cacheFilePath);
            try {

                int c;

                // Copies one byte per read and write until end of stream.
                while ((c = in.read()) != -1) {
                    out.write(c);
                }

            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
