/*
 * Download row for one video in the course tree, built on BaseDownloadView, with an extra phase
 * for HLS playlists. While downloadTask.isInit is set, the task fetches the .m3u8 playlist itself
 * and the row shows the server-reported size. When that download finishes, reinitTask parses the
 * local playlist, has DownloadTaskManager rebuild the task around it, clears isInit and goes on
 * downloading. Deleting a playlist download removes its whole folder, and deleteM3u8Success then
 * returns the task to the playlist phase. Rows are indented by tree level.
 */
package elearning.qsxt.train.course.video.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.train.clazz.model.Video;
import elearning.qsxt.course.degree.view.BaseDownloadView;
import elearning.qsxt.utils.player.parser.ParseException;
import elearning.qsxt.utils.player.parser.Playlist;
import elearning.qsxt.utils.player.streammediaplayer.model.M3U8File;
import elearning.qsxt.utils.util.download.DownloadTaskManager;
import com.obrario.libcommon.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

/**
 * @类功能描述: 视频相关材料
 */
public class HlsDownloadMaterialView extends BaseDownloadView {
	private Video video;
	private M3U8File mFile;
	private RelativeLayout downloadContent;

	public HlsDownloadMaterialView(Activity activity, Video video,
			String mCourseId) {
		super(activity, video.getName(), video.getDownloadTask());
		this.video = video;
		// Only URLs ending in lower-case ".m3u8" get an M3U8File here; reinitTask creates one for
		// any URL.
		if (downloadTask.url != null && downloadTask.url.endsWith(".m3u8")) {
			mFile = new M3U8File(downloadTask.url);
		}
		initView(video.getLevel());
		refersh();
	}

	private void initView(int level) {
		downloadContent = (RelativeLayout) findViewById(R.id.download_content);
		int paddingStep = getResources().getDimensionPixelSize(
				R.dimen.video_item_padding);
		downloadContent.setPadding(getLeftPadding(level, paddingStep), 0, 0, 0);
		typeImageView.setVisibility(View.GONE);
		setStyle(false);
	}

	protected int getLeftPadding(int level, int paddingStep) {
		// Left indent is getPxSize of one step plus one step per level counted from level + 1, so
		// a level 2 row adds three steps.
		return App.getScreenParams().getPxSize(paddingStep)
				+ (level + 1)
				* paddingStep;
	}

	@Override
	public void open() {

	}

	/**
	 * While the task still describes the playlist itself (isInit), the row shows the size the
	 * server gave instead of the task's progress.
	 */
	@Override
	protected void init() {
		if (downloadTask.isInit)
			showIntiSize();
		else
			super.init();
	}

	protected void showIntiSize() {
		// A progress value of 100 counts as fully downloaded.
		if (downloadTask.getProgress() == 100)// 进度为100，视作已下载完成。
			intiHasDownloadView();
		else {
			progressInfoTv.setVisibility(View.VISIBLE);
			downloadBtn.setVisibility(View.VISIBLE);
			String hasDownloadSizeStr = downloadTask.getHasDownloadSizeStr();
			String totalSize = FileUtil.formatSize(video.getContentSize());

			// Without a server size the text stays blank and the plain download icon shows; this
			// branch also avoids dividing by zero below.
			if (video.getContentSize() == 0) {// 未获取到服务器的文件大小。
				progressInfoTv.setText("");
				downloadBtn.setImageResource(R.drawable.download);
			} else {
				progressInfoTv.setText(totalSize);
				// Nothing downloaded yet ("0KB") shows the download icon; any partial data shows
				// the continue icon.
				Integer resId = "0KB".equals(hasDownloadSizeStr) ? R.drawable.download
						: R.drawable.download_continue;
				downloadBtn.setImageResource(resId);
				// Long arithmetic before the cast: 30 MB saved of a 120 MB video gives 25.
				pb.setProgress((int) (downloadTask.hasDownloadSize * 100 / video
						.getContentSize()));
			}

		}
	}

	@Override
	protected void showStart() {
		if (downloadTask.isInit)
			downloadBtn.setImageResource(R.drawable.download_pause);
		else
			super.showStart();
	}

	@Override
	protected void showFinished(int progress) {
		// Finishing the playlist phase switches to segment downloading instead of marking the row
		// done.
		if (downloadTask.isInit)
			reinitTask(false);
		else
			super.showFinished(progress);
	}

	/**
	 * Once the playlist file is downloaded, the task is rebuilt around its segments (and key
	 * files), read from the local playlist; a missing or unreadable playlist adds no segments.
	 * With isInit false the download goes on with the segments.
	 */
	private void reinitTask(boolean isInit) {
		mFile = new M3U8File(downloadTask.url);
		mFile.checkFile();
		// On a missing or unparsable file, list stays null and is still passed to reinit.
		Playlist list = null;
		FileReader reader = null;
		try {
			reader = new FileReader(mFile.getAbsolutePath());
			list = Playlist.parse(reader);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			FileUtil.close(reader);
		}
		DownloadTaskManager.getInstance(context).reinit(downloadTask, mFile, list);
		downloadTask.isInit = false;
		// The folder path comes from the playlist file and is what deleteFile later removes.
		downloadTask.folderPath = mFile.getFolderPath();
		refersh();
		if (!isInit)
			download();
	}

	private void reverseInit() {
		DownloadTaskManager.getInstance(context).reverseInit(downloadTask,
				mFile);
		downloadTask.isInit = true;
		refersh();
	}

	@Override
	public void deleteFile() {
		// Case-insensitive check, unlike the constructor; the whole segment folder goes, and each
		// branch signals deleteHandler with its own code.
		if (downloadTask.url.toLowerCase().endsWith(".m3u8")) {
			File file = new File(downloadTask.folderPath);
			if (file.exists()) {
				FileUtil.deleteFile(file);
			}
			deleteHandler.sendEmptyMessage(2);
		} else {
			File file = new File(downloadTask.filePath);
			if (file.exists()) {
				file.delete();
			}
			deleteHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void deleteM3u8Success() {
		reverseInit();
	}

	@Override
	protected void intiUDownloadView() {
		pb.setVisibility(View.GONE);
		progressInfoTv.setText(downloadTask.getTotalSizeStr());
		downloadBtn.setVisibility(View.VISIBLE);
		downloadBtn.setImageResource(R.drawable.download);
	}

	@Override
	protected void intiHasDownloadView() {
		pb.setVisibility(View.GONE);
		downloadBtn.setVisibility(View.VISIBLE);
		progressInfoTv.setVisibility(View.GONE);
		downloadBtn.setImageResource(R.drawable.done);
	}

	@Override
	public void setStyle(Boolean hasDownload) {
		// Grey marks a video not yet downloaded and black a downloaded one; the constructor starts
		// every row grey.
		Integer color = hasDownload ? Color.BLACK : Color
				.parseColor("#a9b2bd");
		titleTv.setTextColor(color);
	}
}
