/*
 * Shows and edits the signed-in user's profile. Name, gender, phone, email and photo come from
 * App.getUser(), while school details arrive later, after mMineLogic.getStudentInfo() posts
 * message 16389. Tapping phone, email or password opens the bind or change-password screens.
 * Tapping the photo opens a capture-or-pick dialog whose result goes through onActivityResult into
 * a square crop and then to mMineLogic.updatePersonInfo. Message 16402 redraws a circular avatar
 * and refetches the info, 16403 shows an upload-failure toast, and the camera file path survives
 * activity recreation through the saved state.
 */
package elearning.qsxt.degree.more;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.login.model.PreStudentInfo;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.common.more.bind.CheckPwdActivity;
import elearning.qsxt.common.more.personalinformation.ChangePasswordActivity;
import elearning.qsxt.train.course.qanda.util.UploadImgManager;
import elearning.qsxt.train.mine.logic.IMineLogic;
import elearning.qsxt.train.mine.logic.MineLogic;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;
import elearning.qsxt.utils.image.ImageUtil;

import java.io.File;

public class PersonActivity  extends BasicActivity {
    private LinearLayout mStudentIdContainer;
    protected IMineLogic mMineLogic;
    protected ImageView mPhoto,mBack;
    protected TextView mUserName,mGender,mEmail,mPhone,mPassword;
    private TextView mStudentId,mCenter,mEductionLevel,mSchool,mMajor,mSchoolYear;
    /**
     * Path of the file the camera is told to write to; it is set when the photo is tapped and read
     * back for request code 3.
     */
    private String filePathNameString;
    /**
     * Cropped bitmap from request code 2; message 16402 replaces it with a circular copy.
     */
    private Bitmap avatar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera path, so a camera result arriving after the activity was recreated
        // can still find its file.
        if (savedInstanceState != null) {
            filePathNameString = savedInstanceState.getString("filePathNameString");
        }
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initTitleBar() {
        mBack = (ImageView) findViewById(R.id.back_icon);
        mPhoto = (ImageView) findViewById(R.id.student_photo);
        mUserName = (TextView) findViewById(R.id.student_name);
        // mPhoto has no size until layout, so the photo load waits for the first global layout.
        ViewTreeObserver vto2 = mPhoto.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateUserPhoto();
                // The listener removes itself so the load runs only once, not on every later
                // layout pass.
                mPhoto.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    protected void initView() {
        mStudentIdContainer = (LinearLayout) findViewById(R.id.student_id_container);
        mStudentId = (TextView) findViewById(R.id.student_id);
        mGender = (TextView) findViewById(R.id.gender);
        mCenter = (TextView) findViewById(R.id.center);
        mEductionLevel = (TextView) findViewById(R.id.level);
        mMajor = (TextView) findViewById(R.id.major);

        mSchool = (TextView) findViewById(R.id.school);
        mSchoolYear = (TextView) findViewById(R.id.school_year);

        mEmail = (TextView) findViewById(R.id.my_email);
        mPhone = (TextView) findViewById(R.id.phone);
        mPassword = (TextView) findViewById(R.id.password);

        // The student id row is hidden when App.isLearningStatus() is true.
        if(App.isLearningStatus()){
            mStudentIdContainer.setVisibility(View.GONE);
        }
    }

    protected void initData() {
        // For a logged-out user the fields stay as laid out and no student info is requested.
        if(!App.getUser().isLogout()){
            User user = App.getUser();
            mUserName.setText((String) user.getInfo("NAME"));
            mGender.setText((String) user.getInfo("Gender"));
            // Shows a placeholder text instead of an empty field when no phone is bound; the email
            // line does the same.
            mPhone.setText(TextUtils.isEmpty( user.getStudentPhone())? "暂未绑定" :  user.getStudentPhone());
            mEmail.setText(TextUtils.isEmpty( user.getStudentEmail())? "暂未绑定" :  user.getStudentEmail());
            getStudentInfo();
        }
    }

    protected void getStudentInfo() {
        mMineLogic.getStudentInfo();
    }

    protected void initEvent() {

        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonActivity.this, CheckPwdActivity.class);
                intent.putExtra("bind_type",1);
                startActivity(intent);
            }
        });

        mEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonActivity.this, CheckPwdActivity.class);
                // bind_type 2 is sent from the email row, and 1 from the phone row above.
                intent.putExtra("bind_type",2);
                startActivity(intent);
            }
        });

        mPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonActivity.this, ChangePasswordActivity.class);
                startActivity(intent);

            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new path is made on each tap, and its file URI is passed so a photo taken with
                // the camera is written there.
                filePathNameString = UploadImgManager.initFilePath();
                File file = new File(filePathNameString);
                UploadImgManager.showPicDialog(PersonActivity.this, Uri.fromFile(file));
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filePathNameString", filePathNameString);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_person;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initLogics() {
        mMineLogic = (IMineLogic) getLogicByInterfaceClass(IMineLogic.class, new MineLogic(this));
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 16389:
                // A null payload leaves the school fields unchanged.
                if(msg.obj != null){
                    initStudentInfo((PreStudentInfo) msg.obj);
                }
                break;
            case 16402:
                getStudentInfo();
                // The circle diameter is the smaller side of mPhoto; for example, 120 by 100
                // pixels gives 100.
                avatar = ImageUtil.createCircleImage(avatar,Math.min(mPhoto.getHeight(),mPhoto.getWidth()));
                mPhoto.setImageBitmap(avatar);
                break;
            case 16403:
                showToast("头像上传失败，请稍后重试");
                break;
            default:
                break;
        }
    }

    protected void initStudentInfo(PreStudentInfo curStudentInfo) {
        mStudentId.setText(curStudentInfo.getStudyNumber());
        mCenter.setText(curStudentInfo.getCenterName());
        mSchool.setText(curStudentInfo.getSchoolName());
        mEductionLevel.setText(curStudentInfo.getLevelName());
        mMajor.setText(curStudentInfo.getMajorName());
        mSchoolYear.setText(curStudentInfo.getSemesterName());
        resetPersonInfo();
    }


    protected void resetPersonInfo() {
        User user = App.getUser();
        mPhone.setText(TextUtils.isEmpty( user.getStudentPhone())? "暂未绑定" :  user.getStudentPhone());
        mEmail.setText(TextUtils.isEmpty( user.getStudentEmail())? "暂未绑定" :  user.getStudentEmail());
        updateUserPhoto();
    }
    @Override
    protected int getNotificationBg() {
        return R.color.transparent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode != Activity.RESULT_CANCELED) {
            String imgPathString = "";
            switch (requestCode) {
                // photo taken with the camera
                case 3:
                {
                    imgPathString = filePathNameString;
                    if (TextUtils.isEmpty(imgPathString)) {
                        break;
                    }
                    cropPhoto(imgPathString);
                    break;
                }
                // picture picked from the gallery
                case 4:
                {
                    Uri uri_select = data.getData();

                    // URIs with an authority are resolved through the MediaStore DATA column;
                    // managedQuery leaves the cursor to the activity's lifecycle.
                    if (!TextUtils.isEmpty(uri_select.getAuthority())) {
                        Cursor cursor = managedQuery(uri_select,new String[] { MediaStore.Images.Media.DATA },null, null, null);
                        if (cursor == null) {
                            break;
                        }
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // A missing column or an empty cursor ends the case without cropping.
                        if (column_index < 0 || !cursor.moveToFirst()) {
                            break;
                        }
                        imgPathString =  cursor.getString(column_index);
                    } else {
                        // Without an authority, such as with a file URI, the URI path is used
                        // directly.
                        imgPathString =  uri_select.getPath();
                    }
                    if (TextUtils.isEmpty(imgPathString)) {
                        break;
                    }
                    cropPhoto(imgPathString);
                    break;
                }
                // result of the crop
                case 2:
                {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // A result with no extras gives a null avatar and the failure toast below.
                        avatar = bundle == null ? null : (Bitmap) bundle.getParcelable("data");
                        if(avatar == null){
                            showToast("头像修改失败，请重试");
                            break;
                        }
                        mMineLogic.updatePersonInfo(avatar);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sends the image to the system crop action with a 1:1 aspect and 150 by 150 output. Because
     * return-data is true, the bitmap comes back in the "data" extra, which request code 2 in
     * onActivityResult reads.
     */
    public void cropPhoto(String path) {
        Uri uri = Uri.fromFile(new File(path));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes phone, email and photo, so changes made on the bind screens show when the user
        // returns.
        resetPersonInfo();
    }

    /**
     * Same loader as the fragment's: an empty URL leaves the current image in place.
     */
    private void updateUserPhoto() {
        String photoUrl = App.getUser().getStringInfo("Photo");
        if(!TextUtils.isEmpty(photoUrl)){
            ImageGetter.getInstance().addTask(new ImageGetterEntity(photoUrl, mPhoto, R.drawable.my_default_avatar,true));
        }
    }

}
