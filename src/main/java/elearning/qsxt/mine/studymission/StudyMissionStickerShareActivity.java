/*
 * Shows a shareable card for one sticker: a QR code of the given URL, a hint from the schedule
 * item's sequence and topic, a rarity background picked by sticker type, the sticker description
 * and its image. Callers build the launch Intent with createIntent, and onCreate reads the extras
 * back under the same keys before filling the views. The container layout is handed to the share
 * panel as the content to share. Dismissing that panel or tapping back finishes the activity.
 */
package elearning.qsxt.mine.studymission;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import elearning.bean.response.ScheduleDetailResponse;
import elearning.bean.response.ScheduleSearchResponse;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.share.ShareBottomView;
import elearning.qsxt.utils.misc.QrCodeGenerator;

public class StudyMissionStickerShareActivity extends BasicActivity {
    // Views are assigned by StudyMissionStickerShareActivity_ViewBinding.
    ConstraintLayout container;

    ShareBottomView mShareBottomView;

    ImageView qrCodeView;
    TextView descriptionView;
    ImageView stickerView;
    ImageView rarityView;
    TextView hintsView;

    private String url;
    private ScheduleDetailResponse.Sticker sticker;
    private ScheduleSearchResponse.Item scheduleItem;

    /**
     * The keys must match those read in initData; sticker and scheduleItem are read back with
     * getSerializableExtra. Any of the three may be null, and initView checks each one.
     */
    public static Intent createIntent(Context context, ScheduleDetailResponse.Sticker sticker, String url, ScheduleSearchResponse.Item scheduleItem) {
        Intent intent = new Intent(context, StudyMissionStickerShareActivity.class);
        intent.putExtra("url_key", url);
        intent.putExtra("sticker_key", sticker);
        intent.putExtra("schedule_key", scheduleItem);
        return intent;
    }

    @Override
    protected int getStatusBarColorRes() {
        return org.geometerplus.zlibrary.ui.android.R.color.transparent;
    }

    /**
     * Left empty, so no title bar is set up for this screen.
     */
    @Override
    protected void initTitleBar() {

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_study_mission_sticker_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, which reads the url, sticker and scheduleItem fields
        // it sets.
        initData();
        initView();
    }

    private void initData() {
        url = getIntent().getStringExtra("url_key");
        sticker = (ScheduleDetailResponse.Sticker) getIntent().getSerializableExtra("sticker_key");
        scheduleItem = (ScheduleSearchResponse.Item) getIntent().getSerializableExtra("schedule_key");
    }

    private void initView() {
        // With a null or empty url the QR view is left unset; otherwise a 120×120 code is drawn
        // with the logo bitmap passed to the encoder.
        if (!TextUtils.isEmpty(url)) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo_location_black_white);
            qrCodeView.setImageBitmap(QrCodeGenerator.encodeQrCode(url, 120, 120, bmp));
        }
        if (scheduleItem != null) {
            hintsView.setText(getString(R.string.study_mission_sticker_share_hints, scheduleItem.getSequence(), scheduleItem.getTopic()));
        }
        if (sticker != null) {
            // Types 1, 2 and 3 select the normal, rare and epic backgrounds; any other type leaves
            // rarityView unchanged.
            switch (sticker.getType()) {
                case 1:
                    rarityView.setImageResource(R.drawable.bg_sticker_work_normal);
                    break;
                case 2:
                    rarityView.setImageResource(R.drawable.bg_sticker_work_rare);
                    break;
                case 3:
                    rarityView.setImageResource(R.drawable.bg_sticker_work_epic);
                    break;

            }
            descriptionView.setText(sticker.getDescription());
            // A SimpleTarget is used so the loaded drawable is set on stickerView by hand once
            // Glide has it ready.
            Glide.with(this).load(sticker.getImage()).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                    stickerView.setImageDrawable(resource);
                }
            });
        }
        // The whole container layout is what the share panel shares.
        mShareBottomView.setShareView(container);
        mShareBottomView.setOnShareViewCallback(new ShareBottomView.ShareCallback() {
            @Override
            public void onDismiss() {
                // Closing the share panel closes the whole screen.
                finish();
            }

            @Override
            public void onShareSuccess() {

            }
        });


    }


    /**
     * Back button handler, wired to img_back by the view binding.
     */
    void click(View view) {
        finish();
    }
}
