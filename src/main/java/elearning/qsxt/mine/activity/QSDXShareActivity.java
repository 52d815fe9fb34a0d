/*
 * Shows a share image whose URL comes from the "shareUrlString" extra, then shares its cached file
 * through the Wx and Qq share helpers. onCreate loads the image into the background view with
 * Glide and starts a download that waits for write-storage permission. ClickView looks up the
 * cached file for shareUrl; if it is missing, ClickView starts the download again instead of
 * sharing.
 */
package elearning.qsxt.mine.activity;

import android.Manifest.permission;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obrario.libcommon.permissions.RxPermissions;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ToastUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import app.config.AppConfig;
import elearning.SchedulerHelper;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.share.QqShareHelper;
import elearning.qsxt.common.share.WxShareHelper;
import elearning.qsxt.utils.image.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.geometerplus.zlibrary.ui.android.R;

public class QSDXShareActivity extends BasicActivity {

  ImageView mShareBgIv;
  private String shareUrl;
  private String sharePath;

  /**
   * Waits for the storage permission on an io scheduler. A refusal toasts and stops the chain, and
   * a grant downloads shareUrl. Errors go to an empty consumer, so a failed download shows up only
   * later, as a missing cache file in ClickView.
   */
  private void downloadShareImage() {
    Observable.just(new Object())
        .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .compose(RxPermissions.getInstance(this)
            .ensure(permission.WRITE_EXTERNAL_STORAGE))
        .filter(new Predicate<Boolean>() {
          @Override
          public boolean test(Boolean grant) {
            if (!grant) {
              ToastUtil.toast(QSDXShareActivity.this, R.string.permission_write_external_storage_denied_toast);
            }

            return grant;
          }
        })
        .subscribe(new Consumer() {
          @Override
          public void accept(Object o) {
            ImageUtils.downloadBitmap(shareUrl);
          }
        }, Functions.emptyConsumer());
  }

  /**
   * Only two exact URLs built from the url.web property get a bundled fallback: with url.web equal
   * to B, B + "/act/zhukao/rectangle.3x.jpg" gives share_bg_rectangle. Every other URL gives null.
   */
  private Drawable getShareBackground() {
    if (shareUrl.equals(AppConfig.getEnvProperties().get("url.web") + "/act/zhukao/rectangle.3x.jpg")) {
      return getResources().getDrawable(R.drawable.share_bg_rectangle);
    } else if (shareUrl.equals(AppConfig.getEnvProperties().get("url.web") + "/act/zhukao/group8.3x.png")) {
      return getResources().getDrawable(R.drawable.share_bg_zhukao);
    }
    return null;
  }

  @Override
  protected void initTitleBar() {
  }

  @Override
  protected int getContentViewResId() {
    return R.layout.activity_share_qsdx;
  }

  @Override
  protected String getTitleBarTitle() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read before Glide and getShareBackground run, since both use it.
    shareUrl = getIntent().getStringExtra("shareUrlString");
    DrawableTypeRequest builder = Glide.with(this).load(shareUrl);
    builder.crossFade();
    builder.into(mShareBgIv)
        .onLoadFailed(null, getShareBackground());

    downloadShareImage();


  }

  @Override
  protected int getStatusBarColorRes() {
    return R.color.transparent;
  }

  /**
   * Back finishes even when offline. Every other button needs a network first and then a cached
   * file. Tapping a share button before the download finishes finds no file, shows the retry toast
   * and restarts the download.
   */
  public void ClickView(View v) {
    if (v.getId() == R.id.ivBack) {
      finish();
      return;
    }
    if (isNetworkError()) {
      showToast(getResources().getString(R.string.network_not_enable));
      return;
    }

    File file = ImageUtils.getCacheFile(shareUrl);
    // A null cache file becomes an empty path, which then goes to the existence check.
    sharePath = (null == file) ? "" : file.getAbsolutePath();
    if (!FileUtil.fileIsExists(sharePath)) {
      showToast("获取分享信息失败，请重试~");
      downloadShareImage();
      return;
    }

    switch (v.getId()) {
      case R.id.mShareWechatIv://微信分享
        WxShareHelper.getInstance(this).shareImageFileToSession(sharePath);
        break;
      case R.id.mShareMomentsIv://朋友圈分享
        WxShareHelper.getInstance(this).shareImageFileToTimeline(sharePath);
        break;
      case R.id.mShareQqIv://qq分享
        QqShareHelper.getInstance(this).shareImageToQq(sharePath);
        break;
      case R.id.mShareZoneIv://空间分享
        QqShareHelper.getInstance(this).publishImageToQzone(sharePath);
        break;
    }
  }

}
