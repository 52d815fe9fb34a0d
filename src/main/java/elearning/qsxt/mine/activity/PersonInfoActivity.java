/*
 * Shows and edits the signed-in user's profile: display name, avatar, account, gender, phone,
 * email and school cards. The presenter built in onCreate loads the profile and answers through
 * showUserInfo, which fills the views and ends in showSchoolCards, where the name's edit button is
 * shown or hidden. The name field switches between a read-only, ellipsized state and an editable
 * one, and saveName is reached from the IME done action or from a touch outside the field. Avatar
 * changes run through onActivityResult: a camera or gallery result goes to startCrop, and the crop
 * result is decoded, uploaded and, on success, shown as a circle.
 */
package elearning.qsxt.mine.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.GetUserInfoResponse;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.user.UserCallback;
import elearning.qsxt.common.user.UserInfo;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.common.userverify.activity.QsdxBindPhoneActivity;
import elearning.qsxt.common.userverify.activity.ResetPasswordActivity;
import elearning.qsxt.mine.contract.UserInfoPresenter;
import elearning.qsxt.mine.contract.UserInfoView;
import elearning.qsxt.mine.view.SchoolCardView;
import elearning.qsxt.utils.image.ImageLoader;
import elearning.qsxt.utils.image.ImageRequest;
import elearning.qsxt.utils.image.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.geometerplus.zlibrary.ui.android.R;

public class PersonInfoActivity extends BasicActivity implements UserInfoView {

    EditText mName;
    TextView mBtnEdit;
    ImageView mPhoto;
    TextView mAccount;
    TextView mGender;
    TextView mPhone;
    TextView mEmail;
    TextView mResetPassword;
    LinearLayout mSchoolCardsContainer;
    LinearLayout mGenderContainer;
    /**
     * Path created when the avatar is tapped; the camera result (request code 3) crops this file,
     * so it must still be set when that result arrives.
     */
    private String photoFilePath;
    /**
     * Where startCrop tells the cropper to write; the crop result (request code 2) reads the image
     * back from this same URI.
     */
    private Uri cropOutputUri;
    /**
     * Last decoded avatar; showRoundPhoto replaces it with its circular version once the upload
     * succeeds.
     */
    private Bitmap photoBitmap;
    /**
     * Assigned once in onCreate before initData uses it and told to unsubscribe in onDestroy;
     * setPresenter leaves it unchanged.
     */
    private UserInfoPresenter presenter;

    /**
     * 使头像显示圆角
     */
    private void showRoundPhoto() {
        // Passes the smaller side of the view as the size, so a 120x100 view gives 100.
        photoBitmap = ImageUtils.toCircle(photoBitmap, Math.min(mPhoto.getHeight(), mPhoto.getWidth()));
        mPhoto.setImageBitmap(photoBitmap);

    }

    /**
     * Reverses initTitleAndName and updateName: clearing the ellipsis shows the full text, a new
     * TextKeyListener replaces the null listener so typing works again, and focus plus a cursor at
     * the end come before the keyboard opens, e.g. cursor at 6 for a 6-character name.
     */
    private void startNameEditing() {
        mName.setEllipsize(null);
        mName.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, false));
        mName.setFocusable(true);
        mName.setFocusableInTouchMode(true);
        mName.requestFocus();
        String mNameEnd = mName.getText().toString();
        if (mName.length() > 0) {
            mName.setSelection(mNameEnd.length());
        }
        showKeyboard();
    }

    /**
     * Starts the name read-only: a null key listener blocks typing and long names end in an
     * ellipsis until startNameEditing undoes both.
     */
    private void initTitleAndName() {
        setStatusBarColor(Color.WHITE);
        titleBar.setTitleBarLineGrayVisiable(false);
        mName.setEllipsize(TextUtils.TruncateAt.END);
        mName.setKeyListener(null);
    }

    /**
     * An empty name only toasts and leaves focus as it is; otherwise the field stops taking focus
     * before the request goes out, so further taps don't reopen editing unless startNameEditing
     * runs.
     */
    private void saveName() {
        String nickname = mName.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            showToast("名字不能为空");
            return;
        }
        mName.setFocusable(false);
        mName.setFocusableInTouchMode(false);
        mName.clearFocus();
        updateName(nickname);
    }

    /**
     * Resets the presenter's loading flag, shows the progress dialog, then sets the flag true;
     * results come back through showUserInfo, showMessage and hideLoading.
     */
    private void initData() {
        presenter.setLoading(false);
        showProgressDialog();
        presenter.setLoading(true);
    }

    private void initEvent() {

        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the name at 30 characters: pasting 35 leaves the first 30 with the cursor
                // at 30 and a toast. setText re-enters this watcher, but the shortened text no
                // longer passes the check, so it stops there.
                if (s.toString().length() > 30) {
                    mName.setText(s.toString().substring(0, 30));
                    Editable editable = mName.getText();
                    mName.setSelection(editable.length());
                    showToast("姓名不超过30字");
                }
            }
        });

        mName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is handled. A blank or space-only name is refused and true
                // keeps the keyboard up; otherwise saveName runs and false lets the default done
                // handling continue.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mName.getText().toString().trim().length() == 0) {
                        showToast("姓名不能为空");
                        return true;
                    }
                    saveName();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * 系统调用程序进行裁剪
     *
     * @param filePath 待裁剪图片的路径
     */
    private void startCrop(String filePath) {
        // Hands a file URI of the source image to the system crop action; request code 2 brings
        // the result back to onActivityResult.
        Uri uri = Uri.fromFile(new File(filePath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 150x150 output gives a square image for the round avatar.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX, outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        // One fixed file on external storage, overwritten by each crop.
        cropOutputUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/XingheCache/ImgCache/person_info_head.jpg");
        intent.putExtra("output", cropOutputUri);

        //指定剪裁后输出的图片格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        //裁剪结果写入 output 指定的文件，不随 Intent 返回
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 2);
    }

    /**
     * On success the field shows the name that was sent and goes back to the read-only, ellipsized
     * state, and result 801 is set, the same code uploadPhoto sets; on failure only a toast
     * appears.
     */
    private void updateName(final String name) {
        UserManager.getInstance().updateDisplayName(name, new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                mName.setText(name);
                mName.setKeyListener(null);
                mName.setEllipsize(TextUtils.TruncateAt.END);
                showToast(getString(R.string.update_success));
                setResult(801);
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast(getResources().getString(R.string.update_failure));
            }
        });
    }

    /**
     * Returning false ends dispatch here, so the touch that closes the keyboard and saves the name
     * is not passed on to any view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // 如果不是落在EditText区域，则需要关闭输入法
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard();
                saveName();
                return false;
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tapping the name starts editing only while the edit button is visible, which showSchoolCards
     * ties to the logged-in state; the button itself always starts editing.
     */
    public void clickView(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.et_name:
                if (mBtnEdit.getVisibility() == View.VISIBLE) {
                    startNameEditing();
                }
                break;
            case R.id.btn_edit:
                startNameEditing();
                break;
            case R.id.iv_photo:
                // A new path is made on every avatar tap before saveWithPermission receives its
                // URI, so the camera result crops the newest file.
                photoFilePath = elearning.qsxt.common.utils.ImageUtils.createPhotoPath();
                elearning.qsxt.common.utils.ImageUtils.saveWithPermission(PersonInfoActivity.this, Uri.fromFile(new File(photoFilePath)));
                break;
            case R.id.tv_phone:
                intent = new Intent(this, QsdxBindPhoneActivity.class);
                intent.putExtra("isPersonInfoBindPhone", true);
                startActivity(intent);
                break;
            case R.id.tv_email:
                intent = new Intent(this, EmailBindActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_reset_password:
                intent = new Intent(this, ResetPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public String getLocalClassName() {
        return getString(R.string.lct_user);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop result leaves every field unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        Uri uri;
        switch (requestCode) {
            case 3: // 拍照返回
                if (!TextUtils.isEmpty(photoFilePath)) {
                    startCrop(photoFilePath);
                }
                break;
            case 4: // 相册选图返回
                if ((uri = data.getData()) == null) {
                    break;
                }
                String picturePath;
                // A URI with an authority is resolved to a file path through the media DATA
                // column, and one without it already holds the path. A missing column or an empty
                // cursor gives null, and then no crop starts.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    // A null cursor returns from the whole method, so no crop starts.
                    if (null == cursor) {
                        return;
                    }
                    try {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        picturePath = (columnIndex >= 0 && cursor.moveToFirst()) ? cursor.getString(columnIndex) : null;
                    } finally {
                        // Closed in finally so the cursor is released even if reading the column
                        // throws.
                        cursor.close();
                    }
                } else {
                    picturePath = uri.getPath();
                }
                if (!TextUtils.isEmpty(picturePath)) {
                    startCrop(picturePath);
                }
                break;
            case 2: // 裁剪返回
                InputStream inputStream = null;
                try {
                    // Reads the file the cropper wrote to cropOutputUri. A missing file and
                    // undecodable data end in the same retry toast, with no upload.
                    inputStream = activityContext.getContentResolver().openInputStream(cropOutputUri);
                    photoBitmap = BitmapFactory.decodeStream(inputStream);
                    if (photoBitmap != null) {
                        uploadPhoto(photoBitmap);
                    } else {
                        showToast("头像修改失败，请重试");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    showToast("头像修改失败，请重试");
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * The circular avatar is drawn only after a successful upload, so a failure leaves the old
     * avatar on screen and toasts the server's message, or the network or timeout text when it is
     * null.
     */
    private void uploadPhoto(Bitmap bitmap) {
        UserManager.getInstance().uploadPhoto(bitmap, new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                showRoundPhoto();
                setResult(801);
            }

            @Override
            public void onError(int errorCode, String message) {
                showMessage(message);
            }
        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_user_personinfo;
    }

    @Override
    protected String getTitleBarTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the only place the presenter is assigned, and it must happen before initData
        // uses it.
        presenter = new elearning.qsxt.mine.presenter.UserInfoPresenter(this);
        initTitleAndName();
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads phone and email from UserManager's cached detail on every resume, which covers
        // returning from the phone and email screens that clickView opens; an empty value shows
        // the not-bound text.
        GetUserInfoResponse userInfo = UserManager.getInstance().getUserInfoDetail();
        if (userInfo != null) {
            mPhone.setText(TextUtils.isEmpty(userInfo.getPhone()) ? "暂未绑定" : userInfo.getPhone());
            mEmail.setText(!TextUtils.isEmpty(userInfo.getEmail()) ? userInfo.getEmail() : "暂未绑定");
        }
    }

    @Override
    public void setPresenter(UserInfoPresenter presenter) {

    }


    @Override
    public void showMessage(String message) {
        if (message != null) {
            showToast(message);
        } else if (isNetworkError()) {
            showToast(getString(R.string.network_not_enable));
        } else {
            showToast(getString(R.string.error_timeout));
        }
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showUserInfo(GetUserInfoResponse response) {
        final String gender = response.getGender();
        mName.setText(response.getDisplayName());
        mAccount.setText(response.getName());
        // The gender row is hidden when the profile has no gender.
        mGenderContainer.setVisibility((TextUtils.isEmpty(gender)) ? View.GONE : View.VISIBLE);
        mGender.setText(gender);
        mPhone.setText((TextUtils.isEmpty(response.getPhone())) ? "暂未绑定" : response.getPhone());
        mEmail.setText(!TextUtils.isEmpty(response.getEmail()) ? response.getEmail() : "暂未绑定");
        ImageLoader.getInstance().enqueue(new ImageRequest(response.getPhotoUrl(), mPhoto, getResources().getDimensionPixelSize(R.dimen.user_photo_size), R.drawable.default_personinfo_head, true));
        mPhoto.setContentDescription(response.getPhotoUrl());

        showSchoolCards(response.getUserSchools());
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }

    /**
     * Clears the container first so that repeated calls don't stack cards. Only categories 1 and 6
     * get a card, and the index counts only the cards shown: for categories [1, 3, 6] the cards
     * get 0 and 1. The edit button's visibility is set even for an empty or null list.
     */
    public void showSchoolCards(List<GetUserInfoResponse.UserSchool> schoolCards) {
        if (mSchoolCardsContainer.getChildCount() > 0) {
            mSchoolCardsContainer.removeAllViews();
        }
        if (!ListUtil.isEmpty(schoolCards)) {
            int index = 0;
            for (GetUserInfoResponse.UserSchool schoolCard : schoolCards) {
                if (schoolCard.getCategory() == 1
                        || schoolCard.getCategory() == 6) {
                    mSchoolCardsContainer.addView(new SchoolCardView(this, schoolCard, index));
                    index += 1;
                }
            }
        }
        mBtnEdit.setVisibility(presenter.isLoggedIn() ? View.VISIBLE : View.GONE);
    }
}
