package elearning.qsxt.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import common.xiaomi.MiPushReceiver;
import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.qsxt.course.boutique.qsdx.activity.CommerceJobTest;
import elearning.qsxt.course.coursecommon.CourseRowJobTest;
import elearning.qsxt.course.degree.activity.CourseModuleActivity;
import elearning.qsxt.course.degree.activity.PostActivity;
import elearning.qsxt.course.degree.activity.TopicListActivity;
import elearning.qsxt.common.userverify.activity.AccountBindActivity;
import elearning.qsxt.discover.DiscoverJobTest;
import elearning.qsxt.mine.activity.WebUrlOrDataActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs whose taps were bound under one id and read under another, or whose messages were pinned to
 * the wrong texts: search, enrol, forum post, binding a school account, a pushed
 * message. Signed in as the seeded account.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IdsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static Activity main() {
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull(main);
        // the main screen opens on the tab of its choice: the course tab, as the learner has classes
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.courseCatalog) != null && main.findViewById(R.id.courseCatalog).isShown(), 15000));
        return main;
    }

    private static Activity openSearch() {
        Activity main = main();
        Screens.tap(main.findViewById(R.id.tab_discovery));
        boolean bar = Screens.idleUntil(() -> main.findViewById(R.id.tv_search) != null && main.findViewById(R.id.tv_search).isShown(), 15000);
        assertTrue(Screens.texts(main).toString(), bar);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started while loading are not followed
        }
        Screens.tap(main.findViewById(R.id.tv_search));
        Activity search = Screens.next(10000);
        assertNotNull(search);
        return search;
    }

    /**
     * Taps the box (which makes it editable), focuses it and types the text. Robolectric's
     * activity reports as current focus only what it was told.
     */
    private static void type(Activity screen, EditText box, String text) {
        Screens.touch(box);
        box.requestFocus();
        shadowOf(screen).setCurrentFocus(box);
        box.setText(text);
    }

    /** Taps the visible view that shows this text. */
    private static void clickText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, !found.isEmpty());
        Screens.tap(found.get(0));
    }

    /** Taps the list row that shows this text. */
    private static void clickRow(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, !found.isEmpty());
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        Screens.tap(row);
    }

    /** Searches the keyword from the discover tab's search bar; the screen shows the results. */
    private static Activity searchFor(String word, String result) {
        Activity search = openSearch();
        EditText keyword = search.findViewById(R.id.keyword_edit);
        type(search, keyword, word);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        boolean shown = Screens.idleUntil(() -> Screens.texts(search).contains(result), 15000);
        assertTrue(Screens.texts(search).toString(), shown);
        return search;
    }

    /** A free net course found by search; 加入课程 sends the purchase and the button says it is added. */
    @Test
    public void enrol1_addCourseSendsThePurchase() {
        Activity search = searchFor("Git", "Git for Beginners");
        clickRow(search, "Git for Beginners");
        Activity intro = Screens.next(10000);
        assertNotNull(intro);
        TextView add = intro.findViewById(R.id.action_btn);
        assertTrue(Screens.idleUntil(() -> "加入课程".equals(add.getText().toString()) && add.isClickable(), 10000));
        Screens.tap(add);
        boolean added = Screens.idleUntil(() -> "已加入课程".equals(add.getText().toString()), 10000);
        assertTrue(Screens.texts(intro).toString(), added);
    }

    @Test
    public void search1_aKeywordShowsTheServersResults() {
        Activity search = openSearch();
        EditText keyword = search.findViewById(R.id.keyword_edit);
        type(search, keyword, "Web");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        boolean shown = Screens.idleUntil(() -> Screens.texts(search).contains("Web Development Basics"), 15000);
        assertTrue(Screens.texts(search).toString(), shown);
    }

    @Test
    public void search2_anEmptyKeywordSearchesTheDefaultOne() {
        Activity search = openSearch();
        EditText keyword = search.findViewById(R.id.keyword_edit);
        type(search, keyword, "");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the box had the server's default keyword as its hint: the search runs with it
        assertTrue(Screens.idleUntil(() -> "Python".equals(keyword.getText().toString()), 5000));
        clickText(search, "视频");
        boolean shown = Screens.idleUntil(() -> Screens.texts(search).contains("Variables and Types in Python"), 15000);
        assertTrue(Screens.texts(search).toString(), shown);
    }

    /** The system back key on a search's results steps back to the search, as its cancel does; backs after that leave. */
    @Test
    public void search4_backOnTheResultsStepsBackBeforeLeaving() {
        Activity search = searchFor("Web", "Web Development Basics");
        pressBack(search);
        assertFalse(search.isFinishing());
        for (int i = 0; i < 3 && !search.isFinishing(); i++) {
            pressBack(search);
        }
        assertTrue(search.isFinishing());
    }

    /** Presses and releases the system back key on the screen. */
    private static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.idleUntil(() -> false, 300);
    }

    /** On the 课程 tab of a search, Category > Languages > English narrows the courses to the English one. */
    @Test
    public void search3_aChosenCategoryNarrowsTheResults() {
        Activity search = searchFor("e", "Web Development Basics");
        pickCategory(search, "Languages", "English");
        assertTrue(Screens.texts(search).toString(), Screens.idleUntil(() -> Screens.texts(search).contains("Spoken English for Beginners")
                && !Screens.texts(search).contains("Web Development Basics"), 10000));
    }

    /** Taps the filter bar's Category header on the shown page, then each category of the path in its panel. */
    public static void pickCategory(Activity screen, String... path) {
        Screens.tap(Screens.onShownPage(screen.getWindow().getDecorView(), "Cate..."));
        for (String name : path) {
            assertTrue(Screens.texts(screen).toString(), Screens.idleUntil(() -> Screens.onShownPage(screen.getWindow().getDecorView(), name) != null, 5000));
            Screens.tap(Screens.onShownPage(screen.getWindow().getDecorView(), name));
        }
    }

    /** The title bar's right element (an icon or a text, whichever the screen shows). */
    private static void tapTitleBarRight(Activity screen) {
        View icon = screen.findViewById(R.id.base_right_title_icon);
        View text = screen.findViewById(R.id.base_title_right_text);
        Screens.tap(icon != null && icon.isShown() ? icon : text);
    }

    /**
     * Course tab > a degree course > its modules > 课程讨论 > new post: an empty title is
     * refused with its message, a titled post is sent and reported sent.
     */
    @Test
    public void forum1_aPostIsSentAndAnEmptyTitleRefused() {
        Activity main = CourseRowJobTest.courseTab("本学期", "Introduction to Programming");
        View row = CourseRowJobTest.row(main, R.id.course_item_layout, "Introduction to Programming");
        assertNotNull(row);
        // the first tap fetches the course's Course.xml, the next opens it
        Screens.tap(row);
        View cover = row.findViewById(R.id.cover);
        assertTrue(Screens.idleUntil(() -> cover.getAlpha() == 1f && row.isEnabled(), 20000));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started while loading are not followed
        }
        Screens.tap(row);
        Activity module = Screens.next(15000);
        assertTrue(String.valueOf(module), module instanceof CourseModuleActivity);
        // scrolls the module list down to 课程讨论 (below the score header) and taps its row
        ListView modules = module.findViewById(R.id.mooc_module_list_view);
        int topic = -1;
        for (int i = 0; i < modules.getCount() && topic < 0; i++) {
            modules.setSelection(i);
            Screens.idleUntil(() -> false, 50);
            View shown = modules.getChildAt(i - modules.getFirstVisiblePosition());
            if (shown != null && Screens.holds(shown, "课程讨论")) {
                topic = i;
            }
        }
        assertTrue(Screens.texts(module).toString(), topic >= 0);
        Screens.tap(modules.getChildAt(topic - modules.getFirstVisiblePosition()));
        Activity topics = Screens.next(10000);
        assertTrue(String.valueOf(topics), topics instanceof TopicListActivity);
        Screens.idleUntil(() -> false, 2000);
        tapTitleBarRight(topics);
        Activity post = Screens.next(10000);
        assertTrue(String.valueOf(post), post instanceof PostActivity);
        ((EditText) post.findViewById(R.id.content)).setText("How do I install the compiler?");
        tapTitleBarRight(post);
        assertTrue(Screens.idleUntil(() -> CommerceJobTest.toasted("请输入标题"), 3000));
        ((EditText) post.findViewById(R.id.title)).setText("Compiler setup");
        tapTitleBarRight(post);
        assertTrue(Screens.idleUntil(() -> CommerceJobTest.toasted("发帖成功"), 10000));
        assertTrue(post.isFinishing());
    }

    /** The views are shown at a size, each under the one before it on the screen. */
    public static void readTopDown(View... views) {
        int[] at = new int[2];
        int above = 0;
        for (View view : views) {
            view.getLocationOnScreen(at);
            assertTrue(view + " at " + at[1] + ", above it " + above, view.isShown() && view.getHeight() > 0 && at[1] >= above);
            above = at[1] + view.getHeight();
        }
    }

    /**
     * Taps the link in the first start's policy dialog: the page it opens shows its title and
     * loads the stand-in's page (url.web + path). The dialog reads top to bottom: its title, the
     * message, then 不同意 and 同意 with their lines.
     */
    public static void opensItsPage(FragmentActivity first, String link, String title, String path) throws Exception {
        assertTrue(Screens.idleUntil(() -> DiscoverJobTest.dialog(first) != null, 5000));
        Dialog dialog = DiscoverJobTest.dialog(first).getDialog();
        TextView message = dialog.findViewById(R.id.message);
        Screens.frames(first, 100);
        View decor = dialog.getWindow().getDecorView();
        readTopDown(Screens.find(decor, "用户协议与隐私政策"), message, dialog.findViewById(R.id.separated_horizontal_line),
                Screens.find(decor, "不同意"), dialog.findViewById(R.id.separated_vertical_line), Screens.find(decor, "同意"));
        Screens.tapLink(message, link);
        Activity page = Screens.next(5000);
        assertTrue(String.valueOf(page), page instanceof WebUrlOrDataActivity);
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains(title));
        String url = shadowOf(((WebUrlOrDataActivity) page).webview).getLastLoadedUrl();
        assertEquals(AppConfig.getEnvProperties().get("url.web") + path, url);
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(served.getContentType(), served.getContentType().startsWith("text/html"));
        served.disconnect();
        page.finish();
    }

    /** Discover tab > bind a school account: an unknown account and a wrong password each get their own message. */
    @Test
    public void bind1_anUnknownAccountAndAWrongPasswordAreToldApart() {
        Activity main = main();
        Screens.tap(main.findViewById(R.id.tab_discovery));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.go_bind) != null && main.findViewById(R.id.go_bind).isShown(), 15000));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started while loading are not followed
        }
        Screens.tap(main.findViewById(R.id.go_bind));
        Activity bind = Screens.next(5000);
        assertTrue(String.valueOf(bind), bind instanceof AccountBindActivity);
        type(bind, bind.findViewById(R.id.account_input), "NOU0000000");
        type(bind, bind.findViewById(R.id.pwd_input), "school123");
        Screens.tap(bind.findViewById(R.id.bind_account_btn));
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.idleUntil(() -> CommerceJobTest.toasted("账号不存在"), 10000));
        assertTrue(bind.findViewById(R.id.account_error_icon).isShown());
        type(bind, bind.findViewById(R.id.account_input), "NOU2024002");
        type(bind, bind.findViewById(R.id.pwd_input), "wrong");
        Screens.tap(bind.findViewById(R.id.bind_account_btn));
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.idleUntil(() -> CommerceJobTest.toasted("密码错误"), 10000));
        assertTrue(bind.findViewById(R.id.pwd_error_icon).isShown());
    }

    /** A tapped push message shows on the main screen; its one button confirms it. */
    @Test
    public void push1_aPushedMessageIsConfirmedWithItsButton() {
        FragmentActivity main = (FragmentActivity) main();
        MiPushMessage push = new MiPushMessage();
        push.getExtra().put("notificationId", "2");
        push.getExtra().put("notificationType", "0");
        new MiPushReceiver().onNotificationMessageClicked(main, push);
        assertTrue(Screens.idleUntil(() -> DiscoverJobTest.dialog(main) != null, 5000));
        Dialog dialog = DiscoverJobTest.dialog(main).getDialog();
        TextView button = dialog.findViewById(R.id.public_left_btn);
        assertEquals("确定", button.getText().toString());
        // its title stands above its one button; no second button shows
        TextView title = dialog.findViewById(R.id.title);
        assertEquals("提示", title.getText().toString());
        assertTrue(title.isShown() && title.getHeight() > 0 && title.getBottom() <= button.getTop());
        assertFalse(dialog.findViewById(R.id.public_right_btn).isShown());
        Screens.tap(button);
        assertTrue(Screens.idleUntil(() -> DiscoverJobTest.dialog(main) == null, 5000));
    }
}
