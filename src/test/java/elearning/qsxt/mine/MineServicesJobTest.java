package elearning.qsxt.mine;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import edu.zalteno.qsxt.R;
import elearning.Screens;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.mine.activity.CaptureActivity;
import elearning.qsxt.mine.activity.ChatActivity;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.mine.activity.LeaveMessageActivity;
import elearning.qsxt.mine.activity.QuickJoinActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine tab services: scanning, customer service, the ID photo and the creation centre's upload. */
@RunWith(RobolectricTestRunner.class)
public class MineServicesJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The view of a dialog the activity shows that holds this text; null when none does. */
    static View dialogWith(FragmentActivity activity, String text) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && MineJobTest.row(f.getView(), text) != null) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void customerServiceChatTurnsToLeavingAMessageWhichIsAcknowledged() {
        Activity main = MineJobTest.mine();
        main.findViewById(R.id.feedback).performClick();
        Activity help = Screens.next(5000);
        assertEquals(HelpFeedbackActivity.class, help.getClass());
        help.findViewById(R.id.chat_textview).performClick();
        Activity chat = Screens.next(10000);
        assertNotNull("no chat: " + ShadowToast.getTextOfLatestToast(), chat);
        assertEquals(ChatActivity.class, chat.getClass());
        // no agent is online: the chat turns to leaving a message
        Activity leave = Screens.next(10000);
        assertEquals(LeaveMessageActivity.class, leave.getClass());
        assertTrue(chat.isFinishing());

        leave.findViewById(R.id.yijian_sumit_btn).performClick();
        assertEquals("请输入问题和意见", ShadowToast.getTextOfLatestToast());

        ((EditText) leave.findViewById(R.id.question_edt)).setText("The video in lesson two does not start.");
        ((EditText) leave.findViewById(R.id.mobile_num_edt)).setText("13800000001");
        ((EditText) leave.findViewById(R.id.email_edt)).setText("alex.example");
        leave.findViewById(R.id.yijian_sumit_btn).performClick();
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());

        ((EditText) leave.findViewById(R.id.email_edt)).setText("alex@example.org");
        leave.findViewById(R.id.yijian_sumit_btn).performClick();
        String ack = leave.getString(R.string.submit_ticket_success);
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.idleUntil(() -> dialogWith((FragmentActivity) leave, ack) != null, 10000));
        dialogWith((FragmentActivity) leave, ack).findViewById(R.id.public_left_btn).performClick();
        Screens.idleUntil(() -> false, 300);
        assertTrue(leave.isFinishing());
    }

    @Test
    public void scanningConfirmsAPcLoginAndOpensAQuickJoinPage() {
        Activity main = MineJobTest.mine();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.mine_scan).performClick();
        CaptureActivity capture = (CaptureActivity) Screens.next(5000);
        assertNotNull(capture);
        // no camera frames here: the decoder's result is handed on as it would be
        capture.handleDecodeResult("https://t.cn/RtcdjqX?code=pc-session-42");
        Screens.idleUntil(() -> false, 300);
        TextView action = capture.findViewById(R.id.action_button);
        assertEquals("确认登录", action.getText().toString());
        assertEquals("示例学院电脑端登录确认", ((TextView) capture.findViewById(R.id.result_message)).getText().toString());
        action.performClick();
        assertTrue(Screens.idleUntil(capture::isFinishing, 10000));

        main.findViewById(R.id.mine_scan).performClick();
        CaptureActivity again = (CaptureActivity) Screens.next(5000);
        String join = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/quickjoin?classId=101";
        again.handleDecodeResult(join);
        Activity quickJoin = Screens.next(5000);
        assertEquals(QuickJoinActivity.class, quickJoin.getClass());
        assertTrue(again.isFinishing());
        WebView page = quickJoin.findViewById(R.id.content);
        assertEquals(join + "&userId=" + UserManager.getInstance().getUserId(), shadowOf(page).getLastLoadedUrl());
    }
}
