/*
 * Shows a prompt that cannot be cancelled, with exit, bind-phone and safety-notice actions. The
 * constructor inflates the layout, sizes the window and hooks the three views to onClick. onClick
 * dismisses the dialog, passes exit and bind clicks to the listener, and opens a web page activity
 * for the safety notice.
 */
package elearning.qsxt.utils.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import app.config.AppConfig;
import elearning.qsxt.mine.activity.WebUrlOrDataActivity;

public class BindPhoneTipsDialog extends Dialog implements View.OnClickListener{

    private Activity activity;
    private TextView exitText;
    private TextView bindPhoneText;
    private TextView safetyNoticeText;
    /**
     * Called without a null check, so it must be non-null whenever exit or bind is tapped.
     */
    private BindPhoneTipsListener listener;

    public BindPhoneTipsDialog( @NonNull Activity activity,BindPhoneTipsListener listener) {
        super(activity, R.style.bubble_dialog);
        this.activity = activity;
        this.listener = listener;
        initView();
        bindListeners();
    }

    protected void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.bind_phone_tips_dialog,null);
        setContentView(view);
        exitText = view.findViewById(R.id.exit_tv);
        bindPhoneText = view.findViewById(R.id.bind_phone_tv);
        safetyNoticeText = view.findViewById(R.id.safety_notice);
        // A back press cannot dismiss the dialog, so the user must pick one of the shown actions.
        setCancelable(false);
        adjustWindowSize();
    }

    protected void bindListeners() {
        exitText.setOnClickListener(this);
        bindPhoneText.setOnClickListener(this);
        safetyNoticeText.setOnClickListener(this);
    }

    protected void adjustWindowSize() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(d);
        // The width is 80% of the screen width, e.g. 864 px on a 1080 px screen; the height wraps
        // the content.
        params.width = (int)(d.widthPixels * 0.8);
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        // Dismissed first for every view, including the safety notice, so returning from the web
        // page does not bring the dialog back.
        dismiss();
        if (view == exitText) {
            listener.onExitClick();
        } else if (view == bindPhoneText) {
            listener.onBindPhoneClick();
        } else if (view == safetyNoticeText) {
            Intent intent = new Intent(activity, WebUrlOrDataActivity.class);
            intent.putExtra("title","示例学院网络安全通知函");
            // The page address is the environment's url.web property with /sec.html appended.
            intent.putExtra("contentUrl",AppConfig.getEnvProperties().get("url.web") + "/sec.html");
            activity.startActivity(intent);
        }
    }

    public interface BindPhoneTipsListener {
        void onExitClick();
        void onBindPhoneClick();
    }
}
