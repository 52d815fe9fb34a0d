package elearning.qsxt.discover;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.qsxt.course.train.knowlexercise.view.QuestionOptionView;
import elearning.qsxt.discover.activity.StudyManifestCreateEditeActivity;
import elearning.qsxt.mine.studymission.StickerHandbookDetailActivity;
import elearning.qsxt.quiz.activity.analysis.WrongAnalysisActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Practice papers, wrong and collected questions, study lists, the study report and study missions
 * (jobs 33-38), each from the app's start, signed in as the seeded account.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PracticeJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Signs in and taps a tab of the main screen. */
    private static Activity main(int tab) {
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull("not signed in: " + ShadowToast.getTextOfLatestToast(), main);
        Screens.idleUntil(() -> false, 3000); // the first load selects its own tab
        main.findViewById(tab).performClick();
        Screens.idleUntil(() -> false, 3000);
        return main;
    }

    /** The visible text view under this view that shows the text; null when none does. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text, or the nearest view around it that takes taps. */
    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown: " + Screens.texts(activity), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A finger down and up on the view (the option views take touches, not clicks). */
    private static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
    }

    /** The text that the latest toast (a custom view) shows. */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.toast_text_view)).getText().toString();
    }

    /** Activities started along the way that the test does not follow (trackers, prompts). */
    private static void dropStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The next screen the app starts (intents for other apps, without a component, are passed over). */
    private static Activity next() {
        android.content.Intent[] started = new android.content.Intent[1];
        Screens.idleUntil(() -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null;
        }, 5000);
        return started[0] == null || started[0].getComponent() == null ? null : Screens.show(started[0]);
    }

    /** Opens a paper from the discover tab's paper list and starts answering it. */
    private static Activity startPaper(Activity main, String paper) {
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> find(main.getWindow().getDecorView(), paper) != null, 10000));
        tap(main, paper);
        Activity detail = next();
        assertNotNull(detail);
        Screens.idleUntil(() -> detail.findViewById(R.id.start_quiz_button).isShown(), 10000);
        detail.findViewById(R.id.start_quiz_button).performClick();
        Activity quiz = next();
        assertNotNull(quiz);
        Screens.idleUntil(() -> false, 2000);
        return quiz;
    }

    /** On the paper's page (0 = first question) taps the options with these labels. */
    private static void answer(Activity quiz, int page, String... labels) {
        ViewPager pager = quiz.findViewById(R.id.view_pager);
        pager.setCurrentItem(page);
        Screens.idleUntil(() -> false, 300);
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == page * pager.getWidth()) {
                shown = pager.getChildAt(i);
            }
        }
        assertNotNull("page " + page + " not built", shown);
        for (String label : labels) {
            View option = find(shown, label);
            assertNotNull("no option " + label + " on page " + page, option);
            while (!(option instanceof QuestionOptionView)) {
                option = (View) option.getParent();
            }
            touch(option);
        }
    }

    /** The answer sheet (title bar), "submit all", and yes to the unanswered-questions prompt. */
    private static void submit(Activity quiz) {
        quiz.findViewById(R.id.back_button).performClick();
        Screens.idleUntil(() -> false, 300);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.submit_btn).performClick();
        // one question (the essay) is left unanswered: the app asks first
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.public_left_btn) != null, 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.public_left_btn).performClick();
    }

    @Test
    public void job33_aPaperAnsweredScoresTheGivenAnswersAndCountsItsWrongOnes() {
        Activity quiz = startPaper(main(R.id.tab_discovery), "Python Basics Practice Paper");
        answer(quiz, 0, "B");           // right
        answer(quiz, 1, "A", "B", "D"); // right
        answer(quiz, 2, "A");           // wrong (B)
        submit(quiz);
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> quiz.findViewById(R.id.tv_score_accuracy) != null
                && quiz.findViewById(R.id.tv_score_accuracy).isShown(), 10000));
        assertEquals("20.0分", ((TextView) quiz.findViewById(R.id.tv_score_accuracy)).getText().toString());

        dropStarted();
        quiz.findViewById(R.id.error_analysis).performClick();
        Activity wrong = next();
        assertTrue(String.valueOf(wrong), wrong instanceof WrongAnalysisActivity);
        assertTrue(Screens.texts(wrong).toString(), Screens.idleUntil(() -> Screens.texts(wrong).contains("共1道错题"), 5000));
    }

    @Test
    public void job34_aCollectedAndAWrongQuestionShowInTheirBooks() {
        Activity main = main(R.id.tab_discovery);
        Activity quiz = startPaper(main, "English Grammar Check");
        quiz.findViewById(R.id.ic_bookmarks).performClick(); // collects the first question
        Screens.idleUntil(() -> false, 1000);
        answer(quiz, 1, "A"); // wrong (C)
        submit(quiz);
        Screens.idleUntil(() -> quiz.findViewById(R.id.tv_score_accuracy) != null
                && quiz.findViewById(R.id.tv_score_accuracy).isShown(), 10000);
        dropStarted();

        main.findViewById(R.id.card_wrong_question).performClick();
        Activity wrongBook = next();
        assertNotNull(wrongBook);
        assertTrue(Screens.texts(wrongBook).toString(), Screens.idleUntil(() -> Screens.texts(wrongBook).contains("Yesterday we ___ a film."), 10000));
        assertTrue(Screens.texts(wrongBook).toString(), !Screens.texts(wrongBook).contains("She ___ to work every day."));
        main.findViewById(R.id.card_collected_question).performClick();
        Activity collected = next();
        assertNotNull(collected);
        assertTrue(Screens.texts(collected).toString(), Screens.idleUntil(() -> Screens.texts(collected).contains("She ___ to work every day."), 10000));
    }

    @Test
    public void job35_aFeaturedStudyListCollectedShowsUnderMine() {
        Activity main = main(R.id.tab_discovery);
        assertTrue(Screens.idleUntil(() -> find(main.getWindow().getDecorView(), "Study lists") != null, 10000));
        ((View) find(main.getWindow().getDecorView(), "Study lists").getParent()).findViewById(R.id.text_more).performClick();
        Activity lists = next();
        assertNotNull(lists);
        assertTrue(Screens.texts(lists).toString(), Screens.idleUntil(() -> Screens.texts(lists).contains("Starter pack: programming"), 10000));
        tap(lists, "Starter pack: programming");
        Activity list = next();
        assertNotNull(list);
        Screens.idleUntil(() -> list.findViewById(R.id.collect_icon_float) != null && list.findViewById(R.id.collect_icon_float).isShown(), 10000);
        list.findViewById(R.id.collect_icon_float).performClick();
        assertTrue(Screens.idleUntil(() -> "收藏成功".equals(toast()), 5000));

        dropStarted();
        main.findViewById(R.id.tab_mine_layout).performClick();
        Screens.idleUntil(() -> false, 1000);
        main.findViewById(R.id.study_manifest).performClick();
        Activity mine = next();
        assertNotNull(mine);
        tap(mine, "我收藏的");
        assertTrue(Screens.texts(mine).toString(), Screens.idleUntil(() -> Screens.texts(mine).contains("取消收藏")
                && Screens.texts(mine).contains("Starter pack: programming"), 10000));
    }

    @Test
    public void job36_aStudyListWithAnEmptyTitleIsNotSaved() {
        Activity main = main(R.id.tab_mine_layout);
        main.findViewById(R.id.study_manifest).performClick();
        Activity mine = next();
        assertNotNull(mine);
        Screens.idleUntil(() -> false, 1000);
        mine.findViewById(R.id.add_view).performClick();
        Activity create = next();
        assertTrue(String.valueOf(create), create instanceof StudyManifestCreateEditeActivity);

        ((EditText) create.findViewById(R.id.ed_title)).setText("   ");
        create.findViewById(R.id.btn_confirm).performClick();
        Screens.idleUntil(() -> false, 1000);
        assertEquals("请填写学习清单名称", toast());
        assertTrue(create.findViewById(R.id.img_mask_title).isShown());
        assertTrue(!create.isFinishing());

        // a category picked in the dialog shows on the screen
        create.findViewById(R.id.category).performClick();
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Computer Science") != null, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String level : new String[]{"Computer Science", "Programming"}) {
            View item = find(dialog.getWindow().getDecorView(), level);
            assertNotNull(level, item);
            ((View) item.getParent()).performClick();
            Screens.idleUntil(() -> false, 300);
        }
        dialog.findViewById(R.id.confirm).performClick();
        Screens.idleUntil(() -> false, 500);
        assertEquals("Computer Science > Programming", ((TextView) create.findViewById(R.id.category)).getText().toString());
    }

    @Test
    public void job38_theStickerBookOpensFromTheStudyMissions() {
        Activity main = main(R.id.tab_mine_layout);
        main.findViewById(R.id.banner_view).performClick();
        Activity missions = next();
        assertNotNull(missions);
        assertTrue(Screens.texts(missions).toString(), Screens.idleUntil(() -> Screens.texts(missions).contains("Autumn sticker hunt"), 10000));
        dropStarted();
        missions.findViewById(R.id.sticker_handbook).performClick();
        Activity books = next();
        assertNotNull(books);
        assertTrue(Screens.texts(books).toString(), Screens.idleUntil(() -> Screens.texts(books).contains("2024年"), 10000));
        dropStarted();
        tap(books, "Autumn sticker hunt");
        Activity book = next();
        assertTrue(String.valueOf(book), book instanceof StickerHandbookDetailActivity);
    }
}
