package com.zenlevex.lib.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.util.ConstantModule;
import com.elnoren.widget.ReaderEx4Phone;

import java.io.File;

/**
 * Entry points of the reader SDK for the host app.
 */
public class SSAPI {

    /**
     * Sets up the SDK under appDir. In a host whose application is a BaseRoboApplication,
     * InitActivity runs the full set-up (storage permission, ids, resources) and reports to the
     * callback; in any other host only the home folder is set, and the callback hears true.
     */
    public static void init(Context context, String appDir, InitCallback callback) {
        BaseRoboApplication.staticInit(context.getPackageName());
        InitManager.getInstance().setCallback(callback);
        if (context.getApplicationContext() instanceof BaseRoboApplication) {
            Intent intent = new Intent(context, InitActivity.class).putExtra(InitActivity.ARGS_APP_DIR, appDir);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            ConstantModule.homeFolder = new File(appDir);
            ConstantModule.homeFolder.mkdirs();
            ConstantModule.USER_ROOT_DIR = ConstantModule.homeFolder.getAbsolutePath() + "/Users";
            InitManager.getInstance().notifyComplete(true);
        }
    }

    /**
     * Authorizes this app to read (type 0) or deliver (type 1) protected books with the given
     * key. The authorization service of the SDK is not part of this app, so no key is accepted.
     */
    public static boolean ssAuthorizeAppWithCXKey(Context context, String key, int type) {
        return false;
    }

    /**
     * Opens the book file in the reader screen.
     */
    public static void ssOpenBook(Context context, Uri uri) {
        Intent intent = new Intent(context, ReaderEx4Phone.class).setAction(Intent.ACTION_VIEW).setData(uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the online view of a delivered book. That view needs the SDK's authorization, which
     * no key passes here (see ssAuthorizeAppWithCXKey), so nothing opens.
     */
    public static void ssOpenBookDeliverView(Context context, String dxid, String bookKey) {
    }
}
