/*
 * Shows the current course's e-books as a list and ties reading back to study records. Loading
 * sends a product-list request and an e-book-list request through the two logic objects, and their
 * results come back as state messages. The e-book list goes to the base class first, then each
 * book's studyTimes is summed from stored records. Opening a book calls createRecord (see
 * EBookViewAuthorizeUitl.open), which remembers that book's view key. onResume then uploads
 * records and either reloads the whole list after an activation result or refreshes just that row,
 * and when curEBook is set it may ask for a rating.
 */
package elearning.qsxt.degree.course.ebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.TempCache;
import elearning.common.utils.cache.UserCache;
import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.studyrecord.manager.URecordManager;
import elearning.qsxt.common.studyrecord.model.DRecord;
import elearning.qsxt.common.studyrecord.model.URecordColl;
import elearning.qsxt.degree.common.logic.DegreeLogic;
import elearning.qsxt.degree.common.logic.IDegreeLogic;
import elearning.qsxt.degree.course.ebook.model.EBook;
import elearning.qsxt.degree.course.ebook.model.EBook.EBookType;
import elearning.qsxt.degree.course.ebook.view.DeliveryEBookView;
import elearning.qsxt.degree.course.ebook.view.NormalEbookView;
import elearning.qsxt.degree.payments.model.ProductInfoList;
import elearning.qsxt.train.common.dialog.CartoonScoreDialog;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.course.logic.CourseLogic;
import elearning.qsxt.train.course.logic.ICourseLogic;
import elearning.qsxt.utils.util.download.DownloadTaskManager;

import java.util.HashMap;
import java.util.List;

public class EBookActivity extends BasicPageListActivity<EBook> {

    protected ICourseLogic mCourseLogic;
    protected IDegreeLogic mDegreeLogic;

    /**
     * Row views keyed by ebookId followed by ebookType, so a delivery edition and a file edition
     * that share one ebookId get separate views; createRecord builds curViewKey in the same form.
     */
    private HashMap<String, View> ebookViewsMap = new HashMap<String, View>();

    private final int SUCCESS = 0;
    private final int ERROR = 1;

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // product list loaded
            case 73730:
                App.saveIsOnlyCodePay((ProductInfoList) msg.obj);
                break;
            // e-book list loaded
            case 12337:
                // The base class takes the loaded list first, so getRecords then works on the
                // filled mResourseList.
                handleLoadLast(msg);
                getRecords();
                break;
        }
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void getResourseList() {
        getProductList();
        getEBookList();
    }

    private void getEBookList() {
        Bundle bundle = App.getUserBundle();
        bundle.putString("courseId", App.getCurCourseId());
        mCourseLogic.getEBookList(bundle, App.getCurCourseId());
    }

    private void getProductList() {
        Bundle bundle = new Bundle();
        bundle.putString("pageIndex", "0");
        // Integer.MAX_VALUE as page size makes every product arrive on page 0; the result is only
        // used by App.saveIsOnlyCodePay, which later decides the payment screen in
        // EBookViewAuthorizeUitl.showDlg.
        bundle.putString("pageSize", "2147483647");
        bundle.putInt("category", 3);
        mDegreeLogic.getProductList(bundle);
    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                EBook ebook = mResourseList.get(i);
                // Views are cached per book instead of being recycled through the view argument,
                // so each book keeps its own row and download task; a cached row only gets
                // refreshData with the current EBook object.
                View ebookView = ebookViewsMap.get(ebook.ebookId + ebook.ebookType);
                if (ebookView == null) {
                    if (ebook.ebookType == EBookType.DELIVERY) {
                        ebookView = new DeliveryEBookView(EBookActivity.this, ebook);
                    } else {
                        // Only file editions get a download task, built from the book's remote url
                        // and its local target path.
                        DownloadTask downloadTask = DownloadTaskManager.getInstance(EBookActivity.this).init(ebook.fileUrl,
                                ebook.filePath);
                        ebookView = new NormalEbookView(EBookActivity.this, ebook, downloadTask);
                    }
                    ebookViewsMap.put(ebook.ebookId + ebook.ebookType, ebookView);
                } else {
                    if (ebookView instanceof NormalEbookView) {
                        NormalEbookView normalView = (NormalEbookView) ebookView;
                        normalView.refreshData(ebook);
                    } else if (ebookView instanceof DeliveryEBookView) {
                        DeliveryEBookView deliveryView = (DeliveryEBookView) ebookView;
                        deliveryView.refreshData(ebook);
                    }
                }
                return ebookView;
            }
        };
    }

    @Override
    protected void getIntentExtra() {
    }

    @Override
    protected boolean isSame(EBook re, EBook eBook) {
        return false;
    }

    @Override
    protected String getTitleName() {
        return "示例教材";
    }

    @Override
    protected void initLogics() {
        mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class, new CourseLogic(this));

        mDegreeLogic = (IDegreeLogic) getLogicByInterfaceClass(IDegreeLogic.class, new DegreeLogic(this));
    }

    @Override
    protected void updateMore() {
        // The whole list comes from one request, so loading more just ends the load state.
        finishLoad();
    }

    private String curViewKey;

    public EBook curEBook = null;

    /**
     * Called when a book is opened; the key is nid plus type, the same form as the view map key,
     * so refreshStudyTimes can find the opened row on return.
     */
    public void createRecord(String coursewareType, String nid, String title, EBookType type) {
        curViewKey = nid + type;
        App.getStudyRecordAction().createRecord(coursewareType, nid, title);
    }

    public void save(Context context) {
        URecordManager.saveAndUploadURecord(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getProductList();
        save(this);
        if (hasRefreshByHasPaid) {
            hasRefreshByHasPaid = false;
            updateLast();
        } else {
            refreshStudyTimes();
        }
        if (curEBook != null) {
            if (isShowEvalute()) {
                showEvaluteDialog();
            }
        }
        // Cleared on every resume so the rating check runs at most once per opened book.
        curEBook = null;
    }

    /**
     * Rating is offered only if neither cache holds the evaluteScore_ key for this resource and
     * studyTimes/1000 exceeds 600; e.g. 601000 gives 601 and shows the dialog, 600000 gives 600
     * and does not.
     */
    private boolean isShowEvalute() {
        return !(UserCache.getBoolean("evaluteScore_" + curEBook.resourceId)
                || TempCache.get("evaluteScore_" + curEBook.resourceId) != null||(curEBook.studyTimes/1000) <= 10*60);
    }

    protected void showEvaluteDialog() {
        CartoonScoreDialog scoreView = new CartoonScoreDialog(this, curEBook.resourceId);
        scoreView.setContent(String.format(getResources().getString(R.string.dialog_score), curEBook.name));
        scoreView.showDialog();
    }

    private void refreshStudyTimes() {
        // curViewKey is cleared before the refresh so a later resume without a new open does
        // nothing; delivery rows are not refreshed here.
        if (!TextUtils.isEmpty(curViewKey)) {
            View view = ebookViewsMap.get(curViewKey);
            curViewKey = null;
            if (view instanceof NormalEbookView) {
                NormalEbookView ebookView = (NormalEbookView) view;
                ebookView.refreshStudyTime();
            }
        }
    }

    private void getRecords() {
        if (!ListUtil.isEmpty(mResourseList)) {
            List<URecordColl> list = App.getStudyRecordAction().getURecordCollsByType(this, App.getCurTeachPlanCourseId(),
                    "2");
            List<DRecord> dList = App.getStudyRecordAction().getDRecordsByType(this, App.getCurTeachPlanCourseId(),
                    "2");

            // Every book's studyTimes is reset and rebuilt from at most one matching entry in each
            // list; e.g. ebookId "a" with a record collection of duration 300 and a DRecord of 200
            // ends at 500.
            for (EBook ebook : mResourseList) {
                ebook.studyTimes = 0;
                String id = ebook.ebookId;
                if (!ListUtil.isEmpty(list)) {
                    for (URecordColl recordColl : list) {
                        if (id.equals(recordColl.nid)) {
                            ebook.studyTimes += recordColl.duration;
                            // Removing the matched entry keeps a later book with the same id from
                            // counting it again, and the break right after stops iteration over
                            // the changed list.
                            list.remove(recordColl);
                            break;
                        }
                    }
                }

                if (!ListUtil.isEmpty(dList)) {
                    for (DRecord recordColl : dList) {
                        if (id.equals(recordColl.nid)) {
                            ebook.studyTimes += recordColl.duration;
                            dList.remove(recordColl);
                            break;
                        }
                    }
                }
            }
        }
    }

    private boolean hasRefreshByHasPaid;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reset on every result, so a result without data or with hasActived false leads onResume
        // to the light refresh.
        hasRefreshByHasPaid = false;
        if (data != null) {
            hasRefreshByHasPaid = data.getBooleanExtra("hasActived", false);
        }
    }

    /**
     * Single shared progress dialog; EBookViewAuthorizeUitl shows and dismisses it around
     * authorization.
     */
    public ProgressDialog dialog;
}
