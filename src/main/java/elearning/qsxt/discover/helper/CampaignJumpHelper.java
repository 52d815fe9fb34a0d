/*
 * Turns a catalog id into the screen that shows it and reports an Intent carrying "catalogId" plus
 * the target Activity class, or an error tip, through Callback. It first loads the campaign detail
 * through CampaignDetailRepository. Type 1 goes straight to test selection. Type 2 needs a second
 * request for the class detail of the first catalog, and its class type picks the screen.
 */
package elearning.qsxt.discover.helper;

import android.content.Intent;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.bean.response.CampaignDetail;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bll.QSXTService;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.course.boutique.qsdx.activity.CourseBagActivity;
import elearning.qsxt.course.boutique.qsdx.activity.QSDXTestSelectActivity;
import elearning.qsxt.course.coursecommon.model.CampaignDetailRepository;
import elearning.qsxt.course.coursecommon.view.CampaignDetailActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转详情帮助类
 *
 */
public class CampaignJumpHelper {

    /**
     * Receives every outcome of a jump; it may be null, and then the private onSuccess and
     * onFailed wrappers drop the results.
     */
    private Callback mCallback;

    public interface Callback {
        void onSuccess(Intent intent, Class clazz);
        void onFailed(String tip);
    }

    public CampaignJumpHelper(Callback callback) {
        mCallback = callback;
    }

    private void onSuccess(Intent intent, Class clazz) {
        if (mCallback != null) {
            mCallback.onSuccess(intent, clazz);
        }
    }

    private void onFailed(String tip) {
        if (mCallback != null) {
            mCallback.onFailed(tip);
        }
    }

    /**
     * For a campaign type other than 1 or 2, neither callback is called, so callers waiting on a
     * result get none.
     */
    public void turnToDifferentCampaignActivity(final String catalogId) {
        CampaignDetailRepository.getInstance().getCampaignDetail(catalogId, new CampaignDetailRepository.getCampaignDetailCallback() {
            @Override
            public void onSuccess() {
                // The detail is read back from the repository's cached state after its success
                // callback, not passed in as an argument.
                final CampaignDetail campaignDetail = CampaignDetailRepository.getInstance().getCampaignDetail();
                if (campaignDetail.getType() == 1) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("catalogId", catalogId);
                    CampaignJumpHelper.this.onSuccess(intent1, QSDXTestSelectActivity.class);
                } else if (campaignDetail.getType() == 2) { //2表示班级类型，5视频班级，6音频班级
                    List<String> ids = new ArrayList<>();
                    // An empty catalog list fails at once with the generic tip, so getClassDetail
                    // is never sent.
                    if(ListUtil.isEmpty(campaignDetail.getCatalogs())){
                        CampaignJumpHelper.this.onFailed(CApplication.getAppContext().getString(R.string.api_error_tips));
                        return;
                    }
                    // Only the first catalog's id is sent, so the request list always holds
                    // exactly one id.
                    ids.add(campaignDetail.getCatalogs().get(0).getId()); //班级id

                    // The request runs on the io scheduler, and results come back on the main
                    // thread, so Callback may touch views.
                    ServiceManager.getService(QSXTService.class).getClassDetail(ids)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<JsonResult<List<GetClassDetailResponse>>>() {
                                @Override
                                public void accept(JsonResult<List<GetClassDetailResponse>> result) throws Exception {
                                    // A result counts only with hr 0 and non-empty data, and only
                                    // the first entry's class type is used.
                                    if(result != null && result.getHr() == 0 && !ListUtil.isEmpty(result.getData())){
                                        Intent intent = new Intent();
                                        intent.putExtra("catalogId", catalogId);
                                        Class clazz = null;

                                        // Class type 4 opens CourseBagActivity with no extra.
                                        // Types 5 and 6 open CampaignDetailActivity with the same
                                        // value put in "classType". Any other value leaves clazz
                                        // null and falls through to onFailed below.
                                        switch (result.getData().get(0).getClassType()){
                                            case 4://课包

                                                clazz = CourseBagActivity.class;
                                                break;
                                            case 5://视频班级

                                                clazz = CampaignDetailActivity.class;
                                                intent.putExtra("classType", 5);
                                                break;
                                            case 6://音频班级

                                                clazz = CampaignDetailActivity.class;
                                                intent.putExtra("classType", 6);
                                                break;
                                        }

                                        if(clazz != null){
                                            CampaignJumpHelper.this.onSuccess(intent, clazz);
                                            return;
                                        }
                                    }
                                    // Covers a bad result and an unknown class type. For example,
                                    // hr 0 with class type 3 and an empty message reports
                                    // api_error_tips, while a non-empty server message is passed
                                    // through as it is.
                                    CampaignJumpHelper.this.onFailed(result == null || TextUtils.isEmpty(result.getMessage()) ? CApplication.getAppContext().getString(R.string.api_error_tips) : result.getMessage());
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Every throwable gets the generic tip; unlike
                                    // BehaviorRepository, this path does not check for network
                                    // failure.
                                    CampaignJumpHelper.this.onFailed(CApplication.getAppContext().getString(R.string.api_error_tips));
                                }
                            });
                }
            }

            @Override
            public void onError(String error) {
                // The repository's error text is passed to the caller unchanged.
                CampaignJumpHelper.this.onFailed(error);
            }
        });

    }
}
