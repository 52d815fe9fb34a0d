/*
 * Loads bitmaps for ImageGetterEntity jobs one at a time on a background Task and hands each
 * result to the job's Handler. addTask queues a job and schedules a Task while the running flag is
 * clear. The Task drains the queue, then onFinished clears the flag and calls addTask(null) so
 * jobs that arrived late still get a worker.
 */
package elearning.qsxt.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;
import elearning.common.utils.util.Encode;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageGetter {
    //任务队列
    private List<ImageGetterEntity> scheduledTask = new ArrayList<>();
    // 运行标志
    private boolean isRunning = false;
    private static ImageGetter imageGetter;

    public static ImageGetter getInstance() {
        if (imageGetter == null) {
            imageGetter = new ImageGetter();
        }
        return imageGetter;
    }

    public void addTask(ImageGetterEntity getterParams) {
        synchronized (scheduledTask) {
            if (getterParams != null) {
                scheduledTask.add(getterParams);
            }
            if (!isRunning && scheduledTask.size() > 0) {
                //创建后台任务用来加载图片
                ThreadProvider.getInstance().scheduleTask(new Task());
            }
        }
    }

    class Task extends WorkerTask {

        @Override
        public void onStart() {
            super.onStart();
            isRunning = true;
        }

        @Override
        public void run() {
            // URLs that ResourceFactory marks as MSF resources are decoded straight from its
            // stream. Other URLs have spaces turned into "+", pass through Encode.getUrl, and go
            // through ImageStore's disk cache or download.
            while (scheduledTask.size() > 0) {
                ImageGetterEntity entity = scheduledTask.remove(0);
                try {
                    String url = entity.imgUrl;
                    Bitmap bitmap;
                    if (ResourceFactory.isMSFResource(url)) {
                        InputStream inputStream = ResourceFactory.loadFile(url);
                        try {
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        }
                    } else
                        bitmap = ImageStore.getInstance().getBitmap(new Encode().getUrl(url.replaceAll(" ", "+")));

                    // A null bitmap is still sent so the entity's handler can apply its fallback.
                    // An exception skips the message for this job only, and the loop moves on to
                    // the next job.
                    Message msg = new Message();
                    msg.obj = bitmap;
                    entity.callBackHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFinished() {
            super.onFinished();
            // addTask takes the same monitor again, which Java's reentrant locks allow, so the
            // flag reset and the re-check happen as one step.
            synchronized (scheduledTask) {
                isRunning = false;
                addTask(null);
            }
        }
    }
}
