/*
 * Shows how far a submitted photo has got through review and what the user can do next. The status
 * comes from an extra passed by startWithResponse or, when that is absent, from a network call.
 * Either way, initData then builds four step items, loads the photo, shows the buttons for the
 * status and sets up the step list. StatusAdapter styles each StatusItem by its state, and an item
 * decoration adds spacing and a dashed line on the left. The buttons lead to recollecting the
 * photo, downloading it, or identity verification.
 */
package elearning.qsxt.mine.photocollect;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.R;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.CollectionGetStatusResponse;
import elearning.disposable.MainActivity;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.course.boutique.teachercert.activity.ImageZoomActivity;
import elearning.qsxt.discover.view.TagView;
import elearning.qsxt.utils.HttpDownloader;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 采集状态页面
 */
public class UploadStatusActivity extends BasicActivity {

  RelativeLayout emptyContainer;
  RecyclerView recyclerView;
  ImageView photo;
  ConstraintLayout doubleButtonContainer;
  TagView doubleButton1;
  TagView doubleButton2;
  ConstraintLayout singleButtonContainer;
  TagView singleButton;

  /**
   * Created in onCreate before loadStatus, which shows loading and errors through it.
   */
  private ErrorMsgComponent errorMsgComponent;
  private Disposable statusDisposable;
  /**
   * The same list object is handed to the adapter; buildStatusItems clears and refills it in
   * place.
   */
  private List<StatusItem> statusItems = new ArrayList<>();
  /**
   * Null until loadStatus gets a response; onClick, downloadPhoto and the build steps all read it,
   * so they depend on data having arrived.
   */
  private CollectionGetStatusResponse statusResponse;

  // 图片保存位置
  private String saveDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/QSXT";

  /**
   * Passing a response skips the network fetch. The response must be Serializable, and
   * "status_key" must match the key read in loadStatus.
   */
  public static void startWithResponse(Context context, CollectionGetStatusResponse statusResponse) {
    Intent intent = new Intent(context, UploadStatusActivity.class);
    intent.putExtra("status_key", statusResponse);
    context.startActivity(intent);
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, UploadStatusActivity.class));
  }

  /**
   * Opens the photo in a zoom screen; with no URL nothing happens.
   */
  public void onClick(View view) {
    String photoUrl = statusResponse.getPhotoUrl();
    if (!TextUtils.isEmpty(photoUrl)) {
      Intent intent = new Intent(this, ImageZoomActivity.class);
      intent.putExtra("targetImgUrl", photoUrl);
      startActivity(intent);
    }
  }

  // 重新采集照片
  private void recollectPhoto() {
    // This screen is not finished, so returning from recollecting comes back here.
    startActivity(new Intent(this, PhotoCollectionActivity.class));
  }

  // 图片下载
  private void downloadPhoto() {
    String photoUrl = statusResponse.getPhotoUrl();
    if (TextUtils.isEmpty(photoUrl)) {
      return;
    }

    // 文件名
    String fileName = UUID.randomUUID().toString() + ".jpg";

    // The download runs only after write permission is granted. The random UUID name means each
    // repeated download makes a new file in DCIM/QSXT rather than overwriting the last one.
    PermissionDialogs.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, () -> {
      showProgressDialog();
      HttpDownloader.download(photoUrl, saveDirectory, fileName, new UploadCallback(this));
    });
  }

  private void showStatusButtons() {
    // Status 3 offers recollecting, 4 and 5 offer downloading, and 6 offers downloading plus
    // identity verification. Any other status, such as 2, changes neither button container here.
    switch (statusResponse.getStatus()) {
      case 3:  // 审核失败，点击按钮重新采集照片
        singleButtonContainer.setVisibility(View.VISIBLE);
        singleButton.setText(2131755424);
        singleButton.setOnClickListener(v -> recollectPhoto());
        break;

      case 4:
      case 5: // 审核通过，可下载照片
        singleButtonContainer.setVisibility(View.VISIBLE);
        singleButton.setText(2131755628);
        singleButton.setOnClickListener(v -> downloadPhoto());
        break;

      case 6: // 可下载照片或进行下一步
        doubleButtonContainer.setVisibility(View.VISIBLE);
        doubleButton1.setText(2131755628);
        doubleButton2.setText(2131756919);
        // 下载本地
        doubleButton1.setOnClickListener(v -> downloadPhoto());
        // 进入身份认证
        doubleButton2.setOnClickListener(v -> {
          startIdentityVerification();
        });
        break;
    }
  }

  private void loadStatus() {
    // An extra set by startWithResponse skips the network call.
    statusResponse = (CollectionGetStatusResponse) getIntent().getSerializableExtra("status_key");
    if (statusResponse == null) {
      errorMsgComponent.showLoading();

      // The status is fetched off the main thread and handled on it, since the handlers update
      // views.
      statusDisposable = ServiceManager.getService(ElearningRemoteApi.class)
          .getCollectionStatus()
          .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(response -> {
            errorMsgComponent.hideLoading();
            CollectionGetStatusResponse data = response.getData();

            // A reply that is not ok or has no data shows the server message; showError falls back
            // to a default text when that message is empty.
            if (response.isOk() && data != null) {
              statusResponse = data;
              initData();
            } else {
              showError(response.getMessage());
            }
          }, e -> {
            errorMsgComponent.hideLoading();
            // Any thrown error shows a fixed message rather than the exception text.
            showError(getString(2131755257));
          });
    } else {
      initData();
    }
  }

  private void showPhoto() {
    String photoUrl = statusResponse.getPhotoUrl();
    // The image view is hidden when there is no URL; otherwise Glide loads the URL into it.
    photo.setVisibility(TextUtils.isEmpty(photoUrl) ? View.GONE : View.VISIBLE);
    if (!TextUtils.isEmpty(photoUrl)) {
      Glide.with(this).load(photoUrl).into(photo);
    }
  }

  /**
   * All four steps start as succeeded, and the status then changes the later ones. For example,
   * status 3 leaves steps 1 and 2 succeeded, marks step 3 failed with the server's error message
   * and marks step 4 not started. A status outside 2 to 6 leaves all four succeeded.
   */
  private void buildStatusItems() {
    StatusItem statusItem1 = new StatusItem(StatusItem.STATUS_SUCCESS, getString(2131756954), null);
    StatusItem statusItem2 = new StatusItem(StatusItem.STATUS_SUCCESS, getString(2131755423), null);
    // Only the third step has a default message, which shows while it is running; a failure
    // replaces it with the server's error message.
    StatusItem statusItem3 = new StatusItem(StatusItem.STATUS_SUCCESS, getString(2131756358), getString(2131756359));
    StatusItem statusItem4 = new StatusItem(StatusItem.STATUS_SUCCESS, getString(2131756922), null);

    // 根据状态设置各步骤
    switch (statusResponse.getStatus()) {
      case 2:  // 审核正在进行中
        statusItem3.setStatus(StatusItem.STATUS_RUNNING);
        statusItem4.setStatus(StatusItem.STATUS_NOTHING);
        break;

      case 3:  // 审核失败
        statusItem3.setStatus(StatusItem.STATUS_FAIL);
        statusItem3.setMessage(statusResponse.getErrorMessage());
        statusItem4.setStatus(StatusItem.STATUS_NOTHING);
        break;

      case 4: // 审核通过，最后一步进行中
        statusItem4.setStatus(StatusItem.STATUS_RUNNING);
        break;

      case 5:  // 全部完成
        statusItem4.setStatus(StatusItem.STATUS_SUCCESS);
        break;

      case 6:  // 最后一步失败
        statusItem4.setStatus(StatusItem.STATUS_FAIL);
        statusItem4.setMessage(statusResponse.getErrorMessage());
        break;
    }

    // Clearing first keeps repeated builds from adding duplicate steps.
    statusItems.clear();
    statusItems.add(statusItem1);
    statusItems.add(statusItem2);
    statusItems.add(statusItem3);
    statusItems.add(statusItem4);
  }

  private void startIdentityVerification() {
    IdentityVerificationActivity.start(this, 2);
    // This screen closes once identity verification starts.
    finish();
  }

  /**
   * Each call adds another item decoration, so it is meant to run once, after statusResponse is
   * set.
   */
  private void initData() {
    buildStatusItems();
    showPhoto();
    showStatusButtons();

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(new StatusAdapter(2131493608, statusItems));
    // 步骤之间的间距及左侧虚线
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      private Paint paint = new Paint();
      private int strokeWidth = DensityUtil.dp2px(2);
      // 11dp is half of the 22dp status icon width set in StatusAdapter.
      private int lineX = DensityUtil.dp2px(11);
      private int itemSpacing = DensityUtil.dp2px(48);
      private int lineColor = Color.parseColor("#FFE7E7E7");

      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        RecyclerView.Adapter adapter = parent.getAdapter();

        // Every item but the last gets 48dp below it, so the steps are spaced with no extra space
        // at the end.
        if (adapter != null && position != adapter.getItemCount() - 1) {
          outRect.set(0, 0, 0, itemSpacing);
        }
      }

      @Override
      public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        paint.setAntiAlias(true);
        paint.setColor(lineColor);

        // The line runs from the top down to the list height minus half the last visible child's
        // height. For example, a 600px list whose last child is 100px tall gets a line down to
        // 550px.
        View lastView = parent.getChildAt(parent.getChildCount() - 1);
        int lineHeight = 0;

        if (lastView != null) {
          lineHeight = parent.getHeight() - (lastView.getHeight() / 2);
        }
        // Each loop step of twice strokeWidth draws one dash of strokeWidth and leaves an equal
        // gap, so dashes and gaps are both 2dp.
        for (int i = 0; i < lineHeight; i += strokeWidth + strokeWidth) {
          c.drawLine(lineX, i, lineX, i + strokeWidth, paint);
        }
      }
    });
  }

  private void showError(String msg) {
    errorMsgComponent.hideLoading();
    errorMsgComponent.hideError();

    // A network problem shows the network error view whatever the message; otherwise an empty
    // message falls back to a default text.
    if (NetReceiver.isNetworkError(this)) {
      errorMsgComponent.onNetError();
    } else {
      if (TextUtils.isEmpty(msg)) {
        msg = getString(2131755257);
      }
      errorMsgComponent.onApiError(msg);
    }
  }

  @Override
  public void onBackPressed() {
    // Back finishes this screen and then opens MainActivity.
    super.onBackPressed();
    startActivity(new Intent(this, MainActivity.class));
  }

  @Override
  protected int getContentViewResId() {
    return 2131493001;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    titleBar.setTitleBarLineGrayVisiable(false);

    // The error component must exist before loadStatus, which shows loading through it.
    errorMsgComponent = new ErrorMsgComponent(this, emptyContainer);
    loadStatus();
  }

  @Override
  protected void onDestroy() {
    // Disposing stops a status fetch that is still running from updating views after destroy.
    if (statusDisposable != null) {
      statusDisposable.dispose();
    }
    super.onDestroy();
  }

  /**
   * Fills one step row: the icon, title colour, optional message and icon size all follow the
   * item's state.
   */
  private static class StatusAdapter extends BaseQuickAdapter<StatusItem, BaseViewHolder> {

    public StatusAdapter(int layoutResId, List<StatusItem> data) {
      super(layoutResId, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, StatusItem item) {
      TextView titleText = helper.getView(2131298235);
      TextView messageText = helper.getView(2131296903);
      ImageView statusImgView = helper.getView(2131298238);
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) statusImgView.getLayoutParams();

      // The not-started and succeeded branches reset the icon's top margin to 0; the running and
      // failed branches set it to 12dp only when they show a message.
      switch (item.getStatus()) {
        case StatusItem.STATUS_NOTHING:  // 处于未审核的状态
          helper.setImageResource(2131298238, 2131231393);
          titleText.setTextColor(ContextCompat.getColor(mContext, 2131099886));
          messageText.setVisibility(View.GONE);
          params.topMargin = 0;
          break;

        case StatusItem.STATUS_RUNNING:   // 处于审核中
          statusImgView.setImageResource(2131231392);
          titleText.setTextColor(ContextCompat.getColor(mContext, R.color.theme_green));
          if (TextUtils.isEmpty(item.message)) {
            messageText.setVisibility(View.GONE);
          } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(item.message);
            messageText.setTextColor(ContextCompat.getColor(mContext, 2131099921));
            params.topMargin = DensityUtil.dp2px(12);
          }
          break;

        case StatusItem.STATUS_SUCCESS:  // 成功的状态
          statusImgView.setImageResource(2131231391);
          titleText.setTextColor(ContextCompat.getColor(mContext, 2131099848));
          messageText.setVisibility(View.GONE);
          params.topMargin = 0;
          break;

        case StatusItem.STATUS_FAIL:    // 失败的状态
          statusImgView.setImageResource(2131231392);
          titleText.setTextColor(ContextCompat.getColor(mContext, R.color.theme_green));
          if (TextUtils.isEmpty(item.message)) {
            messageText.setVisibility(View.GONE);
          } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(item.message);
            messageText.setTextColor(ContextCompat.getColor(mContext, 2131099891));
            params.topMargin = DensityUtil.dp2px(12);
          }
          break;
      }

      // Running titles get 中 appended and failed ones get 失败, so a title T shows as T中 or T失败;
      // other states show the title as is.
      if (item.getStatus() == StatusItem.STATUS_RUNNING) {
        titleText.setText(item.title + "中");
      } else if (item.getStatus() == StatusItem.STATUS_FAIL) {
        titleText.setText(item.title + "失败");
      } else {
        titleText.setText(item.title);
      }

      if (item.getStatus() == StatusItem.STATUS_NOTHING) {
        // Not-started steps get a 12dp icon with a 5dp left margin, which is half the 10dp
        // difference from the 22dp icon, so both icon sizes share the same centre line.
        statusImgView.getLayoutParams().height = DensityUtil.dp2px(12);
        statusImgView.getLayoutParams().width = DensityUtil.dp2px(12);
        ((ViewGroup.MarginLayoutParams) statusImgView.getLayoutParams()).leftMargin = DensityUtil.dp2px(5);
      } else {
        statusImgView.getLayoutParams().height = DensityUtil.dp2px(22);
        statusImgView.getLayoutParams().width = DensityUtil.dp2px(22);
        ((ViewGroup.MarginLayoutParams) statusImgView.getLayoutParams()).leftMargin = 0;
      }
    }
  }

  /**
   * One step in the list: a title, an optional message and one of the four STATUS_ values, which
   * buildStatusItems may change after construction.
   */
  private static class StatusItem {
    public final static int STATUS_RUNNING = 1;
    public final static int STATUS_SUCCESS = 2;
    public final static int STATUS_FAIL = 3;
    public final static int STATUS_NOTHING = 4; // 尚未开始

    private String title, message; // 标题, 提示或失败信息
    private int status;

    public StatusItem(int status, String title, String message) {
      this.status = status;
      this.title = title;
      this.message = message;
    }

    public int getStatus() {
      return status;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public void setMessage(String message) {
      this.message = message;
    }
  }
}
