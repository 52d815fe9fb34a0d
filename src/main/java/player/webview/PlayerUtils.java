/*
 * Static helpers for the player screens: immersive full-screen flags, time text for durations and
 * progress, a local-file check and two confirm dialogs on a shared tips layout. formatProgress
 * clamps the position into the duration with clampPosition, then formats both values with
 * formatTime. In both dialogs only the confirm button reaches the Releasable, and either button
 * dismisses. showFlowDialog shows its dialog itself, while showLoginDialog only creates one, which
 * the caller must show.
 */
package player.webview;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.fragment.CustomDialog;
import com.obrario.libcommon.dialog.listener.OnBindViewListener;
import com.obrario.libcommon.dialog.listener.OnViewClickListener;
import com.obrario.libcommon.dialog.view.BindViewHolder;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libplayer.R;

import java.util.Locale;

import media.callback.Releasable;
import media.player.BasePlayer;

public class PlayerUtils {

    public static int flag = 1;

    /**
     * 隐藏虚拟按键，并且全屏
     */
    public static void setFullScreen(FragmentActivity activity) {
        // A missing or finishing activity gets no window changes.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // IMMERSIVE_STICKY is added only above KitKat; with it, bars revealed by a swipe hide
        // again by themselves.
        activity.getWindow().getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ?
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY :
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Turns milliseconds into text and drops the hour field below one hour: 3,725,000 ms gives
     * totalSeconds 3725 and "01:02:05", while 125,000 ms gives "02:05". Leftover milliseconds are
     * truncated.
     */
    public static String formatDuration(long duration) {
        int totalSeconds = (int) (duration / 1000);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * The position is clamped before formatting: position 130,000 with duration 90,000 becomes
     * 90,000, giving "01:30/01:30".
     */
    public static String formatProgress(long position, long duration) {
        String positionStr = formatTime(clampPosition(position, duration));
        String durationStr = formatTime(duration);
        return positionStr + "/" + durationStr;
    }

    /**
     * Unlike formatDuration, it never shows hours: minutes keep growing past 59, so 3,725,000 ms
     * gives "62:05".
     */
    private static String formatTime(long duration) {
        long seconds = duration / 1000;
        StringBuffer stringBuffer = new StringBuffer();
        long min = seconds / 60;
        appendTimeNumber(stringBuffer, min);
        stringBuffer.append(":");
        appendTimeNumber(stringBuffer, seconds - min * 60);
        return stringBuffer.toString();
    }

    private static void appendTimeNumber(StringBuffer sb, long n) {
        // Only values below 10 get a leading 0, so 7 becomes "07", while 123 minutes stays "123".
        if (n < 10) {
            sb.append(0);
        }
        sb.append(n);
    }

    public static boolean fileExists(String localPath) {
        // A null or empty path returns false before the file system is checked.
        return !TextUtils.isEmpty(localPath) && FileUtil.isExit(localPath);
    }


    /**
     * Returns null when the activity is gone or finishing. Otherwise it returns the dialog even if
     * showing it threw.
     */
    public static BaseDialogFragment showFlowDialog(final FragmentActivity activity, final Releasable callback,
                                                    final BasePlayer player) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        BaseDialogFragment dialog = new CustomDialog.Builder()
                .setLayoutRes(R.layout.video_tips_dialog)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        viewHolder.setText(R.id.cancel_btn, activity.getResources().getString(R.string.cancel));
                        viewHolder.setText(R.id.confirm_btn, activity.getResources().getString(R.string.video_allow_use_flow));
                        viewHolder.setText(R.id.title, activity.getResources().getString(R.string.tips_title));
                        viewHolder.setText(R.id.message, activity.getResources().getString(R.string.tips_for_video_using_flow));
                        viewHolder.setVisible(R.id.separated_horizontal_line, true);
                        viewHolder.setVisible(R.id.cancel_btn, true);
                        viewHolder.setVisible(R.id.separated_vertical_line, true);

                    }
                }).addOnClickListener(R.id.confirm_btn, R.id.cancel_btn).setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BaseDialogFragment baseDialogFragment, BindViewHolder viewHolder, View view) {
                        // Confirm stops the player and calls release only when a player was
                        // passed. With a null player, confirm just dismisses, like cancel.
                        if (view.getId() == R.id.confirm_btn) {
                            if (player != null) {
                                player.setPlaying(false);
                                callback.release();
                            }
                        }
                        baseDialogFragment.dismiss();
                    }
                })
                .setCancelableOutside(false)
                .create();
        // show can throw, for example after the activity has saved its state. The exception is
        // swallowed, and the dialog, possibly unshown, is still returned.
        try {
            dialog.show(activity.getSupportFragmentManager(), activity.getClass().getName());
        } catch (Exception ignored) {
        }
        return dialog;
    }

    /**
     * Uses the same layout and button wiring as showFlowDialog with login texts. The dialog is
     * created but not shown, so the caller must show it.
     */
    public static BaseDialogFragment showLoginDialog(final FragmentActivity activity, final Releasable callback) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        BaseDialogFragment dialog = new CustomDialog.Builder()
                .setLayoutRes(R.layout.video_tips_dialog)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        viewHolder.setText(R.id.cancel_btn, activity.getResources().getString(R.string.cancel));
                        viewHolder.setText(R.id.confirm_btn, activity.getResources().getString(R.string.video_login));
                        viewHolder.setText(R.id.title, activity.getResources().getString(R.string.tips_title));
                        viewHolder.setText(R.id.message, activity.getResources().getString(R.string.live_chat_message_login_tips));
                        viewHolder.setVisible(R.id.separated_horizontal_line, true);
                        viewHolder.setVisible(R.id.cancel_btn, true);
                        viewHolder.setVisible(R.id.separated_vertical_line, true);
                    }
                }).addOnClickListener(R.id.confirm_btn, R.id.cancel_btn).setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BaseDialogFragment baseDialogFragment, BindViewHolder viewHolder, View view) {
                        // Only confirm reaches the callback, and no player is involved here.
                        if (view.getId() == R.id.confirm_btn) {
                            callback.release();
                        }
                        baseDialogFragment.dismiss();
                    }
                })
                .setCancelableOutside(false)
                .create();

        return dialog;
    }

    /**
     * The upper bound is checked first: position 120 with duration 100 gives 100, and -5 gives 0.
     * With a negative duration such as -1, a position of 5 returns -1, not 0.
     */
    public static long clampPosition(long position, long duration) {
        if (position > duration) {
            position = duration;
        } else if (position < 0) {
            position = 0;
        }
        return position;
    }
}
