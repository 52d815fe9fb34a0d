/*
 * Takes a face photo from a camera preview, checks it with a face-detection service and, on
 * success, uploads it for a quiz. A four-value state drives the start_check button: from
 * START_IDENTIFY a tap arms a capture and a 10-second timeout. The preview's capture callback
 * cancels the timeout, shows the photo and starts the check. A failed check or the timeout moves
 * to RE_IDENTIFY, whose next tap restarts the preview. Success hides the button and shows a
 * confirm area whose identify_button returns RESULT_OK.
 */
package elearning.qsxt.course.degree.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.WeakHandler;

import com.obrario.libbase.bll.ServiceManager;

import app.net.ServiceFactory;

import elearning.api.ElearningRemoteApi;
import elearning.api2.ApiService;
import elearning.SchedulerHelper;
import elearning.bean.request.QuizUploadFacePhotoRequest;
import elearning.bean.request.UploadImageRequest;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.utils.ImageUtils;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.course.degree.view.CameraPreview;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.r.LogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FaceIdentifyActivity extends BasicActivity {

    FrameLayout mFrameLayout;

    TextView mIdentifyTips;

    TextView mStartCheck;

    ImageView mPhoto;

    LinearLayout mIdentifySuccessedContainer;

    View mLine;
    private CameraPreview cameraPreview;

    private Disposable disposable;

    /**
     * Only camera permission is checked; onResume finishes the activity when it is not granted.
     */
    private static String[] permissions = new String[]{Manifest.permission.CAMERA};

    private IdentifyState state = IdentifyState.START_IDENTIFY;
    /**
     * Handles message 0, the capture timeout: it reports the failure and moves to RE_IDENTIFY, but
     * the capture callback and the cancel tap both remove it before it can fire.
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            showToast("捕获照片失败，请稍后重试");
            state = IdentifyState.RE_IDENTIFY;
            mIdentifyTips.setText(getString(R.string.quiz_identify_tips));
            mStartCheck.setText(getString(R.string.quiz_identify_check));

            return true;
        }
    });

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_face_identify;
    }

    /**
     * Left empty, so no title bar setup runs for this screen.
     */
    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (cameraPreview != null) {
            cameraPreview.releaseCamera();
        }
    }

    private void init() {

        cameraPreview = new CameraPreview(this);
        mFrameLayout.addView(cameraPreview);
        // Runs when the preview delivers a captured frame: the timeout is removed first so it
        // cannot switch the state to RE_IDENTIFY while the check is in flight, then the preview is
        // stopped and replaced by the rounded photo.
        cameraPreview.setIdentifyCaptureListener(bitmap -> {

            LogHelper.debug("examTag", "setIdentifyCaptureListener:" + bitmap);

            handler.removeMessages(0);

            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            roundedBitmapDrawable.setCornerRadius(15);
            mPhoto.setImageDrawable(roundedBitmapDrawable);
            cameraPreview.stopPreview();

            mPhoto.setVisibility(View.VISIBLE);
            mFrameLayout.setVisibility(View.GONE);
            // 上传图片
            uploadFacePhoto(bitmap);
        });
    }

    public void onIdentifyAction(View view) {
        switch (view.getId()) {
            case R.id.identify_button:
                setResult(RESULT_OK);
                finish();
                break;


            case R.id.cancel_button:
                finish();
                break;


            case R.id.start_check:
                LogHelper.debug("examTag", "onIdentifyAction:" + state);

                // While IDENTIFYING the button reads cancel; the pending timeout is removed before
                // finishing so it cannot fire after leaving.
                if (state == IdentifyState.IDENTIFYING) {
                    handler.removeMessages(0);
                    finish();
                } else if (state == IdentifyState.START_IDENTIFY) {
                    state = IdentifyState.IDENTIFYING;
                    cameraPreview.setTakePicture(true);
                    // Message 0 after 10000 ms, that is 10 seconds, unless a bitmap arrives first.
                    handler.sendEmptyMessageDelayed(0, 10000);

                    mIdentifyTips.setText(getString(R.string.quiz_identifying));
                    mStartCheck.setText(getString(R.string.cancel));
                } else if (state == IdentifyState.RE_IDENTIFY) {
                    state = IdentifyState.START_IDENTIFY;
                    mPhoto.setVisibility(View.GONE);
                    mFrameLayout.setVisibility(View.VISIBLE);
                    cameraPreview.startPreview();

                    mIdentifyTips.setText(getString(R.string.quiz_identify_tips));
                    mIdentifyTips.setTextColor(ContextCompat.getColor(this, R.color.text_hint_color));
                    mStartCheck.setText(getString(R.string.quiz_identify_check));
                }


                break;
        }
    }

    /**
     * Only while waiting for a tap is the preview stopped here; after a capture it has already
     * been stopped.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (state == IdentifyState.START_IDENTIFY) {
            cameraPreview.stopPreview();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing permission ends the screen instead of asking again.
        if (PermissionDialogs.hasAllPermissions(this, permissions)) {
            if (state == IdentifyState.START_IDENTIFY) {
                cameraPreview.startPreview();
            }
        } else {
            finish();
        }
    }

    /**
     * 上传头像信息
     */
    private void uploadFacePhoto(Bitmap bitmap) {
        // 压缩图片
        Bitmap scaleBitmap = ImageUtils.scaleToArea(bitmap, 409600.0);
        // The same request object is passed to submitPhoto, so the photo that passed the check is
        // the one uploaded.
        UploadImageRequest uploadImageRequest = new UploadImageRequest(ImageUtils.encodeToBase64(scaleBitmap));

        disposable = ServiceFactory.getService(ApiService.class)
                .checkFaceDetect(uploadImageRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(response -> {
                    // Passes only for an OK response whose data reads true through
                    // DomainUtil.getSafeBoolean; a null response, false data or an error all lead
                    // to showIdentifyFailed.
                    if (response != null && response.isOk() && DomainUtil.getSafeBoolean(response.getData())) {
                        // 上传图片
                        submitPhoto(uploadImageRequest);
                        // 上传成功 UI
                        showIdentifySuccess();
                    }
                    else{
                        showIdentifyFailed();
                    }
                }, throwable -> {
                    showIdentifyFailed();
                });
    }

    /**
     * Chains two calls off the main thread: the image upload, kept only if it returns a non-empty
     * URL, then the quiz face-photo record with that single URL, the cached school id, and quizId
     * and quizType from the starting intent (quizType 0 if absent). Results and errors are
     * ignored, and the caller shows success without waiting for this chain.
     */
    private void submitPhoto(UploadImageRequest uploadImageRequest) {
        ServiceManager
                .getService(ElearningRemoteApi.class)
                .uploadImage(uploadImageRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .filter(response -> response != null && response.isOk() && response.getData() != null && !TextUtils.isEmpty(response.getData().getUrl()))
                .flatMap(response -> {

                    List<String> uploadPics = new ArrayList<>();
                    uploadPics.add(response.getData().getUrl());

                    QuizUploadFacePhotoRequest facePhotoRequest = new QuizUploadFacePhotoRequest();
                    facePhotoRequest.setSchoolId(LocalCacheUtils.getCourseDetailRequest().getSchoolId());
                    facePhotoRequest.setQuizId(getIntent().getStringExtra("quizId"));
                    facePhotoRequest.setQuizType(getIntent().getIntExtra("quizType", 0));
                    facePhotoRequest.setPhotoUrls(uploadPics);

                    return ServiceManager
                            .getService(ElearningRemoteApi.class)
                            .uploadQuizFacePhoto(facePhotoRequest);
                })
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(jsonResult -> {
                }, throwable -> {
                });
    }

    /**
     * RE_IDENTIFY makes the next start_check tap restart the preview.
     */
    private void showIdentifyFailed() {
        state = IdentifyState.RE_IDENTIFY;
        mIdentifyTips.setText(getString(R.string.quiz_identify_check_error));
        mIdentifyTips.setTextColor(ContextCompat.getColor(this, R.color.red_text_color));
        mStartCheck.setText(getString(R.string.quiz_identify_check_again));
    }

    /**
     * Hiding start_check stops any further state moves from it; identify_button then confirms with
     * RESULT_OK.
     */
    private void showIdentifySuccess() {
        // 隐藏点击和提示
        state = IdentifyState.IDENTIFY_SUCCESSED;
        mStartCheck.setVisibility(View.GONE);
        mIdentifyTips.setVisibility(View.GONE);

        // 显示结果
        mLine.setVisibility(View.VISIBLE);
        mIdentifySuccessedContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getStatusBarColorRes() {
        return org.geometerplus.zlibrary.ui.android.R.color.transparent;
    }

    /**
     * No branch of onIdentifyAction handles IDENTIFY_SUCCESSED, so nothing here moves out of it.
     */
    enum IdentifyState {
        START_IDENTIFY,
        IDENTIFYING,
        RE_IDENTIFY,
        IDENTIFY_SUCCESSED,
    }
}
