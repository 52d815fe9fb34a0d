/*
 * Extends the shared download row for a downloadable e-book, adding a studied-time label and a
 * payment check before the inherited click action. Study time is rebuilt from two record lists
 * fetched for the current course under type "2". These are summed for this book's ebookId and
 * written into the EBook before the label is refreshed. Opening stores the book on the activity as
 * curEBook and hands the downloaded file path to EBookViewAuthorizeUitl.
 */
package elearning.qsxt.degree.course.ebook.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.util.DateUtil;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.studyrecord.model.DRecord;
import elearning.qsxt.common.studyrecord.model.URecordColl;
import elearning.qsxt.degree.course.ebook.EBookActivity;
import elearning.qsxt.degree.course.ebook.manager.EBookViewAuthorizeUitl;
import elearning.qsxt.degree.course.ebook.model.EBook;
import elearning.qsxt.course.degree.view.BaseDownloadView;

import java.util.List;

public class NormalEbookView extends BaseDownloadView {

	private TextView mStudyTimes;
	private EBook eBook;
	private TextView bottomLine;
	private EBookViewAuthorizeUitl util;
	private EBookActivity eBookActivity;

	public NormalEbookView(EBookActivity eBookActivity, EBook eBook,
			DownloadTask downloadTask) {
		super(eBookActivity);
		// The base row is set up before util, eBook and eBookActivity are assigned. initDate runs
		// last because refreshTime reads eBook and mStudyTimes.
		super.initParameter(eBookActivity, eBook.name, downloadTask);
		super.initViewAndEvent();
		this.util = new EBookViewAuthorizeUitl(eBookActivity, eBook);
		this.eBook = eBook;
		this.eBookActivity = eBookActivity;
		initDate();
	}

	private void initDate() {
		mStudyTimes = (TextView) this.findViewById(R.id.duration);
		bottomLine = ((TextView) findViewById(R.id.divider_bottom));
		bottomLine.setVisibility(View.GONE);
		refreshTime(eBook);
		refersh();
	}

	public void refreshData(EBook eBook) {
		this.eBook = eBook;
		refreshTime(eBook);
	}

	public void refreshStudyTime() {
		List<URecordColl> uRecordCollList = App.getStudyRecordAction()
				.getURecordCollsByType(context, App.getCurTeachPlanCourseId(),
						"2");
		List<DRecord> dRecordList = App.getStudyRecordAction()
				.getDRecordsByType(context, App.getCurTeachPlanCourseId(),
						"2");
		// Reset first so repeated calls do not accumulate. Each list adds at most one matching
		// record, because the loop breaks on the first match. Example: durations 300 and 120 give
		// studyTimes 420.
		eBook.studyTimes = 0;
		String nid = eBook.ebookId;
		if (!ListUtil.isEmpty(uRecordCollList)) {
			for (URecordColl uRecordColl : uRecordCollList) {
				if (nid.equals(uRecordColl.nid)) {
					eBook.studyTimes += uRecordColl.duration;
					// The break right after removing keeps the loop from advancing over the
					// changed list.
					uRecordCollList.remove(uRecordColl);
					break;
				}
			}
		}
		if (!ListUtil.isEmpty(dRecordList)) {
			for (DRecord dRecord : dRecordList) {
				if (nid.equals(dRecord.nid)) {
					eBook.studyTimes += dRecord.duration;
					dRecordList.remove(dRecord);
					break;
				}
			}
		}
		refreshTime(eBook);
	}

	private void refreshTime(EBook eBook) {
		// At zero the label is left untouched, so a time shown earlier stays visible.
		if (eBook.studyTimes > 0) {
			mStudyTimes.setVisibility(View.VISIBLE);
			mStudyTimes.setText("已学习"
					+ DateUtil.longToTimeSpan(eBook.studyTimes));
		}
	}

	@Override
	public void open() {
		eBookActivity.curEBook = eBook;
		openEbook();
	}

	private void openEbook() {
		util.open(downloadTask.filePath);
	}

	@Override
	public void clickAction() {
		if (!eBook.isAvaliable()) {
			util.showDlg();
		} else {
			super.clickAction();
		}
	}

	@Override
	public void setStyle(Boolean hasDownload) {
		super.setStyle(hasDownload);
		titleTv.setTextColor(hasDownload ? Color.BLACK : Color
				.parseColor("#a9b2bd"));
	}

	@Override
	protected void intiHasDownloadView() {
		pb.setVisibility(View.GONE);
		downloadBtn.setVisibility(View.GONE);
		progressInfoTv.setVisibility(View.VISIBLE);
		progressInfoTv.setText(downloadTask.getTotalSizeStr());
	}
}
