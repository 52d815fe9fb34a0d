/*
 * Renders one downloadable course resource as a row with a type icon, title, size text, progress
 * bar and action button, and drives its download through a DownloadUtil from getUtil. Callers set
 * the task with initParameter before initViewAndEvent, which inflates the layout, wires the clicks
 * and creates the handler that downloadFile's progress callback posts DownloadMessage objects to,
 * so each state change is redrawn on that handler's thread. A tap stops, opens or starts the
 * download depending on the task's state, and a long press on a finished file offers a delete
 * button. refersh and init pick the icon and progress display from the task's size and progress,
 * and subclasses adjust them through the protected hooks.
 */
package elearning.qsxt.course.degree.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlevex.lib.sdk.SSAPI;

import edu.zalteno.qsxt.R;

import elearning.common.utils.download.DownloadIndicator;
import elearning.common.utils.download.DownloadMessage;
import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.DownloadUtil;
import elearning.common.utils.download.IDownloadIndicator;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.OpenFileUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.mine.model.SettingManager;
import elearning.qsxt.utils.PermissionsUtil;
import elearning.qsxt.utils.util.GotoCommand;
import elearning.qsxt.utils.util.dialog.DialogListener;
import elearning.qsxt.utils.util.download.util.NetworkTips;
import elearning.qsxt.utils.view.processbar.RectProgressBar;

import java.io.File;
import java.lang.reflect.Field;

import org.geometerplus.android.fbreader.FBReader;

public class BaseDownloadView extends RelativeLayout {
	public Activity context;
	
	/**
	 * Index into FILETYPE_MAPTABLE found by the last setStyle call.
	 */
	private int fileTypeposition;
	
	/**
	 * 表示要下载的课程中的一个资源，或是一个pdf文件
	 */
	public DownloadTask downloadTask = null;
	
	private String title;

	/**
	 * Key passed to DownloadUtil.getInstance in getUtil; a subclass that overrides getUtil may use
	 * another instance.
	 */
	private static final String DOWNLOAD_KEY = "PEIXUN_DOWNLOAD_KEY";
	/**
	 * 文件类型对应的存放表
	 */
	private static final String[][] FILETYPE_MAPTABLE = {
    	{".def", "未知类型"},
    	{".pdf", "PDF"},
    	{".mp4", "VIDEO"},
    	{".m3u8", "VIDEO"},
    	{".pdz", "EBOOK"},
    	{".html", "HTML"},
    	{".xls", "XLS"},
    	{".pps", "PPS"},
    	{".pptx", "PPTS"},		
    	{".mp3", "AUDIO"},
    	{".docx", "DOCX"},
    	{".doc", "WORD"},
    	{".rar", "RAR"},
    	{".exe", "EXE"},
    	{".zip", "ZIP"},
    	{".ppt", "PPT"},
    	{".rtf", "RTF"},
    	{".chm", "CHM"},
    	{".epub", "EPUB"},
    };
	protected  ImageView typeImageView;//类型图片
	protected TextView titleTv;//标题
	protected TextView progressInfoTv;
	protected  RectProgressBar pb;
	protected ImageView downloadBtn;
	/**
	 * Created in initEvent, and downloadFile's callback sends to it, so initViewAndEvent must have
	 * run before any download starts.
	 */
	private Handler handler;
	private TextView delete;

	/**
	 * Builds no children; callers must call initParameter and then initViewAndEvent themselves, as
	 * NormalEbookView does.
	 */
	public BaseDownloadView(Activity context) {
		super(context);
	}

	public BaseDownloadView(Activity context, String title, DownloadTask downloadTask) {
		super(context);
		initParameter(context, title, downloadTask);
		initViewAndEvent();
	}

	/**
	 * Must run before initViewAndEvent, because initView writes title into the title view and the
	 * click handlers read downloadTask.
	 */
	public void initParameter(Activity context, String title, DownloadTask downloadTask) {
		this.context = context;
		this.downloadTask = downloadTask;
		this.title = title;
	}

	public void initViewAndEvent() {		
		setContentView();
		initView();
		initEvent();
	}

	private void setContentView() {
		// Inflates into this view itself, so the ids looked up in initView are children of this
		// layout; subclasses swap the layout through getLayoutId.
		LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
	}

	protected int getLayoutId() {
		return R.layout.base_download_view;
	}

	protected void initView() {
		typeImageView = (ImageView) findViewById(R.id.icon_img);
		titleTv = (TextView) findViewById(com.kf5.sdk.R.id.title);
		titleTv.setText(title);
		progressInfoTv = (TextView) findViewById(R.id.download_progress);
		pb = (RectProgressBar) findViewById(R.id.progress);
		downloadBtn = (ImageView) findViewById(R.id.download_btn);
		delete = (TextView)findViewById(R.id.delete);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteFile();
			}
		});
	}
	
	private void initEvent(){
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickAction();
			}
		});
		
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				longClickAction();
				return true;
			}
		});
		
		// The no-argument Handler binds to the looper of the thread running initEvent, so messages
		// sent from the download callback are handled there; each message's obj must be a
		// DownloadMessage.
		handler = new Handler() {
			public void dispatchMessage(android.os.Message msg) {
				super.dispatchMessage(msg);
				DownloadMessage downloadMessage = (DownloadMessage)msg.obj;
				int progress = downloadMessage.progress;
				switch (downloadMessage.state) {
					case ADD_TO_QUEUE:
						addTask();
						break;
					case START:
						showStart();
						break;
					case DOWNLOADING:
						showDownloading(progress);
						break;
					case PAUSE:
						showPause(progress);
						break;
					case ERROR:
						showError(downloadMessage.errorMessage);
						break;
					case FINISHED:
						showFinished(progress);
						break;
					// A cancelled task goes back to the not-downloaded look: an empty hidden bar,
					// the download icon and the total size.
					case CANCLE:
						pb.setProgress(0);
						pb.setVisibility(View.GONE);
						downloadBtn.setImageResource(R.drawable.download);
						progressInfoTv.setText(downloadTask.getTotalSizeStr());
						break;
					default:
						break;
				}
			};
		};

	}

	protected void showDownloadSize() {
		String hasDownloadSizeStr = downloadTask.getHasDownloadSizeStr();
		String totalSize = downloadTask.getTotalSizeStr();
		// Before any bytes arrive the text is just the total, e.g. "12MB"; afterwards it is
		// downloaded over total, e.g. "3MB/12MB".
		progressInfoTv.setText("0KB".equals(hasDownloadSizeStr) ? totalSize : (hasDownloadSizeStr + "/" + totalSize));
		progressInfoTv.setVisibility(View.VISIBLE);
	}

	protected void addTask() {
		pb.setVisibility(View.VISIBLE);
		downloadBtn.setVisibility(View.VISIBLE);
		downloadBtn.setImageResource(R.drawable.download_wait);
	}
	
	protected void showStart() {
		pb.setVisibility(View.VISIBLE);
		downloadBtn.setVisibility(View.VISIBLE);
		downloadBtn.setImageResource(R.drawable.download_pause);
	}
	
	protected void showPause(int progress) {
		showProgressInfo(progress);
	}
	
	protected void showDownloading(int progress) {
		pb.setVisibility(View.VISIBLE);
		pb.setProgress(progress);
		showDownloadSize();
		downloadBtn.setVisibility(View.VISIBLE);
		downloadBtn.setImageResource(R.drawable.download_pause);
	}
	
	protected void showError(String errorMessage) {
		progressInfoTv.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
		downloadBtn.setImageResource(R.drawable.download);
		ToastUtil.toast(getContext(), errorMessage);
	}
	
	protected void showFinished(int progress) {
		showProgressInfo(progress);
		setStyle(true);
	}

	/**
	 * 点击该控件的动作
	 */
	public void clickAction() {
		// A task with no URL can neither be downloaded nor opened, so the tap only shows a notice.
		if (downloadTask.url == null || downloadTask.url.equals("")){
			Toast.makeText(context, "内容不存在", Toast.LENGTH_LONG).show();
			return;
		}
		// Any tap hides the delete button that a long press showed.
		if(delete.getVisibility() == View.VISIBLE)
			delete.setVisibility(View.GONE);
		// A running or queued task is stopped, a finished one is opened, and any other task starts
		// downloading only when canDownload is set.
		if (isDownloading()) {
			stopDownload();
		} else if (isWaitingForDownload()) {
			stopDownload();
		} else if (isFinishDownload()) {
			open();
		} else {
			if (downloadTask.canDownload){
				download();
			}
		}
	}

	public boolean isDownloading(){
		return getUtil().isDownloading(downloadTask);
	}
	
	public boolean isWaitingForDownload(){
		return getUtil().isWaitingForDownload(downloadTask);
	}
	
	public boolean isFinishDownload(){
		// Finished means progress of exactly 100; the file on disk is not checked.
		return downloadTask.getProgress() == 100;
	}
	
	public void longClickAction() {
		// Only a finished download offers deletion; message 1 hides the delete button again after
		// ten seconds.
		if (downloadTask.getProgress() == 100) {
			delete.setVisibility(View.VISIBLE);
			progressInfoTv.setVisibility(View.GONE);
			deleteHandler.sendEmptyMessageDelayed(1, 10000);
		}
	}
	/**
	 * Runs the delete button's UI updates: 0 after deleteFile removed the file, 1 for the
	 * long-press timeout, 2 after an m3u8 deletion handled by deleteM3u8Success.
	 */
	protected Handler deleteHandler = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				delete.setVisibility(View.GONE);
				progressInfoTv.setVisibility(View.VISIBLE);
				deleteSuccess();
				break;
			case 1:
				delete.setVisibility(View.GONE);
				break;
			case 2:
				delete.setVisibility(View.GONE);
				progressInfoTv.setVisibility(View.VISIBLE);
				deleteM3u8Success();
				break;
			}
		};
	};
	public void deleteFile() {
		// Message 0 is sent only when the file existed, so if it is already gone the row keeps its
		// current display.
		File file = new File(downloadTask.filePath);
		if (file.exists()) {
			file.delete();
			deleteHandler.sendEmptyMessage(0);
		}
	}

	protected void deleteSuccess() {
		// Clears the downloaded size and the bar, then init redraws the icon and size text from
		// the task's current progress.
		downloadTask.hasDownloadSize = 0;
		pb.setProgress(0);
		init();
	}

	/**
	 * Hook for subclasses; does nothing here.
	 */
	protected void deleteM3u8Success(){

	}
	
	public void stopDownload() {
		getUtil().stopDownload(downloadTask);
	}
	
	public void open() {
		try {
			// The viewer is chosen by a case-insensitive substring of the URL, checked in this
			// order; other types open only when isSysOpen is set, and any exception is printed and
			// dropped.
			if (downloadTask.url.toLowerCase().contains(".epub")) {
				FBReader.set(downloadTask.filePath);
				FBReader.openBookActivity(this.context, null, null);
			} else if (downloadTask.url.toLowerCase().contains(".pdz")) {
				SSAPI.ssOpenBook(context, Uri.fromFile(new File(downloadTask.filePath)));
			} else if (downloadTask.url.toLowerCase().contains(".pdf")) {
				GotoCommand.gotoPdfActivity(getContext(), downloadTask.filePath, title);
			} else {
				if (downloadTask.isSysOpen) {
					OpenFileUtil.openFile(this.context, downloadTask.filePath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void download()  {
		// With no network a notice is shown and nothing starts. On mobile data with the Wi-Fi-only
		// setting on, the download waits for the dialog's confirm; with the setting off a notice
		// is shown and the download starts at once.
		if (NetReceiver.isNetworkError(context)) {
			ToastUtil.toast(context, "网络状态异常，请稍后尝试");
		} else {
			if(NetReceiver.isMobile(context)){
				if(isDownloadOnlyWifi()){
					NetworkTips.showMobileDialog(context, new DialogListener() {
						@Override
						public void positive(Dialog dialog) {
							downloadFile();
						}

						@Override
						public void cancel(Dialog dialog) {
						}
					});
					// Returning here keeps the download from starting before the user confirms.
					return;
				} else {
					NetworkTips.showMobileToast(context);
				}
			}
			downloadFile();
		}
	}

	private boolean isDownloadOnlyWifi() {
		return SettingManager.getIntance(context).isPlayDownloadOnlyWifi();
	}
	
	protected void downloadFile() {
		// Without write-storage permission nothing is started and no message is shown.
		if(PermissionsUtil.isHasPermission(context,"android.permission.WRITE_EXTERNAL_STORAGE")) {
			getUtil().downloadFile(downloadTask, new IDownloadIndicator(){
				@Override
				public void onProgressChanged(DownloadIndicator downloadIndicator) {
					// Each progress callback is copied into a DownloadMessage holding the state,
					// the progress and the state and error text joined by a space, then sent to
					// handler for the UI update.
					Message msg = new Message();
					DownloadMessage obj = new DownloadMessage(downloadIndicator.state, downloadIndicator.task.getProgress(), (downloadIndicator.stateStr + " " + downloadIndicator.errorStr));	
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			});
		}
	}
	

	public void setStyle(Boolean hasDownload) {
		// Does nothing before initView has found the icon view.
		if(typeImageView != null){
			fileTypeposition = getFiletypePosition();
			// The drawable name is the table extension without its dot; for a .pdf task a finished
			// file uses pdf and an unfinished one pdf_inactive.
			String imgName = FILETYPE_MAPTABLE[fileTypeposition][0].replace(".", "");
			String notDownloadImgName = imgName + "_inactive";
			int imgDown = getActiveImgByFiletype(imgName);
			int imgNotDown = getActiveImgByFiletype(notDownloadImgName);
			getBitmap(hasDownload?imgDown:imgNotDown);
		}
	}
	
	/**
	 * 根据图片名取得对应的drawable资源id
	 * @param imgFileType	图片名，已下载时为文件类型，未下载时为文件类型加"_inactive"
	 * @return		返回对应的drawable资源id
	 */
	private int getActiveImgByFiletype(String imgFileType){
		StringBuffer sb = new StringBuffer();
		sb.append(imgFileType);
		return getId(sb.toString());
	}

	/**
	 * Looks up the R.drawable field of that name by reflection; a missing name falls back to def,
	 * and any other failure to def_inactive.
	 */
	private int getId(String variableName) {
		int def = R.drawable.def;
		try {
			Field field = R.drawable.class.getDeclaredField(variableName);
			def =  field.getInt(null);
		} catch (NoSuchFieldException e) {
		}catch (Exception e) {
			def = R.drawable.def_inactive;
		}
		return def;	
	}
	
	public void getBitmap(int res){
		typeImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), res));		
	}
	
	/**
	 * 获取文件类型对应的图标的位置
	 * @return	返回文件类型对应的图标在FILETYPE_MAPTABLE表中的位置
	 */
	private int getFiletypePosition() {		
		int i = 0;

		// Returns the first row whose extension occurs in the URL or file name, so order matters:
		// .docx comes before .doc and .pptx before .ppt, and "a.pptx" matches row 8 rather than
		// the .ppt row. No match gives row 0, the default icon.
		for(i = 0; i < FILETYPE_MAPTABLE.length; i++){
			if(judgeFileFormat(FILETYPE_MAPTABLE[i][0])){
				return i;
			}
		}

		return 0;
	}
	
	private boolean judgeFileFormat(String format){
		String fileName = null;
		fileName = downloadTask.fileName;
		boolean isFormat = false;
		// The lower-cased URL is checked first and the file name only when present; the extension
		// may occur anywhere in the string, not only at its end.
		if(downloadTask.url.toLowerCase().contains(format)){
			isFormat = true;
		} else if(fileName != null && fileName.toLowerCase().contains(format)){
			isFormat = true;
		}
		
		return isFormat;
	}
	
	
	public void refersh(){
		// A known size, or a task that cannot be downloaded, is drawn at once; otherwise the
		// length is fetched first and init runs when it arrives.
		if (downloadTask.totalSize > 0 || !downloadTask.canDownload) {
			init();
		}
		else {
			getUtil().getFileLength(downloadTask.url, new Handler(){
				public void dispatchMessage(android.os.Message msg) {
					super.dispatchMessage(msg);
					// The fetched length arrives in msg.what, an int.
					downloadTask.totalSize = msg.what;
					init();	
				};
			}, getContext());
		}
	}

	protected DownloadUtil getUtil(){
		return DownloadUtil.getInstance(DOWNLOAD_KEY);
	}

	protected void init(){

		// Nothing is drawn until a size is known, so a zero-size task keeps the inflated layout's
		// default look.
		if(isNormal()){
			int progress = downloadTask.getProgress();
			if(progress == 100) {
				setStyle(true);
			} else {
				setStyle(false);
			}
			showProgressInfo(progress);
		}

	}

	/**
	 * True when the task's own size or the summed sizes of its child tasks is positive; e.g. a
	 * parent of size 0 with children of 5 and 7 sums to 12 and counts.
	 */
	private boolean isNormal(){
		int totalSize = 0;
		if(!ListUtil.isEmpty(downloadTask.childDownloadTasks)) {
			for (DownloadTask task : downloadTask.childDownloadTasks) {
				totalSize += task.totalSize;
			}
		}
		return downloadTask.totalSize > 0 || totalSize > 0;
	}

	public void showProgressInfo(int progress){
		// 0 means not started and 100 finished; anything between shows the bar, the size and a
		// button icon for waiting, downloading or paused, checked in that order.
		if(progress == 0){
			intiUDownloadView();
		}else if(progress == 100){
			intiHasDownloadView();
		}else {
			pb.setVisibility(View.VISIBLE);
			pb.setProgress(progress);
			showDownloadSize();
			downloadBtn.setVisibility(View.VISIBLE);

			if (isWaitingForDownload()) {
				downloadBtn.setImageResource(R.drawable.download_wait);
			} else if (isDownloading()) {
				downloadBtn.setImageResource(R.drawable.download_pause);
			} else {
				downloadBtn.setImageResource(R.drawable.download_continue);
			}

		}
	}


	/**
	 * Not downloaded: only the total size is shown.
	 */
	protected void intiUDownloadView(){
		pb.setVisibility(View.GONE);
		progressInfoTv.setText(downloadTask.getTotalSizeStr());
		downloadBtn.setVisibility(View.GONE);
	}

	/**
	 * Downloaded: the size text is hidden as well; NormalEbookView keeps it visible.
	 */
	protected void intiHasDownloadView(){
		pb.setVisibility(View.GONE);

		downloadBtn.setVisibility(View.GONE);
		progressInfoTv.setVisibility(View.GONE);
	}
}
