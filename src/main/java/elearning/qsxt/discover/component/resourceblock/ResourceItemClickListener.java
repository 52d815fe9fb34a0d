/*
 * Handles taps on recommendation items in a quick-adapter list by opening the screen that matches
 * the item's numeric type, passing the item's id. When the network is down it only shows a toast.
 * A purchasable type 11 item with a referenced campaign goes through CampaignLauncher instead,
 * with a progress dialog shown until the launcher's navigator reports an error or a destination.
 * The dialog is created on first use and reused after that.
 */
package elearning.qsxt.discover.component.resourceblock;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import elearning.CApplication;
import elearning.bean.response.RecommendResponse;
import elearning.qsxt.R;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.DiscoverMaterialActivity;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import elearning.qsxt.discover.activity.NetCourseIntroductionActivity;
import elearning.qsxt.mine.studymanifest.StudyManifestDetailActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description:资源位点击监听
 */
public class ResourceItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Indexed directly by the adapter position, so it must hold the same items in the same order
     * as the adapter's data.
     */
    private List<RecommendResponse.Recommend> recommends;
    private Activity activity;
    /**
     * Null until the first show, then kept for later shows.
     */
    private ProgressDialog progressDialog;

    public ResourceItemClickListener(List<RecommendResponse.Recommend> recommends, Activity activity) {
        this.recommends = recommends;
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Checked first, so nothing opens and no campaign request starts while offline.
        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
            ToastUtil.toast(CApplication.getAppContext(), R.string.text_toast_network_error);
            return;
        }
        RecommendResponse.Recommend recommend = recommends.get(position);
        // Only case 8 uses this empty intent; case 11 replaces it.
        Intent intent = new Intent();

        switch (recommend.getType()) {
            case 1:
                //视频
                activity.startActivity(DiscoverVideoDetailActivity.createIntent(activity, recommend.getId()));
                break;
            case 3:
            // Types 3 and 7 share one detail page, which also receives the type name and item
            // type.
            case 7:
                activity.startActivity(DetailPageActivity.createIntent(activity, recommend.getId(), recommend.getTypeName(), recommend.getItemType()));
                break;
            // A purchasable course without a campaign id falls through to the introduction page
            // like a non-purchasable one.
            case 11:
                //网络课程
                if (recommend.isPurchasable() && !TextUtils.isEmpty(recommend.getReferCampaign())) {
                    // 购买
                    startPurchase(recommend.getReferCampaign());
                    // Leaves the switch so the introduction page is not opened as well.
                    break;
                }
                intent = new Intent(activity, NetCourseIntroductionActivity.class);
                // The introduction and material screens both get the id under the "catalogId"
                // extra.
                intent.putExtra("catalogId", recommend.getId());
                activity.startActivity(intent);
                break;
            case 15:
                //学习清单
                activity.startActivity(StudyManifestDetailActivity.newIntent(activity, recommend.getId(), recommend.getName(), true));
                break;
            case 8:
                intent.putExtra("catalogId", recommend.getId());
                intent.setClass(activity, DiscoverMaterialActivity.class);
                activity.startActivity(intent);
                break;
            // Any other type, such as 2, is ignored without feedback.
            default:
                break;
        }
    }

    /**
     * Hiding before any show does nothing, since the dialog is still null.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            if (this.progressDialog == null) {
                this.progressDialog = CustomDialogUtils.showProgressDialog(activity);
            } else {
                this.progressDialog.show();
            }
        } else {
            if (this.progressDialog != null) {
                this.progressDialog.dismissSafety();
            }
        }
    }

    /**
     * 跳转购买
     */
    private void startPurchase(String campaignId) {
        setProgressVisible(true);
        // The two navigator callbacks are where the dialog is hidden again; each either toasts an
        // error or starts the target screen.
        new CampaignLauncher(new CampaignLauncher.Navigator() {
            @Override
            public void showError(String message) {
                // On error the dialog is hidden at once, before the message is shown.
                hideProgressAfter(0);
                ToastUtil.toast(activity, message);
            }

            @Override
            public void navigateTo(Intent intent, Class cls) {
                // On success the hide is delayed by 500 ms while the next screen is started.
                hideProgressAfter(500);
                // The launcher supplies the target class separately, so it is bound to this
                // activity here.
                intent.setClass(activity, cls);
                activity.startActivity(intent);
            }
        }).launchCampaign(campaignId);
    }

    private void hideProgressAfter(int time) {
        // Zero hides synchronously on the calling thread; any other value schedules the hide.
        if (time == 0) {
            setProgressVisible(false);
            return;
        }
        // Observable.timer emits on RxJava's computation scheduler, so observeOn brings the dialog
        // call back to the main thread.
        Observable.timer(time, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            setProgressVisible(false);
        });
    }
}
