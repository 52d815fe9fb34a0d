/*
 * Lets the user take or pick a photo, crop it to 3:4, preview it and upload it. A click creates a
 * target file path, and results come back through onActivityResult. Request 3 crops the file at
 * photoPath, request 4 turns a picked image into a file path and crops it, and request 2 loads the
 * cropped file, shows it and keeps it as Base64. Confirming the upload runs two chained network
 * calls, the image upload and then an update that carries the returned URL, while showState
 * switches the screen between its numbered states.
 */
package elearning.qsxt.mine.photocollect;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrario.libcommon.view.refresh.header.QSLoadingView;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CollectPhotoUpdateRequest;
import elearning.bean.request.UploadImageRequest;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.utils.ImageUtils;
import elearning.qsxt.utils.course.model.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 照片采集
 * <p>
 * 1.上传
 * 2.重拍
 */
public class PhotoCollectionActivity extends BasicActivity {
  // 上传已经采集好的图片
  LinearLayout mUploadedResultContainer;

  // 采集照片
  TextView mPhotoCollection;

  //已经选择好拍照的图片
  ImageView mPhtotCollectionView;

  // 重拍
  TextView mReshoot;

  // 上传
  TextView mUploadPhoto;

  // 正确示例
  TextView mCorrectExample;

  // 加载
  QSLoadingView mUploadingAnimation;

  /**
   * Source image to crop; set by the take-photo click or from a picked image's path.
   */
  private String photoPath;
  /**
   * Where the crop result is written; handleCroppedPhoto reads it back, so cropPhoto must have set
   * it first.
   */
  private Uri photoUri;
  /**
   * Base64 of the shown cropped image and the upload payload; once it is non-null, back asks
   * before leaving.
   */
  private String photoBase64;
  /**
   * Kept so onDestroy can cancel an upload still in flight.
   */
  private Disposable uploadDisposable;

  /**
   * 裁剪照片
   */
  private void cropPhoto() {

    //照片的原始资源地址
    Uri uri = Uri.fromFile(new File(photoPath));
    Intent cropIntent = new Intent("com.android.camera.action.CROP");
    //开启裁剪：打开的Intent所显示的View可裁剪
    cropIntent.setDataAndType(uri, "image/*");
    cropIntent.putExtra("crop", "true");
    //裁剪宽高比
    cropIntent.putExtra("aspectX", 3);
    cropIntent.putExtra("aspectY", 4);
    //裁剪图片像素
    cropIntent.putExtra("outputX", 480);
    // 480 by 640 matches the 3:4 aspect ratio above, since 480/640 = 3/4.
    cropIntent.putExtra("outputY", 640);
    //图片过小时允许放大
    cropIntent.putExtra("scaleUpIfNeeded", true);
    // The file name comes from photoPath's hash, so cropping the same source path again writes to
    // the same file. The request code 2 used below routes the result to handleCroppedPhoto.
    photoUri = Uri.parse(
        "file://" + CacheManager.cacheDir + photoPath.hashCode() + "crop.jpeg");
    //设置裁剪图片的保存格式
    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    //不通过Intent返回图片数据
    cropIntent.putExtra("return-data", false);
    //设置不以圆方式进行裁剪
    cropIntent.putExtra("circleCrop", false);
    //设置输出路径
    cropIntent.putExtra("output", photoUri);
    //进行裁剪操作，开启一个存在的activity来处理Intent.
    startActivityForResult(cropIntent, 2);
  }

  /*
   * 处理裁剪好的图片
   * */
  private void handleCroppedPhoto() {
    // 展示
    Bitmap loadBitmap = ImageUtils.decodeSampled(photoUri.getPath(), 40960);

    // The same sampled bitmap is both displayed and encoded, so the upload sends exactly what the
    // user sees rather than the crop file itself.
    mPhtotCollectionView.setImageBitmap(loadBitmap);
    photoBase64 = ImageUtils.encodeToBase64(loadBitmap);

    // 展示上传界面
    showState(2);
  }

  private void uploadPhoto() {
    // 展示上传动画
    showState(3);

    // The upload and the update run off the main thread; only the final result is moved to the
    // main thread, where views are changed.
    uploadDisposable = ServiceManager.getService(ElearningRemoteApi.class)
        .uploadImage(new UploadImageRequest(photoBase64))
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .map(response -> {
          // Throwing turns every bad upload reply into an error, so the update call never runs
          // without a URL and the error handler shows the retry state.
          if (response == null || !response.isOk() || response.getData() == null) {
            throw new IllegalStateException("upload image failed");
          }
          return response;
        })
        .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .flatMap(uploadImageResponse -> {
          CollectPhotoUpdateRequest updateRequest = new CollectPhotoUpdateRequest();
          // The update request carries only the URL that the upload returned.
          updateRequest.setPhotoUrl(uploadImageResponse.getData().getUrl());

          return ServiceManager.getService(ElearningRemoteApi.class).updateCollectPhoto(updateRequest);
        })
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(
            response -> {
              if (response != null && response.isOk()) {
                // 调用接口，请求不报错，跳转到成功页面
                showState(5);
                showToastRes(2131756917);
                // Finishing after opening the status page keeps this screen out of the back stack.
                startActivity(new Intent(this, UploadStatusActivity.class));
                finish();
              } else {
                // 返回状态吗有误，提示用户
                showToastRes(2131756634);
                showState(4);
              }
            },

            exception -> {
              // 网络报错，提示用户重新上传
              hideProgress();
              // Network failures land here, and so does the exception thrown in the map step.
              showToastRes(2131756634);
              showState(4);
            }
        );
  }

  /**
   * States: 1 is picking a photo, 2 is a preview ready to upload, 3 is uploading, and 4 is a
   * failed upload that may be retried. Any other value, such as the 5 passed on success, changes
   * nothing.
   */
  private void showState(int state) {
    switch (state) {
      case 1:  // 重新选择图片进行采集
        mUploadedResultContainer.setVisibility(View.GONE);
        mPhotoCollection.setVisibility(View.VISIBLE);
        mCorrectExample.setVisibility(View.VISIBLE);
        // Only the views are reset; photoBase64 keeps its last value.
        mPhtotCollectionView.setImageResource(2131232021);
        break;

      case 2:  // 采集完毕，进行展示
        mUploadedResultContainer.setVisibility(View.VISIBLE);
        mPhotoCollection.setVisibility(View.GONE);
        mCorrectExample.setVisibility(View.GONE);
        // 取消加载动画
        mUploadingAnimation.setVisibility(View.GONE);
        // 准备上传的图片
        mUploadPhoto.setVisibility(View.VISIBLE);
        // States 2 and 4 show the same button with different text, one for a first upload and one
        // for a retry.
        mUploadPhoto.setText(2131756912);
        break;

      case 3:  // 上传图片
        mUploadedResultContainer.setVisibility(View.VISIBLE);
        mPhotoCollection.setVisibility(View.GONE);
        mCorrectExample.setVisibility(View.GONE);
        // 隐藏上传按钮
        mUploadPhoto.setVisibility(View.GONE);
        // 正在上传
        mUploadingAnimation.setVisibility(View.VISIBLE);
        mUploadingAnimation.startAnimation();
        break;

      case 4:   // 上传失败
        mUploadedResultContainer.setVisibility(View.VISIBLE);
        mPhotoCollection.setVisibility(View.GONE);
        mCorrectExample.setVisibility(View.GONE);
        // Stops the animation that state 3 started before hiding it.
        mUploadingAnimation.stopAnimation();
        // 取消加载动画
        mUploadingAnimation.setVisibility(View.GONE);
        // 重新上传按钮
        mUploadPhoto.setVisibility(View.VISIBLE);
        mUploadPhoto.setText(2131756913);

        break;
    }


  }

  /*
   * 点击事件
   * */
  public void click(View view) {
    switch (view.getId()) {
      case 2131297785://选择照片
        // A fresh path is stored before the capture call, so a later request 3 result crops that
        // file.
        photoPath = ImageUtils.createFilePath("jpeg");
        ImageUtils.saveWithPermission(this, Uri.fromFile(new File(photoPath)));
        break;

      case 2131297996:  // 重新采集
        showState(1);
        break;

      case 2131298537: //上传确认
        // The upload starts only after the user confirms in the dialog.
        CommonDialogs.showTwoButtonDialog(
            this,
            getString(2131756356),
            getString(2131756357),
            () -> {
              uploadPhoto();
            });
        break;
    }
  }

  /*
   * 拍照、选图及裁剪完成后的回调
   * */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any cancelled step, including a cancelled crop, is ignored and leaves the screen as it was.
    if (resultCode != RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case 2:
        // 展示裁剪好的图片
        handleCroppedPhoto();
        break;

      case 3:
        cropPhoto();
        break;

      // A picked image: a URI with an authority is looked up in MediaStore for its file path, and
      // one without is used as a path directly. Each missing value along the way returns without
      // cropping.
      case 4:
        Uri uri = data.getData();
        if (uri == null) {
          return;
        }

        String newPhotoPath;

        if (!TextUtils.isEmpty(uri.getAuthority())) {
          Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
          if (cursor == null) {
            return;
          }
          try {
            if (!cursor.moveToFirst()) {
              return;
            }

            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (columnIndex < 0) {
              return;
            }
            newPhotoPath = cursor.getString(columnIndex);
            if (TextUtils.isEmpty(newPhotoPath)) {
              return;
            }
          } finally {
            // The finally block also closes the cursor on each early return above.
            cursor.close();
          }
        } else {
          newPhotoPath = uri.getPath();
        }
        photoPath = newPhotoPath;
        cropPhoto();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Leaving with an unsent photo needs confirmation; otherwise the screen just finishes.
    if (photoBase64 != null) {
      CommonDialogs.showTwoButtonDialog(
          this,
          getString(2131756080),
          getString(2131756355),
          () -> {
            finish();
          });
    } else {
      finish();
    }
  }

  @Override
  protected int getContentViewResId() {
    return 2131492965;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The screen starts in the pick-a-photo state.
    showState(1);
  }


  @Override
  protected void onDestroy() {
    // Disposing stops the upload callbacks from touching views after destroy; the null checks
    // cover a screen that never bound views or never uploaded.
    if (mUploadingAnimation != null) {
      mUploadingAnimation.stopAnimation();
    }
    if (uploadDisposable != null) {
      uploadDisposable.dispose();
    }

    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consuming the back key here shows the same confirmation as onBackPressed while a photo is
    // pending.
    if (keyCode == KeyEvent.KEYCODE_BACK && photoBase64 != null) {
      CommonDialogs.showTwoButtonDialog(
          this,
          getString(2131756080),
          getString(2131756355),
          () -> {
            finish();
          });
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
