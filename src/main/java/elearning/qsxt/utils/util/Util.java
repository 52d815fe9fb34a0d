/*
 * Creates, shows and returns an indeterminate progress dialog whose title and message come from
 * string resources. The caller keeps the returned dialog and must dismiss it.
 */
package elearning.qsxt.utils.util;

import android.app.ProgressDialog;
import android.content.Context;

public class Util {

    public static ProgressDialog progressShow(Context context, int titleID, int messageID) {
        ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setTitle(context.getResources().getString(titleID));
        mProgressDialog.setMessage(context.getResources().getString(messageID));
        mProgressDialog.setIndeterminate(true);
        // Not cancelable, so the dialog stays until code dismisses it; back presses do nothing.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        return mProgressDialog;
    }


    /**
     * Themed variant built with the given style, and unlike the two-argument overload it can be
     * cancelled with back.
     */
    public static ProgressDialog progressShow(Context context, int titleID, int messageID, int style) {
        ProgressDialog mProgressDialog = new ProgressDialog(context, style);
        mProgressDialog.setTitle(context.getResources().getString(titleID));
        mProgressDialog.setMessage(context.getResources().getString(messageID));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        return mProgressDialog;
    }
}
