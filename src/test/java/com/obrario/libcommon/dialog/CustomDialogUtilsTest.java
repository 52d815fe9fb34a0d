/*
 * Two Robolectric tests of dialogs on a bare FragmentActivity. The first shows the library's alert
 * through CustomDialogUtils and finds its fragment under a tag equal to the activity's class name.
 * It checks the message and confirm texts, taps confirm, and expects one listener call and the
 * fragment to be gone. The second shows the app's tips dialog and recreates the activity as a
 * screen turn would. It expects no tips dialog to come back and a new one to show. Each step idles
 * the main looper so that posted fragment transactions are carried out.
 */
package com.obrario.libcommon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.R;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.listener.OnViewClickListener;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import elearning.CApplication;
import elearning.qsxt.common.ui.DialogHelper;

/** The alert dialog shows its message from the real layout and closes when its button is tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDialogUtilsTest {

    @Test
    public void alertShowsMessageAndClosesOnConfirm() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicInteger clicks = new AtomicInteger();

        OnViewClickListener listener = (dialog, holder, view) -> clicks.incrementAndGet();
        CustomDialogUtils.showAlertDialog(activity, "密码修改成功", listener);
        // A fragment commit runs asynchronously, so the looper must run before the dialog fragment
        // can be found.
        shadowOf(Looper.getMainLooper()).idle();

        // The assertions rely on the alert being added under the activity's class name as its tag.
        String tag = activity.getClass().getName();
        BaseDialogFragment dialog = (BaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getDialog().isShowing());
        TextView message = dialog.getDialog().findViewById(R.id.alert_content);
        assertEquals("密码修改成功", message.getText().toString());
        TextView ok = dialog.getDialog().findViewById(R.id.alert_ok);
        assertEquals(activity.getString(R.string.confirm), ok.getText().toString());

        ok.performClick();
        // Dismissal is also a fragment transaction, which takes effect only when the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicks.get());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /** The app's tips dialogs the page holds. */
    private static java.util.List<android.app.Fragment> tips(android.app.Activity activity) {
        // Only the platform fragment manager is searched, since the tips dialog is checked as an
        // android.app.DialogFragment rather than an androidx one; every other kind of fragment is
        // filtered out.
        java.util.List<android.app.Fragment> tips = new java.util.ArrayList<>(activity.getFragmentManager().getFragments());
        tips.removeIf(f -> !(f instanceof android.app.DialogFragment));
        return tips;
    }

    /** The app's tips dialog, shown when the screen turns: the page comes back without it, and a new one shows. */
    @Test
    @Config(application = CApplication.class)
    public void tipsShownWhenTheScreenTurnsLeaveThePageWorking() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        DialogHelper.showTips(controller.get(), "已保存");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tips(controller.get()).size());

        // the system makes the page and its dialog anew from their saved state
        FragmentActivity turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(turned.isFinishing());
        // An empty list means the recreated page did not restore the earlier dialog.
        assertTrue(tips(turned).isEmpty());

        DialogHelper.showTips(turned, "已保存");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.app.DialogFragment) tips(turned).get(0)).getDialog().isShowing());
    }
}
