/*
 * Shows knowledge-point text, rendered from HTML, in a cancelable dialog 80% of the screen width.
 * getInstance hands out one shared dialog per activity through a weak reference. Callers set the
 * content and then call showDialog, which drops the shared reference and does nothing once the
 * activity is finishing. Subclasses can swap the layout through getLayoutResId, which must contain
 * a point_content TextView.
 */
package elearning.qsxt.train.study.knowlexercise.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import edu.zalteno.qsxt.train.R;

public class KnowlPointDialog extends Dialog {

    protected TextView contentTv;
    protected Activity activity;
    protected View rootView;

    /**
     * Weak so that the dialog, and the activity it holds, can be collected; it is written only by
     * getInstance and showDialog.
     */
    static WeakReference<KnowlPointDialog> instance;

    /**
     * The shared instance is reused only while it is bound to the given activity; otherwise
     * a new dialog is built for it. It is held weakly, so a finished activity is not kept alive.
     */
    public static KnowlPointDialog getInstance(Activity activity) {
        KnowlPointDialog dialog = instance == null ? null : instance.get();
        if (dialog == null || dialog.activity != activity) {
            dialog = new KnowlPointDialog(activity);
            instance = new WeakReference<>(dialog);
        }
        return dialog;
    }

    public KnowlPointDialog(Activity activity) {
        super(activity, R.style.bubble_dialog);
        this.activity = activity;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
    }

    protected void initView() {
        // getLayoutResId is called from the constructor, so an override runs before any subclass
        // fields are initialized.
        rootView = LayoutInflater.from(activity).inflate(getLayoutResId(), null);
        contentTv = (TextView) rootView.findViewById(R.id.point_content);
        setContentView(rootView);
    }

    public void showDialog() {
        if (activity == null || activity.isFinishing()) {
            // Clearing the reference makes the next getInstance call build a fresh dialog.
            instance = null;
            return;
        }
        setDialogLayout();
        super.show();
    }

    protected void setDialogLayout() {
        Window dialogWindow = getWindow();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a display 1080 px wide gives (int)(1080 * 0.8) = 864 px, while the height
        // follows the content.
        lp.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        show();
    }

    public int getLayoutResId() {
        return R.layout.knowl_point_content_dialog;
    }

    public void setContent(String content) {
        if (contentTv == null) {
            contentTv = (TextView) this.findViewById(R.id.point_content);
        }
        // Null or empty content clears the text; anything else is parsed as HTML, so tags are
        // rendered rather than shown.
        if (TextUtils.isEmpty(content)) {
            contentTv.setText(null);
        } else {
            contentTv.setText(Html.fromHtml(content));
        }
    }

}
