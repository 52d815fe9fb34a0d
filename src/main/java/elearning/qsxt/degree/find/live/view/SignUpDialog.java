/*
 * Builds a sign-up dialog that collects a phone number, an image captcha answer and an SMS code,
 * optionally pages through question views, and reports each step to a SignUpDailogListener. The
 * host answers getImageCode by calling setImageCode, and answers getCode by calling
 * getCodeSuccess, which starts a 60-second resend countdown. The constructor only inflates and
 * wires views; showDialog must run before any button that ends in cancelAction, since that
 * dismisses the dialog showDialog creates. The countdown shares surplusTime between a Watchdog
 * scheduled through ThreadProvider and label updates posted to the handler.
 */
package elearning.qsxt.degree.find.live.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import edu.zalteno.qsxt.train.R;

import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;
import com.obrario.libcommon.utils.Utiles;
import elearning.qsxt.common.more.bind.model.ImageCode;
import elearning.qsxt.degree.find.live.activity.LiveForecastDetailActivity;
import elearning.qsxt.degree.find.live.listener.SignUpDailogListener;
import elearning.qsxt.train.study.knowlexercise.view.KnowlQuesBaseView;

import java.util.Map;

public class SignUpDialog implements View.OnClickListener {

    protected Dialog dialog;
    private Activity activity;

    protected View rootView;
    protected LinearLayout bindContainer;
    private TextView bindState;
    protected EditText phone;////手机号
    private EditText mCodeImgEdit;//图片验证码软键盘输入
    private ImageView mCodeImg;//图片验证码
    protected EditText code;//手机验证码
    protected TextView getCode;//获取手机验证码
    protected ViewFlipper questionContainer;
    protected ImageButton preQst;
    protected ImageButton nextQst;

    protected Map<Integer, KnowlQuesBaseView> viewMap;
    /**
     * Index of the question shown in questionContainer, moved by the previous/next buttons;
     * maxIndex holds the question count and stays null when no viewMap was given.
     */
    private Integer displayIndex = 0;
    private Integer maxIndex;

    protected Button confirm;
    protected Button cancel;

    protected String phoneNum;
    protected SignUpDailogListener dialogListener;
    private LinearLayout sinup_mid;

    /**
     * Created with the no-argument constructor, it posts to the looper of the thread that
     * constructs the dialog, and the countdown label updates run there.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before a new SMS code may be requested; zero or less ends the countdown.
     */
    private int surplusTime = 60;
    private ImageCode imageCode; //获取到的图片验证码信息

    public SignUpDialog(Activity activity, String phoneNum, Map<Integer, KnowlQuesBaseView> viewMap) {
        this.activity = activity;
        this.phoneNum = phoneNum;
        this.viewMap = viewMap;
        initView();
        initEvent();
        initData();
    }

    /**
     * 初始化
     */
    protected void initView() {
        rootView = LayoutInflater.from(activity).inflate(getLayoutResId(), null);
        bindState = (TextView) rootView.findViewById(R.id.state_title);
        bindContainer = (LinearLayout) rootView.findViewById(R.id.bindcontainer);
        phone = (EditText) rootView.findViewById(R.id.phone);
        mCodeImgEdit = (EditText) rootView.findViewById(R.id.auth_img_answer);
        mCodeImg = (ImageView) rootView.findViewById(R.id.auth_img);
        code = (EditText) rootView.findViewById(R.id.code);
        getCode = (TextView) rootView.findViewById(R.id.get_code);
        sinup_mid = (LinearLayout) rootView.findViewById(R.id.signup_mid);
        questionContainer = (ViewFlipper) rootView.findViewById(R.id.question_container);
        preQst = (ImageButton) rootView.findViewById(R.id.pre_question);
        nextQst = (ImageButton) rootView.findViewById(R.id.next_question);
        confirm = (Button) rootView.findViewById(R.id.btn_confirm);
        cancel = (Button) rootView.findViewById(R.id.btn_cancel);
    }

    /**
     * 初始化监听事件
     */
    protected void initEvent() {
        getCode.setOnClickListener(this);//用户获取手机验证码
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        mCodeImg.setOnClickListener(this);
        if (viewMap != null) {
            preQst.setOnClickListener(this);
            nextQst.setOnClickListener(this);
        }
//        弹出软键盘以后，输入框输入完成后获取图片验证码
        phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves a valid number requests a new image captcha at once,
                // without the user tapping the captcha image.
                if (Utiles.isValidPhoneNumber(phone.getText().toString())) {
                    if (null != SignUpDialog.this.dialogListener) {
                        SignUpDialog.this.dialogListener.getImageCode(dialog, phone.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * 初始化Dialog中View
     */
    protected void initData() {
        // A known phone number hides the binding fields and shows the number in the state title.
        if (phoneNum != null && !phoneNum.equals("")) {
            bindContainer.setVisibility(View.GONE);
            bindState.setText(phoneNum);
        }
        if (viewMap != null) {
            maxIndex = viewMap.size();
            for (int i = 0; i < maxIndex; i++) {
                // Questions are looked up by keys 0 to size-1, so viewMap must be keyed by
                // consecutive indexes starting at 0.
                questionContainer.addView(viewMap.get(i));
            }

            // With a single question both paging buttons stay hidden; showQuestionView leaves them
            // untouched when maxIndex is 1.
            if (maxIndex == 1) {
                preQst.setVisibility(View.GONE);
                nextQst.setVisibility(View.GONE);
            }
            showQuestionView();// 控制试题的切换按钮
        } else {
            sinup_mid.setVisibility(View.GONE);
        }
    }

    /**
     * 控制试题的切换按钮
     */
    protected void showQuestionView() {
        if (viewMap != null) {
            questionContainer.setDisplayedChild(displayIndex);
            // For three questions, index 0 shows only next, index 1 shows both and index 2 shows
            // only previous; hiding the button at each end keeps displayIndex within 0 to
            // maxIndex-1.
            if (maxIndex > 1) {
                if (displayIndex > 0 && displayIndex < maxIndex - 1) {
                    preQst.setVisibility(View.VISIBLE);
                    nextQst.setVisibility(View.VISIBLE);
                } else if (displayIndex == 0) {
                    preQst.setVisibility(View.GONE);
                    nextQst.setVisibility(View.VISIBLE);
                } else {
                    preQst.setVisibility(View.VISIBLE);
                    nextQst.setVisibility(View.GONE);
                }
            }
        }
    }

    public void showDialog() {
        // The Dialog is created here, not in the constructor, so listener callbacks made before
        // this call receive a null dialog.
        dialog = new Dialog(activity,
                R.style.bubble_dialog);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setDialogLayout();
    }

    protected void setDialogLayout() {
        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the display width, truncated; e.g. a display 1080px wide gives 864px.
        lp.width = (int) (display.getWidth() * 0.8); //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 监听报名/取消回调事件
     */
    public void setSignUpDailogListener(SignUpDailogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * 弹窗布局
     */
    protected int getLayoutResId() {
        return R.layout.dialog_signup;
    }

    @Override
    public void onClick(View v) {
        if (v == nextQst) {
            displayIndex++;
            showQuestionView();
        } else if (v == preQst) {
            displayIndex--;
            showQuestionView();
        } else if (v == getCode) {
            captchaClick();
        } else if (v == mCodeImg) {
            getImageCode();
        } else if (v == confirm) {
//            报名
            String captcha = null;//用与接收手机验证码
            //确保手机号不为空，检验验证码有无输入
            if (!TextUtils.isEmpty(phone.getText()) && !TextUtils.isEmpty(code.getText())) {
                // With both phone and SMS code filled in, the code goes to the listener as the
                // captcha.
                captcha = code.getText().toString();
            } else if (!TextUtils.isEmpty(phone.getText())) {
                // Phone filled but no SMS code: validate and request a code instead, and keep the
                // dialog open.
                captchaClick();
                return;
            }
            // When the phone field is empty the listener gets a null captcha and the dialog still
            // closes.
            if (dialogListener != null) {
                dialogListener.positive(dialog, captcha);
            }
            // Closing after confirm also fires the listener's cancel callback, right after
            // positive.
            cancelAction();
        } else if (v == cancel) {
            cancelAction();
        }
    }

    //点击获取手机验证码
    protected void captchaClick() {
        // Checks run in order and stop at the first failure: empty phone, invalid phone, no
        // captcha image loaded, empty captcha answer; only then is the SMS code requested.
        if (TextUtils.isEmpty(phone.getText())) {
            showToast("请输入手机号");
        } else if (!Utiles.isValidPhoneNumber(phone.getText().toString())) {
            showToast("请输入有效的手机号");
        } else if (imageCode == null) {
            showToast("请刷验证码图片");
        } else if (TextUtils.isEmpty(mCodeImgEdit.getText())) {
            showToast("请输入图片验证码");
        } else {
            if (dialogListener != null) {
                // The listener receives the phone number, the token of the loaded image captcha
                // and the typed answer under the keys phone, token and checkCode.
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone.getText().toString());
                bundle.putString("token", imageCode.getToken());
                bundle.putString("checkCode", mCodeImgEdit.getText().toString());
                dialogListener.getCode(dialog, bundle);
            }

        }
    }

    /**
     * 弹出吐丝
     */
    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    //获取图形验证码
    private void getImageCode() {
        //清空验证码编辑框输入内容（点击时，如果输入框有内容，全部清除）
        mCodeImgEdit.setText(null);
        // The answer field was cleared above even when the checks below fail and no new image is
        // requested.
        if (TextUtils.isEmpty(phone.getText())) {
            Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!Utiles.isValidPhoneNumber(phone.getText().toString())) {
            Toast.makeText(activity, "请输入有效的手机号", Toast.LENGTH_SHORT).show();
        } else {
            if (null != dialogListener) {
                dialogListener.getImageCode(dialog, phone.getText().toString());
            }
        }

    }

    /**
     * 点击获取验证码后处理
     */
    public void getCodeSuccess() {
        // The resend button stays disabled until endTimer runs at the end of the countdown; each
        // success restarts the count from 60.
        getCode.setClickable(false);
        // 每次重新开始完整的倒计时
        surplusTime = 60;
        startTimer();
    }

    /**
     * Notifies the listener before dismissing; the dialog must already exist from showDialog.
     */
    public void cancelAction() {
        if (dialogListener != null) {
            dialogListener.cancel(dialog);
        }
        dialog.dismiss();
    }

    /**
     * 开始获取验证码倒计时
     */
    protected void startTimer() {
        // Schedules one Watchdog tick a second later; Watchdog.onFinished schedules the next, so
        // ticks chain until surplusTime reaches zero.
        ThreadProvider.getInstance().scheduleTask(LiveForecastDetailActivity.class.getSimpleName() + "_Watchdog", new Watchdog(), 1000L);
    }

    /**
     * 结束获取验证码倒计时
     */
    protected void endTimer() {
        // Forcing surplusTime to 0 also stops any further rescheduling in Watchdog.onFinished.
        surplusTime = 0;
        getCode.setText("获取验证码");
        getCode.setClickable(true);
    }
    /**
     * 展示获取到图片验证码信息
     * 如果传入值为null，恢复至初始化状态
     */
    public void setImageCode(ImageCode imageCode) {
        this.imageCode = imageCode;
        if (imageCode == null) {
            mCodeImg.setImageResource(R.drawable.code_refresh);
            mCodeImgEdit.setText(null);
        } else {
            // The image field holds Base64 text that is decoded to bytes and then to a bitmap; a
            // null imageCode instead restores the refresh icon and clears the answer.
            byte[] bytes = Base64.decode(imageCode.getImage(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            mCodeImg.setImageBitmap(bitmap);
        }
    }

    /**
     * 设置验证码TextView显示内容
     */
    protected void setCodeTvContent() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // After getCodeSuccess, the first tick turns 60 into 59 and shows "59s后重发"; the
                // tick that reaches 0 restores the label and re-enables the button.
                if (surplusTime > 0) {
                    getCode.setText(surplusTime + "s后重发");
                } else {
                    endTimer();
                }
            }
        });
    }

    /**
     * 验证码逻辑类
     */
    class Watchdog extends WorkerTask {
        @Override
        public void run() {
            // Only the counter changes here; the label update is posted to the handler rather than
            // touching getCode directly from this task.
            surplusTime--;
            setCodeTvContent();
        }

        @Override
        public void onFinished() {
            super.onFinished();
            // Rescheduling stops once the counter reaches 0, giving 60 ticks about one second
            // apart per countdown.
            if (surplusTime > 0) {
                startTimer();
            }
        }
    }
}
