/*
 * Controls one row for a downloadable course resource by wrapping a DownloadTask and binding it to
 * an item view's title, progress bar and state button. Progress reported by the DownloadUtil
 * instance for a fixed key is wrapped in DownloadMessage objects and posted to a Handler, which
 * routes each state to a show method. Call order matters: the three-argument constructor creates
 * the animation and handler, bindView must run before any update because pb and downloadBtn stay
 * null until then, and refersh draws the initial state. Subclasses fill in hooks such as
 * getVideoLocalPath, setDeleteValid, createStudyRecord and setLastStudyId.
 */
package elearning.qsxt.course.train.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libcommon.utils.FileUtil;

import edu.zalteno.qsxt.R;

import elearning.common.utils.download.DownloadIndicator;
import elearning.common.utils.download.DownloadMessage;
import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.DownloadUtil;
import elearning.common.utils.download.IDownloadIndicator;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import elearning.common.utils.util.EncryptUtil;
import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.dialog.DialogUtils;
import elearning.qsxt.mine.model.SettingManager;
import elearning.qsxt.qiniu.PlaybackActivity;
import elearning.qsxt.utils.PermissionsUtil;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.view.recyclerview.MenuSwipeLayout;

import java.io.File;

public  class DownloadView extends RelativeLayout {
    protected  ProgressBar pb;
    protected  ImageView downloadBtn;
    protected RelativeLayout contentRoot;
    protected TextView titleTv;
    public DownloadTask downloadTask;
    public Activity context;
    protected String title;
    protected String mCourseId;
    protected  View itemView;
    private Animation anim;

    /*列表项下载状态回调*/
    protected  Handler handler;

    /*删除完成后回调*/
    protected   Handler deleteHandler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case 0:
                    deleteSuccess();
                    break;
                case 2:
                    deleteM3u8Success();
                    break;

            }
        }
    };






    /**
     * Every view of this class shares the same DownloadUtil instance, and so the same queue and
     * cache.
     */
    private static final String DOWNLOAD_KEY = "COURSE_TEACH_DOWNLOAD_KEY";


    /**
     * Creates neither the handler nor the animation, so the download and UI methods need the
     * three-argument constructor.
     */
    public DownloadView(Activity context){
        super(context);
        this.context=context;

    }

    public DownloadView(Activity context, String title, DownloadTask downloadTask) {
        this(context);
        this.downloadTask = downloadTask;
        this.title = title;
        anim= AnimationUtils.loadAnimation(context,R.anim.drop_down);
        initEvent();

    }



    public void bindView(View itemView){
        this.itemView=itemView;
        titleTv = (TextView)itemView.findViewById(R.id.title);
        titleTv.setText(title);
        pb=(ProgressBar)itemView.findViewById(R.id.progress_bar);
        downloadBtn=(ImageView)itemView.findViewById(R.id.download_state);
        contentRoot = (RelativeLayout)itemView.findViewById(R.id.content_view);

    }

    protected void initEvent() {
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                DownloadMessage downloadMessage=(DownloadMessage)msg.obj;
                String filePath=downloadMessage.filePath;
                int progress=downloadMessage.progress;
                switch (downloadMessage.state){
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
                    // A file saved under the encrypted-video folder is encrypted in place before
                    // the row shows it as finished. turnToVideoPlayerActivity later flags paths
                    // with that same prefix as encrypted.
                    case FINISHED:
                        //加密文件
                        if (filePath.contains(ResourceFactory.BASE_PATH_ON_SDCARD_PEIXUN_ENCRYPT_VIDEO)) {
                            EncryptUtil.encrypt(filePath);
                        }
                        showFinished();
                        break;

                    // A cancel resets the bar to 0, hides it, and restores the plain download
                    // icon.
                    case CANCLE:
                        pb.setProgress(0);
                        pb.setVisibility(GONE);
                        downloadBtn.setImageResource(R.drawable.download_btn);
                        break;


                }
            }
        };

    }

    protected void addTask() {
        downloadBtn.setImageResource(R.drawable.download_wait_btn);

    }

    protected void showStart() {
        downloadBtn.setImageResource(R.drawable.download_btn);
        downloadBtn.startAnimation(anim);

    }

    protected void showPause(int progress) {
        downloadBtn.clearAnimation();
        downloadBtn.setVisibility(VISIBLE);
        // At progress 0, the bar and icon are left as they were, apart from stopping the
        // animation.
        if(progress>0){
            pb.setVisibility(VISIBLE);
            pb.setProgress(progress);
            downloadBtn.setImageResource(R.drawable.download_pause_btn);
        }

    }

    protected void showDownloading(int progress) {
        pb.setVisibility(VISIBLE);
        pb.setProgress(progress);

    }

    protected void showError(String errorMessage) {
        pb.setVisibility(GONE);
        downloadBtn.clearAnimation();
        downloadBtn.setImageResource(R.drawable.download_btn);
        // The message text is built in downloadFile as the state text, a space, and the error
        // text.
        ToastUtil.toast(getContext(), errorMessage);
        reStartAction();

    }

    protected void showFinished() {
        downloadBtn.clearAnimation();
        downloadBtn.setVisibility(GONE);
        pb.setVisibility(GONE);
        setDeleteValid();
        reStartAction();

    }

    /**
     * 重新下载
     */
    protected void reStartAction() {
        if(getUtil().isNeedToReStartTask()){
            getUtil().startAllCacheTask();
            getUtil().clearAllCacheTask();
        }
    }

    /**
     * 可以进行删除了
     */
    protected void setDeleteValid() {

    }

    /**
     * The branches are checked in order. An empty URL only shows a toast. A running or queued task
     * is stopped. A finished file opens rather than downloading again. Only then is canDownload
     * consulted, and when it is false a tap does nothing.
     */
    public void clickAction() {

        if(TextUtils.isEmpty(downloadTask.url)){
            showToast("暂无视频，等待老师上传");
        }
        else if(isDownloading()){
            //文件下载中,结束文件的下载
            stopDownload();

        }else if(isWaitingForDownload()){
            stopDownload();
        }else if(isFinishDownload()){
            //文件下载完成
            open();

        }else if(downloadTask.canDownload){
            download();
        }

    }

    public boolean isDownloading() {
        return getUtil().isDownloading(downloadTask);
    }



    public boolean isWaitingForDownload() {
        return getUtil().isWaitingForDownload(downloadTask);

    }

    /**
     * Only progress exactly 100 counts as finished; a null task counts as not finished.
     */
    public boolean isFinishDownload(){
        return downloadTask!=null&&downloadTask.getProgress()==100;
    }

    public void addToCacheMap() {

        getUtil().addToCacheMap(downloadTask.key, downloadTask, handler);
    }

    /**
     * The deleted callback is posted only when the file existed, so a missing file leaves the row
     * unchanged.
     */
    public void deleteFile() {
        File file=new File(downloadTask.filePath);
        if(file.exists()){
            file.delete();
            deleteHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 删除成功回调
     */
    protected void deleteSuccess() {
        // Zeroing the downloaded size drops getProgress. init then redraws the row only if a size
        // is known.
        downloadTask.hasDownloadSize=0;
        pb.setProgress(0);
        init();
    }

    protected void deleteM3u8Success() {
    }

    public void stopDownload() {
        getUtil().stopDownload(downloadTask);
    }



    /**
     * On Wi-Fi the download starts at once. On mobile data, a Wi-Fi-only setting shows a settings
     * dialog, otherwise a toast warns and the download starts. If the network is neither in error,
     * Wi-Fi nor mobile, nothing happens.
     */
    public void download() {
        if (isNetError()) {
            showToast(getResources().getString(R.string.result_network_error));
        }else if(isWifi()){
            downloadFile();
        }else if(isMobile()) {
            if (isOnlyWifi()) {
                DialogUtils.showPlayOrDownSettingsDialog(context, getResources().getString(R.string.setting_play_download_tips));
            } else {
                showToast("您正在使用流量下载文件");
                downloadFile();
            }
        }
    }

    protected boolean isOnlyWifi(){
         return SettingManager.getIntance(context).isPlayDownloadOnlyWifi();
    }



    protected void downloadFile() {
        // Without storage-write permission, this returns silently: nothing is requested and no
        // message is posted.
        if (PermissionsUtil.isHasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            getUtil().downloadFile(downloadTask, new IDownloadIndicator() {
                @Override
                public void onProgressChanged(DownloadIndicator downloadIndicator) {
                    // Each callback is posted to handler instead of touching views directly, so
                    // the UI is updated on the thread that owns handler.
                    Message msg = new Message();
                    DownloadMessage obj = new DownloadMessage(downloadIndicator.state, downloadIndicator.task.getProgress(), downloadIndicator.stateStr + " " + downloadIndicator.errorStr,downloadIndicator.task.filePath);
                    msg.obj=obj;
                    handler.sendMessage(msg);
                }
            });
        }



}

    public void refersh() {

        // An unknown size (0 or less) for a downloadable task is fetched asynchronously. The
        // length arrives in msg.what, an int, and init runs after it is stored. Otherwise init
        // runs at once.
        if (downloadTask.totalSize <= 0 && downloadTask.canDownload) {
            getUtil().getFileLength(downloadTask.url, new Handler() {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    downloadTask.totalSize = msg.what;
                    init();

                }
            }, getContext());
        } else {
            init();
        }
    }

    protected DownloadUtil getUtil(){
        return DownloadUtil.getInstance(DOWNLOAD_KEY);
    }

    /**
     * When no size is known, the row keeps its bound state and no progress is drawn.
     */
    protected void  init() {
        if(isNormal()){
            int progress = downloadTask.getProgress();
            showProgressInfo(progress);
        }

    }

    /**
     * 判断是否包含文件大小
     */
    private boolean isNormal() {
        int downloadSize=0;
        if(!ListUtil.isEmpty(downloadTask.childDownloadTasks)){
            for(DownloadTask task:downloadTask.childDownloadTasks){
                downloadSize+=task.totalSize;
            }
        }
        return downloadTask.totalSize>0||downloadSize>0;
    }

    /**
     * At 100, the button and bar are hidden and the swipe menu is enabled, so the menu works only
     * for finished files. Below 100, the menu is disabled and the bar shows only when progress is
     * above 0. The icon then shows waiting, or the download icon, which is animated while a
     * download runs.
     */
    public void showProgressInfo(int progress) {
        if(progress==100){
            downloadBtn.setVisibility(GONE);
            pb.setVisibility(GONE);
            if(itemView instanceof MenuSwipeLayout){
                ((MenuSwipeLayout) itemView).setMenuValide(true);
            }
            downloadBtn.clearAnimation();
        }else {
            if(itemView instanceof MenuSwipeLayout){
                ((MenuSwipeLayout) itemView).setMenuValide(false);
            }
            pb.setProgress(progress);
            pb.setVisibility(progress > 0 ? VISIBLE : GONE);
            downloadBtn.setVisibility(View.VISIBLE);
            if(isWaitingForDownload()){
                downloadBtn.setImageResource(R.drawable.download_wait_btn);
            }
            else{
                downloadBtn.setImageResource(R.drawable.download_btn);
                if(isDownloading()){
                    downloadBtn.startAnimation(anim);
                }
            }

        }
    }


    protected void showIntiSize() {

    }

    /**
     * A finished file plays from getVideoLocalPath. That returns null here, so the base class
     * shows the no-video toast unless a subclass overrides it. Unfinished files stream from the
     * URL after the same network checks as download.
     */
    protected void  open(){
        if(downloadTask==null){
            showToast("暂无视频，等待老师上传");
            return;
        }
        if (isFinishDownload()) {
            videoPlayer(getVideoLocalPath());
        }
        else if (isNetError()) {
            showToast(getResources().getString(R.string.result_network_error));
        } else if(isMobile()){
            if (isOnlyWifi()) {
                DialogUtils.showPlayOrDownSettingsDialog(context, getResources().getString(R.string.setting_play_download_tips));
            } else {
                showToast("您正在使用流量播放视频");
                videoPlayer(downloadTask.url);
            }
        }else {
            videoPlayer(downloadTask.url);
        }

    }

    protected  String getVideoLocalPath() {

        return null;
    }

    /**
     * 公共页面视频播放
     */
    private void videoPlayer(final String videoUrl) {
        // Study-record and last-study hooks run only for a non-empty URL, before the player opens.
        if (TextUtils.isEmpty(videoUrl)) {
            showToast("暂无视频，等待老师上传");
            return;
        }
        createStudyRecord();

        setLastStudyId();
        turnToVideoPlayerActivity(videoUrl);

    }

    protected  void turnToVideoPlayerActivity(String videoUrl) {
        Intent intent = new Intent(context, PlaybackActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoName", title);
        intent.putExtra("contentId",downloadTask.id);
        // Only URLs containing the encrypted-video folder get the encrypted flag, which matches
        // the files encrypted on FINISHED.
        if (videoUrl.contains(ResourceFactory.BASE_PATH_ON_SDCARD_PEIXUN_ENCRYPT_VIDEO)) {
            intent.putExtra("videoEncryptStatus", true);
        }
        context.startActivity(intent);
    }

    public void setLastStudyId() {

    }

    public void createStudyRecord() {

    }

    /**
     * A running task is stopped and sent back through download, so the network checks apply again.
     * A queued task is stopped and re-registered in the cache map with this view's handler.
     */
    public void refreshDownLoadStateAction() {
        if(isDownloading()){
            getUtil().stopDownload(downloadTask);
            download();
        }else if(isWaitingForDownload()){
            getUtil().stopDownload(downloadTask);
            addToCacheMap();
        }

    }

    protected boolean isPdfFile(){
        // Suffixes are read from the lowercased URL, so uppercase extensions still match.
        String suffix = FileUtil.getNameSuffix(downloadTask.url.toLowerCase());
        return !TextUtils.isEmpty(suffix)&&suffix.equals("pdf");
    }

    protected boolean isEpubFile(){
        String suffix = FileUtil.getNameSuffix(downloadTask.url.toLowerCase());
        return !TextUtils.isEmpty(suffix)&&suffix.equals("epub");
    }
    protected boolean isVideoFile(){
        String suffix = FileUtil.getNameSuffix(downloadTask.url.toLowerCase());
        return !TextUtils.isEmpty(suffix)&&(suffix.equals("mp4")||suffix.equals("avi"));
    }
    /**
     * 是否是文档类型的
     */
    protected boolean isTextFile(){
        String suffix = FileUtil.getNameSuffix(downloadTask.url.toLowerCase());
        return !TextUtils.isEmpty(suffix)&&(suffix.equals("txt")||suffix.equals("doc")||suffix.equals("docx")||suffix.equals("ppt")||suffix.equals("pptx"));
    }
    /**
     * Returns a fixed default name when the title is empty. The suffix is stripped only when it
     * equals fileSuffix exactly; since replace removes every match, "a.pdf.pdf" with "pdf" becomes
     * "a".
     */
    protected String getFileNameWithoutSuffix(String title, String fileSuffix) {
        if (TextUtils.isEmpty(title)) {
            title = "资料";
        } else {
            String titleSuffix = FileUtil.getNameSuffix(title);
            if (!TextUtils.isEmpty(titleSuffix) && titleSuffix.equals(fileSuffix)) {
                title = title.replace("." + titleSuffix, "");
            }
        }
        return title;
    }

    protected boolean isNetError() {
        return NetReceiver.isNetworkError(context);
    }

    protected boolean isWifi(){
        return NetReceiver.isWifi(context);
    }

    protected boolean isMobile(){
        return NetReceiver.isMobile(context);
    }

    protected void showToast(String s) {

        ToastUtil.toast(context,s);

    }
}
