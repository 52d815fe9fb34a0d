/*
 * Decides when to ask the user to rate the app or leave a message. addRecord appends the current
 * time to a static list at most once per 24 hours and saves the list as JSON in GlobalCache.
 * showEvaluationDialog shows a non-cancelable dialog once the list holds three or more entries and
 * no dialog was shown in the last 30 days, and it stores the show time. saveRecords empties the
 * saved list when its newest entry is more than a week old. The list is loaded once, in the static
 * initializer, and DialogViewHolder handles the three buttons.
 */
package elearning.qsxt.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.RomUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elearning.CApplication;
import elearning.disposable.R;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.mine.activity.LeaveMessageActivity;
import elearning.qsxt.utils.cache.GlobalCache;

import java.util.ArrayList;
import java.util.List;

public class EvaluationHelper {
    /**
     * Timestamps in the order they were added, so the newest is last. All methods share this list,
     * and it is never null after loading.
     */
    private static List<Record> records;

    static {
        loadRecords();
    }

    /**
     * Only the newest entry is checked: if even that one is older than seven days, the whole list
     * is cleared and an empty JSON array is saved. With an empty list nothing is written.
     */
    public static void saveRecords() {
        if (records.size() > 0) {
            if (isOlderThanWeek(records.get(records.size() - 1).timestamp))
                records.clear();
            GlobalCache.setString("recordForEvaluation", new Gson().toJson(records));
        }
    }

    private static boolean isOlderThanWeek(long timestamp) {
        // A week in milliseconds is 7 × 86,400,000 = 604,800,000, which still fits in an int.
        return System.currentTimeMillis() - timestamp > 60 * 60 * 24 * 7 * 1000;
    }

    private static boolean isShownWithinMonth() {
        // Thirty days is 2,592,000,000 ms, which is beyond the int range, so the literal 60L keeps
        // the product from overflowing. With no stored show time, getLastShowTime returns 0 and
        // this returns false.
        return System.currentTimeMillis() - getLastShowTime() <= 60L * 60 * 24 * 30 * 1000;
    }

    private static void loadRecords() {
        String json = GlobalCache.getStringValue("recordForEvaluation");
        records = new Gson().fromJson(json, new TypeToken<List<Record>>() {
        }.getType());
        // When fromJson yields null, an empty list is used instead, so the other methods can call
        // size() and get() without a null check.
        if (records == null)
            records = new ArrayList<>();
    }

    public static boolean isGuestUser() {
        // True for a user who is not anonymous and has no user detail, no schools, or no school
        // whose category is 0, 1 or 6.
        return !UserManager.getInstance().isAnonymous() &&
                (UserManager.getInstance().getUserInfoDetail() == null ||
                        ListUtil.isEmpty(UserManager.getInstance().getUserInfoDetail().getUserSchools()) ||
                        UserManager.getInstance().getUserInfoDetail().getUserSchools().stream().filter(i -> i.getCategory() == 0 || i.getCategory() == 1 || i.getCategory() == 6).count() == 0
                );
    }

    public static void addRecord() {
        // While a dialog was shown within the last 30 days, no new records are collected.
        if (isShownWithinMonth())
            return;
        // For example, with the last record at 09:00, a call at 20:00 the same day is 11 hours
        // later, within 86,400,000 ms, so nothing is added; a call at 09:01 the next day adds a
        // record.
        if (records.size() != 0 && isWithinDay(records.get(records.size() - 1).timestamp)) {
            return;
        }
        records.add(new Record(System.currentTimeMillis()));
        GlobalCache.setString("recordForEvaluation", new Gson().toJson(records));
    }

    private static long getLastShowTime() {
        return GlobalCache.getLong("lastShowTime", 0);
    }

    /**
     * Returns true only when it actually showed the dialog.
     */
    public static boolean showEvaluationDialog(Context context) {
        if (isShownWithinMonth())
            return false;
        if (records.size() >= 3 && !isShownWithinMonth()) {
            // The show time is stored before the dialog appears, so later calls within 30 days
            // return false and addRecord stops recording.
            GlobalCache.setLong("lastShowTime", System.currentTimeMillis());
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_evaluation, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            // The back key and outside taps do not close the dialog; it closes only through one of
            // its three buttons.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            DialogViewHolder viewHolder = new DialogViewHolder();
            viewHolder.bind(dialog, view);
            dialog.show();
            //设置对话框大小
            View decorView = dialog.getWindow().getDecorView();
            int paddingTop = decorView.getPaddingTop();
            int paddingBottom = decorView.getPaddingBottom();
            int paddingLeft = decorView.getPaddingLeft();
            int paddingRight = decorView.getPaddingRight();
            // The decor paddings are added so the content area itself measures dialog_width by
            // dialog_height; for example, a width of 300 px with 16 px padding on each side gives
            // a 332 px window.
            int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_width) + paddingLeft + paddingRight;
            int height = context.getResources().getDimensionPixelSize(R.dimen.dialog_height) + paddingTop + paddingBottom;
            dialog.getWindow().setLayout(width, height);
            // A fully transparent window background leaves only the inflated layout's own
            // background visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            return true;
        }
        return false;
    }

    private static boolean isWithinDay(long timestamp) {
        return System.currentTimeMillis() - timestamp <= 60 * 60 * 24 * 1000;
    }

    static class Record {
        /**
         * The only field Gson writes and reads, so the saved JSON is a list of objects that each
         * hold one timestamp.
         */
        final long timestamp;

        Record(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    static class DialogViewHolder {
        Context context;
        AlertDialog dialog;

        void bind(AlertDialog dialog, View view) {
            this.context = dialog.getContext();
            this.dialog = dialog;
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.rate_button, R.id.leave_message_button, R.id.close_button})
        public void onClick(View view) {
            // The dialog closes first whichever button was pressed, so close_button needs no
            // further action.
            dismiss();
            switch (view.getId()) {
                case R.id.rate_button:
                    if (!openBrandStore())
                        ToastUtil.toast(CApplication.getAppContext(), R.string.cannot_open_store);
                    break;
                case R.id.leave_message_button:
                    openLeaveMessage();
                    break;
                case R.id.close_button:
                    break;
            }
        }

        private void dismiss() {
            dialog.dismiss();
        }

        private boolean openBrandStore() {
            // The generic market link is tried first. For the two brand names below, the brand's
            // store is started as well, and its outcome replaces the returned value.
            boolean opened = openMarket();
            String brand = RomUtil.getBrand();
            if (!TextUtils.isEmpty(brand)) {
                switch (brand.toUpperCase()) {
                    case "SAMSUNG":
                        opened = openSamsungStore();
                        break;
                    case "LETV":
                        opened = openLetvStore();
                        break;
                }
            }
            return opened;
        }

        private void openLeaveMessage() {
            context.startActivity(new Intent(context, LeaveMessageActivity.class));
        }

        private boolean openMarket() {
            try {
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets startActivity succeed even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        private boolean openSamsungStore() {
            Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage limits the intent to that single store app, so ActivityNotFoundException
            // is thrown when that app is not installed.
            intent.setPackage("com.sec.android.app.samsungapps");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }

        private boolean openLetvStore() {
            Intent intent = new Intent();
            intent.setClassName("com.letv.app.appstore", "com.letv.app.appstore.appmodule.details.DetailsActivity");// 包名，类全名
            intent.setAction("com.letv.app.appstore.appdetailactivity");
            intent.putExtra("packageName", context.getPackageName());
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

}
