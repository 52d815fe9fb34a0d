/*
 * Lets the user write a forum post with a title, optional body text and attached pictures, then
 * uploads the pictures and submits the post. The pictures live in imageItems, a list of maps keyed
 * "itemImage" that a SimpleAdapter shows in a grid. The last entry is the placeholder bitmap that
 * opens the picture chooser, and tapping any other cell asks to remove that picture. Picked or
 * captured pictures come back through onActivityResult, are decoded and placed just before the
 * placeholder. Submitting uploads the bitmaps first, if there are any, then sends the returned
 * image strings with the title and content; a successful post finishes with RESULT_OK.
 */
package elearning.qsxt.course.degree.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import butterknife.R;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.ForumPostRequest;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.utils.ImageUtils;
import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.course.degree.model.ForumRequestBuilder;
import elearning.qsxt.utils.callback.ConfirmListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发帖页面
 *
 */
public class PostActivity extends BasicActivity {

    private EditText titleEdit;
    private EditText contentEdit;
    private GridView imageGrid;

    /**
     * Placeholder image kept as the last grid cell; submit drops it from the upload list and
     * onDestroy recycles it.
     */
    private Bitmap defaultBitmap;

    /**
     * Target file for a captured photo, read back for request code 3; it is saved and restored
     * through the instance-state bundle so it survives recreation of the activity.
     */
    private String photoPath;
    /**
     * Grid model with one map per cell holding its bitmap under "itemImage"; the placeholder is
     * kept as the last entry.
     */
    private ArrayList<HashMap<String, Object>> imageItems;
    private SimpleAdapter imageAdapter;
    /**
     * Set only in the success branch of submitPost and read by finish to pick the result code.
     */
    private boolean submitted = false;//表示是否发帖成功
    /**
     * Holds the post request subscription so onDestroy can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Image upload subscription; onDestroy checks whether it is still active before recycling any
     * bitmaps.
     */
    private Disposable uploadDisposable;

    @Override
    protected int getContentViewResId() {
        return 2131492970;
    }

    @Override
    protected String getTitleBarTitle() {
        return "提问";
    }

    /**
     * Recycles every Bitmap found in the grid entries; onDestroy calls it only when no upload is
     * still running.
     */
    private void recycleBitmaps() {
        if (!ListUtil.isEmpty(imageItems)) {
            for (HashMap<String, Object> item : imageItems) {
                Object imageObj = item.get("itemImage");
                if (imageObj instanceof Bitmap) {
                    ((Bitmap) imageObj).recycle();
                }
            }
        }
    }

    /**
     * The new path is stored before the request is made, because onActivityResult reads photoPath
     * when request code 3 returns.
     */
    private void choosePicture() {
        photoPath = ImageUtils.createPhotoPath();
        ImageUtils.saveWithPermission(PostActivity.this, Uri.fromFile(new File(photoPath)));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The list starts with only the placeholder, so a fresh post shows a single tappable cell.
        imageItems = new ArrayList<HashMap<String, Object>>();
        defaultBitmap = BitmapFactory.decodeResource(
                getResources(), 2131230834);
        addImage(defaultBitmap);

        imageAdapter = new SimpleAdapter(this, imageItems, 2131493019,
                new String[]{"itemImage"}, new int[]{2131297202});

        // The default SimpleAdapter binding does not take Bitmap values, so this binder sets them
        // on the ImageView itself and returns false for anything else to fall back to the default
        // binding.
        imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if ((view instanceof ImageView) && (data instanceof Bitmap)) {
                    ((ImageView) view).setImageBitmap((Bitmap) data);
                    return true;
                }
                return false;
            }
        });

        imageGrid.setAdapter(imageAdapter);
    }

    /**
     * 绑定事件
     */
    private void initEvent() {
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is always the placeholder: with cells [A, B, placeholder],
                // tapping position 2 opens the chooser and tapping 0 or 1 asks to delete that
                // picture.
                if (position == imageItems.size() - 1) {
                    //选择图片
                    choosePicture();
                } else {
                    //删除图片
                    deleteImage(position);
                }
            }
        });
    }

    private void initView() {
        titleEdit = (EditText) findViewById(R.id.title);
        contentEdit = (EditText) findViewById(com.kf5.sdk.R.id.content);
        imageGrid = (GridView) findViewById(2131297130);

        // The title bar's right button submits the post and its left button closes the screen.
        titleBarModel.rightType = 8;
        titleBar.updateTitleBar(titleBarModel);
        titleBar.setElementPressedListener(new EmptyElementListener() {
            @Override
            public void onRightClick() {
                submit();
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    /**
     * The cell is removed only after the user confirms; position is the index captured when the
     * cell was tapped.
     */
    private void deleteImage(final int position) {
        CommonDialogs.showCancelableConfirm(this, getString(2131755566), new ConfirmListener() {
            @Override
            public void onConfirm() {
                imageItems.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A title is required; content and pictures are each optional, but at least one of them must
     * be present.
     */
    private void submit() {


        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.toast(this, 2131755288);
            return;
        }

        List<Bitmap> bitmaps = new ArrayList<>();
        if (!ListUtil.isEmpty(imageItems)) {
            for (HashMap<String, Object> item : imageItems) {
                Object imageObj = item.get("itemImage");
                if (imageObj instanceof Bitmap) {
                    bitmaps.add((Bitmap) imageObj);
                }
            }
        }

        // 最后一项是添加图片的占位图
        bitmaps.remove(bitmaps.size() - 1);

        // The placeholder has already been dropped here, so a grid [A, placeholder] yields [A] and
        // passes even with empty content, while [placeholder] with empty content is rejected.
        if (TextUtils.isEmpty(content) && ListUtil.isEmpty(bitmaps)) {
            ToastUtil.toast(this, 2131756394);
            return;
        }

        // The progress dialog stays up until submitPost or the upload error handler hides it.
        showProgressDialog();
        uploadImagesThenSubmit(title, content, bitmaps);
    }

    /**
     * Reports RESULT_OK only after a successful post, then clears the flag; the title bar's back
     * button also goes through here.
     */
    @Override
    public void finish() {
        setResult(submitted ? RESULT_OK : RESULT_CANCELED, getIntent());
        submitted = false;
        super.finish();
    }

    /**
     * Request 3 reads the captured photo at photoPath. Request 4 turns the picked URI into a file
     * path: a URI with an authority is looked up through the MediaStore DATA column, any other URI
     * uses its own path. Any other request code leaves picPath empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        String picPath = "";

        switch (requestCode) {
            case 3:
                picPath = photoPath;
                break;
            case 4:
                Uri uri = data.getData();
                if (uri != null) {
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        //查询选择图片
                        Cursor cursor = managedQuery(
                                uri,
                                new String[]{MediaStore.Images.Media.DATA},
                                null,
                                null,
                                null
                        );
                        // A missing cursor, a missing DATA column or an empty result leaves the
                        // grid unchanged.
                        if (null == cursor) {
                            return;
                        }
                        // 光标移动至开头 获取图片路径
                        int column_index = cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        if (column_index < 0 || !cursor.moveToFirst()) {
                            return;
                        }
                        picPath = cursor.getString(column_index);
                    } else {
                        picPath = uri.getPath();
                    }
                }
                break;
        }

        // If decoding returns null, for example when picPath is empty, the grid stays as it was.
        Bitmap bitmap = ImageUtils.decodeSampled(picPath,
                512000);
        // The new bitmap is appended, the placeholder before it is removed and then appended
        // again; [A, P] becomes [A, P, B], then [A, B], then [A, B, P].
        if (null != bitmap) {
            addImage(bitmap);
            if (imageItems.size() >= 2) {
                imageItems.remove(imageItems.size() - 2);
            }
            addImage(defaultBitmap);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture path so a photo taken while the activity was recreated can still be
        // found.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }

        // initView must run first because initData sets the adapter on imageGrid.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    /**
     * Whether an upload was active is captured before it is disposed; bitmaps handed to an upload
     * still in flight are not recycled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        boolean uploading = uploadDisposable != null && !uploadDisposable.isDisposed();
        disposables.dispose();
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }
        if (!uploading) {
            defaultBitmap.recycle();
            recycleBitmaps();
        }
    }

    /**
     * Builds the request from the title, the content and the uploaded image strings (null when
     * there are no pictures), sends it on an io scheduler and handles the reply on the main
     * thread. A result that is not ok shows the server message, or a generic failure text when
     * that message is empty; a null result only hides the progress.
     */
    private void submitPost(String title, String content, List<String> images) {
        ForumPostRequest request = ForumRequestBuilder.buildForumPostRequest(title, content, images);
        ElearningRemoteApi courseService = ServiceManager
                .getService(ElearningRemoteApi.class);
        disposables.add(courseService.postForum(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult>() {
                    @Override
                    public void accept(JsonResult jsonResult) throws Exception {
                        hideProgress();
                        if (jsonResult != null && jsonResult.isOk()) {
                            showToast(getString(2131756396));
                            submitted = true;
                            finish();
                        } else {
                            if (jsonResult != null) {
                                if (TextUtils.isEmpty(jsonResult.getMessage())) {
                                    showToast(getString(2131756395));
                                } else {
                                    showToast(jsonResult.getMessage());
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgress();
                        showToast(getString(2131756395));
                    }
                }));
    }

    /**
     * With no bitmaps it posts at once with null images; otherwise the strings returned by
     * uploadBitmaps are passed to submitPost, chaining the two requests. If the upload fails, the
     * progress is hidden, a failure toast is shown and the post is never sent.
     */
    private void uploadImagesThenSubmit(final String title, final String content, List<Bitmap> bitmaps) {
        if (ListUtil.isEmpty(bitmaps)) {
            submitPost(title, content, null);
        } else {
            uploadDisposable = ServiceManager.getService(ElearningRemoteApi.class).uploadBitmaps(bitmaps)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(new Consumer<List<String>>() {
                        @Override
                        public void accept(final List<String> strings) throws Exception {
                            submitPost(title, content, strings);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideProgress();
                            showToast(getString(2131756395));
                        }
                    });
        }
    }

    /**
     * 添加新图片
     */
    private void addImage(Bitmap bitmap) {
        // Appends a cell at the end; callers must call notifyDataSetChanged themselves.
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("itemImage", bitmap);
        imageItems.add(item);
    }
}
