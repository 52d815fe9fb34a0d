/*
 * Plays an M3U8 stream: prepare wraps the "url" extra in an M3U8File, runs its checkFile on a
 * worker thread, and then posts a message so that setData receives the file's local path on the
 * main thread. The title comes from the file's name.
 */
package elearning.qsxt.utils.player.streammediaplayer;

import android.os.Handler;
import android.os.Message;

import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;
import elearning.qsxt.utils.player.streammediaplayer.model.M3U8File;

public class StreamMediaPlayer extends BasicMediaPlayer {
    private M3U8File mFile;
    private static final int M3U8_DOWNLOAD_SUCCESS = 2;

    @Override
    protected void prepare() {
        mFile = new M3U8File(getIntent().getStringExtra("url"));
        ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
            @Override
            public void run() {
                mFile.checkFile();
                // The literal 2 equals M3U8_DOWNLOAD_SUCCESS, so the handler below sets the data
                // source.
                mHandler.sendEmptyMessage(2);
            }
        });
    }


    /**
     * Created as a field while the activity is constructed, so it runs on the main thread, and
     * setData happens there rather than on the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case M3U8_DOWNLOAD_SUCCESS:
                    setData(mFile.getLocalPath());
                    break;
            }
        }
    };


    @Override
    protected String getTitleName() {
        return mFile.getFileName();
    }


}
