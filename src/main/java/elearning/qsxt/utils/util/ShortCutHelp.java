/*
 * Puts a home-screen shortcut to an activity on the launcher unless one with the same title is
 * already there. The check queries the launcher's favorites content provider, picking the provider
 * authority from the device-model test in Utiles.checkModel. The install sends the launcher's
 * INSTALL_SHORTCUT broadcast, which carries the name, icon and launch intent.
 */
package elearning.qsxt.utils.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class ShortCutHelp {

    public static void addShortCutIfUnExist(Context context, int shortcutNameRes, int shortcutIconRes,
                                            Class<?> installCls) {
        if(!hasShortCut(context, shortcutNameRes)) {
            addShortCut(context, shortcutNameRes, shortcutIconRes, installCls);
        }
    }

    /**
     * Matches on the resolved title string, not the resource id, so another shortcut with the same
     * text counts as existing.
     */
    private static boolean hasShortCut(Context context, int shortcutName) {
        String url;
        // Devices matching the model check use their own launcher's provider; all others use the
        // stock launcher2 one.
        if (Utiles.checkModel()) {
            url = "content://com.android.qyfflauncher2.settings/favorites?notify=true";
        } else {
            url = "content://com.android.launcher2.settings/favorites?notify=true";
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse(url), null, "title=?",
                new String[] { context.getResources().getString(shortcutName) }, null);
        boolean result = false;
        // A null cursor, as when the provider is absent or refuses the query, yields false, so the
        // shortcut is then added.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }

    private static void addShortCut(Context context, int shortcutName, int shortcutIcon, Class<?> installCls) {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(shortcutName));
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context, shortcutIcon);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // Asks the launcher not to create a second copy if it already has one.
        intent.putExtra("duplicate", false);
        // The shortcut launches installCls as a main launcher entry, resetting its task when
        // needed.
        Intent myIntent = new Intent(Intent.ACTION_MAIN);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        myIntent.setClassName(context, installCls.getName());
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
        context.sendBroadcast(intent);
    }
}
