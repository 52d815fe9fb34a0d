/*
 * Downloads a URL to a file asynchronously with OkHttp and reports the outcome through
 * DownloadCallback. download enqueues the call on one shared client, and OkHttp runs onFailure or
 * onResponse on its own worker thread, so callbacks do not arrive on the main thread. onResponse
 * streams the body to filePath/fileName and calls onDownloaded only after all bytes are written
 * and flushed.
 */
package elearning.qsxt.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpDownloader {
    /**
     * Shared by every download. BODY logging records full request and response bodies, and
     * connect, read and write each time out after 20 seconds.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    public static void download(String url, final String filePath, final String fileName, final DownloadCallback callback) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures such as a timeout land here; when callback is null,
                // results are dropped.
                if (callback != null) callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // Non-2xx statuses, for example 404, are thrown into the catch below, so they
                    // reach onError and are not written to disk.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected HTTP status " + response.code());
                    }
                    File file = new File(filePath, fileName);
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // An existing file is not deleted: createNewFile then returns false, and
                    // FileOutputStream truncates the file, so the old content is replaced.
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    if (callback != null) callback.onDownloaded(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(e.getMessage());
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failing close also reports onError, so a caller can receive onError
                        // after onDownloaded.
                        if (callback != null) callback.onError(e.getMessage());
                    }
                }
            }
        });
    }

    public interface DownloadCallback {
        void onDownloaded(File file);

        void onError(String errMsg);
    }
}
