/*
 * Creates a new study manifest, or edits the one passed in the "studyManifest" extra, collecting a
 * title of at most 16 characters, an optional cropped cover, a category path, an introduction and
 * a private flag. Tapping the cover hands a new file path to ImageUtils. Results 3 or 4 in
 * onActivityResult lead to cropImage, and result 2 leads to loadCoverFromUri, which keeps the
 * cover as Base64 in coverBase64. Confirming uploads that Base64 first when present, puts the
 * returned URL on the manifest, and then saveManifest creates or updates it through
 * ElearningRemoteApi. Whether manifest is null decides create versus edit throughout, and the
 * original* snapshots let back presses ask before discarding edits.
 */
package elearning.qsxt.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.fragment.CustomDialog;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;
import com.jakewharton.rxbinding2.widget.RxTextView;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.UploadImageRequest;
import elearning.bean.response.CatsResponse;
import elearning.bean.response.StudyManifest;
import com.obrario.libcommon.R;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.utils.ImageUtils;
import elearning.qsxt.common.view.RadiusImageView;
import elearning.qsxt.discover.view.bottotmview.CategoryView;
import elearning.qsxt.mine.studymanifest.StudyManifestMineDetailActivity;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.misc.ClickThrottle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both listeners of the category picker: selection events enable the dialog's confirm
 * button, and change events carry the chosen category list.
 */
public class StudyManifestCreateEditeActivity extends BasicActivity implements CategoryView.OnCategoryChangeListener, CategoryView.OnCategorySelectedListener {

    /**
     * Base64 of the cropped cover, set by loadCoverFromUri. When it is non-empty, confirm uploads
     * it before saving, and it always counts as an unsaved change.
     */
    private String coverBase64;

    /**
     * imagePath is the source file for cropping, either the photo path made in click or a path
     * resolved from a returned uri. description is the introduction text and is sent as it stands,
     * possibly null.
     */
    private String imagePath, description;

    /**
     * Category names from the top level down, set by onCategoriesChanged or taken from the edited
     * manifest, and sent as the manifest's tags.
     */
    private List<String> selectedTags;
    /**
     * Category tree fetched once by loadCategories and reused each time the dialog opens again.
     */
    private List<CatsResponse> categories;
    /**
     * Manifest being edited, or null when creating. buildManifest fills in this same object, so
     * fields it does not set, such as the cover, carry over.
     */
    private StudyManifest manifest;
    /**
     * Snapshots taken in initData and compared in hasUnsavedChanges; they are only set when
     * editing.
     */
    private String originalTitle, originalDescription, originalCategories;
    private boolean originalPublic;

    private CategoryView categoryPickerView;
    private TextView categoryConfirmView;
    private BaseDialogFragment categoryDialog;
    /**
     * File uri the crop activity writes to and loadCoverFromUri reads from.
     */
    private Uri cropOutputUri;

    /**
     * Longer titles are cut back to this many characters while typing.
     */
    private static int titleMaxLength = 16;

    /**
     * Shared click handler for the bound views. Focusing the container first takes focus off the
     * title field. Views with no case below, such as the private checkbox, only get that focus
     * change.
     */
    public void click(View view) {
        focusContainer();
        if (!ClickThrottle.allowByViewId(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_confirm:
                String title = mTitleEditView.getText().toString();
                // A title made only of spaces counts as empty and turns the title label red with
                // its dot shown.
                if ((TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim()))) {
                    showToastRes(R.string.studymanifest_fill_title_prompt);
                    updateTitleState(false);
                    return;
                }
                // No request is sent while offline.
                if (isNetworkError()) {
                    showToastRes(2131756582);
                    return;
                }

                // Confirm stays unclickable until an upload or save callback restores it, so a
                // second tap cannot start a parallel request.
                showProgressDialog();
                mConfirmBtn.setClickable(false);
                // Without a new cover the manifest is saved directly; when editing, the existing
                // cover URL stays because buildManifest reuses manifest.
                if (TextUtils.isEmpty(coverBase64)) {
                    saveManifest(buildManifest());
                } else {
                    uploadCoverAndSave();
                }
                break;
            case R.id.category:
                //类目
                if (ListUtil.isEmpty(categories)) loadCategories();
                else showCategoryDialog(categories);
                break;
            case R.id.add_intro:
                //添加简介
                AddIntroductionActivity.start(this, description);
                break;
            case R.id.fl_cover:
                //封面
                imagePath = ImageUtils.createPhotoPath();
                ImageUtils.saveWithPermission(this, Uri.fromFile(new File(imagePath)));
                break;
        }

    }

    /**
     * These views are assigned by StudyManifestCreateEditeActivity_ViewBinding and set back to
     * null by its unbind.
     */
    TextView mConfirmBtn;


    TextView mTitleTag;

    ImageView mTitleRedPoint;

    LinearLayout mContainer;

    EditText mTitleEditView;

    RadiusImageView mCoverPicView;
    TextView mAddPic;

    TextView mCategoryView;

    TextView mAddIntroView;

    CheckBox mPprivateCheckBox;

    RelativeLayout mCoverContainer;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_study_manifest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData loads the title before initEvent subscribes, so the first text event already
        // sees the loaded title.
        initData();
        initEvent();
    }

    /**
     * Moves focus onto the outer container so the title field loses it; used before every click,
     * on editor actions and on any touch of the container.
     */
    private void focusContainer() {
        mContainer.setFocusable(true);
        mContainer.setFocusableInTouchMode(true);
        mContainer.requestFocus();
    }

    private void initEvent() {
        // textChanges emits the current text on subscribe, so the error state is cleared and the
        // button colour follows the title from the start. Truncating calls setText, which emits
        // again: after 20 typed characters the first 16 are set, and the second pass changes
        // nothing.
        RxTextView.textChanges(mTitleEditView).subscribe(charSequence -> {
                    updateTitleState(true);
                    updateConfirmButton(!TextUtils.isEmpty(charSequence.toString().trim()));
                    if (charSequence.length() > titleMaxLength) {
                        mTitleEditView.setText(charSequence.subSequence(0, titleMaxLength));
                    }

                }
        );

        // Returning false lets the editor action keep its default handling after the keyboard is
        // hidden.
        mTitleEditView.setOnEditorActionListener((v, actionId, event) -> {
            focusContainer();
            hideKeyboard();
            return false;
        });

        // Returning false leaves the touch to normal dispatch; the listener only clears focus from
        // the title.
        mContainer.setOnTouchListener((v, event) -> {
            focusContainer();
            return false;
        });
    }

    private void initData() {
        manifest = (StudyManifest) getIntent().getSerializableExtra("studyManifest");
        // Cover area is the screen width less 32dp, at 4:3. For example, 1080px at density 3 gives
        // 1080 − 96 = 984px wide and 984 × 3 / 4 = 738px high. cropImage uses the same size.
        int width = DisplayUtil.getDeviceWidth(this) - DensityUtil.dp2px(this, 32f);
        ViewGroup.LayoutParams layoutParams = mCoverContainer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 3 / 4;
        mCoverContainer.setLayoutParams(layoutParams);

        updateConfirmButton(manifest != null);

        if (manifest != null) {
            description = manifest.getDescription();
            originalTitle = manifest.getTitle();
            originalDescription = manifest.getDescription();
            // Categories are compared as their joined string, so the same names in the same order
            // count as unchanged.
            originalCategories = joinCategoryNames(manifest.getTags());
            originalPublic = manifest.isPublic();

            mTitleEditView.setText(manifest.getTitle());
            mTitleEditView.requestFocus();

            // With no cover URL, the add-picture prompt stays visible.
            if (!TextUtils.isEmpty(manifest.getCover())) {
                DrawableTypeRequest imageRequestBuilder = Glide.with(this).load(manifest.getCover());
                imageRequestBuilder.crossFade();

                imageRequestBuilder.into(mCoverPicView);

                mCoverPicView.setVisibility(View.VISIBLE);
                mAddPic.setVisibility(View.GONE);
            }


            selectedTags = manifest.getTags();
            mCategoryView.setText(joinCategoryNames(selectedTags));

            mAddIntroView.setText(getString(TextUtils.isEmpty(manifest.getDescription()) ? R.string.img_click_add : R.string.kf_edit));
            // The checkbox means private, so its state is the inverse of isPublic.
            mPprivateCheckBox.setChecked(!manifest.isPublic());

            mConfirmBtn.setText(manifest == null ? R.string.save : R.string.finish_edit);
        }
    }


    /**
     * Only recolours the button, green when active and grey otherwise; clickability is handled in
     * click and the request callbacks. The background must be a GradientDrawable or the cast
     * fails.
     */
    private void updateConfirmButton(boolean active) {
        GradientDrawable background = (GradientDrawable) mConfirmBtn.getBackground();
        background.setColor(getResources().getColor(active ? com.obrario.libcommon.R.color.theme_green : R.color.color_D8D8D8));
    }

    /**
     * true is the normal state, with no red dot and the default label colour. false marks the
     * title as missing or rejected by the server.
     */
    private void updateTitleState(boolean xml) {
        mTitleRedPoint.setVisibility(xml ? View.GONE : View.VISIBLE);
        mTitleTag.setTextColor(getResources().getColor(xml ? com.obrario.libcommon.R.color.color_FF5C697B : R.color.color_E55951));
    }



    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            showExitConfirm();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key when there are changes, showing the confirm dialog; otherwise
        // default key handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasUnsavedChanges()) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A new cover always counts as a change. For a new manifest, any title, introduction, category
     * text or a checked private box also counts.
     */
    private boolean hasUnsavedChanges() {
        if (!TextUtils.isEmpty(coverBase64)) {
            return true;
        }
        if (manifest == null) {
            return !(TextUtils.isEmpty(mTitleEditView.getText())
                    && TextUtils.isEmpty(description)
                    && TextUtils.isEmpty(mCategoryView.getText().toString())
                    && !mPprivateCheckBox.isChecked());
        }

        // When editing, the comparison runs against the values captured when the screen opened.
        // A checked private box means not public, so
        // equal flags mean the privacy setting changed.
        return !(originalTitle.equals(mTitleEditView.getText().toString())
                && joinCategoryNames(selectedTags).equals(originalCategories)
                && (TextUtils.isEmpty(description) ? TextUtils.isEmpty(originalDescription) : description.equals(originalDescription))
                && !(originalPublic == mPprivateCheckBox.isChecked()));
    }

    private void showExitConfirm() {
        CommonDialogs.showTextDialog(this,
                getString(R.string.exit_editing_confirm_tag1),
                getString(R.string.exit_editing_confirm_tag2),
                getString(com.obrario.libcommon.R.string.cancel),
                getString(R.string.exit_confirm),
                this::finish
        );
    }

    /**
     * The extra name must match the one initData reads; a null manifest opens the screen in create
     * mode.
     */
    public static Intent createIntent(Context context, StudyManifest manifest) {
        Intent intent = new Intent(context, StudyManifestCreateEditeActivity.class);
        intent.putExtra("studyManifest", manifest);
        return intent;
    }

    /**
     * Builds a new bottom sheet with the category picker each time. On bind, the picker gets the
     * tree and this activity as both listeners, and a previous selection is restored with confirm
     * enabled. Confirm only calls notifyCategoryChanged; the dialog is dismissed in
     * onCategoriesChanged. Cancel clears the picker reference and dismisses.
     */
    private void showCategoryDialog(List<CatsResponse> categories) {
        categoryDialog = new CustomDialog.Builder()
                .setLayoutRes(R.layout.dialog_study_manifest_category)
                .setOnBindViewListener(viewHolder -> {
                    categoryConfirmView = viewHolder.itemView.findViewById(R.id.confirm);

                    categoryPickerView = viewHolder.itemView.findViewById(R.id.category_picker);
                    categoryPickerView.setCategories(categories);

                    categoryPickerView.addOnCategoryChangeListener(StudyManifestCreateEditeActivity.this);
                    categoryPickerView.addOnCategorySelectedListener(StudyManifestCreateEditeActivity.this);

                    if (!ListUtil.isEmpty(selectedTags)) {
                        categoryPickerView.selectCategoriesByNames(selectedTags);
                        categoryConfirmView.setEnabled(true);
                        categoryConfirmView.setTextColor(getResources().getColor(R.color.theme_blue));
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .addOnClickListener(R.id.btn_cancel, R.id.confirm)
                .setDialogAnimationRes(com.kf5.sdk.R.style.ActionSheetDialogAnimation)
                .setOnViewClickListener((baseFragment, viewHolder, view) -> {
                    int id = view.getId();

                    if (id == R.id.confirm) {
                        if (categoryPickerView != null) {
                            categoryPickerView.notifyCategoryChanged();
                        }

                    } else {
                        categoryPickerView = null;
                        baseFragment.dismiss();
                    }
                })
                .create();
        categoryDialog.show(getSupportFragmentManager(), getSupportFragmentManager().getClass().getName());
    }


    @Override
    public void onCategorySelected(int level, int indexInLevel) {
        // Confirm is enabled only while the dialog is visible; events outside that window are
        // ignored.
        if (categoryConfirmView != null) {
            if (categoryDialog != null && categoryDialog.isVisible()) {
                categoryConfirmView.setEnabled(true);
                categoryConfirmView.setTextColor(getResources().getColor(R.color.theme_blue));
            }
        }
    }

    @Override
    public synchronized void onCategoriesChanged(List<CatsResponse> categories) {
        List<String> selectTags = new ArrayList<>();

        for (CatsResponse classifyLabelResponse : categories) {
            selectTags.add(classifyLabelResponse.getName());
        }
        selectedTags = selectTags;
        mCategoryView.setText(joinCategoryNames(selectTags));


        if (categoryDialog != null) {
            categoryDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // Reads the returned introduction_content; an empty one switches the label back to
                // the add prompt.
                case 143:
                    //添加简介
                    description = data.getStringExtra("introduction_content");
                    mAddIntroView.setText(getString(TextUtils.isEmpty(description) ? R.string.img_click_add : R.string.kf_edit));
                    ToastUtil.toast(this, R.string.introduction_saved);
                    break;
                // The crop has finished, so the cropped file is read.
                case 2:
                    loadCoverFromUri();
                    break;
                // Crops the file at imagePath set when the cover was clicked.
                case 3:
                    cropImage();
                    break;
                case 4:
                    // Resolves the returned uri to a file path. A uri without authority is used by
                    // its path; otherwise MediaStore's DATA column is queried. Any missing step
                    // returns without touching the cover.
                    String path = null;
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }

                    if (TextUtils.isEmpty(uri.getAuthority())) {
                        path = uri.getPath();
                    } else {
                        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (cursor == null) {
                            return;
                        }

                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        path = cursor.moveToFirst() ? cursor.getString(column_index) : null;//这是本机的图片路径
                        cursor.close();
                    }
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    imagePath = path;
                    cropImage();
                    break;
            }

        }
    }

    /**
     * Launches an external crop activity at the cover's pixel size and 4:3 aspect. It writes a
     * JPEG to cropOutputUri instead of returning data, and its result arrives as request code 2.
     */
    private void cropImage() {
        int dimensionX = DisplayUtil.getDeviceWidth(this) - DensityUtil.dp2px(this, 32f);
        int dimensionY = dimensionX * 3 / 4;
        //先将选取的图片结果放入到Uri实例中
        Uri sourceUri = Uri.fromFile(new File(imagePath));

        Intent intent = new Intent("com.android.camera.action.CROP");
        //直接将Uri实例作为数据源传入
        intent.setDataAndType(sourceUri, "image/*");
        //外部应用使用这个intent启动后要操作图片并保存
        intent.putExtra("crop", "true");

        //控制裁剪区域大小
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", dimensionX);
        intent.putExtra("outputY", dimensionY);

        //根据裁剪区域的大小对裁剪图片进行缩放
        intent.putExtra("scaleUpIfNeeded", true);
        // The output name comes from the source path's hash, so cropping the same source again
        // reuses the same cache file.
        cropOutputUri = Uri.parse("file://" + CacheManager.cacheDir + imagePath.hashCode() + "crop.jpg");


        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        intent.putExtra("circleCrop", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        startActivityForResult(intent, 2);
    }

    /**
     * 读取裁剪结果并显示为封面
     */
    private void loadCoverFromUri() {
        // An IOException or an undecodable file leaves bitmap null; the cover view and coverBase64
        // then stay as they were.
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(cropOutputUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
        }
        if (bitmap != null) {
            mCoverPicView.setImageBitmap(bitmap);
            mCoverPicView.setVisibility(View.VISIBLE);

            mAddPic.setVisibility(View.GONE);
            // Encoded here so confirm can upload it without reading the file again.
            coverBase64 = ImageUtils.encodeToBase64(bitmap);
        }

    }

    /**
     * Uploads the Base64 cover, then saves the manifest with the returned URL as its cover. A
     * response that is null, not ok, or without data restores the button without a toast. A thrown
     * error restores it and shows the upload-failed toast.
     */
    private void uploadCoverAndSave() {
        UploadImageRequest request = new UploadImageRequest(coverBase64);
        ServiceManager.getService(ElearningRemoteApi.class)
                .uploadImage(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(response -> {
                    if (response == null || !response.isOk() || response.getData() == null) {
                        hideProgress();
                        mConfirmBtn.setClickable(true);
                    } else {
                        StudyManifest studyManifest = buildManifest();
                        studyManifest.setCover(response.getData().getUrl());
                        saveManifest(studyManifest);
                    }
                }, error -> {
                    hideProgress();
                    mConfirmBtn.setClickable(true);
                    showToastRes(R.string.study_manifest_upload_cover_failed);
                });
    }

    /**
     * Creates when the screen opened without a manifest, otherwise updates. Every callback hides
     * progress and makes confirm clickable again. A response with the hr value tested below marks
     * the title red and shows the server's message; other failures show the generic failure toast.
     */
    private void saveManifest(StudyManifest manifest) {


        if (this.manifest == null) {
            ServiceManager.getService(ElearningRemoteApi.class)
                    .createStudyManifest(manifest)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(response -> {
                        hideProgress();
                        mConfirmBtn.setClickable(true);
                        if (!response.isOk() || response.getData() == null) {
                            if (response.getHr() == -2147463151) {
                                updateTitleState(false);
                                showToast(response.getMessage());
                            } else {
                                showToastRes(R.string.study_manifest_create_failed);
                            }
                        } else {

                            // On create, the new id from the response opens the detail screen
                            // before this one finishes.
                            setResult(RESULT_OK);
                            startActivity(StudyManifestMineDetailActivity.createIntent(this, response.getData().getId(), manifest.getTitle()));
                            finish();
                        }
                    }, error -> {
                        hideProgress();
                        mConfirmBtn.setClickable(true);
                        showToastRes(R.string.study_manifest_create_failed);
                    });
        } else {
            ServiceManager.getService(ElearningRemoteApi.class)
                    .updateStudyManifest(manifest)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(response -> {
                        hideProgress();
                        mConfirmBtn.setClickable(true);
                        if (!response.isOk()) {
                            if (response.getHr() == -2147463151) {
                                updateTitleState(false);
                                showToast(response.getMessage());
                            } else {
                                showToastRes(R.string.study_manifest_create_failed);
                            }
                        } else {
                            // An update needs no data in the response; ok alone sets RESULT_OK and
                            // finishes.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, error -> {
                        hideProgress();
                        mConfirmBtn.setClickable(true);
                        showToastRes(R.string.study_manifest_create_failed);
                    });
        }
    }

    /**
     * Joins non-empty names with " > ", so [Math, Algebra] gives "Math > Algebra"; a null or empty
     * list gives "". Used both for the label and for change detection.
     */
    private String joinCategoryNames(List<String> selectedTagNames) {
        if (ListUtil.isEmpty(selectedTagNames)) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedTagNames.size(); i++) {
            String tag = selectedTagNames.get(i);
            if (!TextUtils.isEmpty(tag)) {
                if (i > 0) {
                    sb.append(" > ");
                }
                sb.append(tag);
            }
        }
        return sb.toString();
    }

    /**
     * Fetches the category tree and opens the dialog on success; a failed or empty response only
     * shows a toast. Progress is hidden on every path.
     */
    private void loadCategories() {
        //加载类目
        showProgressDialog();
        ServiceManager.getService(ElearningRemoteApi.class)
                .getCategories(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(V1Response -> {
                    if (!V1Response.isOk() || ListUtil.isEmpty(V1Response.getData())) {
                        showToastRes(R.string.load_failed);
                    } else {
                        categories = V1Response.getData();
                        showCategoryDialog(categories);
                    }
                    hideProgress();
                }, throwable -> {
                    showToastRes(R.string.load_failed);
                    hideProgress();
                });

    }

    private StudyManifest buildManifest() {

        // When editing, the existing manifest itself is filled in, so fields not set here, such as
        // its cover and id, are kept.
        StudyManifest studyManifest = manifest == null ? new StudyManifest() : manifest;
        studyManifest.setDescription(description);
        studyManifest.setTitle(mTitleEditView.getText().toString());

        studyManifest.setTags(selectedTags);
        studyManifest.setPublic(!mPprivateCheckBox.isChecked());

        return studyManifest;
    }

}
