/*
 * Lets the user choose reminder weekdays, a time of day and app and SMS switches for one class,
 * and turns those choices into a UserLearnNotification. onViewCreated reads the class id and edit
 * flag, looks up eight checkboxes (seven days plus an all-days box) and applies defaults. In edit
 * mode it then calls loadSettings, which replaces the defaults with the server's values.
 * onCheckedChanged keeps the all-days box in step with the seven day boxes and stops the app
 * switch from turning on while system notifications are blocked. buildNotification reads the
 * widgets back into the object created in onViewCreated, so it works only after the view exists.
 */
package elearning.qsxt.course.boutique.zk;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.app.NotificationManagerCompat;

import com.obrario.libcommon.utils.ToastUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.UserLearnNotification;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.misc.UiUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.obrario.libbase.bll.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class ZKSettingNotificationFragment extends TrackedFragment implements CheckBox.OnCheckedChangeListener {

    /**
     * View id names resolved at runtime. Indices 0 to 6 stand for server weekdays 1 to 7. The last
     * entry is the all-days box, which is never sent.
     */
    private String[] weekdayKeys = new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday",
            "sunday", "all_day"};
    /**
     * Same order as weekdayKeys; filled in onViewCreated.
     */
    private CheckBox[] weekdayBoxes = new CheckBox[8];
    TimeControlView timeControlView;
    CheckBox messageSwitch;
    CheckBox notificationSwitch;

    private int classId;
    private boolean editMode;
    private UserLearnNotification learnNotification;
    private Disposable loadDisposable;


    /**
     * The argument keys must match the ones onViewCreated reads.
     */
    public static ZKSettingNotificationFragment newInstance(int classId, boolean editMode) {
        ZKSettingNotificationFragment fragment = new ZKSettingNotificationFragment();
        Bundle args = new Bundle();
        args.putInt("userClassId", classId);
        args.putBoolean("edit", editMode);
        fragment.setArguments(args);
        return fragment;
    }

    public static ZKSettingNotificationFragment newInstanceForCreate(int classId) {
        return newInstance(classId, false);
    }

    @Override
    protected int getLayoutId() {
        return 2131493652;
    }

    /**
     * Fetches the saved setting on the io scheduler and applies it on the main thread. The result
     * has no effect if the view was destroyed first, because onDestroyView disposes the
     * subscription.
     */
    private void loadSettings() {
        loadDisposable = ServiceManager.getService(ElearningRemoteApi.class)
                .getUserLearnNotificationSetting(classId)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        jsonResult -> {
                            UiUtil.checkResult(jsonResult, false);
                            // Every box is cleared first so that only the server's weekdays remain
                            // checked. Each setChecked also re-enters onCheckedChanged.
                            for (CheckBox box : weekdayBoxes) {
                                box.setChecked(false);
                            }
                            if (jsonResult.getData() != null) {
                                if (jsonResult.getData().getWeekdays() != null) {
                                    for (Integer key : jsonResult.getData().getWeekdays()) {
                                        // Weekday n checks box n-1; for example 3 checks
                                        // wednesday. Checking the seventh of seven can also check
                                        // the all-days box through onCheckedChanged.
                                        weekdayBoxes[key - 1].setChecked(true);
                                    }
                                }
                                try {
                                    // The time is read as four digits HHMM, the same form
                                    // buildNotification writes; "0830" gives hour 8 and minute 30.
                                    int hour = Integer.parseInt(jsonResult.getData().getTime().substring(0, 2));
                                    int minute = Integer.parseInt(jsonResult.getData().getTime().substring(2, 4));
                                    timeControlView.setHour(hour);
                                    timeControlView.setMinute(minute);
                                } catch (NumberFormatException e) {
                                    // a malformed time keeps the currently shown time
                                }
                                // Shown on only when the server value is 1 and the system still
                                // allows this app's notifications.
                                notificationSwitch.setChecked(jsonResult.getData().getAppNotification() == 1 && NotificationManagerCompat.from(getContext()).areNotificationsEnabled());

                                messageSwitch.setChecked(jsonResult.getData().getSmsNotification() == 1);
                            }
                        }
                        , throwable -> {
                            ToastUtil.toast(getContext(), UiUtil.toApiException(throwable).errorMsg);
                        }
                );
    }

    /**
     * Receives the notification switch and the eight day boxes; the message switch has no
     * listener. The setChecked calls inside this method fire it again, and that re-entry is what
     * keeps the boxes consistent.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        if (buttonView.getId() == R.id.notification_switch) {
            // Turning the switch on while notifications are blocked is undone at once, and a
            // dialog pointing to the permission settings is shown instead.
            if (isChecked && !NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {

                buttonView.setChecked(false);
                CommonDialogs.showPermissionSettingsDialog(getActivity(), 2131756187,
                        2131756188, false);
            }
            // Keeps the switch out of the weekday logic below.
            return;
        }
        if (buttonView.getId() == R.id.all_day) {
            if (isChecked) {
                for (int i = 0; i < weekdayBoxes.length - 1; i++) {
                    weekdayBoxes[i].setChecked(isChecked);
                }
            }
            else {
                boolean isAllChecked = true;
                for (int i = 0; i < weekdayBoxes.length - 1; i++) {
                    isAllChecked = isAllChecked && weekdayBoxes[i].isChecked();
                    if (!isAllChecked) {
                        break;
                    }
                }
                if (isAllChecked) {
                    for (int i = 0; i < weekdayBoxes.length - 1; i++) {
                        weekdayBoxes[i].setChecked(isChecked);
                    }
                }
            }
        }
        else {
            // Checking a day turns all-days on once all seven are checked. For example, with
            // Monday to Saturday checked, checking Sunday checks all-days, which sets the seven
            // again with no further change. Unchecking any day turns all-days off.
            if (isChecked) {
                boolean isAllChecked = true;
                for (int i = 0; i < weekdayBoxes.length - 1; i++) {
                    isAllChecked = isAllChecked && weekdayBoxes[i].isChecked();
                }
                if (isAllChecked) {
                    weekdayBoxes[weekdayBoxes.length - 1].setChecked(true);
                }
            }
            else {
                weekdayBoxes[weekdayBoxes.length - 1].setChecked(false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        classId = getArguments().getInt("userClassId");
        editMode = getArguments().getBoolean("edit");

        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < weekdayKeys.length; i++) {
            weekdayBoxes[i] = (CheckBox) viewGroup.findViewById(ResourceUtils.getViewId(getContext(), weekdayKeys[i]));
            weekdayBoxes[i].setOnCheckedChangeListener(this);
        }
        // Create-mode defaults are Monday, Wednesday and Friday at 20:00, app off and SMS on. In
        // edit mode loadSettings overwrites them.
        weekdayBoxes[0].setChecked(true);
        weekdayBoxes[2].setChecked(true);
        weekdayBoxes[4].setChecked(true);
        weekdayBoxes[weekdayBoxes.length - 1].setOnCheckedChangeListener(this);

        timeControlView.setHour(20);
        timeControlView.setMinute(0);

        // The switch is set before its listener is attached, so this default does not trigger the
        // permission check.
        notificationSwitch.setChecked(false);
        notificationSwitch.setOnCheckedChangeListener(this);
        messageSwitch.setChecked(true);

        // One instance is reused by every buildNotification call, and each call overwrites its
        // fields.
        learnNotification = new UserLearnNotification();
        learnNotification.setUserClassId(classId);

        if (editMode) {
            loadSettings();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops a pending load from touching views that are being destroyed.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        super.onDestroyView();
    }

    /**
     * Collects every checked day box except all-days as a number from 1 to 7; Monday, Wednesday
     * and Friday give [1, 3, 5]. The time is zero-padded HHMM, so 8:05 gives "0805". Each switch
     * becomes 1 for on and 0 for off.
     */
    public UserLearnNotification buildNotification() {
        List<Integer> selectedWeekdays = new ArrayList<>();
        for (int i = 0; i < weekdayKeys.length - 1; i++) {
            if (weekdayBoxes[i].isChecked()) {
                selectedWeekdays.add(i + 1);
            }
        }
        learnNotification.setWeekDays(selectedWeekdays.toArray(new Integer[0]));
        learnNotification.setTime(String.format("%02d%02d", timeControlView.getHour(), timeControlView.getMinute()));
        learnNotification.setAppNotification(notificationSwitch.isChecked() ? 1 : 0);
        learnNotification.setSmsNotification(messageSwitch.isChecked() ? 1 : 0);
        return learnNotification;
    }
}
