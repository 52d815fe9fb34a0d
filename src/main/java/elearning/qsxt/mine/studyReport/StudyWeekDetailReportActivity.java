/*
 * Displays a shareable weekly study report card filled entirely from intent extras: date range,
 * inspiration text, study duration, answered questions, latest study time, a QR code and a
 * background image. createIntent packs the extras, and onCreate reads them with initData before
 * initView pushes them into the bound views. The ShareBottomView shares the imgFrame card, and
 * finishing the share or dismissing the panel closes the activity. Share results from the Tencent
 * SDK come back through onActivityResult into shareListener. After first layout, adjustSharePanel
 * shrinks the panel if it crowds the card.
 */
package elearning.qsxt.mine.studyReport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.share.ShareBottomView;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.common.view.RadiusImageView;
import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;
import elearning.qsxt.utils.misc.QrCodeGenerator;

import java.util.Calendar;
import java.util.Date;

import org.geometerplus.zlibrary.ui.android.R;

public class StudyWeekDetailReportActivity extends BasicActivity {

    //<editor-fold desc="控件”>
    ConstraintLayout imgFrame;
    ShareBottomView shareBottomView;
    RadiusImageView bgImg;
    CircleImageView avatar;
    ImageView qrCode;
    TextView weekInterval;
    TextView inspirationView;
    TextView hourView;
    TextView hourViewUnit;
    TextView minuteView;
    TextView minuteUnitView;
    TextView answerQuestionNumView;
    TextView studyTimeView;
    TextView studyTimeDesView;
    TextView weekView;
    LinearLayout studyTimeContainer;
    //</editor-fold>

    //<editor-fold desc="变量”>
    private final String[] weekDayNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * Both dates are eight-digit ints; formatDate reads digits 5–6 as the month and 7–8 as the
     * day.
     */
    private int startTime;
    private int endTime;
    private String inspiration;
    /**
     * Measured in seconds, since showStudyDuration splits it by 3600 and 60.
     */
    private long studyDuration;  // 学习时长
    private int questionCount; //回答问题的数目
    /**
     * Epoch milliseconds; 0 means there is no study time and the row is hidden.
     */
    private long studyTime;
    private boolean isLatest;
    private String qrCodeUrl;
    private int bgImageResId;

    //</editor-fold>
    private final IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastUtil.toast(StudyWeekDetailReportActivity.this, getString(R.string.share_success));
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtil.toast(StudyWeekDetailReportActivity.this, getString(R.string.share_error));
        }

        @Override
        public void onCancel() {
            ToastUtil.toast(StudyWeekDetailReportActivity.this, getString(R.string.share_cancel));
        }
    };

    /**
     * The extra keys here must match the ones initData reads. An imageResourceId of 0 falls back
     * to the default frame.
     */
    public static Intent createIntent(Context context, int startTime, int endTime, String inspiration, long studyDuration, int submitQuestions, long studyTime, boolean isLatest
            , String qrCodeUrl , int imageResourceId) {
        Intent intent = new Intent(context, StudyWeekDetailReportActivity.class);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        intent.putExtra("inspiration", inspiration);
        intent.putExtra("study_duration", studyDuration);
        intent.putExtra("submit_questions", submitQuestions);
        intent.putExtra("studyTime", studyTime);
        intent.putExtra("is_latest", isLatest);
        intent.putExtra("qrCodeUrl", qrCodeUrl);
        intent.putExtra("imageResourceId", imageResourceId);
        return intent;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_study_week_detail_report;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }

    @Override
    protected void setContentWithStatusBar() {
        setContentView(getContentViewResId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10104 is handed to the Tencent SDK with shareListener; every other code
        // goes to the base class.
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // Must run before initView, which reads every field set here.
        initData();
        initView();
    }

    private void initData() {
        startTime = getIntent().getIntExtra("start_time", 0);
        endTime = getIntent().getIntExtra("end_time", 0);
        inspiration = getIntent().getStringExtra("inspiration");
        studyDuration = getIntent().getLongExtra("study_duration", 0);
        questionCount = getIntent().getIntExtra("submit_questions", 0);
        studyTime = getIntent().getLongExtra("studyTime", 0);
        qrCodeUrl = getIntent().getStringExtra("qrCodeUrl");
        isLatest = getIntent().getBooleanExtra("is_latest", false);
        bgImageResId = getIntent().getIntExtra("imageResourceId", R.drawable.qsdx_report_frame_02);
        // Covers an explicit 0 in the extra; the getIntExtra default only covers a missing key.
        if (bgImageResId == 0) {
            bgImageResId = R.drawable.qsdx_report_frame_02;
        }
    }

    private void initView() {
        weekInterval.setText(getString(R.string.study_date_interval, formatDate(startTime), formatDate(endTime)));
        inspirationView.setText(inspiration);
        showStudyDuration();
        showQuestionCount();
        showStudyTime();
        // Loads the user's photo with a placeholder shown until it arrives, then cross-fades it
        // in.
        DrawableTypeRequest builder = Glide.with(this).load(UserManager.getInstance().getUserInfoDetail().getPhotoUrl());
        builder.placeholder(R.drawable.default_head);
        builder.crossFade();
        builder.into(avatar);
        bgImg.setImageResource(bgImageResId);
        Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.icon_qr_code_logo);
        // The code is 120×120 with the logo bitmap. If generation returns null, the view keeps
        // whatever its layout gave it.
        Bitmap qrCodeBitmap = QrCodeGenerator.encodeQrCode(qrCodeUrl, 120, 120, logoBit);
        if (qrCodeBitmap != null) {
            qrCode.setImageBitmap(qrCodeBitmap);
        }
        shareBottomView.setShareView(imgFrame);
        shareBottomView.setOnShareViewCallback(new ShareBottomView.ShareCallback() {
            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onShareSuccess() {
                finish();
            }
        });
        // Registered last, so the measurement happens after all content above is set.
        adjustSharePanel();
    }

    private void showQuestionCount() {
        answerQuestionNumView.setText(String.valueOf(questionCount));
    }

    private void showStudyDuration() {
        // For 5000 s: hour 1, minute 23, unit "分". For 1500 s: hour 0, so the hour views are
        // hidden, minute 25, unit "分钟". Under 60 s shows 0 minutes.
        int hour = (int) (studyDuration / 3600);
        int minute = (int) (studyDuration % 3600 / 60);
        if (hour > 0) {
            hourView.setText(String.valueOf(hour));
            minuteUnitView.setText("分");
        } else { // 没有小时，只有分钟。
            hourView.setVisibility(View.GONE);
            hourViewUnit.setVisibility(View.GONE);
            minuteUnitView.setText("分钟");
        }
        minuteView.setText(String.valueOf(minute));
    }

    private void showStudyTime() {
        if (studyTime == 0) {
            // The description below is still set even when the container is hidden.
            studyTimeContainer.setVisibility(View.GONE);
        } else {
            weekView.setText(formatWeekday(studyTime));
            studyTimeView.setText(DateUtil.getTimeFromMillis(studyTime));
        }
        studyTimeDesView.setText(getString(isLatest ? R.string.latest_study_time_desc : R.string.recent_study_time_desc));
    }

    private String formatWeekday(long time) {
        String result;
        Date date = new Date(time);  // 转换为标准时间对象
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Uses the device's default time zone and locale calendar.
        result = weekDayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        return result;
    }

    /**
     * Once laid out, shrinks the share panel if it is closer than 40px to the report image.
     */
    private void adjustSharePanel() {
        imgFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first, so the adjustment runs on the first layout only.
                imgFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int imgFrameBottom = imgFrame.getBottom();
                int shareBottomViewTop = shareBottomView.getTop();
                // Negative when the panel overlaps the card. Both branches come out to 40 −
                // topDistance: a gap of 10 gives padding 30, and an overlap of 20 (distance −20)
                // gives 60.
                int topDistance = shareBottomViewTop - imgFrameBottom;
                if (topDistance < 40) {
                    int topPadding;
                    if (shareBottomViewTop >= imgFrameBottom) {
                        topPadding = 40 - topDistance;
                    } else {
                        topPadding = 40 + (imgFrameBottom - shareBottomViewTop);
                    }
                    // Requires shareBottomView's parent to be a ConstraintLayout and
                    // share_cancel's parent to be a RelativeLayout, or the casts throw.
                    ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) shareBottomView.getLayoutParams();
                    // The panel loses topPadding pixels of height, and the cancel button's top
                    // margin becomes 120 − topPadding. All values are raw pixels.
                    params.height = shareBottomView.getHeight() - topPadding;
                    shareBottomView.setLayoutParams(params);
                    TextView cancelShare = (TextView) shareBottomView.findViewById(R.id.share_cancel);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cancelShare.getLayoutParams();
                    layoutParams.topMargin = 120 - topPadding;
                    cancelShare.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * The bound click targets are img_frame and close_img. Tapping the card does nothing, and any
     * other target closes the activity.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id != R.id.img_frame) {
            finish();
        }
    }

    private String formatDate(int date) {
        String dateStr = String.valueOf(date);
        // Any value that is not eight digits, including the default 0, yields an empty string.
        if (dateStr.length() != 8) {
            return "";
        }
        String dayStr = dateStr.substring(6, 8);
        String monthStr = dateStr.substring(4, 6);
        return monthStr.concat(".").concat(dayStr);
    }
}
