/*
 * Loads the student's photo collection record once in onCreate and fills the page from it. The
 * request runs on the scheduler that SchedulerHelper picks from io, and the reply is handled on
 * the main thread. There the loading view is hidden first, and then either the data or an error
 * state is shown. The subscription is kept in infoDisposable so that onDestroy can cancel it if
 * the page closes before the reply arrives.
 */
package elearning.qsxt.mine.photocollect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.CollectionUserInfo;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 身份认证: the identity the collected photo is filed under (name, school, student number, ID
 * number and the photo), as the server holds it, so the student can check it.
 */
public class IdentityVerificationActivity extends BasicActivity {

    /**
     * from tells which page opened this one (2: the collection status page).
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, IdentityVerificationActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Overlay inside the container layout that shows the loading, network error and API error
     * states.
     */
    private ErrorMsgComponent errorView;

    /**
     * Kept so onDestroy can cancel the request; it stays null if onCreate never reaches the
     * subscribe call.
     */
    private Disposable infoDisposable;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_identity_verification;
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.identity_verification_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the container view from the page layout, so it is built after super.onCreate.
        errorView = new ErrorMsgComponent(this, (RelativeLayout) findViewById(R.id.container));
        errorView.showLoading();
        infoDisposable = ServiceManager.getService(ElearningRemoteApi.class).getCollectionUserInfo()
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    errorView.hideLoading();
                    // A reply that is ok but has no data is treated as an error and shows the
                    // server's message, so showInfo is never given null.
                    if (result.isOk() && result.getData() != null) {
                        showInfo(result.getData());
                    } else {
                        errorView.onApiError(result.getMessage());
                    }
                }, throwable -> {
                    errorView.hideLoading();
                    // A failed request is split in two: a network problem gets the network error
                    // view, and any other failure gets a fixed error string.
                    if (isNetworkError()) {
                        errorView.onNetError();
                    } else {
                        errorView.onApiError(getString(2131755257));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (infoDisposable != null) {
            // Disposing stops the callbacks from touching the views of a destroyed activity.
            infoDisposable.dispose();
        }
        super.onDestroy();
    }

    private void showInfo(CollectionUserInfo info) {
        ((TextView) findViewById(R.id.name)).setText(info.getName());
        ((TextView) findViewById(R.id.school_name)).setText(info.getSchoolName());
        ((TextView) findViewById(R.id.student_number)).setText(info.getStudentNumber());
        ((TextView) findViewById(R.id.identity_number)).setText(info.getIdentity());
        // Without a photo url the image view keeps its layout content; the four text fields are
        // set in every case.
        if (!TextUtils.isEmpty(info.getPhotoUrl())) {
            Glide.with(this).load(info.getPhotoUrl()).into((ImageView) findViewById(R.id.photo));
        }
    }
}
