package elearning.qsxt.utils.player.component;

import android.media.MediaPlayer;
import android.net.Uri;

import edu.zalteno.qsxt.R;

import elearning.common.utils.util.IoUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.utils.localserver.msf.config.FSFile;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Content player backed by Mp4VideoView. init enables full screen, shows the video view and
 * playContentFg, and routes prepare and completion callbacks to the Controler. It then resolves
 * the video path to an FSFile and hands the view a file descriptor with an offset and a length.
 * Any exception during init closes the stream and returns false. finish stops playback and
 * releases the view and the stream.
 */
public class VideoAndroidContentPlayer extends ContentPlayer {

	private Mp4VideoView videoView;
	private FileInputStream fis;

	public VideoAndroidContentPlayer(Controler controler) {
		super(controler);
		videoView = (Mp4VideoView) context.findViewById(R.id.videoview);
	}

	@Override
	public boolean init() {
		controler.setFullScreenAvailable(true);
		setVisibility(videoView, true);
		setVisibility(playContentFg, true);
		try {
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					controler.onPrepared(videoView.getDuration());
				}
			});
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					controler.onCompletion();
				}
			});

			String url = slide.getVideoPath();
			if(slide.isHtmlPresentation()){
				// For HTML presentations the stored path is URI-decoded before the file lookup.
				url = Uri.decode(url);
			}
			FSFile fsFile = ResourceFactory.getFSFile(url);

			File file = new File(fsFile.absolutePath);
			// With ownerOnly false, read permission is granted to all users, not just the owner.
			file.setReadable(true, false);

			// Any stream left from an earlier init is closed before a new one is opened.
			closeStream();
			fis = new FileInputStream(file);
			FileDescriptor fd = fis.getFD();
			// msf课程按文件内偏移播放，长度为0时取整个文件
			boolean isMsf = App.isCurCourseMsf();
			// A non-MSF file with a stored length of 0 is played from offset 0 over available()
			// bytes, which for a freshly opened 5000000-byte file is 5000000.
			videoView.setDataSource(fd, isMsf ? fsFile.index : 0,
						fsFile.length == 0 ? fis.available() : fsFile.length);

			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			closeStream();
		}
		return false;
	}

	@Override
	public void start() {
		videoView.start();
	}

	@Override
	public void pause() {
		videoView.pause();
	}

	@Override
	public void play(int timePoint) {
		// Seeking before start makes a resume or node click begin at the requested point.
		videoView.seekTo(timePoint);
		videoView.start();
	}

	@Override
	public int getTimepoint() {
		return videoView.getCurrentPosition();
	}

    @Override
    public void finish() {
    	// The null check makes repeated finish calls skip stopPlayback after the first one.
    	if( videoView!=null){
    		videoView.stopPlayback();
    		videoView=null;
    	}
    	closeStream();
    }

	private void closeStream() {
		IoUtil.close(fis);
		// Clearing the field lets later closeStream calls and a new init see that no stream is
		// open.
		fis = null;
	}
}
