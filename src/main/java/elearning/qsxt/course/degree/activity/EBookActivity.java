/*
 * Lists the current course's e-books, keeps their study times up to date and handles taps that pay
 * for, download or open a book. The list comes from CourseDetailManager. The activity registers as
 * its listener in onCreate, and both loadPage and every reload end in onDone, which removes
 * duplicate books and then fetches durations from StudyRecordManager. Taps go through
 * onItemChildClick. When the course's e-books need payment, offers are fetched and the user is
 * sent to activation or to order confirmation. Otherwise a downloaded book opens in the reader and
 * any other row has pauseDownload called on it. pendingPay blocks taps between a completed order
 * and the next onDone.
 */
package elearning.qsxt.course.degree.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.tencent.sqlitelint.R;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.BaseStudyRecord;
import elearning.bean.response.CourseEBookResponse;
import elearning.bean.response.Offer;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.common.login.activity.ActiveActivity;
import elearning.qsxt.common.swipe.ItemChildClickListener;
import elearning.qsxt.common.swipe.SwipeTouchListener;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.download.DownloadItem;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.misc.UiUtil;
import elearning.qsxt.utils.callback.ConfirmListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EBookActivity extends BasicListActivity<CourseEBookResponse> implements
    DoneCallback {

    /**
     * Record type passed to StudyRecordManager. It is fixed in onCreate from the course's class
     * type.
     */
    private int recordType;
    /**
     * While true, opening a downloaded book without network asks for confirmation first.
     * Confirming clears it, so later offline opens in this activity skip the dialog.
     */
    public boolean showStudyRemind = true;
    private EBookAdapter ebookAdapter;

    /**
     * Set after a completed order while course details reload, and cleared in onDone. Taps in
     * between only show a toast.
     */
    public boolean pendingPay = false;

    /**
     * Fetches the offers for the current history's catalog id and passes a successful, non-null
     * result to handleOffers. A non-ok result or a thrown error only shows a toast: a
     * network-error message when isNetworkError is true, otherwise the server's message if it has
     * one, or a generic message.
     */
    private void setupAdapter() {
        ServiceManager
            .getService(ElearningRemoteApi.class)
            .getOffersByIds(new String[]{CourseClassManager.getInstance().getCurrentHistory().getCatalogId()})
            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
            .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
            .subscribe(new Consumer<JsonResult<List<Offer>>>() {
                @Override
                public void accept(JsonResult<List<Offer>> result) {
                    if (result.isOk() && result.getData() != null) {
                        handleOffers(result.getData());
                    } else {
                        if (isNetworkError()) {
                            showToast(getString(2131756582));
                        } else {
                            showToast(TextUtils.isEmpty(result.getMessage())
                                ? getString(2131755257)
                                : result.getMessage());
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    if (isNetworkError()) {
                        showToast(getString(2131756582));
                    } else {
                        showToast(getString(2131755257));
                    }

                }
            });
    }

    /**
     * Sums each book's study record durations and writes the total into its studyTimes; for
     * example, records of 120 and 300 give 420. Books with no records keep their current value.
     */
    private void loadStudyDurations() {
        if (!ListUtil.isEmpty(items)) {
            ServiceManager
                .getService(StudyRecordManager.class)
                .getRecordMapAfterFlush(recordType)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(
                    new Consumer<Map<String, List<BaseStudyRecord>>>() {
                        @Override
                        public void accept(Map<String, List<BaseStudyRecord>> map) {
                            // The list is checked again here because it can change between the
                            // request and its result.
                            if (map == null || map.size() == 0 || ListUtil
                                .isEmpty(items)) {
                                return;
                            }

                            for (CourseEBookResponse item : items) {
                                List<BaseStudyRecord> list = map
                                    .get(item.getEbookId());
                                if (!ListUtil.isEmpty(list)) {
                                    long count = 0;
                                    for (BaseStudyRecord record : list) {
                                        count += record.getDuration();
                                    }
                                    if (item.getStudyTimes() != count) {
                                        item.setStudyTimes(count);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Errors are ignored, so the study times already shown stay unchanged.
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        ebookAdapter = new EBookAdapter(items, this);

        // A row can be swiped only when its book is a download candidate with progress above 0.
        new SwipeTouchListener(recyclerView, new SwipeTouchListener.SwipeCallback() {
            @Override
            public boolean canSwipe(int position) {
                CourseEBookResponse item = ebookAdapter.getItem(position);
                return ebookAdapter.shouldDownload(item) && ebookAdapter.getDownloadProgress(item) > 0;
            }
        });
        // Tapping this child view drops the row's download controller and redraws only that row.
        ebookAdapter.addChildClickListeners(new ItemChildClickListener() {
            @Override
            public void onItemChildClick(int position, View view) {
                ebookAdapter.removeController(ebookAdapter.getItem(position));
                ebookAdapter.notifyItemChanged(position);
            }
        }, new int[]{2131296894});

        return ebookAdapter;
    }

    @Override
    protected void reloadFromFirstPage() {
        // The reloaded data arrives through onDone, because this activity is a CourseDetailManager
        // listener.
        CourseDetailManager.getInstance().reload();
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    @Override
    public String getLocalClassName() {
        return getString(2131756253);
    }

    @Override
    public void onDone() {
        // The map keeps the first book seen for each ebook id, so a book listed twice appears only
        // once.
        Map<String, CourseEBookResponse> map = new HashMap<>();
        List<CourseEBookResponse> list = new ArrayList<>();
        if (!ListUtil.isEmpty(CourseDetailManager.getInstance().getEbooks())) {
            for (CourseEBookResponse item : CourseDetailManager.getInstance().getEbooks()) {

                CourseEBookResponse bookResponse = map.get(item.getEbookId());

                if (bookResponse == null) {
                    map.put(item.getEbookId(), item);
                }
            }

            // Rows follow the HashMap's key order, which is not the order of the source list.
            for (String key : map.keySet()) {
                list.add(map.get(key));
            }

            onDataLoaded(list);
            loadStudyDurations();
        } else {
            // An empty or missing book list shows an error message instead of rows.
            showErrorMessage(getString(2131755651));
        }
        // Cleared on both paths, so taps work again after any reload result.
        pendingPay = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 99 is the request code that handleOffers uses for order confirmation. A successful order
        // reloads course details and sets pendingPay, which holds taps until onDone.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            showProgressDialog();
            pendingPay = true;
            CourseDetailManager.getInstance().reload();
        }
    }

    private void handleOffers(List<Offer> result) {
        Offer buyOffer = null;
        // Only the first offer of type 2 is used. If there is none, a toast is shown and nothing
        // opens.
        for (Offer offer : result) {
            if (offer.getType() == 2) {
                buyOffer = offer;
                break;
            }
        }

        if (buyOffer == null) {
            showToast(CApplication.getAppContext().getString(2131755746));
            return;
        }
        // The activation screen is started without a result, so no reload follows it here. The
        // order screen uses request code 99 so that onActivityResult can react to it.
        if (buyOffer.isOnlyAllowCodePay()) {
            //直接进入激活码界面
            Intent intent = new Intent(this, ActiveActivity.class);
            intent.putExtra("schoolId", LocalCacheUtils.getCourseDetailRequest().getSchoolId());
            intent.putExtra("offerId", buyOffer.getId());
            intent.putExtra("offerType", buyOffer.getType());
            startActivity(intent);
        } else {
            //跳转到订单确认界面
            Intent intent = new Intent(this, OrderConfirmActivity.class);
            intent.putExtra("schoolId", LocalCacheUtils.getCourseDetailRequest().getSchoolId());
            intent.putExtra("currentOffer", buyOffer);
            startActivityForResult(intent, 99);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Class type 9 selects record type 52; any other class type selects 12.
        recordType = LocalCacheUtils.getCourseDetailRequest().getClassType() == 9 ? 52 : 12;
        // Paired with removeListener in onDestroy, so reload results stop reaching this activity
        // once it is destroyed.
        CourseDetailManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourseDetailManager.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Durations are refreshed every time the screen returns to the foreground, for example
        // after the reader closes.
        loadStudyDurations();
    }


    @Override
    protected String getTitleBarTitle() {
        return "青书教材";
    }

    @Override
    protected void loadPage() {
        // Builds the list from the books CourseDetailManager already holds instead of requesting
        // them again.
        onDone();
    }

    private void confirmAndOpen(final CourseEBookResponse ebook) {
        CommonDialogs.showTitledDialog(this, "学习记录", getString(2131756758),
            ResourceUtils.getString(2131756201),
            new ConfirmListener() {
                @Override
                public void onConfirm() {
                    openEBook(ebook);
                    showStudyRemind = false;
                }
            });
    }

    @Override
    protected void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        if (pendingPay) {
            ToastUtil.toast(this, 2131755639);
            return;
        }

        // Only taps on the row root or the one listed child view are handled.
        if (view.getId() == R.id.root || view.getId() == 2131296942) {
            // Payment is checked before any download state, so while the course's e-books need
            // payment no book is opened or downloaded from this screen.
            if (CourseClassManager.getInstance().getCurrentHistory().isEBookNeedPay()) {
                setupAdapter();
            } else {

                CourseEBookResponse item = ebookAdapter.getItem(position);
                DownloadIndicator.INDICATOR_STATE state = ebookAdapter.getDownloadState(item);

                // A finished download opens directly, except offline with showStudyRemind still
                // true, where confirmAndOpen asks first.
                if (state == DownloadIndicator.INDICATOR_STATE.FINISHED) {
                    if (isNetworkError() && showStudyRemind) {
                        confirmAndOpen(item);
                    } else {
                        openEBook(item);
                    }
                } else if (!UiUtil.isStoppedState(state)
                    || UiUtil.checkNetworkAllowed(this, false)) {
                    ebookAdapter.pauseDownload(item);
                }
            }
        }
    }

    /**
     * The reader receives a local-only item: no URL, the adapter's download path for the file,
     * content type 12 and a request to create a study record.
     */
    public void openEBook(CourseEBookResponse ebook) {
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.setId(ebook.getEbookId() + "");
        downloadItem.setName(ebook.getEbookName());
        downloadItem.setUrl(null);
        downloadItem.setFilePath(ebookAdapter.getDownloadPath(ebook));
        downloadItem.setContentType(12);
        downloadItem.setCreateStudyRecord(true);
        downloadItem.setPageName("EbookDetailPage");
        startActivity(
            MaterialOnlineActivity.createMaterialIntent(EBookActivity.this, downloadItem));
    }
}
