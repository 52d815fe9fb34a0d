/*
 * Builds a shareable study-report poster, then sends it to QQ, Qzone, WeChat chat or Moments, or
 * saves it to the gallery. Callers start it with the Intent from createIntent; onCreate widens the
 * window and calls initData. initData reads the extras, loads the user's avatar with Glide and,
 * whether or not that succeeds, calls composeShareImage. That method fills an off-screen poster
 * layout, captures it into shareBitmap and previews it in mShareView. click reads shareBitmap, so
 * every share or save action is refused with a toast until the capture has finished.
 */
package elearning.qsxt.discover.studyreport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.share.QqShareHelper;
import elearning.qsxt.common.share.WxShareHelper;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.common.view.RadiusImageView;
import elearning.qsxt.utils.image.ImageUtils;
import elearning.qsxt.utils.misc.PosterUtil;
import elearning.qsxt.utils.misc.QrCodeGenerator;
import elearning.qsxt.utils.misc.UiUtil;

public class StudyReportShareActivity extends BasicActivity {
    /**
     * A value of 1 selects one poster background and any other value selects the second; 1 is also
     * the default when the extra is missing.
     */
    private int backgroundStyle;
    private String inspiration;
    /**
     * Formatted by UiUtil.formatDurationSpan for the poster and also used as part of the image
     * file name.
     */
    private long totalStudyTime;
    private int totalSubmitQuestions;


    /**
     * Must run before composeShareImage, since the poster reads all four fields; missing extras
     * become 1, null, 0 and 0.
     */
    protected void readExtras() {
        Intent intent = getIntent();
        backgroundStyle = intent.getIntExtra("backgroundStyle", 1);
        inspiration = intent.getStringExtra("inspiration");
        totalStudyTime = intent.getLongExtra("totalStudyTime", 0);
        totalSubmitQuestions = intent.getIntExtra("totalSubmitQuestions", 0);
    }

    /**
     * Inflated with a null parent so the poster stays detached from the window; composeShareImage
     * therefore has to measure and lay it out itself.
     */
    protected View inflatePosterView() {
        return LayoutInflater.from(this).inflate(2131493538, null);
    }

    /**
     * Overrides the base hook with an empty body, so no title bar setup runs for this screen.
     */
    @Override
    protected void initTitleBar() {

    }

    /**
     * @param totalStudyTime 学习总时长
     * @param totalAnswersCount 答题总量
     */
    public static Intent createIntent(Context context, int backgroundStyle,
                                      long totalStudyTime, int totalAnswersCount, String inspiration,
                                      String qsxtQrCode) {
        // These keys must match the ones read back in readExtras. The answer count is
        // stored under "totalSubmitQuestions", and "qsxtQR" is read directly in composeShareImage.
        Intent intent = new Intent(context, StudyReportShareActivity.class);
        intent.putExtra("backgroundStyle", backgroundStyle);
        intent.putExtra("inspiration", inspiration);
        intent.putExtra("totalStudyTime", totalStudyTime);
        intent.putExtra("totalSubmitQuestions", totalAnswersCount);
        intent.putExtra("qsxtQR", qsxtQrCode);
        return intent;
    }

    /**
     * 图片名
     * @return 图片名
     */
    private String getImageFileName(){
        // Example: user id 42, study time 3600 and 15 answers give "42_3600_15.jpg", so the same
        // user with the same totals always gets the same file name.
        return UserManager.getInstance().getUserInfoDetail().getId() + "_" + totalStudyTime + "_" + totalSubmitQuestions + ".jpg";
    }

    /**
     * 分享点击透明区域退出
     */
    public void goBack(){
        finish();
    }

    /**
     * 读取参数，加载头像后生成分享图
     */
    protected void initData() {
        readExtras();

        // The null check lets initData run even if the save label was not bound; it sets the label
        // text and its top icon.
        if (mSaveImgTv != null) {
            mSaveImgTv.setText(getString(2131756593));//保存图片
            mSaveImgTv.setCompoundDrawablesWithIntrinsicBounds(0, 2131231406, 0, 0);
        }
        // Glide calls these targets back on the main thread, so composeShareImage can update views
        // directly.
        Glide.with(this).load(UserManager.getInstance().getUserInfoDetail().getPhotoUrl())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        composeShareImage(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // On failure the bundled default avatar is decoded instead, so a poster is
                        // still produced without the network image.
                        super.onLoadFailed(e, errorDrawable);
                        composeShareImage(BitmapFactory.decodeResource(getResources(), 2131231145));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is stretched to full size after super.onCreate; the binding routes taps on
        // the container to goBack, so tapping that area closes the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initData();
    }

    @Override
    protected int getContentViewResId() {
        return 2131492993;
    }

    @Override
    protected int getStatusBarColorRes() {
        return org.geometerplus.zlibrary.ui.android.R.color.transparent;
    }

    /**
     * Null until composeShareImage captures the poster, and also when capture fails; click checks
     * it before any share or save.
     */
    private Bitmap shareBitmap;

    ImageView reportBgView;

    TextView mSaveImgTv;

    RadiusImageView mShareView;

    private void composeShareImage(Bitmap avatarBitmap) {
        // The avatar is cropped into a 56dp circle; if toCircle returns null, the bundled default
        // avatar is shown instead.
        Bitmap circleUserAvatar = ImageUtils.toCircle(avatarBitmap, DensityUtil.dp2px(StudyReportShareActivity.this, 56));

        View reportBgView = inflatePosterView();

        ImageView backgroundImageView = reportBgView.findViewById(2131297987);
        backgroundImageView.setImageResource(backgroundStyle == 1 ? 2131232180 : 2131232181);

        ImageView userAvatarView = reportBgView.findViewById(2131298260);
        if (circleUserAvatar == null) {
            userAvatarView.setImageResource(2131231145);
        } else {
            userAvatarView.setImageBitmap(circleUserAvatar);
        }

        TextView nameView = reportBgView.findViewById(2131297624);
        nameView.setText(UserManager.getInstance().getUserInfoDetail().getDisplayName());

        Bitmap logo = BitmapFactory.decodeResource(getResources(), 2131231312);
        // The QR payload is read straight from the intent extra, not through readExtras; a null
        // result leaves the QR image view as the layout defines it.
        Bitmap qrcode = QrCodeGenerator.encodeQrCode(getIntent().getStringExtra("qsxtQR"), 120, 120, logo);
        if (qrcode != null) {
            ImageView qrCodeView = reportBgView.findViewById(2131297892);
            qrCodeView.setImageBitmap(qrcode);
        }

        TextView inspirationView = reportBgView.findViewById(2131298170);
        inspirationView.setText(inspiration);

        TextView studyLengthView = reportBgView.findViewById(2131298264);
        setStudyTimeText(studyLengthView, totalStudyTime);

        TextView answerCountView = reportBgView.findViewById(2131298492);
        setQuestionCountText(answerCountView, totalSubmitQuestions);

        //未加入窗口的视图需手动测量和布局后才能截图
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        reportBgView.measure(width, height);
        reportBgView.layout(0, 0, reportBgView.getMeasuredWidth(), reportBgView.getMeasuredHeight());

        shareBitmap = PosterUtil.captureView(reportBgView);
        // A failed capture ends the screen after the toast, since there is nothing to share.
        if (shareBitmap == null) {
            showToastRes(2131756657);
            finish();
        } else {
            if (mShareView != null) {//分享内容
                // The preview height is the device height minus 294dp, and the width keeps the
                // poster's aspect ratio. For example, a 750x1334 poster with 1000px available
                // gives 750*1000/1334 = 562 after integer division. Multiplying before dividing
                // keeps that precision.
                int height2 = DisplayUtil.getDeviceHeight(this) - DensityUtil.dp2px(this, 294);
                ViewGroup.LayoutParams layoutParams = mShareView.getLayoutParams();
                layoutParams.width = shareBitmap.getWidth() * height2 / shareBitmap.getHeight();
                layoutParams.height = height2;
                mShareView.setLayoutParams(layoutParams);
                mShareView.setImageBitmap(shareBitmap);
            }
        }
    }



    private void setStudyTimeText(TextView timeTv, long studyLen) {
        timeTv.setText(UiUtil.formatDurationSpan(studyLen));
    }

    private void setQuestionCountText(TextView qcountTv, int qcount) {
        qcountTv.setText(UiUtil.formatCountSpan(qcount));
    }

    /**
     * 按点击的方式分享或保存截图
     */
    public void click(View view) {
        // Covers the period between opening the screen and the end of composeShareImage, as well
        // as a failed capture.
        if (shareBitmap == null) {
            showToast(getString(2131756658));
            return;
        }
        switch (view.getId()) {
            case 2131298338://分享 QQ 空间
                // The QQ paths share a file, so the bitmap is first saved under the
                // name from getImageFileName. The WeChat paths pass the bitmap directly.
                QqShareHelper.getInstance(this).publishToQzone(ImageUtils.saveBitmap(shareBitmap, getImageFileName()), shareListener);
                break;
            case 2131298337://分享QQ
                QqShareHelper.getInstance(this).shareLocalImageToQq(ImageUtils.saveBitmap(shareBitmap, getImageFileName()), shareListener);
                break;
            case 2131298344://分享微信
                // The WeChat paths finish right away with no result callback, while the QQ paths
                // wait for shareListener before closing.
                WxShareHelper.getInstance(this).shareBitmapToSession(shareBitmap);
                finish();
                break;
            case 2131298345://分享朋友圈
                WxShareHelper.getInstance(this).shareBitmapToTimeline(shareBitmap);
                finish();
                break;
            case 2131298330://下载保存图片
                // The screen closes only when saving reports success; on failure it stays open.
                boolean isSuccess = PosterUtil.saveToGallery(this, getImageFileName(), shareBitmap);
                if (isSuccess)
                    this.finish();
                break;
        }

    }

    /**
     * Receives the results of both QQ paths. Completion shows a toast and closes the screen, while
     * error and cancel only show a toast and keep it open.
     */
    private final IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            showToastRes(2131756669);
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            showToastRes(2131756657);
        }

        @Override
        public void onCancel() {
            showToastRes(2131756653);
        }
    };
}
