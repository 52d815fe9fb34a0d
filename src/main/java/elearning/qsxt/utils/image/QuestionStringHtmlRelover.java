/*
 * Turns question HTML into Spanned text on a worker thread, fetching embedded images and scaling
 * them to fit the screen width. Callers queue HtmlRelolverEntity items through addTask on the
 * shared instance. An ImgGetter task drains the queue in FIFO order, guarded by the scheduledTask
 * lock and the isRunning flag. For each item, the entity's action rewrites the HTML, and
 * Html.fromHtml asks QuestionImageGetter for every image. The resulting Spanned is sent to the
 * entity's Handler as Message.obj.
 */
package elearning.qsxt.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import edu.zalteno.qsxt.R;

import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;
import elearning.qsxt.common.App;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:解析题目字符串 </p>
 */
public class QuestionStringHtmlRelover {

	private Context context;
	private List<HtmlRelolverEntity> scheduledTask = new ArrayList<HtmlRelolverEntity>();
	/**
	 * Set while an ImgGetter is draining the queue, so addTask does not schedule another one.
	 */
	private boolean isRunning = false;
	protected ImageStore imageStore;
	/**
	 * Shared across getDrawable calls; holds the target height of the image currently being sized.
	 */
	private int imgMinHeight;
	private static QuestionStringHtmlRelover htmlRelolver;

	/**
	 * 单例 .
	 */
	public static QuestionStringHtmlRelover getInstance(Context context) {
		// Keeps the application context of the first caller.
		if (htmlRelolver == null) {
			htmlRelolver = new QuestionStringHtmlRelover(context);
		}
		return htmlRelolver;
	}

	private QuestionStringHtmlRelover(Context context) {
		this.context = context.getApplicationContext();
		imageStore = ImageStore.getInstance();
	}

	public void addTask(HtmlRelolverEntity getterParams) {
		synchronized (scheduledTask) {
			if (getterParams != null) {
				scheduledTask.add(getterParams);
			}
			// A null entity is not queued, but the call still starts a worker if items are waiting
			// and none is running.
			if (!isRunning && scheduledTask.size() > 0) {
				ThreadProvider.getInstance().scheduleTask(new ImgGetter());
			}
		}
	}

	class ImgGetter extends WorkerTask {

		@Override
		public void onStart() {
			super.onStart();
			isRunning = true;
		}

		@Override
		public void run() {
			while (true) {
				HtmlRelolverEntity getterParams;
				synchronized (scheduledTask) {
					// isRunning is cleared inside the same lock addTask uses, so an item added
					// after this point schedules a fresh worker.
					if (scheduledTask.isEmpty()) {
						isRunning = false;
						break;
					}
					getterParams = scheduledTask.remove(0);
				}
				if (getterParams != null) {
					String htmlString = getterParams.htmlString;
					HtmlResolverAction action = getterParams.action;
					// fromHtml runs on this worker thread, so each image lookup in
					// QuestionImageGetter runs synchronously here before the message is sent.
					Spanned sp = Html.fromHtml(action.getHtml(htmlString), new QuestionImageGetter(action), null);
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
			isRunning = false;
		}

	}

	class QuestionImageGetter implements Html.ImageGetter {

		private Bitmap bitmap;
		private HtmlResolverAction action;

		public QuestionImageGetter(HtmlResolverAction actiom) {
			super();
			this.action = actiom;
		}

		@Override
		public Drawable getDrawable(String source) {
			Drawable bd = null;
			try {
				if (!TextUtils.isEmpty(source)) {
					String imguUrl = action.getImageUrl(source);
					bitmap = null;
					if (!TextUtils.isEmpty(imguUrl)) {
						bitmap = imageStore.getBitmap(imguUrl);
					}
					if (bitmap != null) {
						bd = new BitmapDrawable(bitmap);
						// The minimum height is 40dp rounded to pixels. For example, density 2
						// gives 80, so a 50px-tall image is raised to 80 while a 120px one keeps
						// 120.
						int defaultMinHeight = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
						imgMinHeight = bitmap.getHeight() > defaultMinHeight ? bitmap.getHeight() : defaultMinHeight;
					}
				}
				if (bd == null) {
					// An empty source, an empty URL or a failed fetch shows the no_img placeholder
					// at its intrinsic size.
					bd = context.getResources().getDrawable(R.drawable.no_img);
					bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
				} else {
					DisplayMetrics mectric = new DisplayMetrics();
					mectric.setTo(context.getResources().getDisplayMetrics());
					int machineWidth = mectric.widthPixels - App.getScreenParams().getPxSize(120);
					int imgNewWidth = imgMinHeight * bd.getIntrinsicWidth() / bd.getIntrinsicHeight();
					int imgNewHeight = machineWidth * bd.getIntrinsicHeight() / bd.getIntrinsicWidth();
					// Fits the image to the minimum height, or to the available width if that
					// would be wider. For example, with 840px available, a 100x50 image at height
					// 80 gets 160x80, while a 2000x100 one would be 2000 wide and so gets 840x42.
					if (imgNewWidth > machineWidth) {
						bd.setBounds(0, 0, machineWidth, imgNewHeight);
					} else {
						bd.setBounds(0, 0, imgNewWidth, imgMinHeight);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bd;
		}
	}
}
