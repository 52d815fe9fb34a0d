/*
 * Shows a non-cancelable privacy-policy dialog until the user accepts it once. showIfNeeded checks
 * a global cached flag that defaults to true. The dialog has a custom layout, a message whose two
 * link substrings become green clickable spans opening web pages, and two buttons. It goes to
 * DialogQueue, keyed by the activity's class name, and is not shown directly. The positive button
 * stores the flag as false and dismisses; the negative button finishes the activity without
 * storing anything, so the dialog returns on the next call.
 */
package elearning.qsxt.common.privacy;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.R;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.fragment.CustomDialog;

import app.config.AppConfig;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.dialog.DialogQueue;
import elearning.qsxt.mine.activity.WebUrlOrDataActivity;
import elearning.qsxt.utils.cache.GlobalCache;

/**
 * Description： 隐私政策
 */

public class PrivacyPolicyDialog {

    public static void showIfNeeded(FragmentActivity activity){
        if (shouldShowPolicy()){
            showPolicyDialog(activity);
        }
    }

    private static void showPolicyDialog(FragmentActivity activity) {
        BaseDialogFragment dialog = new CustomDialog.Builder()
                .setLayoutRes(2131493094)
                .setOnBindViewListener(holder -> {
                    holder.setText(R.id.btnNegative, activity.getString(2131756421));
                    holder.setText(R.id.btnPositive, activity.getString(2131756418));
                    holder.setText(butterknife.R.id.title, activity.getString(2131756423));

                    // START gravity left-aligns the long message, and LinkMovementMethod is what
                    // lets the ClickableSpans receive taps.
                    TextView dialogContentMessage = (TextView) holder.getView(com.kf5.sdk.R.id.message);
                    dialogContentMessage.setGravity(Gravity.START);
                    dialogContentMessage.setText(buildPolicyText(activity));
                    dialogContentMessage.setMovementMethod(LinkMovementMethod.getInstance());

                    holder.setTextColor(R.id.btnNegative, activity.getResources().getColor(R.color.theme_green));
                    holder.setVisible(2131298136, true);
                    holder.setVisible(2131298136, true);
                    holder.setVisible(R.id.btnNegative, true);
                    holder.setVisible(2131298137, true);
                })
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(CommonDialogs.getDialogWidth(activity))
                .addOnClickListener(R.id.btnNegative, R.id.btnPositive)
                .setOnViewClickListener((dialog1, bindViewHolder, v) -> {
                    if (v.getId() == R.id.btnPositive) {
                        markPolicyShown();
                        dialog1.dismiss();
                    } else if (v.getId() == R.id.btnNegative) {
                        activity.finish();
                    }
                })
                .setCancelableOutside(false)
                .setCancelAble(false)
                .create();
        // The dialog is queued instead of shown immediately, so when it appears depends on
        // DialogQueue.
        DialogQueue.getInstance().enqueue(dialog,activity,activity.getClass().getName());
    }

    private static SpannableString buildPolicyText(FragmentActivity activity) {
        String text = activity.getString(2131756420);
        String gotIt = activity.getString(2131756419);
        // Each link range comes from finding the link string inside the full message with indexOf,
        // so both link strings must occur in the message text. For example, a 4-character link
        // starting at index 10 spans 10 to 14, end exclusive.
        int policyIndex = text.indexOf(gotIt);
        int policyEndIndex = policyIndex + gotIt.length();

        String gotIt2 = activity.getString(2131756422);
        int policyIndex2 = text.indexOf(gotIt2);
        int policyEndIndex2 = policyIndex2 + gotIt2.length();


        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, WebUrlOrDataActivity.class);
                // Both links open WebUrlOrDataActivity with a page under the configured url.web
                // base and their own title.
                intent.putExtra("contentUrl", AppConfig.getEnvProperties().get("url.web") + "/app_yszc.html");
                intent.putExtra("title", activity.getString(2131756425));
                activity.startActivity(intent);
            }
        }, policyIndex2, policyEndIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, WebUrlOrDataActivity.class);
                intent.putExtra("contentUrl", AppConfig.getEnvProperties().get("url.web") + "/app_yhxy.html");
                intent.putExtra("title", activity.getString(2131756949));
                activity.startActivity(intent);
            }
        }, policyIndex, policyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Separate ForegroundColorSpan objects are needed because setting one span instance again
        // moves it rather than adding a second range.
        int color = activity.getResources().getColor(R.color.theme_green);
        ForegroundColorSpan foregroundSpan2 = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundSpan2, policyIndex2, policyEndIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundSpan3 = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundSpan3, policyIndex, policyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return spannableString;
    }

    private static void markPolicyShown() {
        // A stored false means accepted; shouldShowPolicy reads it with a default of true, so the
        // dialog shows until the user accepts.
        GlobalCache.setBoolean("privacyPolicyShowFlag", false);
    }

    private static boolean shouldShowPolicy() {
        return GlobalCache.getBoolean("privacyPolicyShowFlag", true);
    }
}
