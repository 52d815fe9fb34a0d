/*
 * Shows a summary of the choices made in the setup flow and a QR code image for a communication
 * group that matches the chosen study plan level. The activity pushes the summary in through
 * setSelected and the level through setStudyPlanLevel. Each level change starts a request whose
 * image Glide loads into the QR view. Long-pressing the QR code asks for storage permission and
 * then saves a capture of the image to the gallery, and the join-group section is hidden in trial
 * mode.
 */
package elearning.qsxt.course.boutique.zk;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kf5.sdk.system.utils.ToastUtil;

import com.bumptech.glide.Glide;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.StudyPlan;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.misc.ApiError;
import elearning.qsxt.utils.misc.PosterUtil;
import elearning.qsxt.utils.misc.UiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

import java.util.UUID;

/**
 * ZK:设置确认页面
 */
public class ZKSettingConfirmFragment extends TrackedFragment {
    TextView mySelectView;
    View joinGroupView;
    ImageView qrCodeView;
    private String selectedText;
    private boolean isTrial;
    /**
     * Stays zero until setStudyPlanLevel is called, and is sent with each group request.
     */
    private int studyPlanLevel = 0;
    /**
     * Holds the request started by loadQrCode; onDestroy disposes it.
     */
    private Disposable qrCodeDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zk_setting_confirm;
    }

    public static ZKSettingConfirmFragment newInstance(boolean isTrial) {
        ZKSettingConfirmFragment fragment = new ZKSettingConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTrial", isTrial);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadQrCode() {
        // The refreshing state stays on until one of the two callbacks clears it.
        setRefreshing(true);
        qrCodeDisposable = ServiceManager.getService(ElearningRemoteApi.class)
                .getCommunicationGroup(1, studyPlanLevel)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    setRefreshing(false);
                    UiUtil.checkResult(result, true);
                    Glide.with(getActivity())
                            .load(result.getData().getQrCode())
                            .into(qrCodeView);
                }, throwable -> {
                    setRefreshing(false);
                    ApiError error = UiUtil.toApiException(throwable);
                    // This one error code shows the server's own message; any other failure shows
                    // a fixed message.
                    if (error.errorCode == -2147475455) {
                        ToastUtil.showToast(getContext(), error.errorMsg);
                    } else {
                        ToastUtil.showToast(getContext(), "无法获取助考社群信息");
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (qrCodeDisposable != null) {
            qrCodeDisposable.dispose();
        }
        super.onDestroy();
    }

    public void setStudyPlanLevel(@StudyPlan.StudyPlanLevel int level) {
        Bundle args = getArguments();
        // The level is stored in the arguments as well as the field, and then the QR code is
        // fetched for it at once.
        args.putInt("studyPlanLevel", level);
        studyPlanLevel = level;
        loadQrCode();
    }


    void clickSelected() {
        ToastUtil.showToast(getContext(), "请返回第一步更改");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any selectedText pushed in before the view existed is applied here.
        isTrial = getArguments().getBoolean("isTrial");
        joinGroupView.setVisibility(isTrial ? View.GONE : View.VISIBLE);
        mySelectView.setText(selectedText);
    }

    void saveQRCode() {
        PermissionDialogs.requestPermissions(
                getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                () -> {
                    // The file name is the user id, a fixed suffix and the first four characters
                    // of a random UUID, so repeated saves get different names; for example, user
                    // 42 gets "42_zk_qq_qr" plus four characters plus ".jpg".
                    String fileName = UserManager.getInstance().getUserInfoDetail().getId()
                            + "_zk_qq_qr"
                            + UUID.randomUUID().toString().substring(0, 4)
                            + ".jpg";
                    // The capture is taken from the ImageView, so it holds the image as it is
                    // displayed.
                    Bitmap bitmap = PosterUtil.captureView(qrCodeView);
                    PosterUtil.saveToGallery(getActivity(), fileName, bitmap);
                });
    }

    public void setSelected(String selected) {
        Bundle args = getArguments();
        args.putString("selected", selected);
        selectedText = selected;
        mySelectView.setText(selected);
    }
}
