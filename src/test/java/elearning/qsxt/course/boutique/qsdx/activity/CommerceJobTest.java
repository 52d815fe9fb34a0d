package elearning.qsxt.course.boutique.qsdx.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.qsxt.course.coursecommon.activity.CourseShareActivity;
import elearning.qsxt.discover.DiscoverSignedInJobTest;
import elearning.qsxt.discover.PracticeJobTest;
import elearning.qsxt.discover.component.banner.RecyclerViewBanner;
import elearning.qsxt.mine.activity.QSDXShareActivity;
import elearning.qsxt.mine.activity.MyOrderListActivity;
import elearning.qsxt.quiz.activity.BasePaperActivity;
import elearning.qsxt.utils.image.ImageUtils;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payment, orders, sharing, history and the placement test, signed in as the seeded
 * learner, from the discover tab's banner and the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CommerceJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    static Activity main(int tab, int waitFor) {
        return main("13800000001", "Study2024", tab, waitFor);
    }

    static Activity main(String account, String password, int tab, int waitFor) {
        Login.signIn(account, password);
        Activity main = Screens.next(15000);
        assertNotNull(main);
        // the first load of the user's classes ends by selecting a tab of its own
        assertTrue(Screens.idleUntil(() -> DiscoverSignedInJobTest.shownOn(main, R.id.iv_loading) == null, 15000));
        Screens.tap(main.findViewById(tab));
        boolean shown = Screens.idleUntil(() -> main.findViewById(waitFor) != null && main.findViewById(waitFor).isShown(), 15000);
        assertTrue(Screens.texts(main).toString(), shown);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started while loading are not followed
        }
        return main;
    }

    private static RecyclerViewBanner banner(View view) {
        if (view instanceof RecyclerViewBanner) {
            return (RecyclerViewBanner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerViewBanner found = banner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Swipes the discover tab's banner to its item at this index and taps it; returns the screen it opens. */
    private static Activity tapBanner(int index) {
        return tapBanner(main(R.id.tab_discovery, R.id.tv_search), index);
    }

    static Activity tapBanner(Activity main, int index) {
        assertTrue(Screens.idleUntil(() -> banner(main.getWindow().getDecorView()) != null, 15000));
        RecyclerView pages = (RecyclerView) banner(main.getWindow().getDecorView()).getChildAt(0);
        Screens.idleUntil(() -> pages.getChildCount() > 0, 5000);
        // swipes page by page until the item is on screen
        int width = pages.getChildAt(0).getWidth();
        for (int i = 0; i < 10 && pages.findViewHolderForAdapterPosition(index) == null; i++) {
            pages.scrollBy(width, 0);
            Screens.idleUntil(() -> false, 100);
        }
        assertNotNull("banner item " + index, pages.findViewHolderForAdapterPosition(index));
        // the page shows at the banner's height, with the image that Glide fetched for it
        View page = pages.findViewHolderForAdapterPosition(index).itemView;
        assertEquals(pages.getHeight(), page.getHeight());
        ImageView image = page.findViewById(R.id.banner_image);
        assertTrue(Screens.idleUntil(() -> image.getDrawable() != null, 10000));
        Screens.tap(page);
        Activity next = Screens.next(15000);
        assertNotNull(next);
        return next;
    }

    /** Taps the view that shows exactly this text, as a finger on it would. */
    static void clickText(Activity screen, String text) {
        clickText(screen.getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                // a tap on a text that takes no clicks reaches the clickable view around it
                Screens.tap(view);
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /**
     * The discover banner's placement campaign, one of its quizzes answered in part and
     * submitted, the result's picture and share, the result's course-bag button: the bag lists the
     * campaign's catalog, and its share opens its poster.
     */
    @Test
    public void placementTestEndsOnTheCampaignsCourseBag() {
        Activity select = tapBanner(1);
        assertTrue(Screens.idleUntil(() -> Screens.texts(select).contains("English Placement Test"), 5000));
        clickText(select, "English Placement Test");
        // the start button, the result's course-bag and share buttons show an image
        assertNotNull(((ImageView) select.findViewById(R.id.qsdx_start_test_img)).getDrawable());
        Screens.tap(select.findViewById(R.id.qsdx_start_test_img));
        Activity paper = Screens.next(10000);
        assertNotNull(paper);
        // the quiz's questions come from the server: 1 of 3
        assertTrue(Screens.texts(paper).toString(), Screens.idleUntil(() -> Screens.texts(paper).contains("/3"), 10000));
        PracticeJobTest.answer(paper, 0, "A");
        PracticeJobTest.answer(paper, 1, "B");
        Screens.tap(paper.findViewById(R.id.back_button));
        View submit = ((BasePaperActivity) paper).answerSheet.getContentView().findViewById(R.id.submit_btn);
        Screens.idleUntil(() -> submit.isShown() && submit.getHeight() > 0, 3000);
        Screens.tap(submit);
        // not all answered: the paper asks to confirm
        Screens.idleUntil(() -> false, 500);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        clickText(confirm.getWindow().getDecorView(), "确定");
        Activity result = Screens.next(10000);
        assertTrue(String.valueOf(result), result instanceof QSDXTestResultActivity);
        // two of three right on a paper of 100 points: 60, the result's pass mark
        assertEquals(60.0, ((elearning.bean.response.SubmitResponse) result.getIntent().getSerializableExtra("submitResponse")).getObjectiveScore(), 0.01);
        assertNotNull(((ImageView) result.findViewById(R.id.share_img)).getDrawable());
        assertTrue(result.findViewById(R.id.share_img).isShown() && result.findViewById(R.id.share_img).getHeight() > 0);
        assertNotNull(((ImageView) result.findViewById(R.id.view_cheats_img)).getDrawable());
        // the result's picture and the share picture come from the stand-in (url.web); the share picture is saved
        assertTrue(Screens.idleUntil(() -> ((ImageView) result.findViewById(R.id.result_img)).getDrawable() != null, 10000));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tap(result.findViewById(R.id.share_img));
        Activity sharing = Screens.next(10000);
        assertTrue(String.valueOf(sharing), sharing instanceof QSDXShareActivity);
        File saved = ImageUtils.getCacheFile(sharing.getIntent().getStringExtra("shareUrlString"));
        assertTrue(Screens.idleUntil(() -> saved.length() > 0, 10000));
        Screens.tap(sharing.findViewById(R.id.mShareWechatIv));
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.idleUntil(() -> toasted("没有安装微信"), 5000));
        sharing.finish();
        Screens.tap(result.findViewById(R.id.view_cheats_img));
        Activity bag = Screens.next(10000);
        assertTrue(String.valueOf(bag), bag instanceof CourseBagActivity);
        boolean listed = Screens.idleUntil(() -> Screens.texts(bag).contains("Spoken English Programme"), 10000);
        assertTrue(Screens.texts(bag).toString(), listed);
        // the bag's share opens its poster (in the app's font); a share button shows once the
        // share info has loaded (the plain one, or share-to-earn with its reward), maybe before the
        // bag's offers have, when a tap opens nothing, so it is tapped again until the poster opens
        View share = bag.findViewById(R.id.common_share_icon);
        View shareToEarn = bag.findViewById(R.id.share_icon);
        assertTrue(Screens.idleUntil(() -> share.isShown() || shareToEarn.isShown(), 10000));
        Activity poster = null;
        for (int i = 0; i < 5 && poster == null; i++) {
            Screens.tap(share.isShown() ? share : shareToEarn);
            poster = Screens.next(3000);
        }
        assertTrue(String.valueOf(poster), poster instanceof CourseShareActivity);
        Activity shown = poster;
        assertTrue(Screens.texts(shown).toString(), Screens.idleUntil(() -> Screens.texts(shown).contains("Spoken English Programme"), 5000));
        // the share row under the poster: WeChat is not installed here; the link's word copies the link
        ShadowToast.reset();
        Screens.tap(shown.findViewById(R.id.tab_weixin));
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.idleUntil(() -> toasted("没有安装微信"), 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a share takes no second tap within two seconds
        Screens.tap(shown.findViewById(R.id.copy_link_txt));
        assertTrue(ShadowToast.getTextOfLatestToast(), toasted("链接已复制"));
        ClipboardManager clipboard = (ClipboardManager) shown.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown.getIntent().getStringExtra("contentUrl"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Mine tab > My orders > 去支付 on the unpaid order of this name: its order confirmation. */
    static Activity resumeUnpaidOrder(Activity main, String name) {
        Screens.tap(main.findViewById(R.id.my_order));
        Activity orders = Screens.next(10000);
        assertTrue(String.valueOf(orders), orders instanceof MyOrderListActivity);
        assertTrue(Screens.texts(orders).toString(), Screens.idleUntil(() -> Screens.texts(orders).contains("去支付"), 10000));
        assertTrue(Screens.texts(orders).toString(), Screens.texts(orders).contains(name));
        clickText(orders, "去支付");
        Activity confirm = Screens.next(10000);
        assertTrue(String.valueOf(confirm), confirm instanceof OrderConfirmActivity);
        return confirm;
    }

    /** An unpaid order is listed with its pay action, which reopens its order confirmation. */
    @Test
    public void myOrdersResumeAnUnpaidOrder() {
        Activity main = main(R.id.tab_mine_layout, R.id.my_order);
        main.findViewById(R.id.my_order).performClick();
        Activity orders = Screens.next(10000);
        assertTrue(Screens.texts(orders).toString(), Screens.idleUntil(() -> Screens.texts(orders).contains("去支付"), 10000));
        // each order once; the paid pre-course whose e-book is still to pay names that e-book's
        // offer; an unpaid order closes within the two hours after it was placed
        RecyclerView list = orders.findViewById(R.id.recycler_view_pay_list);
        assertEquals(1, rowsShowing(list, "Web Design Bundle - full"));
        assertEquals(1, rowsShowing(list, "Study Skills Workbook (e-book)"));
        // orders placed on no offer (the school's enrolment, the training class) are titled by their class
        assertEquals(1, rowsShowing(list, "Computer Science 2024"));
        assertEquals(1, rowsShowing(list, "Office Skills Training"));
        // each order names its own class's offer, or its own class
        assertEquals(1, rowsShowing(list, "Self-Study Exam: Modern History - full"));
        assertEquals(1, rowsShowing(list, "Self-Study Exam: New Class"));
        list.scrollToPosition(0);
        assertTrue(Screens.texts(orders).toString(), Screens.idleUntil(() -> Screens.texts(orders).stream().anyMatch(t -> t.matches("(1[01]\\d|120)分钟后关闭")), 5000));
        orders.finish();
        Activity confirm = resumeUnpaidOrder(main, "Spoken English - full programme");
        List<String> texts = Screens.texts(confirm);
        assertTrue(texts.toString(), texts.contains("Spoken English - full programme") && texts.contains("¥9.90"));
    }

    /** A learner whose only order is a trial, which My orders leaves out, is told there is no data. */
    @Test
    public void myOrdersOfATrialOnlyLearnerShowNoData() {
        Activity main = main("13800000002", "Teach2024", R.id.tab_mine_layout, R.id.my_order);
        Screens.tap(main.findViewById(R.id.my_order));
        Activity orders = Screens.next(10000);
        assertTrue(String.valueOf(orders), orders instanceof MyOrderListActivity);
        assertTrue(Screens.texts(orders).toString(), Screens.idleUntil(() -> Screens.texts(orders).contains("暂无数据"), 10000));
    }

    /**
     * Alipay's stand-in answers unpaid (4000) and WeChat is not installed here: each
     * goes on with the order resumed, neither pays it, and My orders lists it once, still unpaid.
     */
    @Test
    public void payingEndsWithTheOrdersListedUnpaid() {
        Activity main = main(R.id.tab_mine_layout, R.id.my_order);
        Activity confirm = resumeUnpaidOrder(main, "Spoken English - full programme");
        Screens.tap(confirm.findViewById(R.id.aliPay));
        Screens.tap(confirm.findViewById(R.id.place_order));
        Screens.idleUntil(() -> false, 3000);
        assertEquals(View.GONE, confirm.findViewById(R.id.result_info_container).getVisibility());
        Screens.tap(confirm.findViewById(R.id.weChat));
        Screens.tap(confirm.findViewById(R.id.place_order));
        assertTrue(Screens.idleUntil(() -> toasted("没有安装微信，或微信版本过低"), 10000));
        assertEquals(View.GONE, confirm.findViewById(R.id.result_info_container).getVisibility());
        confirm.finish();
        Screens.tap(main.findViewById(R.id.my_order));
        Activity orders = Screens.next(10000);
        boolean listed = Screens.idleUntil(() -> count(orders, "去支付") > 0, 10000);
        assertTrue(Screens.texts(orders).toString(), listed);
        // the resumed order (paid for again, no second order) and the e-book's
        assertEquals(Screens.texts(orders).toString(), 2, count(orders, "去支付"));
    }

    /** Whether a toast showed this text (the app's toasts carry it in their own text view). */
    public static boolean toasted(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView();
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    /** How many rows of the list show this text, scrolled through row by row as a user does. */
    private static int rowsShowing(RecyclerView list, String text) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            int row = i;
            Screens.idleUntil(() -> list.findViewHolderForAdapterPosition(row) != null, 2000);
            ArrayList<View> found = new ArrayList<>();
            list.findViewHolderForAdapterPosition(i).itemView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (text.equals(((TextView) view).getText().toString())) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    private static int count(Activity screen, String text) {
        int n = 0;
        for (String shown : Screens.texts(screen)) {
            if (shown.equals(text)) {
                n++;
            }
        }
        return n;
    }

    /** A course opened from the discover banner is listed in the mine tab's browsing history. */
    @Test
    public void browsingHistoryListsTheCourseViewed() {
        Activity main = main(R.id.tab_discovery, R.id.tv_search);
        Activity intro = tapBanner(main, 0);
        assertTrue(Screens.idleUntil(() -> Screens.texts(intro).contains("Web Development Basics"), 10000));
        Screens.tap(main.findViewById(R.id.tab_mine_layout));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.discover_history) != null, 10000));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started while loading are not followed
        }
        Screens.tap(main.findViewById(R.id.discover_history));
        Activity history = Screens.next(10000);
        assertNotNull(history);
        boolean listed = Screens.idleUntil(() -> Screens.texts(history).contains("Web Development Basics"), 10000);
        assertTrue(Screens.texts(history).toString(), listed);
    }

    /** The course page's share: the dialog copies the server's link; WeChat is not installed here. */
    @Test
    public void shareCopiesTheServersLink() {
        Activity intro = tapBanner(0);
        assertTrue(Screens.idleUntil(() -> intro.findViewById(R.id.title_share) != null
                && intro.findViewById(R.id.title_share).isShown(), 10000));
        Screens.tap(intro.findViewById(R.id.title_share));
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tab_copy_link) != null, 10000));
        Dialog share = ShadowDialog.getLatestDialog();
        Screens.tap(share.findViewById(R.id.tab_weixin));
        assertTrue(Screens.idleUntil(() -> toasted("没有安装微信"), 5000));
        Screens.tap(intro.findViewById(R.id.title_share));
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != share, 10000);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tab_copy_link));
        ClipboardManager clipboard = (ClipboardManager) intro.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(String.valueOf(clipboard.getPrimaryClip()), clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("http"));
    }
}
