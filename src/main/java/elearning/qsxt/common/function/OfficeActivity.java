/*
 * Shows a local document inside a TbsReaderView and ties viewing time to the study-record service.
 * onCreate reads the file name and path from the intent and derives a suffix. It then builds the
 * reader view and opens the file only if the reader accepts that suffix, after which it may start
 * a repeating hang-up reminder. The reminder and the stop and first-launch hooks share the
 * remindShowing flag: while the dialog is up, no record is created on stop and no upload is
 * attempted. Records use code 100 and are uploaded when the activity finishes.
 */
package elearning.qsxt.common.function;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.tencent.tbs.reader.TbsReaderView;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;

import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class OfficeActivity extends BasicActivity implements TbsReaderView.ReaderCallback{

    private TbsReaderView readerView;
    private String fileSuffix;

    private int hangUpSeconds;

    private boolean remindShowing;

    private CompositeDisposable disposables = new CompositeDisposable();

    private void prepareToOpenFile() {
        // An empty suffix means neither the name nor the path had an extension, so a toast is
        // shown and the reader is never opened.
        if (TextUtils.isEmpty(fileSuffix)) {
            ToastUtil.toast(CApplication.getAppContext(), getString(2131756810));
            return;
        }
        if (preOpenFile()) {
            openDocument();
        }
    }

    /**
     * 根据设置开启挂机提醒
     */
    private void checkHangUpRemind() {
        hangUpSeconds = CourseDetailManager.getInstance().getRemindSetting();
        // Both a nonzero setting and the intent flag are needed; for example, a setting of 300
        // with the flag set checks every 300 seconds.
        if (hangUpSeconds != 0 && getIntent().getBooleanExtra("show_hang_up_remind_dialog", false)) {
            scheduleHangUpRemind();
        }
    }

    /**
     * 检测/storage/emulated/0/TbsReaderTemp是否存在
     */
    private void ensureTempDir() {
        File mFolder = new File("/storage/emulated/0/TbsReaderTemp");
        if (!mFolder.exists()) {
            mFolder.mkdir();
        }
    }

    private void readFileExtras() {
        String fileName = getIntent().getStringExtra("fileName");
        String filePath = getIntent().getStringExtra("filePath");
        // The file name takes priority; the path is used only when the name yields no suffix.
        fileSuffix = FileUtil.getNameSuffix(fileName);
        if (TextUtils.isEmpty(fileSuffix)) {
            fileSuffix = FileUtil.getNameSuffix(filePath);
        }
    }

    private boolean preOpenFile() {
        return readerView.preOpen(fileSuffix, false);
    }

    private void openDocument() {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", getIntent().getStringExtra("filePath"));
        //缓存
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        readerView.openFile(bundle);
    }

    @Override
    protected void onStopCleanup() {
        // When finishing, finish has already uploaded the record. While the dialog shows, the
        // timer tick has already created one, so both cases skip creating another.
        if (remindShowing || isFinishing()) {
            return;
        }
        ServiceManager.getService(StudyRecordManager.class).createRecord(100);
    }

    @Override
    public void finish() {
        // Uploading here, before super.finish, covers every path that ends the activity, including
        // the reminder dialog's finish action.
        ServiceManager.getService(StudyRecordManager.class).uploadRecord(100);
        super.finish();
    }

    @Override
    protected void onFirstLaunch() {
        if (remindShowing) {
            return;
        }
        ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        readFileExtras();
        ensureTempDir();
        initView();
        prepareToOpenFile();
        // Runs after prepareToOpenFile, so the reminder is scheduled even when the file could not
        // be opened.
        checkHangUpRemind();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        readerView.onStop();
        disposables.dispose();
    }

    @Override
    protected String getTitleBarTitle() {
        String fileName = getIntent().getStringExtra("fileName");
        if (!TextUtils.isEmpty(fileName)) {
            int start = fileName.lastIndexOf(".");
            // For example, "notes.pdf" gives "notes"; a name whose only dot is first or last falls
            // back to the default title string.
            if (start > 0 && start < fileName.length() - 1) {
                return fileName.substring(0, start);
            }
        }
        return getString(2131756799);
    }

    @Override
    protected int getContentViewResId() {
        return 2131492961;
    }


    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    /**
     * 挂起提醒
     */
    private void scheduleHangUpRemind() {
        // The first tick comes after hangUpSeconds, then one every hangUpSeconds. Ticks are
        // observed on the main thread so the dialog can be shown, and errors are ignored. dispose
        // in onDestroy cancels the interval.
        disposables.add(Observable.interval(hangUpSeconds, TimeUnit.SECONDS)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(
                        l -> {
                            //提醒弹框显示中或activity处于后台运行，不处理
                            if (remindShowing || paused) {
                                return;
                            }
                            ServiceManager.getService(StudyRecordManager.class).createRecord(100);
                            //弹出挂机提醒
                            showHangUpRemindDialog();
                        },
                        throwable -> {}
                )
        );
    }


    /**
     * 初始化View
     */
    private void initView() {
        readerView = new TbsReaderView(this, this);
        RelativeLayout content = findViewById(R.id.framlayout);
        content.addView(readerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示挂机提醒弹框
     */
    public void showHangUpRemindDialog() {
        remindShowing = true;
        // The first action clears the current record and finishes, which still calls uploadRecord.
        // The second resets the flag so later ticks can remind again, then uploads if due.
        CommonDialogs.showActionDialogCancelable(this,
                getString(2131756411),
                getString(2131756410),
                getString(R.string.cancel),
                getString(2131755438),
                () -> {
                    ServiceManager.getService(StudyRecordManager.class).clearCurrent();
                    finish();
                },
                () -> {
                    remindShowing = false;
                    ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
                },
                false
        );
    }
}
