package elearning.qsxt.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;
import com.obrario.libcommon.utils.CustomURLEncode;

import elearning.qsxt.utils.course.model.CacheManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide FIFO queue of image requests, drained by a worker task.
 */
public class ImageLoader {

    private static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private final List<ImageRequest> pendingRequests = new ArrayList<ImageRequest>();
    private boolean loading = false;

    /**
     * A null request is not queued, but it still starts a task if older requests are waiting.
     */
    public void enqueue(ImageRequest request) {
        synchronized (pendingRequests) {
            if(request != null){
                pendingRequests.add(request);
            }
            //没有任务在执行且队列不为空时，才开启任务线程
            if (!loading && pendingRequests.size() > 0) {
                ThreadProvider.getInstance().scheduleTask(new LoadTask());
            }
        }
    }

    class LoadTask extends WorkerTask {

        @Override
        public void onFinished() {
            super.onFinished();
            // loading is set when the task starts and cleared when it finds the queue empty and
            // when it finishes. An enqueue between scheduling and onStart may schedule a second
            // task. Both take requests under the same lock, so each request is removed exactly once.
            loading = false;
        }

        @Override
        public void onStart() {
            super.onStart();
            loading = true;
        }

        @Override
        public void run() {
            // The lock is held only while taking a request, so enqueue does not wait on
            // network reads.
            while (true) {
                ImageRequest request;
                synchronized (pendingRequests) {
                    if (pendingRequests.size() == 0) {
                        loading = false;
                        break;
                    }
                    request = pendingRequests.remove(0);
                }
                {

                    Bitmap bmp = null;
                    try {
                        // Courseware is decoded straight from the remote stream without the disk
                        // cache. Other URLs get spaces replaced by '+' and are encoded before
                        // going through ImageCache.
                        if (CacheManager.isCourseware(request.url)) {
                            InputStream in = CacheManager.openRemoteStream(request.url);
                            try {
                                bmp = BitmapFactory.decodeStream(in);
                            } finally {
                                if (in != null) {
                                    in.close();
                                }
                            }
                        } else {
                            bmp = ImageCache.getInstance().getBitmap(CustomURLEncode.urlEncode(request.url.replaceAll(" ", "+")));
                        }
                        // The message is sent even when bmp is null so the handler can show its
                        // fallback. An exception sends nothing.
                        Message msg = new Message();
                        msg.obj = bmp;
                        request.handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
