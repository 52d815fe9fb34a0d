/*
 * Presents a feedback form where the user types a question, gives a phone number and email, and
 * attaches up to four images, then sends it through a presenter that a loader builds. Submitting
 * runs validateAndSubmit, which may first push changed contact details to the user API, then
 * submitTicket; with images the presenter uploads them first and hands back a map through
 * loadUploadData, which then creates the ticket. The presenter reads form state back through
 * getUploadFileList and getDataMap, and reports through createTicketSuccess or showError, which
 * move UI work onto the main thread. The attachments list is shared by the picker result, the
 * thumbnail strip, the remove buttons and the upload.
 */
package elearning.qsxt.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.obrario.libcommon.R;
import com.obrario.libcommon.titlebar.StatusBarUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.Utiles;
import com.kf5.sdk.system.base.BaseActivity;
import com.kf5.sdk.system.init.UserInfoAPI;
import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.kf5.sdk.system.mvp.presenter.PresenterFactory;
import com.kf5.sdk.system.mvp.presenter.PresenterLoader;
import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.system.utils.Utils;
import com.kf5.sdk.ticket.mvp.presenter.TicketFeedBackPresenter;
import com.kf5.sdk.ticket.mvp.usecase.TicketUseCaseManager;
import com.kf5.sdk.ticket.mvp.view.ITicketFeedBackView;

import elearning.bean.response.GetUserInfoResponse;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.utils.ImageUtils;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.mine.download2.HelpFileManager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.callback.ConfirmListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * 描述：反馈界面
 */
public class LeaveMessageActivity extends BaseActivity<TicketFeedBackPresenter, ITicketFeedBackView> implements
        ITicketFeedBackView, View.OnTouchListener, View.OnClickListener {
    private TextView submitButton;
    private ImageView addImageButton;
    private LinearLayout imageContainer;
    private LinearLayout.LayoutParams imageLayoutParams = null;
    private TextView wordCountView;
    private TextView imageCountView;
    private TitleBar titleBar;
    private EditText questionEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    /**
     * Validated contact values captured at submit time; compared with the stored values in
     * saveContactInfoIfChanged and sent by updateContactThenSubmit.
     */
    private String pendingPhone;
    private String pendingEmail;
    /**
     * Selected image files in the order added; held to four by dealSelectImage's capacity check
     * and by hiding the add button at four, and handed directly to the presenter as the upload
     * list.
     */
    private final List<File> attachments = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so runnables posted to it run there.
     */
    private final Handler handler = new Handler();

    @Override
    protected int getLayoutID() {
        return R.layout.m_activity_leave_message;
    }

    @Override
    protected void initWidgets() {
        // The status bar is colored on API 21 and up, then views are bound before initData and
        // initEvent, since both dereference the fields that initView assigns.
        super.initWidgets();
        StatusBarUtil.StatusBarDarkMode(this);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window=getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.app_theme_red));
        }
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        titleBar.setStyle(new TitleBarStyle("留言"));
        emailEdit.setText(SPUtils.getUserEmail());
        phoneEdit.setText(SPUtils.getUserPhone());
        // One params object is shared by every thumbnail added to imageContainer, giving each a
        // 20-pixel left gap.
        imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.leftMargin = 20;
    }

    private void initEvent() {
        titleBar.setElementPressedListener(new EmptyElementListener(){
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        submitButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        questionEdit.setOnTouchListener(this);
        phoneEdit.setOnTouchListener(this);
        emailEdit.setOnTouchListener(this);
        questionEdit.addTextChangedListener(new ContentLengthWatcher());
    }

    private void initView() {
        titleBar = findViewById(R.id.title_bar);
        questionEdit = (EditText) findViewById(R.id.question_edt);
        addImageButton = (ImageView) findViewById(R.id.rao_input_btn_image);
        imageContainer = (LinearLayout) findViewById(R.id.image_container);
        imageCountView = (TextView) findViewById(R.id.image_num);
        wordCountView = (TextView) findViewById(R.id.word_num);
        phoneEdit = (EditText) findViewById(R.id.mobile_num_edt);
        emailEdit = (EditText) findViewById(R.id.email_edt);
        submitButton = (TextView) findViewById(R.id.yijian_sumit_btn);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touched, unfocused EditText is made focusable in touch mode; returning false lets the
        // touch still reach the field's own handling so it can take focus.
        if (v instanceof EditText) {
            if (!v.hasFocus())
                v.setFocusableInTouchMode(true);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == addImageButton) {
            Utils.hideSoftInput(mActivity, questionEdit);
            dealSelectImage();
        } else if (v == submitButton) {
            // The network check comes before any validation, so an offline user sees only the
            // network toast.
            if (!Utils.isNetworkUable(mActivity)) {
                showToast(getString(R.string.tip_net_maybe_exception));
                return;
            }
            validateAndSubmit();
        }
    }

    private void validateAndSubmit() {
        // Checks stop at the first failure with a toast: empty question, question under 10
        // characters, then phone format, then email format. The length check uses untrimmed text,
        // so "abc" followed by seven spaces passes.
        if (TextUtils.isEmpty(questionEdit.getText())) {
            showToast("请输入问题和意见");
            return;
        }
        if (questionEdit.getText().toString().length() < 10) {
            showToast(getString(R.string.tip_question_desc));
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText()) || !Utiles.isValidPhoneNumber(phoneEdit.getText().toString())) {
            showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(emailEdit.getText()) || !Utiles.isValidEmailAddress(emailEdit.getText().toString())) {
            showToast("请输入正确的邮箱地址");
            return;
        }
        // Contact values are captured only after every check passes.
        pendingEmail = emailEdit.getText().toString();
        pendingPhone = phoneEdit.getText().toString();
        if (saveContactInfoIfChanged()) {
            updateContactThenSubmit();
        } else {
            submitTicket();
        }
    }

    private boolean saveContactInfoIfChanged() {
        String email = SPUtils.getUserEmail();
        String phone = SPUtils.getUserPhone();
        // True only for a signed-in user whose entered email or phone differs from the stored one,
        // after saving both locally. A stored null counts as different, because equals on the
        // non-null entered value returns false; anonymous users never trigger an update.
        if (!UserManager.getInstance().isAnonymous() && (!pendingEmail.equals(email) || !pendingPhone.equals(phone))) {
            SPUtils.saveUserEmail(pendingEmail);
            SPUtils.saveUserPhone(pendingPhone);
            return true;
        }
        return false;
    }

    private void updateContactThenSubmit() {
        // The ticket is submitted whether the update succeeds or fails, so a failed contact update
        // never blocks the feedback.
        UserInfoAPI.getInstance().updateUser(buildContactParams(pendingEmail, pendingPhone), new HttpRequestCallBack() {
            @Override
            public void onSuccess(String s) {
                submitTicket();
            }

            @Override
            public void onFailure(String s) {
                submitTicket();
            }
        });
    }

    private void submitTicket() {
        // Posting to the main-thread handler puts presenter calls on the UI thread whichever
        // thread the update callback arrives on. The inherited showDialog flag is set on both
        // paths.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With attachments the ticket is created later, in loadUploadData, once the upload
                // returns its map; without them creation starts at once with a null map.
                if (attachments.size() > 0) {
                    showDialog = true;
                    presenter.uploadAttachment();
                } else {
                    showDialog = true;
                    presenter.createTicket(null);
                }
            }
        });
    }

    private Map<String, String> buildContactParams(String email, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("phone", phone);
        return params;
    }

    private void dealSelectImage() {
        // The request is for the remaining capacity: with one image attached, the gallery is asked
        // for at most three. The check runs only inside the callback passed to the camera
        // permission request.
        PermissionDialogs.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, () -> {
            if (attachments.size() < 4) {
                getPictureFromGallery(4 - attachments.size());
            } else {
                showToast(getString(R.string.tip_img_up_size_num));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 2 that carries data is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 2 && null != data) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (null != paths) {
                for (int i = 0; i < paths.size(); i++) {
                    addImageAttachment(paths.get(i));
                }
                // addImageAttachment may drop paths, so the counter is refreshed from attachments
                // rather than from paths.size().
                imageCountView.setText(getString(R.string.add_image_num, attachments.size(), 4));
            }
        }
    }

    private void addImageAttachment(String filePath) {
        // Paths that are empty, name no existing file, or fail to decode are dropped without
        // touching attachments; a failed decode also shows a toast.
        if (TextUtils.isEmpty(filePath)) return;
        final File attachmentFile = new File(filePath);
        if (!attachmentFile.exists()) return;
        Bitmap bitmap = ImageUtils.decodeSampled(filePath, 512000);
        if (null == bitmap) {
            ToastUtil.toast(this, "该图无法显示");
            return;
        }
        attachments.add(attachmentFile);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.m_item_addedimage_layout, null);
        ImageView img = (ImageView) view.findViewById(R.id.addedimage);
        ImageView img_delete = (ImageView) view.findViewById(R.id.image_delete);
        img.setImageBitmap(bitmap);
        // Each row gets its own remove listener bound to this file and this row view.
        img_delete.setOnClickListener(new AttachmentRemoveListener(attachmentFile, view));
        if (imageContainer.getVisibility() == View.GONE) {
            imageContainer.setVisibility(View.VISIBLE);
        }
        // Reaching four hides the add button; AttachmentRemoveListener shows it again below four.
        if (attachments.size() == 4) {
            addImageButton.setVisibility(View.GONE);
        }
        imageContainer.addView(view, imageLayoutParams);
    }

    @Override
    public Loader<TicketFeedBackPresenter> onCreateLoader(int id, Bundle args) {
        // The loader's factory builds the presenter with the feedback use case.
        return new PresenterLoader<>(this, new PresenterFactory<TicketFeedBackPresenter>() {
            @Override
            public TicketFeedBackPresenter create() {
                return new TicketFeedBackPresenter(TicketUseCaseManager.provideTicketFeedBackCase());
            }
        });
    }

    @Override
    public List<File> getUploadFileList() {
        // The field itself is returned, so later adds or removals are seen by the presenter.
        return attachments;
    }

    @Override
    public Map<String, String> getDataMap() {
        Map<String, String> map = new HashMap<>();
        GetUserInfoResponse userInfo = UserManager.getInstance().getUserInfoDetail();
        // With no user detail loaded, the title uses a guest label built from app version and
        // device name.
        String userName = userInfo == null ? "访客_" + LocalCacheUtils.getAppVersion() + "_" + LocalCacheUtils.getDeviceName() : userInfo.getName();
        map.put("title", String.format(getResources().getString(R.string.feedbacktitle), userName));
        // Content is the untrimmed question text; custom_fields is the string form of the
        // help-file field info.
        map.put("content", questionEdit.getText().toString());
        map.put("custom_fields", HelpFileManager.getInstance().getFieldInfo(this).toString());
        return map;
    }

    @Override
    public void loadUploadData(final Map<String, String> map) {
        // Called after the attachment upload; the received map goes to createTicket on the UI
        // thread. TimerTask serves here only as a Runnable.
        runOnUiThread(new TimerTask() {

            @Override
            public void run() {
                presenter.createTicket(map);
            }
        });
    }

    @Override
    public void createTicketSuccess() {
        runOnUiThread(new TimerTask() {

            @Override
            public void run() {
                showSubmitSuccessDialog();
            }
        });
    }

    @Override
    public void showError(int i, String s) {
        // Base handling runs first, then the server message is toasted, or a generic failure text
        // when the message is empty.
        super.showError(i, s);
        final String message = s;
        runOnUiThread(new TimerTask() {

            @Override
            public void run() {
                showToast(TextUtils.isEmpty(message) ? getString(R.string.tip_create_ticket_fail) : message);
            }

        });
    }

    private void showSubmitSuccessDialog() {
        CommonDialogs.showTitledDialog(LeaveMessageActivity.this, getString(R.string.tips_title), getString(R.string.submit_ticket_success), getString(R.string.ok), new ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming the success dialog closes the form.
                finish();
            }
        });
    }

    /**
     * Counts trimmed characters. Past 200, the field is replaced by the first 200 trimmed
     * characters and the cursor moved to the end; that setText fires this method again with length
     * 200, which ends the cycle. Example: 205 characters with spaces round them show 200 of 200,
     * and the field keeps the first 200 without the leading spaces.
     */
    private class ContentLengthWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.toString().trim().length();
            wordCountView.setText(getString(R.string.add_image_num, clampToLimit(length), 200));
            if (length > 200) {
                questionEdit.setText(s.toString().trim().substring(0, 200));
                questionEdit.setSelection(questionEdit.getText().length());
                showToast("输入的字数已超过200");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Keeps the counter at 200 at most, since it is shown before truncation runs in the same call.
     */
    private int clampToLimit(int length) {
        return length > 200 ? 200 : length;
    }

    /**
     * List.remove drops the first File equal by path, so if one image was added twice, each tap
     * removes one entry.
     */
    private class AttachmentRemoveListener implements View.OnClickListener {
        private final File file;
        private final View itemView;

        AttachmentRemoveListener(File file, View itemView) {
            super();
            this.file = file;
            this.itemView = itemView;
        }

        @Override
        public void onClick(View v) {
            imageContainer.removeView(itemView);
            attachments.remove(file);
            imageCountView.setText(getString(R.string.add_image_num, attachments.size(), 4));
            // The add button returns once below four; the strip hides when empty, mirroring
            // addImageAttachment, which shows it on the first add.
            if (attachments.size() < 4 && addImageButton.getVisibility() == View.GONE) {
                addImageButton.setVisibility(View.VISIBLE);
            }
            if (attachments.size() == 0) {
                imageContainer.setVisibility(View.GONE);
            }
        }
    }
}
