/*
 * Runs BaseRoboApplication.init with the folder name from the launching intent, first asking for
 * write-external-storage permission on Android M and later. A missing folder name, a refused
 * permission and a finished init all end in finish, which reports to InitManager. That report is
 * true only when init has run. Back presses are ignored, so the screen closes only through one of
 * these paths.
 */
package com.zenlevex.lib.sdk;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.elnoren.zenlevex.R;

public class InitActivity extends AppCompatActivity {
    public static final String ARGS_APP_DIR = "appDir";
    /**
     * Matched in onRequestPermissionsResult to recognise this activity's own request.
     */
    private static final int REQUEST_CODE_PERMISSION = 0xA001;
    /**
     * Created when the activity is constructed on the main thread, so posted work runs on that
     * thread after the permission callback returns.
     */
    private Handler mHandler = new Handler();
    private String mAppDir;
    /**
     * Stays false unless init actually ran, and finish passes it on as the outcome.
     */
    private boolean mInitResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Window window = getWindow();
        // Window flags are set before super.onCreate. M and later get a transparent status bar,
        // and older versions go full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_activity_init);
        mAppDir = getIntent().getStringExtra(ARGS_APP_DIR);

        // A missing or blank folder name ends the activity at once, reporting false.
        if (mAppDir == null || mAppDir.trim().length() == 0) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                init();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
            }
        } else {
            init();
        }
    }

    private void init() {
        ((BaseRoboApplication) getApplication()).init(mAppDir);
        mInitResult = true;
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // An empty result array, as when the request is interrupted, counts as refused.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            final boolean granted1 = granted;
            // Deferred with post so that init or finish runs after the permission callback has
            // returned.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (granted1) {
                        init();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
        // Empty animations for both directions make the activity close without a visible
        // transition.
        overridePendingTransition(R.anim.ss_empty, R.anim.ss_empty);
        // Placed in finish so that every exit path reports, including the early return in
        // onCreate.
        InitManager.getInstance().notifyComplete(mInitResult);
    }
}
