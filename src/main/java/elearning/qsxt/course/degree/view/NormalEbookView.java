/*
 * Specialises the download row for a course ebook: downloaded files are opened through
 * EBookViewAuthorizeUtil, taps are ignored while isEbookNeedPay is true, and the title is black
 * once downloaded and grey before. It also shows the study time for the book, computed on an IO
 * thread from two StudyRecordService durations and applied on the main thread. The constructor
 * builds the base row through initParameter and initViewAndEvent, since the base one-argument
 * constructor creates no children, then sets util and eBook before initDate, which reads eBook.
 */
package elearning.qsxt.course.degree.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseEBookResponse;
import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.util.DateUtil;
import elearning.qsxt.common.bll.StudyRecordService;
import elearning.qsxt.course.degree.activity.EBookActivity;
import elearning.qsxt.course.degree.model.EBookViewAuthorizeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class NormalEbookView extends BaseDownloadView {

    private TextView mStudyTimes;
    private EBookViewAuthorizeUtil util;
    private CourseEBookResponse eBook;
    private EBookActivity eBookActivity;
    private TextView bottomLine;

    public NormalEbookView(EBookActivity context, CourseEBookResponse eBook, DownloadTask child) {
        super(context);
        super.initParameter(context, eBook.getEbookName(), child);
        super.initViewAndEvent();
        util=new EBookViewAuthorizeUtil(context,eBook);
        this.eBook=eBook;
        this.eBookActivity=context;
        initDate();
    }

    private void initDate() {
        mStudyTimes= (TextView) findViewById(R.id.duration);
        bottomLine= (TextView) findViewById(R.id.divider_bottom);
        bottomLine.setVisibility(GONE);
        // Shows any study time already in the response, then refersh draws the row from the
        // download state.
        refreshTime(eBook);
        refersh();
    }

    /**
     * Only the study time is recomputed; the title, download task and util keep the values from
     * construction.
     */
    public void refreshData(CourseEBookResponse eBook){
        this.eBook=eBook;
        refreshStudyTime();
    }


    public void refreshStudyTime() {
        Observable.just(eBook)
                .map(new Function<CourseEBookResponse, CourseEBookResponse>() {
                    @Override
                    public CourseEBookResponse apply(CourseEBookResponse eBook) throws Exception {
                        // Adds the not-yet-uploaded and the downloaded record durations for this
                        // ebook's id, each queried with the argument 12, and stores the sum on the
                        // book before it reaches the main thread.
                        long unUploadedStudyTimes =  (int) ServiceManager.getService(StudyRecordService.class)
                                .getUploadRecordDuration(NormalEbookView.this.eBook.getEbookId().toString(), 12);
                        long downloadedStudyTimes = ServiceManager.getService(StudyRecordService.class)
                                .getDownloadRecordDuration(NormalEbookView.this.eBook.getEbookId().toString(), 12);
                        eBook.setStudyTimes(unUploadedStudyTimes + downloadedStudyTimes);
                        return eBook;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseEBookResponse>() {
                    @Override
                    public void accept(CourseEBookResponse eBook) throws Exception {
                        refreshTime(eBook);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped, leaving the shown time unchanged.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void refreshTime(CourseEBookResponse eBook) {
        // A time of zero or less leaves the label as it is; this method does not hide it.
        if (eBook.getStudyTimes()>0){
            mStudyTimes.setVisibility(VISIBLE);
            mStudyTimes.setText("已学习"+ DateUtil.longToTimeSpan(eBook.getStudyTimes()));
        }
    }


    @Override
    public void open() {
        openEbook();
    }

    private void openEbook() {
        util.open(downloadTask.filePath);
    }

    @Override
    public void clickAction() {
        // While payment is needed the tap does nothing, so no download starts and nothing opens.
        if (!util.isEbookNeedPay()){
            super.clickAction();
        }
    }

    public void setStyle(Boolean hasDownload) {
        super.setStyle(hasDownload);
        // Black marks a downloaded book and grey one that is not; init reaches this through
        // setStyle on each redraw.
        titleTv.setTextColor(hasDownload ? Color.BLACK : Color.parseColor("#a9b2bd"));
    }

    /**
     * Unlike the base row, a downloaded book keeps its total size visible.
     */
    protected void intiHasDownloadView(){
        pb.setVisibility(View.GONE);
        downloadBtn.setVisibility(View.GONE);
        progressInfoTv.setVisibility(View.VISIBLE);
        progressInfoTv.setText(downloadTask.getTotalSizeStr());
    }
}
