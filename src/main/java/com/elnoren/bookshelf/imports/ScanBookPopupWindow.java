/*
 * Shows a bottom popup that scans a directory tree in the background, counts the matching files by
 * kind, and then opens the scan result screen with the found files grouped by folder. The
 * constructor builds the window and starts the scan at once through listChildFiles. Each progress
 * report from the task goes through ScanFilesCallback, which adds matches to importFiles via
 * addFile and refreshes the counters via setTextViews. When the task ends uncancelled, the grouped
 * list is packed into an Intent and the result activity starts after a short delay. Any dismissal
 * cancels a task that is still running, through the dismiss listener.
 */
package com.elnoren.bookshelf.imports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.BookDao2;
import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.task.TaskListenerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;

/**
 * 
 * 表明书籍的扫描，并生成导入的文件列表 。
 * 
 */
public class ScanBookPopupWindow extends PopupWindow {

    /** 扫描文件类型，0为只扫描普通阅读器可以识别的文件 */
    public static final int SCAN_BOOK_TYPE = 0;

    private TextView tvTitle;
    private TextView tvFoundBooks;
    private Button btnCancel;

    /**
     * Format patterns fill their %d slots in the order setTextViews passes the counts: foundBooks
     * takes five (pdz, pdzx, epub, pdf, txt), foundFiles takes four and foundMp3s one, so a change
     * here must match the argument lists there.
     */
    private String foundBooks = "PDZ(%d)  PDZX(%d)  EPUB(%d)\nPDF(%d)  TXT(%d)";

    private String foundFiles = "PDZX(%d)  EPUB(%d) PDF(%d) TXT(%d)";
    private String foundMp3s = "MP3(%d)";

    private int foundPdz = 0; // 找到pdz的个数
    private int foundPdzx = 0; // 找到pdzx的个数
    private int foundPdf = 0; // 找到pdf的个数
    private int foundEpub = 0; // 找到epub的个数
    private int foundTxt = 0;
    private int foundPdg = 0;
    private int foundMp3 = 0; // 找到mp3的个数
    private int scanFiles = 0; // 已扫描的文件，包括文件夹

    /** 后台遍历文件的Task */
    private FileScanTask listFilesTask;

    protected Context context;
    /**
     * Found files grouped by parent directory, where each entry is a folder whose children are the
     * matching files; progress callbacks fill it, and it goes to the result screen when the scan
     * ends.
     */
    private List<ImportFileInfo> importFiles;

    /**
     * Chooses both the file checker in listChildFiles and which counters are updated and shown; 0
     * is SCAN_BOOK_TYPE, and the other handled values are UploadFileInfo.bookType and audioType.
     */
    private final int scanType;

    public ScanBookPopupWindow(Context context, String path, int type) {
        super(context);
        scanType = type;
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popupwindowView = (ViewGroup) layoutInflater.inflate(
                ResourceUtil.getResourceId(context, "layout", "add_book_scan"), null);

        // 设置窗口内容
        this.setContentView(popupwindowView);

        // 设置窗口的宽高属性
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置窗口获得焦点以拦截事件
        this.setFocusable(true);

        // 设置窗口背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 点击外面可以取消显示
        this.setOutsideTouchable(true);
        // A tap outside or back dismisses the window without the cancel button, so the scan is
        // cancelled here too.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // After the cancel button the task is already cancelled, so this check stops a
                // second cancel.
                if (listFilesTask != null && !listFilesTask.isCancelled()) {
                    listFilesTask.cancel(true);
                }
            }
        });

        // 设置动画效果
        this.setAnimationStyle(ResourceUtil.getResourceId(context, "style",
                "popupwindow_bottom_anmation"));

        tvTitle = (TextView) popupwindowView.findViewById(ResourceUtil.getResourceId(
                context, "id", "tvTitle"));
        tvFoundBooks = (TextView) popupwindowView.findViewById(ResourceUtil.getResourceId(
                context, "id", "tvFoundBooks"));
        btnCancel = (Button) popupwindowView.findViewById(ResourceUtil.getResourceId(
                context, "id", "btnCancel"));
        btnCancel.setOnClickListener(onCancelListener);
        // Shows the starting state, with every count at zero, before the first progress report
        // arrives.
        setTextViews(context);

        // The list must exist before listChildFiles starts the task, because progress callbacks
        // add to it.
        importFiles = new ArrayList<ImportFileInfo>();
        listChildFiles(path);
    }

    /**
     * 
     * 更新界面收到消息时更新提示信息。
     * 
     * @param context
     * 
     */
    private void setTextViews(Context context) {
        tvTitle.setText(context.getString(ResourceUtil.getResourceId(context, "string",
                "import_has_scanned_files"), scanFiles));

        // Only the line for the current scan type is written; a type other than the three handled
        // leaves tvFoundBooks unchanged.
        if (ScanBookPopupWindow.SCAN_BOOK_TYPE == scanType) {
            tvFoundBooks.setText(String.format(foundBooks, foundPdz, foundPdzx,
                    foundEpub, foundPdf, foundTxt));
        } else if (UploadFileInfo.bookType == scanType) {
            tvFoundBooks.setText(String.format(foundFiles, foundPdzx,
                    foundEpub, foundPdf, foundTxt));
        } else if (UploadFileInfo.audioType == scanType) {
            tvFoundBooks.setText(String.format(foundMp3s, foundMp3));
        }
    }

    private void listChildFiles(String path) {
        // Stops any earlier task that is still running, so only one scan feeds importFiles; on the
        // first call from the constructor the field is still null.
        if (listFilesTask != null && !listFilesTask.isCancelled()) {
            listFilesTask.cancel(true);
        }
        listFilesTask = new FileScanTask();
        listFilesTask.setTaskListener(new ScanFilesCallback());

        // 设置文件遍历文件过滤器
        ScanFilterFactory f = new ScanFilterFactory();
        listFilesTask.setFileFilters(f.createFileFilters());

        // 设置扫描结果筛选器，具体扫描内容
        if (scanType == ScanBookPopupWindow.SCAN_BOOK_TYPE) {
            // 收集普通阅读器能识别的文件
            listFilesTask.setFileChecker(new BookFileChecker());
        } else if (scanType == UploadFileInfo.bookType) {
            // 只收集资源库文件
            listFilesTask.setFileChecker(new BookScanner());
        } else
        // 只收集音频文件
        {
            // Every scan type other than the two above lands here, so an unrecognised type scans
            // for audio.
            listFilesTask.setFileChecker(new AudioScanner());
        }

        // 并设置此扫描任务为扫描所有文件
        listFilesTask.setScanAll(true);

        // The DAOs come from the RoboGuice injector for this context and are set on the task
        // before execute, which comes last because the task is configured only through setters.
        RoboInjector injector = RoboGuice.getInjector(context);
        BookDao bookDao = injector.getInstance(BookDao.class);
        BookDao2 book2Dao = injector.getInstance(BookDao2.class);
        listFilesTask.setBookDao(bookDao);
        listFilesTask.setBookDao2(book2Dao);
        // Scans the single root path that was given to the constructor.
        listFilesTask.execute(new String[]{path});
    }

    private View.OnClickListener onCancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 取消文件扫描
            canceScanTask();
        }
    };

    /**
     * Cancels first, so the dismiss listener finds the task already cancelled, and then closes the
     * window.
     */
    public void canceScanTask() {
        if (listFilesTask != null && !listFilesTask.isCancelled()) {
            listFilesTask.cancel(true);
        }

        dismiss();
    }

    /**
     * 
     * @return 跳转到扫描结果界面的Intent
     */
    protected Intent getScanResultIntent() {
        // Protected, so a subclass can send the results to another screen.
        return new Intent(context, ScanBookResultActivity.class);
    }

    /**
     * Protected, so a subclass can start the result screen in a different way.
     */
    protected void startResultActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    class ScanFilesCallback extends TaskListenerAdapter {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A cancelled scan opens no result screen, and importFiles is left as it is.
            if (!listFilesTask.isCancelled()) {
                final Intent intent = getScanResultIntent();
                // The list is wrapped in a HashMap under the key "data" so that it goes through
                // the Serializable putExtra overload; the receiver reads it under "files" and the
                // type under "scanType".
                HashMap<String, List<ImportFileInfo>> data = new HashMap<String, List<ImportFileInfo>>();
                data.put("data", importFiles);
                intent.putExtra("files", data);
                intent.putExtra("scanType", scanType);

                View popView = ScanBookPopupWindow.this.getContentView();
                // Waits 500 ms on the content view's message queue, which keeps the final counts
                // on screen briefly, then closes the popup and opens the result activity; context
                // must be an Activity for the transition cast.
                popView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ScanBookPopupWindow.this.dismiss();
                        startResultActivity(context, intent);
                        ((Activity) context)
                                .overridePendingTransition(
                                        ResourceUtil.getResourceId(context, "anim",
                                                "slide_in_right"),
                                        ResourceUtil.getResourceId(context, "anim",
                                                "scale_out_left"));
                    }
                }, 500);
            }

        }

        @Override
        public void onUpdateProgress(Object progressObj) {
            super.onUpdateProgress(progressObj);
            if (progressObj != null) {
                // Each progress object is a File and is cast to ImportFileInfo only when it
                // matches a type, so the task must report ImportFileInfo instances for matches.
                File progress = ((File) progressObj);
                // In the default scan only regular files are matched, and the first check that
                // matches wins, so a file is counted under one type at most.
                if (ScanBookPopupWindow.SCAN_BOOK_TYPE == scanType) {
                    if (progress.isFile()) {
                        if (BookFileChecker.isPdz(progress)) {
                            foundPdz++;
                            addFile((ImportFileInfo) progress);
                        } else if (BookFileChecker.isEpub(progress)) {
                            foundEpub++;
                            addFile((ImportFileInfo) progress);
                        } else if (BookFileChecker.isPdf(progress)) {
                            foundPdf++;
                            addFile((ImportFileInfo) progress);
                        } else if (BookFileChecker.isTxt(progress)) {
                            foundTxt++;
                            addFile((ImportFileInfo) progress);
                        } else if (BookFileChecker.isPdzx(progress)) {
                            foundPdzx++;
                            addFile((ImportFileInfo) progress);
                        }
                    }
                } else if (scanType == UploadFileInfo.bookType) {
                    // Book upload scans match pdzx, epub, pdf and txt without the isFile check,
                    // and they never count pdz.
                    if (BookFileChecker.isPdzx(progress)) {
                        foundPdzx++;
                        addFile((ImportFileInfo) progress);
                    } else if (BookFileChecker.isEpub(progress)) {
                        foundEpub++;
                        addFile((ImportFileInfo) progress);
                    } else if (BookFileChecker.isPdf(progress)) {
                        foundPdf++;
                        addFile((ImportFileInfo) progress);
                    } else if (BookFileChecker.isTxt(progress)) {
                        foundTxt++;
                        addFile((ImportFileInfo) progress);
                    }
                } else if (scanType == UploadFileInfo.audioType) {
                    if (AudioScanner.isMp3(progress)) {
                        foundMp3++;
                        addFile((ImportFileInfo) progress);
                    }
                }
                // Every non-null report is counted, matched or not; for example, three reports
                // with one pdf among them show 3 in the title and PDF(1).
                scanFiles++;
                setTextViews(context);
            }
        }
    }

    /**
     * Finds the entry for the child's parent directory by a linear search with equals and appends
     * the child to it, or else creates a new entry from the parent path. For example, /a/x.pdf,
     * /a/y.txt and /b/z.epub give two entries: /a with two children and /b with one.
     */
    private void addFile(ImportFileInfo child) {
        boolean hasParent = false;
        for (ImportFileInfo parent : importFiles) {
            if (parent.equals(child.getParentFile())) {
                parent.addChild(child);
                hasParent = true;
                break;
            }
        }
        if (!hasParent) {
            ImportFileInfo parentFile = new ImportFileInfo(child.getParent());
            parentFile.addChild(child);
            importFiles.add(parentFile);
        }

    }

}
