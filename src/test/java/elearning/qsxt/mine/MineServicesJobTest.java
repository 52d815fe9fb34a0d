/*
 * Drives the app's Mine tab end to end under Robolectric against a local stub server, with one
 * test per service. The services are a customer-service chat that falls back to leaving a message,
 * a scanned code that confirms a PC login or opens a join page, an ID photo picked, cropped and
 * uploaded, and a file uploaded to the creation centre. Each test starts from mine(), which
 * empties the queue of started intents so that later lookups see only what the test's own taps
 * start. Screens that the app hands to another app (gallery, crop, file picker) are answered
 * through answer(), which takes the next queued intent and feeds a result back to the asking
 * activity.
 */
package elearning.qsxt.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import java.io.File;
import java.io.FileOutputStream;

import edu.zalteno.qsxt.R;
import elearning.Screens;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.mine.activity.CaptureActivity;
import elearning.qsxt.mine.activity.ChatActivity;
import elearning.qsxt.mine.activity.CreateCenterActivity;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.mine.activity.LeaveMessageActivity;
import elearning.qsxt.mine.activity.QuickJoinActivity;
import elearning.qsxt.mine.photocollect.InstructionActivity;
import elearning.qsxt.mine.photocollect.PhotoCollectionActivity;
import elearning.qsxt.mine.photocollect.UploadStatusActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine tab services: scanning, customer service, the ID photo and the creation centre's upload. */
@RunWith(RobolectricTestRunner.class)
public class MineServicesJobTest {
    /**
     * Runs once for the whole class on the fixed default port, so every test shares the same
     * server and whatever state earlier tests left on it; nothing in this class resets it between
     * tests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    /**
     * Runs after the last test of the class, pairing the single start above.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The Mine tab, with what the main screen started at its start (set-up, permission requests) left aside. */
    static Activity mine() {
        // Reaches the Mine tab the way MineJobTest does, then passes a condition that is never
        // true, which serves as a one-second pause for the main screen's start-up work before the
        // queue is drained.
        Activity main = MineJobTest.mine();
        Screens.idleUntil(() -> false, 1000);
        // Robolectric's getNextStartedActivity removes one queued intent per call and returns null
        // once the queue is empty, so the loop ends only after every intent started so far is
        // discarded; without it answer() would take a start-up intent instead of the one a test's
        // tap started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // not the screens these jobs go to
        }
        return main;
    }

    /** The view of a dialog the activity shows that holds this text; null when none does. */
    static View dialogWith(FragmentActivity activity, String text) {
        // Only dialog fragments whose view has been created are searched, and the first one
        // holding the text is returned, so of two dialogs with the same text the one earlier in
        // the fragment manager's list wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && Screens.holds(f.getView(), text)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void customerServiceChatTurnsToLeavingAMessageWhichIsAcknowledged() {
        Activity main = mine();
        Screens.tap(main.findViewById(R.id.feedback));
        // The help screen has to be the next screen started after the tap on the feedback row.
        Activity help = Screens.next(5000);
        assertEquals(HelpFeedbackActivity.class, help.getClass());
        Screens.tap(help.findViewById(R.id.chat_textview));
        Activity chat = Screens.next(10000);
        // The latest toast goes into the failure message, since that is where the app reports why
        // no chat opened.
        assertNotNull("no chat: " + ShadowToast.getTextOfLatestToast(), chat);
        assertEquals(ChatActivity.class, chat.getClass());
        // no agent is online: the chat turns to leaving a message
        Activity leave = Screens.next(10000);
        assertEquals(LeaveMessageActivity.class, leave.getClass());
        // The chat screen must be finishing once it has handed over to the message form.
        assertTrue(chat.isFinishing());

        // An empty form is submitted first, so the required-fields toast has to appear before any
        // other check.
        Screens.tap(leave.findViewById(R.id.yijian_sumit_btn));
        assertEquals("请输入问题和意见", ShadowToast.getTextOfLatestToast());

        ((EditText) leave.findViewById(R.id.question_edt)).setText("The video in lesson two does not start.");
        ((EditText) leave.findViewById(R.id.mobile_num_edt)).setText("13800000001");
        ((EditText) leave.findViewById(R.id.email_edt)).setText("alex.example");
        // With a question and phone filled in, an address without "@" must be rejected with the
        // e-mail toast.
        Screens.tap(leave.findViewById(R.id.yijian_sumit_btn));
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());

        ((EditText) leave.findViewById(R.id.email_edt)).setText("alex@example.org");
        // A well-formed address lets the ticket go out; success shows as a dialog holding the
        // submit_ticket_success text, polled for up to 10 seconds, with the latest toast as the
        // failure message.
        Screens.tap(leave.findViewById(R.id.yijian_sumit_btn));
        String ack = leave.getString(R.string.submit_ticket_success);
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.idleUntil(() -> dialogWith((FragmentActivity) leave, ack) != null, 10000));
        // the ticket's app-version field holds the manifest's versionName
        assertTrue(((LeaveMessageActivity) leave).getDataMap().get("custom_fields").contains("\"1.0.0\""));
        // The dialog's left button closes the form; the short pause lets the finish run before
        // isFinishing is checked.
        Screens.tap(dialogWith((FragmentActivity) leave, ack).findViewById(R.id.public_left_btn));
        Screens.idleUntil(() -> false, 300);
        assertTrue(leave.isFinishing());
    }

    @Test
    public void scanningConfirmsAPcLoginAndOpensAQuickJoinPage() {
        Activity main = mine();
        // Camera permission is granted before the tap, so the scan row opens the capture screen
        // instead of stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.tap(main.findViewById(R.id.mine_scan));
        CaptureActivity capture = (CaptureActivity) Screens.next(5000);
        assertNotNull(capture);
        // no camera frames here: the decoder's result is handed on as it would be
        capture.handleDecodeResult("https://t.cn/RtcdjqX?code=pc-session-42");
        // Lets the handling of the decoded code reach the screen before its button and message are
        // read.
        Screens.idleUntil(() -> false, 300);
        TextView action = capture.findViewById(R.id.action_button);
        // A PC-login code turns the capture screen's action button into a login confirmation, with
        // the login message shown beneath it.
        assertEquals("确认登录", action.getText().toString());
        assertEquals("示例学院电脑端登录确认", ((TextView) capture.findViewById(R.id.result_message)).getText().toString());
        Screens.tap(action);
        // Confirming has to finish the capture screen within 10 seconds.
        assertTrue(Screens.idleUntil(capture::isFinishing, 10000));

        // A second scan starts a fresh capture screen, because the first one is finishing.
        Screens.tap(main.findViewById(R.id.mine_scan));
        CaptureActivity again = (CaptureActivity) Screens.next(5000);
        // A join link pointing at the stub server; unlike the login code, it opens a page rather
        // than a confirmation.
        String join = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/quickjoin?classId=101";
        again.handleDecodeResult(join);
        Activity quickJoin = Screens.next(5000);
        assertEquals(QuickJoinActivity.class, quickJoin.getClass());
        assertTrue(again.isFinishing());
        WebView page = quickJoin.findViewById(R.id.content);
        // The page loads the scanned link with the signed-in user's id appended, for example
        // "…/quickjoin?classId=101&userId=<id>"; it is joined with "&" because the link already
        // carries a query.
        assertEquals(join + "&userId=" + UserManager.getInstance().getUserId(), shadowOf(page).getLastLoadedUrl());
    }

    /** Answers the request the activity last started for a result, as the app that takes it would. */
    static void answer(Activity activity, Intent data) {
        // Takes the oldest queued started intent, which is why callers drain the queue first; a
        // null here means the activity asked for nothing.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was asked for", started);
        // Delivers RESULT_OK and the given data to the activity as the result of that intent, as
        // if the other app had returned.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
    }

    /**
     * Writes a blank 480×640 JPEG at quality 90 and returns the same file, so it can be used
     * inline where a path is expected; try-with-resources closes the stream before anything reads
     * the file.
     */
    static File picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void anIdPhotoTakenAndUploadedIsShownUnderReview() throws Exception {
        // Both permissions are granted before the tab opens, so neither taking the photo nor
        // writing it stops at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = mine();
        Screens.tap(main.findViewById(R.id.photo_collect_container));
        Activity instruction = Screens.next(10000);
        assertEquals(InstructionActivity.class, instruction.getClass());
        Screens.tap(instruction.findViewById(R.id.go_to_collect));
        FragmentActivity collect = (FragmentActivity) Screens.next(5000);
        assertEquals(PhotoCollectionActivity.class, collect.getClass());

        // The photo button opens a chooser dialog; its gallery entry is found by polling the
        // fragments until a dialog with a created view holds it.
        Screens.tap(collect.findViewById(R.id.photo_collection_btn));
        Screens.idleUntil(() -> false, 300);
        // A one-element array lets the lambda below hand back the view it finds, since the lambda
        // may only capture effectively final variables.
        View[] gallery = new View[1];
        assertTrue(Screens.idleUntil(() -> {
            for (Fragment f : collect.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(R.id.gallery) != null) {
                    gallery[0] = f.getView().findViewById(R.id.gallery);
                }
            }
            return gallery[0] != null;
        }, 5000));
        Screens.tap(gallery[0]);
        Screens.idleUntil(() -> false, 300);
        // The picture the gallery returns is written into the app's cache directory and handed
        // back as a file URI.
        File taken = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "id-photo.jpg"));
        answer(collect, new Intent().setData(Uri.fromFile(taken)));
        // the crop screen writes the cropped picture where it was asked to
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // peekNextStartedActivity leaves the crop intent queued, so the answer() call below still
        // takes it.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request carries its output URI in the "output" extra; a picture is written at
        // that path, so the app finds a cropped file when the empty crop result arrives.
        picture(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        answer(collect, new Intent());
        Screens.idleUntil(() -> false, 300);

        Screens.tap(collect.findViewById(R.id.upload_photo));
        String confirm = collect.getString(2131756356);
        assertTrue(Screens.idleUntil(() -> dialogWith(collect, confirm) != null, 5000));
        // The confirmation's left button starts the upload, which ends on the status screen,
        // allowed 15 seconds.
        Screens.tap(dialogWith(collect, confirm).findViewById(R.id.public_left_btn));
        Activity status = Screens.next(15000);
        assertEquals(UploadStatusActivity.class, status.getClass());

        // from the mine tab again: the photo is under review (step 3 running, with its note)
        Screens.tap(main.findViewById(R.id.photo_collect_container));
        // After an upload, the same entry on the Mine tab leads straight to the status screen
        // instead of the instruction screen.
        Activity again = Screens.next(10000);
        assertEquals(UploadStatusActivity.class, again.getClass());
        // The running step is shown as its label with "中" appended.
        String step = again.getString(2131756358) + "中";
        String note = again.getString(2131756359);
        // All texts on the screen go into the failure message, so a missing step or note can be
        // seen.
        assertTrue(Screens.texts(again).toString(), Screens.idleUntil(() -> Screens.texts(again).contains(step) && Screens.texts(again).contains(note), 5000));
    }

    @Test
    public void aChosenFileUploadsToTheCreationCentre() throws Exception {
        Activity main = mine();
        Screens.tap(main.findViewById(R.id.create_center));
        FragmentActivity centre = (FragmentActivity) Screens.next(5000);
        assertEquals(CreateCenterActivity.class, centre.getClass());
        // A one-second pause lets the centre's first load run before the add button is tapped.
        Screens.idleUntil(() -> false, 1000);
        Screens.tap(centre.findViewById(R.id.add_btn));
        Screens.idleUntil(() -> false, 300);
        View[] upload = new View[1];
        assertTrue(Screens.idleUntil(() -> {
            for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(R.id.tv_upload) != null) {
                    upload[0] = f.getView().findViewById(R.id.tv_upload);
                }
            }
            return upload[0] != null;
        }, 5000));
        // Tapping the upload entry of the add dialog opens the file picker, possibly after the
        // mobile-data prompt.
        Screens.tap(upload[0]);
        Screens.idleUntil(() -> false, 300);
        // not on Wi-Fi here: the app asks before using mobile data
        String notWifi = centre.getString(R.string.create_center_not_wifi);
        // The prompt is dismissed only if it appears, so the test passes whether or not the device
        // reports Wi-Fi.
        if (dialogWith(centre, notWifi) != null) {
            Screens.tap(dialogWith(centre, notWifi).findViewById(R.id.public_left_btn));
            Screens.idleUntil(() -> false, 300);
        }
        // 3 × 1024 = 3072 zero bytes, which the list later shows as "3 KB".
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "week-3-summary.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[3 * 1024]);
        }
        // The file is returned as the picker's result, so the centre adds it as a row marked as
        // waiting.
        answer(centre, new Intent().setData(Uri.fromFile(file)));
        String waiting = centre.getString(R.string.create_center_waiting);
        assertTrue(Screens.texts(centre).toString(), Screens.idleUntil(() -> Screens.listRow(centre.getWindow().getDecorView(), "week-3-summary.pdf") != null
                && Screens.texts(centre).contains(waiting), 10000));
        // Tapping the waiting row starts its upload; afterwards the row must show the file name
        // and "3 KB", and no longer the waiting label.
        Screens.tap(Screens.listRow(centre.getWindow().getDecorView(), "week-3-summary.pdf"));
        // uploaded: listed by the server with its size, no longer waiting
        assertTrue(ShadowToast.getTextOfLatestToast() + " " + Screens.texts(centre), Screens.idleUntil(
                () -> Screens.texts(centre).contains("week-3-summary.pdf") && Screens.texts(centre).contains("3 KB") && !Screens.texts(centre).contains(waiting), 20000));
    }
}
