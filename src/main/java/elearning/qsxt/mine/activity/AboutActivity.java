package elearning.qsxt.mine.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConfig;
import elearning.qsxt.common.framwork.activity.BasicActivity;

import java.util.Calendar;

import org.geometerplus.zlibrary.ui.android.R;

public class AboutActivity extends BasicActivity {

    /**
     * Package-visible so AboutActivity_ViewBinding can assign these fields. Each one is
     * dereferenced in initView or initTitleBar, so the fields must be bound before those methods
     * run.
     */
    TextView appVersion;
    ImageView mBack;
    TextView copyrightTv;
    WebView aboutUsContent;
    TextView agreementPolicy;

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads the view fields, so it must run after super.onCreate.
        initView();


    }

    @Override
    protected void setContentWithStatusBar() {
        // Sets the layout directly, with no extra status-bar handling in this override.
        setContentView(getContentViewResId());

    }

    /**
     * Reads versionName of this app's own package through PackageManager. If the package lookup
     * throws NameNotFoundException, the stack trace is printed and the method returns null.
     */
    private String getVersionName() {
        PackageManager manager;
        PackageInfo info = null;
        manager = this.getPackageManager();
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return info.versionName;
    }




    private void initAgreementText() {
        String strText = getString(R.string.agreement_text);
        SpannableString spanStr = new SpannableString(strText);

        // The first six characters open the user agreement, the text from index 8 on opens the privacy policy.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(AboutActivity.this, WebUrlOrDataActivity.class);
                // The page URL is the url.web environment value plus a fixed page name, for
                // example base + "/yhxy.html". The title goes along as a separate extra.
                intent.putExtra("contentUrl", AppConfig.getEnvProperties().get("url.web") + "/yhxy.html");
                intent.putExtra("title",getString(R.string.user_agreement_text));
                startActivity(intent);
            }
        };
        spanStr.setSpan(clickableSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(0xff00ceaa), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan menstruationclickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(AboutActivity.this, WebUrlOrDataActivity.class);
                intent.putExtra("contentUrl", AppConfig.getEnvProperties().get("url.web") + "/yszc.html");
                intent.putExtra("title", getString(R.string.pricacy_policy_text));
                startActivity(intent);
            }
        };
        // The second span runs to the end of the string, so the resource text must be at least 8
        // characters long or setSpan throws. Characters 6 and 7 get no span.
        spanStr.setSpan(menstruationclickableSpan, 8, strText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(0xff00ceaa), 8, strText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementPolicy.setText(spanStr);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans.
        agreementPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }



    private void initView() {
        // Loads HTML markup from a string resource with an empty base URL, decoded as UTF-8.
        aboutUsContent.loadDataWithBaseURL("", getString(R.string.about_us_content), "text/html", "utf-8", "");
        aboutUsContent.setVerticalScrollBarEnabled(false);
        String version = getVersionName();
        appVersion.setText(version);
        String copyright = String.format(getResources().getString(R.string.about_qs_copyright), Calendar.getInstance().get(Calendar.YEAR));
        copyrightTv.setText(copyright);
        initAgreementText();

    }

    @Override
    public String getLocalClassName() {
        // Returns a page name from resources in place of the class name Activity would report.
        return getString(R.string.of_mine_setting_about_page);
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.mine_about_us_title);
    }

    @Override
    protected void initTitleBar() {
        // Only the back image is wired here; the title text comes from getTitleBarTitle.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutActivity.this.finish();
            }
        });
    }
}
