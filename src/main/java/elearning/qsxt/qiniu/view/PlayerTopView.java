/*
 * Builds the player's top bar on the same PlaybackSettings event channel as the bottom bar. A tap
 * on share, back, catalog, clip or speed first hides the title container, then dispatches a
 * distinct event code. The speed tap's code 35 is the code PlayerBottomView handles to switch to
 * speed selection. Incoming codes 38 and 39 show and hide the title container, and public methods
 * let the owning screen toggle single icons and set the video name.
 */
package elearning.qsxt.qiniu.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import edu.zalteno.qsxt.R;

import elearning.qsxt.qiniu.event.PlaybackSettings;

/**
 * 视频播放顶部视图
 */
public class PlayerTopView extends RelativeLayout implements PlaybackSettings.OnEventListener {

    int layoutId = R.layout.player_top_view;
    PlaybackSettings playerEvents = PlaybackSettings.getInstance();
    @BindView(R.id.share_icon)
    ImageView shareIcon;
    @BindView(R.id.catalog_icon)
    ImageView catalogIcon;
    @BindView(R.id.clip_icon)
    ImageView clipIcon;
    @BindView(R.id.title_container)
    RelativeLayout topContainer;
    @BindView(R.id.speed_btn)
    TextView mSpeedBtn;
    @BindView(R.id.name)
    TextView videoName;

    public PlayerTopView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(layoutId, this);
        ButterKnife.bind(this);
        // Subscribing in the constructor means each instance receives show and hide codes from the
        // moment it is created, even before it is attached to a window.
        PlaybackSettings.getInstance().subscribeListener(this);
    }


    @Override
    public void onEvent(int event) {
        // Codes other than 38 and 39 are ignored here.
        switch (event) {
            case 38:
                //显示顶部控制器
                topContainer.setVisibility(VISIBLE);
                break;
            case 39:
                //隐藏顶部控制器
                topContainer.setVisibility(GONE);
                break;
        }
    }

    /**
     * back_icon has only a click route and no bound field, so this class cannot change its
     * visibility.
     */
    @OnClick({R.id.share_icon, R.id.catalog_icon, R.id.clip_icon, R.id.back_icon, R.id.speed_btn})
    public void onViewClick(View view) {
        //隐藏顶部控制器
        topContainer.setVisibility(GONE);
        // The container is hidden before the switch for every listed id, including back, so it is
        // already gone by the time the dispatched event is sent.
        switch (view.getId()) {
            case R.id.share_icon:
                //分享
                playerEvents.dispatchEvent(33);
                break;
            case R.id.back_icon:
                //返回
                playerEvents.dispatchEvent(37);
                break;
            case R.id.catalog_icon:
                //弹出目录dialog
                playerEvents.dispatchEvent(36);
                break;
            case R.id.clip_icon:
                //剪辑
                playerEvents.dispatchEvent(34);
                break;
            case R.id.speed_btn:
                //更新底部控制器，显示为倍速选择状态
                playerEvents.dispatchEvent(35);
                break;
        }

    }

    public void showCatalogIcon() {
        catalogIcon.setVisibility(VISIBLE);
    }

    public void showShareIcon() {
        shareIcon.setVisibility(VISIBLE);
    }

    public void showClipIcon() {
        clipIcon.setVisibility(VISIBLE);
    }

    public void setVideoName(String name) {
        videoName.setText(name);
    }

    public void hideSpeedButton() {
        mSpeedBtn.setVisibility(GONE);
    }

    public void showSpeedButton() {
        mSpeedBtn.setVisibility(VISIBLE);
    }

    public void hideCatalogIcon() {
        catalogIcon.setVisibility(GONE);
    }

    /**
     * This and event 38 are the two shown ways to reveal the bar. onViewClick and event 39 hide
     * it.
     */
    public void showTopContainer() {
        topContainer.setVisibility(VISIBLE);
    }
}
