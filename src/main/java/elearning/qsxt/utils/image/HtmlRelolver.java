/*
 * Turns HTML strings into styled text on one background worker and sends each result to the
 * Handler of its entry. addTask queues an entry and schedules an ImgGetter only while isRunning is
 * false. The worker drains the queue and rewrites each entry's HTML through its action before
 * Html.fromHtml parses it. During parsing, image requests go to CustomImageGetter, which loads
 * pictures through ImageStore and sizes them by the shared imgMinHeight field.
 */
package elearning.qsxt.utils.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import edu.zalteno.qsxt.R;

import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;
import elearning.qsxt.common.App;

import java.util.ArrayList;
import java.util.List;

public class HtmlRelolver {
    //任务队列
    private List<HtmlRelolverEntity> scheduledTask = new ArrayList<HtmlRelolverEntity>();
    // 运行标志
    private boolean isRunning = false;
    protected ImageStore imageStore;
    /**
     * The worker sets this for each entry just before Html.fromHtml, which calls getDrawable on
     * that same thread, so the value always belongs to the entry being parsed.
     */
    private int imgMinHeight;
    private Context context;
    private static HtmlRelolver htmlRelolver;

    /**
     * The first caller's application context is kept for every later call.
     */
    public static HtmlRelolver getInstance(Context context) {
        if (htmlRelolver == null) {
            htmlRelolver = new HtmlRelolver(context);
        }
        return htmlRelolver;
    }

    private HtmlRelolver(Context context) {
        this.context = context.getApplicationContext();
        imageStore = ImageStore.getInstance();
    }

    /**
     * A null argument adds nothing and only re-checks whether a worker is needed, which is how
     * onFinished restarts processing. Setting isRunning inside the lock before scheduling stops
     * concurrent calls from starting a second worker.
     */
    public void addTask(HtmlRelolverEntity getterParams) {
        synchronized (scheduledTask) {
            if (getterParams != null)
                scheduledTask.add(getterParams);
            if (!isRunning && scheduledTask.size() > 0) {
                //创建后台任务用来加载图片
                isRunning = true;
                ThreadProvider.getInstance().scheduleTask(new ImgGetter());
            }
        }
    }

    // 获得
    class CustomImageGetter implements Html.ImageGetter {
        private HtmlResolverAction action;

        public CustomImageGetter(HtmlResolverAction action) {
            this.action = action;
        }

        /**
         * Falls back to the no_img resource when the src is empty or ImageStore yields null. Any
         * exception is printed, and the drawable built so far is returned, which may be null.
         */
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try {
                if (!TextUtils.isEmpty(source)) {
                    source = action.getImageUrl(source);
                    drawable = imageStore.getImg(source);
                }

                if (drawable == null) {
                    drawable = context.getResources().getDrawable(R.drawable.no_img);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                } else {
                    // Only pictures shorter than imgMinHeight are enlarged; with a minHeight of 0,
                    // a picture of positive height keeps its intrinsic size.
                    if(imgMinHeight > drawable.getIntrinsicHeight()){
                        DisplayMetrics dm = new DisplayMetrics();
                        dm.setTo(context.getResources().getDisplayMetrics());
                        int maxWidth = dm.widthPixels - App.getScreenParams().getPxSize(120); //屏幕宽度 - 120dp
                        // Example with maxWidth 600 and imgMinHeight 100: a 50x40 picture gives
                        // width 125, which fits, so its bounds become 125x100; a 400x40 picture
                        // gives width 1000, too wide, so it becomes 600 wide and 40*600/400 = 60
                        // high.
                        int width = drawable.getIntrinsicWidth() * imgMinHeight / drawable.getIntrinsicHeight(); //按最小高度计算宽度
                        int height = drawable.getIntrinsicHeight() * maxWidth / drawable.getIntrinsicWidth(); //按最大宽度计算高度
                        //如果图片按最小高度缩放，宽度超过最大宽度，则按最大宽度缩放
                        if(width > maxWidth){
                            drawable.setBounds(0, 0, maxWidth, height);
                        } else {
                            drawable.setBounds(0, 0, width, imgMinHeight);
                        }

                    } else {
                        //图片高度足够，按原图显示
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return drawable;
        }
    }

    // 实现后台任务
    class ImgGetter extends WorkerTask {

        @Override
        public void onStart() {
            super.onStart();
            isRunning = true;
        }

        @Override
        public void run() {
            // The lock is held only while taking the next entry, so addTask calls do not wait
            // for image loads.
            while (true) {
                HtmlRelolverEntity getterParams;
                synchronized (scheduledTask) {
                    // Leaving here ends run, after which onFinished clears isRunning.
                    if (scheduledTask.isEmpty()) {
                        break;
                    }
                    getterParams = scheduledTask.remove(0);
                }
                    if (getterParams != null) {
                        String src = getterParams.htmlString;
                        HtmlResolverAction action = getterParams.action;
                        imgMinHeight = getterParams.minHeight;

                        // getHtml rewrites the markup first, and the null tag handler means no
                        // custom tag handling.
                        CharSequence sp = Html.fromHtml(action.getHtml(src), new CustomImageGetter(action), null);
                        Handler callbackHandler = getterParams.callbackHandler;
                        if (sp != null && callbackHandler != null) {
                            Message msg = new Message();
                            msg.obj = sp;
                            callbackHandler.sendMessage(msg);
                        }
                    }
            }
        }

        @Override
        public void onFinished() {
            super.onFinished();
            // Clearing the flag before addTask(null) restarts a worker for entries queued after
            // the loop's final empty check, which addTask skipped while the flag was still true.
            isRunning = false;
            addTask(null);
        }
    }
}
