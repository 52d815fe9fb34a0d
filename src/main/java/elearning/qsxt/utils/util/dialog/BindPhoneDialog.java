/*
 * Shows a prompt that cannot be cancelled, asking the user to bind a phone number, with three
 * actions: quit, bind, or read a network security notice. The constructor inflates the layout and
 * sizes the window before wiring the clicks. Every click first dismisses the dialog. Quit and bind
 * are then handed to the BindListener, and the notice opens in WebUrlOrDataActivity.
 */
package elearning.qsxt.utils.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import app.config.AppConfig;
import elearning.qsxt.mine.activity.WebUrlOrDataActivity;

public class BindPhoneDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private TextView mExitTv, mBindPhoneTv, netSafetyNotice;
    private BindListener bindListener;

    public BindPhoneDialog(@NonNull Activity context, BindListener bindListener) {
        super(context, R.style.bubble_dialog);
        this.context = context;
        this.bindListener = bindListener;
        initView();
        initEvent();
    }


    protected void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.bind_phone_tips_dialog, null);
        setContentView(view);
        mExitTv = (TextView) view.findViewById(R.id.exit_tv);
        mBindPhoneTv = (TextView) view.findViewById(R.id.bind_phone_tv);
        netSafetyNotice = (TextView) view.findViewById(R.id.safety_notice);
        // Back presses and outside taps cannot close it, so the user has to pick one of the three
        // actions.
        this.setCancelable(false);
        setDialogLayout();
    }

    protected void initEvent() {
        mExitTv.setOnClickListener(this);
        mBindPhoneTv.setOnClickListener(this);
        netSafetyNotice.setOnClickListener(this);
    }

    protected void setDialogLayout() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager windowManager = context.getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        // Width is 80% of the display width, e.g. 864 px on a 1080 px screen; height follows the
        // content.
        lp.width = (int) (d.getWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        dismiss();
        if (v == mExitTv) {
            bindListener.quitApp();
        } else if (v == mBindPhoneTv) {
            bindListener.bindPhone();
        } else if (v == netSafetyNotice) {
            Intent mIntent = new Intent(context, WebUrlOrDataActivity.class);
            mIntent.putExtra("title", "示例应用网络安全通知函");
            // The notice URL is the url.web value from the environment properties with "/sec.html"
            // appended.
            mIntent.putExtra("contentUrl", AppConfig.getEnvProperties().get("url.web") + "/sec.html");
            context.startActivity(mIntent);
        }
    }

    public interface BindListener {

        void quitApp();

        void bindPhone();
    }
}
