/*
 * Handles taps on recommendation list items. After a network check, the tapped item's numeric type
 * picks which screen to start. For type 11 items that are purchasable and carry a campaign code,
 * openCampaign shows a progress dialog and hands the code to CampaignLauncher, whose Navigator
 * callbacks later hide the dialog and either toast an error or start the returned intent. The
 * dialog is one lazily created instance shared by showProgress and dismissProgressDelayed.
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

import elearning.CApplication;
import elearning.bean.response.AuthorInfo;
import elearning.bean.response.RecommendResponse;
import elearning.disposable.R;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.DiscoverMaterialActivity;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import elearning.qsxt.discover.activity.NetCourseIntroductionActivity;
import elearning.qsxt.mine.studymanifest.StudyManifestCollectDetailActivity;
import elearning.qsxt.mine.studymanifest.StudyManifestMineDetailActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecommendItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private List<RecommendResponse.Recommend> recommends;
    private Activity activity;
    private ProgressDialog progressDialog;

    /**
     * Stores the list reference itself, so items are read at tap time, and the adapter's positions
     * must index this same list.
     */
    public RecommendItemClickListener(List<RecommendResponse.Recommend> recommends, Activity activity){
        this.recommends = recommends;
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Checked before the list lookup, so with no network nothing is indexed or started and the
        // user only sees a toast.
        if(NetReceiver.isNetworkError(CApplication.getAppContext())){
            ToastUtil.toast(CApplication.getAppContext(), R.string.label_net_please_net);
            return;
        }

        RecommendResponse.Recommend recommend = recommends.get(position);
        Intent intent = new Intent();

        // Types with no case here fall out of the switch, and the tap does nothing.
        switch (recommend.getType()){
            case 1:
                activity.startActivity(DiscoverVideoDetailActivity.createIntent(activity, recommend.getId()));
                break;
            case 3:
            case 7:
                activity.startActivity(DetailPageActivity.createIntent(activity, recommend.getId(), recommend.getTypeName(), recommend.getItemType()));
                break;
            case 8:
                // Only this branch uses the empty intent built before the switch; it passes the
                // item id as the catalogId extra.
                intent.putExtra("catalogId", recommend.getId());
                intent.setClass(activity, DiscoverMaterialActivity.class);
                activity.startActivity(intent);
                break;
            case 11:
                // Both conditions are needed: a purchasable item with an empty campaign code still
                // opens the course introduction page with its id as catalogId.
                if (recommend.isPurchasable() && !TextUtils.isEmpty(recommend.getReferCampaign())) {
                    openCampaign(recommend.getReferCampaign());
                } else {
                    Intent i = new Intent(activity, NetCourseIntroductionActivity.class);
                    i.putExtra("catalogId", recommend.getId());
                    activity.startActivity(i);
                }

                break;
            case 15:
                AuthorInfo authorInfo = recommend.getAuthorInfo();
                // A null author, or an author whose id differs from the signed-in user's, opens
                // the collect-detail screen instead of the owner's detail screen.
                if (authorInfo != null && authorInfo.getUserId() == UserManager.getInstance().getUserId()) {
                    activity.startActivity(StudyManifestMineDetailActivity.createIntent(activity, recommend.getId(), recommend.getName(), true));
                } else {
                    activity.startActivity(StudyManifestCollectDetailActivity.createIntentWithRecommend(activity, recommend.getId(), recommend.getName(), true));
                }
                break;
        }
    }

    // 打开网课关联的活动
    private void openCampaign(String referCampaignCode) {
        showProgress(true);
        CampaignLauncher launcher = new CampaignLauncher(new CampaignLauncher.Navigator() {
            @Override
            public void showError(String error) {
                dismissProgressDelayed(0);
                ToastUtil.toast(activity, error);
            }

            @Override
            public void navigateTo(Intent intent, Class cls) {
                // Hidden after 500 ms rather than at once, so the dialog stays up while the new
                // screen starts; the launcher's intent gets its target class set here.
                dismissProgressDelayed(500);
                intent.setClass(activity, cls);
                activity.startActivity(intent);
            }
        });
        launcher.launchCampaign(referCampaignCode);
    }

    /**
     * true creates the dialog on first use and re-shows the same instance afterwards; false
     * dismisses it only if it was ever created.
     */
    private void showProgress(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = CustomDialogUtils.showProgressDialog(activity);
            } else {
                progressDialog.show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismissSafety();
            }
        }
    }

    private void dismissProgressDelayed(int delay) {
        // Zero dismisses on the calling thread right away; any other delay waits on an Rx timer
        // and then dismisses on the main thread.
        if (delay == 0) {
            showProgress(false);
        } else {
            Observable.timer(delay, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> showProgress(false));
        }
    }
}
