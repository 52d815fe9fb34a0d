package elearning.qsxt.discover;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.qsxt.course.train.knowlexercise.view.QuestionOptionView;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.StudyManifestCreateEditeActivity;
import elearning.qsxt.mine.studyReport.StudyWeekDetailReportActivity;
import elearning.qsxt.mine.studymission.StickerHandbookDetailActivity;
import elearning.qsxt.quiz.activity.analysis.WrongAnalysisActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Practice papers, wrong and collected questions, study lists, the study report and study missions,
 * each from the app's start, signed in as the seeded account.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PracticeJobTest {
    /** Just before and after the server stand-in was seeded: its study records end a week (and a day) before. */
    private static final long[] seeded = new long[2];

    @BeforeClass
    public static void startServer() throws Exception {
        seeded[0] = System.currentTimeMillis();
        StubServer.start(StubServer.DEFAULT_PORT);
        seeded[1] = System.currentTimeMillis();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Signs in and taps a tab of the main screen. */
    private static Activity main(int tab) {
        return main("13800000001", "Study2024", tab);
    }

    private static Activity main(String account, String password, int tab) {
        Login.signIn(account, password);
        Activity main = Screens.next(15000);
        assertNotNull("not signed in: " + ShadowToast.getTextOfLatestToast(), main);
        Screens.idleUntil(() -> false, 3000); // the first load selects its own tab
        Screens.tap(main.findViewById(tab));
        Screens.idleUntil(() -> false, 3000);
        dropStarted(); // the push set-up screen the main screen starts along
        return main;
    }

    /** Taps the text, or the nearest view around it that takes taps. */
    private static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    private static void tap(Dialog dialog, String text) {
        tap(dialog.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        View view = Screens.find(root, text);
        assertNotNull(text + " not shown", view);
        Screens.tap(view);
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
    public static Activity startPaper(Activity main, String paper) {
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> Screens.find(main.getWindow().getDecorView(), paper) != null, 10000));
        dropStarted();
        tap(main, paper);
        Activity detail = next();
        assertTrue(String.valueOf(detail), detail instanceof DetailPageActivity);
        Screens.idleUntil(() -> detail.findViewById(R.id.start_quiz_button) != null
                && detail.findViewById(R.id.start_quiz_button).isShown(), 10000);
        // The button shows before the paper has loaded; a tap until then only toasts, so tap again as a user would.
        Activity quiz = null;
        for (int i = 0; i < 4 && quiz == null; i++) {
            Screens.tap(detail.findViewById(R.id.start_quiz_button));
            quiz = next();
        }
        assertNotNull(quiz);
        Screens.idleUntil(() -> false, 2000);
        return quiz;
    }

    /** On the paper's page (0 = first question) taps the options with these labels. */
    public static void answer(Activity quiz, int page, String... labels) {
        ViewPager pager = quiz.findViewById(R.id.view_pager);
        // the user swipes to the page (its slide has no frames to run on here, so it ends at once)
        pager.setCurrentItem(page, false);
        Screens.idleUntil(() -> false, 300);
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == page * pager.getWidth()) {
                shown = pager.getChildAt(i);
            }
        }
        assertNotNull("page " + page + " not built", shown);
        for (String label : labels) {
            View option = Screens.find(shown, label);
            assertNotNull("no option " + label + " on page " + page, option);
            while (!(option instanceof QuestionOptionView)) {
                option = (View) option.getParent();
            }
            Screens.touch(option); // the option views take touches, not clicks
        }
    }

    /** The "submit with unanswered questions?" prompt, when it shows. */
    private static Dialog prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.public_left_btn) != null ? dialog : null;
    }

    /** The answer sheet (title bar), "submit all", and yes to the unanswered-questions prompt. */
    private static void submit(Activity quiz) {
        Screens.tap(quiz.findViewById(R.id.back_button));
        Screens.idleUntil(() -> false, 300);
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.submit_btn));
        // with questions left unanswered the app asks first
        Screens.idleUntil(() -> prompt() != null || quiz.findViewById(R.id.tv_score_accuracy) != null, 5000);
        if (prompt() != null) {
            Screens.tap(prompt().findViewById(R.id.public_left_btn));
        }
    }

    /**
     * The phone's photo gallery (the media store) for the album screens: one picture, a real PNG
     * file in the app's cache. A device stand-in: Robolectric has no media store.
     */
    public static class Gallery extends ContentProvider {
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.Images.Media._ID: row[i] = 1; break;
                    case MediaStore.Images.Media.DATA: row[i] = picture.getAbsolutePath(); break;
                    case MediaStore.Images.Media.BUCKET_ID: row[i] = "camera"; break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                    case MediaStore.Images.Media.DATE_ADDED: row[i] = picture.lastModified() / 1000; break;
                    case MediaStore.Images.Media.SIZE: row[i] = picture.length(); break;
                    default: row[i] = null;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The pager's view of this page. */
    private static View page(ViewPager pager, int page) {
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == page * pager.getWidth()) {
                shown = pager.getChildAt(i);
            }
        }
        return shown;
    }

    /**
     * With a picture in the gallery, on the essay question shown on this page: "add picture",
     * "from album"; returns the intent that opens the album.
     */
    private static android.content.Intent openAlbum(Activity quiz, int page) throws Exception {
        Gallery.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        ViewPager pager = quiz.findViewById(R.id.view_pager);
        // the user swipes to the page (its slide has no frames to run on here, so it ends at once)
        pager.setCurrentItem(page, false);
        Screens.idleUntil(() -> false, 300);
        assertEquals("the paper stopped before the essay", page, pager.getCurrentItem());
        dropStarted();
        Screens.tap(page(pager, page).findViewById(R.id.icon_add_pic));
        Screens.idleUntil(() -> false, 300);
        tap(ShadowDialog.getLatestDialog(), "从相册获取");
        android.content.Intent albumIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the album did not open", albumIntent);
        return albumIntent;
    }

    /**
     * The album opened on the essay question shown on this page: the gallery's first folder, its
     * picture, "confirm"; the album's result goes back to the paper as the system would hand it on.
     */
    private static void answerWithPhoto(Activity quiz, int page) throws Exception {
        android.content.Intent albumIntent = openAlbum(quiz, page);
        Activity albums = Screens.show(albumIntent);
        ListView folders = albums.findViewById(R.id.list);
        assertTrue(Screens.idleUntil(() -> folders.getChildCount() > 0, 5000));
        Screens.tap(folders.getChildAt(0));
        Activity photos = next();
        assertNotNull(photos);
        Screens.tap(photos.findViewById(R.id.v_selected));
        Screens.tap(photos.findViewById(R.id.confirm));
        Screens.idleUntil(() -> false, 300);
        assertTrue(albums.isFinishing());
        shadowOf(quiz).receiveResult(albumIntent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        // uploaded, the picture shows in the essay's answer
        View answer = page(quiz.findViewById(R.id.view_pager), page);
        assertTrue(Screens.idleUntil(() -> "图片上传成功".equals(toast()), 10000));
        assertTrue(Screens.idleUntil(() -> answer.findViewById(R.id.gallery).isShown(), 5000));
    }

    @Test
    public void papers_aPaperAnsweredWithAPhotoScoresTheGivenAnswersAndCountsItsWrongOnes() throws Exception {
        Activity quiz = startPaper(main(R.id.tab_discovery), "English Grammar Check");
        answer(quiz, 0, "B"); // right
        answer(quiz, 1, "A"); // wrong (C)
        answerWithPhoto(quiz, 2); // the essay
        submit(quiz);
        assertTrue(Screens.texts(quiz).toString(), Screens.idleUntil(() -> quiz.findViewById(R.id.tv_score_accuracy) != null
                && quiz.findViewById(R.id.tv_score_accuracy).isShown(), 10000));
        assertEquals("10.0分", ((TextView) quiz.findViewById(R.id.tv_score_accuracy)).getText().toString());

        dropStarted();
        Screens.tap(quiz.findViewById(R.id.error_analysis));
        Activity wrong = next();
        assertTrue(String.valueOf(wrong), wrong instanceof WrongAnalysisActivity);
        assertTrue(Screens.texts(wrong).toString(), Screens.idleUntil(() -> Screens.texts(wrong).contains("共1道错题"), 5000));
    }

    @Test
    public void papers_aPhotoTheCameraDidNotSaveIsReportedAsUnreadable() {
        Activity quiz = startPaper(main(R.id.tab_discovery), "English Grammar Check");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewPager pager = quiz.findViewById(R.id.view_pager);
        pager.setCurrentItem(2, false); // the essay
        Screens.idleUntil(() -> false, 300);
        dropStarted();
        Screens.tap(page(pager, 2).findViewById(R.id.icon_add_pic));
        Screens.idleUntil(() -> false, 300);
        tap(ShadowDialog.getLatestDialog(), "用相机拍照");
        android.content.Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app answers "taken" but saved no picture
        shadowOf(quiz).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(String.valueOf(toast()), Screens.idleUntil(() -> toasted("获取图片失败"), 10000));
    }

    /** Whether a toast with this text has shown, plain or in the app's toast view. */
    private static boolean toasted(String text) {
        for (android.widget.Toast shown : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView view = shown.getView() == null ? null : shown.getView().findViewById(R.id.toast_text_view);
            if (view != null && text.contentEquals(view.getText())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    @Test
    public void papers_aChosenCategoryNarrowsThePastPapers() {
        Activity main = main(R.id.tab_discovery);
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.card_past_real_exam) != null && main.findViewById(R.id.card_past_real_exam).isShown(), 10000));
        Screens.tap(main.findViewById(R.id.card_past_real_exam));
        Activity papers = next();
        assertNotNull(papers);
        assertTrue(Screens.texts(papers).toString(), Screens.idleUntil(() -> Screens.texts(papers).contains("2023 Programming Exam (past paper)"), 10000));
        elearning.qsxt.common.IdsJobTest.pickCategory(papers, "Teaching", "Teacher Certificate");
        assertTrue(Screens.texts(papers).toString(), Screens.idleUntil(() -> Screens.texts(papers).contains("Teacher Certificate Past Paper 2023")
                && !Screens.texts(papers).contains("2023 Programming Exam (past paper)"), 10000));
    }

    @Test
    public void questionBooks_aCollectedAndAWrongQuestionShowInTheirBooks() {
        Activity main = main(R.id.tab_discovery);
        Activity quiz = startPaper(main, "Python Basics Practice Paper");
        Screens.tap(quiz.findViewById(R.id.ic_bookmarks)); // collects the first question
        Screens.idleUntil(() -> false, 1000);
        // the paper is the school's own: the fourth question offers the campaign that sells it
        ((ViewPager) quiz.findViewById(R.id.view_pager)).setCurrentItem(3, true); // as a swipe ends
        assertTrue(Screens.idleUntil(() -> prompt() != null && Screens.find(prompt().getWindow().getDecorView(), "参加活动需要先登录") != null, 5000));
        dropStarted();
        tap(prompt(), "去登录");
        Activity campaign = next();
        assertNotNull(campaign);
        assertTrue(Screens.texts(campaign).toString(), Screens.idleUntil(() -> Screens.texts(campaign).contains("Web Development Basics"), 10000));
        campaign.finish();
        Screens.frames(quiz, 600); // the paper slides back to the third question as the screen draws
        answer(quiz, 2, "A"); // wrong (B)
        submit(quiz);
        Screens.idleUntil(() -> quiz.findViewById(R.id.tv_score_accuracy) != null
                && quiz.findViewById(R.id.tv_score_accuracy).isShown(), 10000);
        dropStarted();

        Screens.tap(main.findViewById(R.id.card_wrong_question));
        Activity wrongBook = next();
        assertNotNull(wrongBook);
        assertTrue(Screens.texts(wrongBook).toString(), Screens.idleUntil(() -> Screens.texts(wrongBook).contains("What does len('abc') return?"), 10000));
        assertTrue(Screens.texts(wrongBook).toString(), !Screens.texts(wrongBook).contains("Which of these is a valid variable name in Python?"));
        // deleted from the book, it is gone from the card's count and from the book on the next opening
        int held = ((RecyclerView) wrongBook.findViewById(R.id.question_list)).getAdapter().getItemCount();
        tap(wrongBook, "What does len('abc') return?");
        Activity question = next();
        assertNotNull(question);
        assertTrue(Screens.idleUntil(() -> question.findViewById(R.id.remove_icon) != null && question.findViewById(R.id.remove_icon).isShown(), 10000));
        Screens.tap(question.findViewById(R.id.remove_icon));
        assertTrue(Screens.idleUntil(() -> prompt() != null && Screens.find(prompt().getWindow().getDecorView(), "确定从错题本中删除这道题吗？") != null, 5000));
        TextView progress = question.findViewById(R.id.tv_progress); // "/" and the total, one less once the delete is answered
        String total = "/" + (Integer.parseInt(progress.getText().toString().substring(1)) - 1);
        tap(prompt(), "确定");
        Screens.idleUntil(() -> prompt() == null, 5000);
        boolean deleted = Screens.idleUntil(() -> total.equals(progress.getText().toString()), 10000);
        assertTrue(progress.getText().toString(), deleted);
        Screens.tap(question.findViewById(R.id.title_bar_left_icon));
        TextView count = main.findViewById(R.id.wrong_questions_num); // the card reloads its counts as the question screen closes
        boolean dropped = Screens.idleUntil(() -> ("错题 " + (held - 1) + " 道").equals(count.getText().toString()), 10000);
        assertTrue(count.getText().toString(), dropped);
        dropStarted();
        Screens.tap(main.findViewById(R.id.card_wrong_question));
        Activity reopened = next();
        assertNotNull(reopened);
        assertTrue(Screens.idleUntil(() -> ((RecyclerView) reopened.findViewById(R.id.question_list)).getAdapter().getItemCount() == held - 1, 10000));
        assertTrue(Screens.texts(reopened).toString(), !Screens.texts(reopened).contains("What does len('abc') return?"));
        Screens.tap(main.findViewById(R.id.card_collected_question));
        Activity collected = next();
        assertNotNull(collected);
        assertTrue(Screens.texts(collected).toString(), Screens.idleUntil(() -> Screens.texts(collected).contains("Which of these is a valid variable name in Python?"), 10000));
    }

    @Test
    public void questionBooks_bAQuestionDeletedFromTheWrongBookLeavesTheOpenBook() {
        Activity main = main(R.id.tab_discovery);
        Activity quiz = startPaper(main, "Python Basics Practice Paper");
        Screens.frames(quiz, 600);
        answer(quiz, 2, "C"); // wrong (B)
        submit(quiz);
        assertTrue(Screens.idleUntil(() -> quiz.findViewById(R.id.tv_score_accuracy) != null
                && quiz.findViewById(R.id.tv_score_accuracy).isShown(), 10000));
        dropStarted();
        Screens.tap(main.findViewById(R.id.card_wrong_question));
        Activity wrongBook = next();
        assertNotNull(wrongBook);
        assertTrue(Screens.texts(wrongBook).toString(), Screens.idleUntil(() -> Screens.texts(wrongBook).contains("What does len('abc') return?"), 10000));
        tap(wrongBook, "What does len('abc') return?");
        Activity question = next();
        assertNotNull(question);
        assertTrue(Screens.idleUntil(() -> question.findViewById(R.id.remove_icon) != null && question.findViewById(R.id.remove_icon).isShown(), 10000));
        Screens.tap(question.findViewById(R.id.remove_icon));
        assertTrue(Screens.idleUntil(() -> prompt() != null && Screens.find(prompt().getWindow().getDecorView(), "确定从错题本中删除这道题吗？") != null, 5000));
        TextView progress = question.findViewById(R.id.tv_progress);
        String total = "/" + (Integer.parseInt(progress.getText().toString().substring(1)) - 1);
        tap(prompt(), "确定");
        Screens.idleUntil(() -> prompt() == null, 5000);
        assertTrue(progress.getText().toString(), Screens.idleUntil(() -> total.equals(progress.getText().toString()), 10000));
        // back in the book, which stays open below the question, the deleted question is gone
        Screens.tap(question.findViewById(R.id.title_bar_left_icon));
        shadowOf(wrongBook).receiveResult(question.getIntent(), shadowOf(question).getResultCode(), shadowOf(question).getResultIntent());
        assertTrue(Screens.texts(wrongBook).toString(), Screens.idleUntil(() -> !Screens.texts(wrongBook).contains("What does len('abc') return?"), 10000));
    }

    @Test
    public void studyLists_aFeaturedStudyListCollectedShowsUnderMine() {
        Activity main = main(R.id.tab_discovery);
        assertTrue(Screens.idleUntil(() -> Screens.find(main.getWindow().getDecorView(), "Study lists") != null, 10000));
        Screens.tap(((View) Screens.find(main.getWindow().getDecorView(), "Study lists").getParent()).findViewById(R.id.text_more));
        Activity lists = next();
        assertNotNull(lists);
        assertTrue(Screens.texts(lists).toString(), Screens.idleUntil(() -> Screens.texts(lists).contains("Starter pack: programming"), 10000));
        tap(lists, "Starter pack: programming");
        Activity list = next();
        assertNotNull(list);
        Screens.idleUntil(() -> list.findViewById(R.id.collect_icon_float) != null && list.findViewById(R.id.collect_icon_float).isShown(), 10000);
        Screens.tap(list.findViewById(R.id.collect_icon_float));
        assertTrue(Screens.idleUntil(() -> "收藏成功".equals(toast()), 5000));

        dropStarted();
        Screens.tap(main.findViewById(R.id.tab_mine_layout));
        Screens.idleUntil(() -> false, 1000);
        Screens.tap(main.findViewById(R.id.study_manifest));
        Activity mine = next();
        assertNotNull(mine);
        tap(mine, "我收藏的");
        assertTrue(Screens.texts(mine).toString(), Screens.idleUntil(() -> Screens.texts(mine).contains("取消收藏")
                && Screens.texts(mine).contains("Starter pack: programming"), 10000));
    }

    @Test
    public void studyLists_aStudyListWithAnEmptyTitleIsNotSaved() {
        Activity main = main(R.id.tab_mine_layout);
        Screens.tap(main.findViewById(R.id.study_manifest));
        Activity mine = next();
        assertNotNull(mine);
        // the user's own list counts its paper's four questions (and those answered, none or one after the question books' cases)
        assertTrue(Screens.texts(mine).toString(), Screens.idleUntil(() -> Screens.texts(mine).contains("Python revision"), 10000));
        Screens.tap(Screens.find(mine.getWindow().getDecorView(), "Python revision"));
        Activity own = next();
        assertNotNull(own);
        assertTrue(Screens.texts(own).toString(), Screens.idleUntil(() -> Screens.texts(own).contains("已答 0 / 4 题")
                || Screens.texts(own).contains("已答 1 / 4 题"), 10000));
        own.finish();
        Screens.idleUntil(() -> false, 1000);
        Screens.tap(mine.findViewById(R.id.add_view));
        Activity create = next();
        assertTrue(String.valueOf(create), create instanceof StudyManifestCreateEditeActivity);

        ((EditText) create.findViewById(R.id.ed_title)).setText("   ");
        Screens.tap(create.findViewById(R.id.btn_confirm));
        Screens.idleUntil(() -> false, 1000);
        assertEquals("请填写学习清单名称", toast());
        assertTrue(create.findViewById(R.id.img_mask_title).isShown());
        assertTrue(!create.isFinishing());

        // a category picked in the dialog shows on the screen
        Screens.tap(create.findViewById(R.id.category));
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Computer Science") != null, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String level : new String[]{"Computer Science", "Programming"}) {
            View item = Screens.find(dialog.getWindow().getDecorView(), level);
            assertNotNull(level, item);
            Screens.tap((View) item.getParent());
            Screens.idleUntil(() -> false, 300);
        }
        Screens.tap(dialog.findViewById(R.id.confirm));
        Screens.idleUntil(() -> false, 500);
        assertEquals("Computer Science > Programming", ((TextView) create.findViewById(R.id.category)).getText().toString());

        // an introduction over its limit of 40 is counted against 40 and refused by name
        Screens.tap(create.findViewById(R.id.add_intro));
        Activity intro = next();
        assertNotNull(intro);
        ((EditText) intro.findViewById(R.id.study_list_introduction_edittext)).setText("x".repeat(41));
        assertEquals("41/40", ((TextView) intro.findViewById(R.id.intro_text_number)).getText().toString());
        Screens.tap(intro.findViewById(R.id.save));
        Screens.idleUntil(() -> false, 500);
        assertEquals("简介不能超过40个字", toast());
        assertTrue(!intro.isFinishing());
    }

    @Test
    public void studyReport_theWeekCardsShareOpensTheWeeksReport() {
        Activity main = main(R.id.tab_mine_layout);
        Screens.tap(main.findViewById(R.id.study_report));
        Activity report = next();
        assertNotNull(report);
        ViewPager weeks = report.findViewById(R.id.week_reporting_view_pager);
        assertTrue(Screens.texts(report).toString(), Screens.idleUntil(() -> weeks.getAdapter() != null && weeks.getChildCount() > 0, 10000));
        Screens.idleUntil(() -> false, 500);
        // the card of the week the pager opens on: the latest past week, the rightmost card built
        View card = weeks.getChildAt(0);
        for (int i = 1; i < weeks.getChildCount(); i++) {
            if (weeks.getChildAt(i).getLeft() > card.getLeft()) {
                card = weeks.getChildAt(i);
            }
        }
        View share = card.findViewById(R.id.week_report_share_button);
        assertNotNull(Screens.texts(report).toString(), share);
        dropStarted();
        Screens.tap(share);
        Activity week = next();
        assertTrue(String.valueOf(week) + " " + toast(), week instanceof StudyWeekDetailReportActivity);
        // it shows the week of the card, Monday to Sunday: "2026.12.07 - 2026.12.13" there, "12.07 - 12.13" here
        String dates = ((TextView) report.findViewById(R.id.date_view)).getText().toString();
        java.util.Calendar monday = java.util.Calendar.getInstance();
        monday.setTime(new java.text.SimpleDateFormat("yyyy.MM.dd").parse(dates.substring(0, 10), new java.text.ParsePosition(0)));
        assertEquals(dates, java.util.Calendar.MONDAY, monday.get(java.util.Calendar.DAY_OF_WEEK));
        String range = dates.replaceAll("\\d{4}\\.", "");
        assertTrue(range + " " + Screens.texts(week), Screens.idleUntil(() -> Screens.texts(week).contains(range), 5000));
        // and when that week was studied (the seeded records of a week ago)
        assertTrue(week.findViewById(R.id.study_time_container).isShown());
        assertTrue(Screens.texts(week).toString(), ((TextView) week.findViewById(R.id.inspiration_view)).getText().toString().startsWith("You studied on"));
        // under their labels: the week's study time, as the week's card gives it (under an hour),
        // and the weekday and time the latest study ended, a week or eight days before the seeding
        java.util.List<String> texts = Screens.texts(week);
        int length = texts.indexOf("本周学习时长");
        String onCard = ((TextView) card.findViewById(R.id.week_study_length_view)).getText().toString();
        assertEquals(texts.toString(), onCard, texts.get(length + 1) + texts.get(length + 2));
        int latest = texts.indexOf("本周最晚学习时间");
        java.text.SimpleDateFormat weekday = new java.text.SimpleDateFormat("EEEE", java.util.Locale.CHINA);
        assertTrue(texts.toString(), latest > length && java.util.Arrays.asList(weekday.format(seeded[0] - 7 * 86400000L),
                weekday.format(seeded[0] - 8 * 86400000L)).contains(texts.get(latest + 1)));
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("HH:mm");
        assertTrue(texts.toString(), java.util.Arrays.asList(time.format(seeded[0]), time.format(seeded[1])).contains(texts.get(latest + 2)));
        assertTrue(texts.toString(), texts.get(texts.indexOf("本周答题数") + 1).matches("\\d+"));
    }

    @Test
    public void studyRewards_aDrawSpendsCoinsAndTheStickerBookOpensFromTheStudyMissions() {
        Activity main = main(R.id.tab_mine_layout);
        Screens.tap(main.findViewById(R.id.banner_view));
        Activity missions = next();
        assertNotNull(missions);
        assertTrue(Screens.texts(missions).toString(), Screens.idleUntil(() -> Screens.texts(missions).contains("Autumn sticker hunt"), 10000));
        // a draw costs 20 of the 30 coins and shows its sticker; the points stay; a second one is refused
        TextView coins = missions.findViewById(R.id.vow_coin_count);
        TextView points = missions.findViewById(R.id.current_bonus_count);
        assertTrue(Screens.texts(missions).toString(), Screens.idleUntil(() -> "30".equals(coins.getText().toString())
                && "20".equals(((TextView) missions.findViewById(R.id.coin_cost)).getText().toString()), 10000));
        String pointsBefore = points.getText().toString();
        View bar = missions.findViewById(R.id.progress_view_back); // 120 of the 200 points from Starter to Explorer: the level bar is 60% full
        assertTrue(Screens.idleUntil(() -> bar.getLayoutParams().width == DensityUtil.dp2px(11) + DensityUtil.dp2px(230) * 60 / 100, 5000));
        Screens.tap(missions.findViewById(R.id.pump_card_btn));
        assertTrue(toast(), Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Owl sticker") != null, 10000));
        Dialog sticker = ShadowDialog.getLatestDialog();
        assertNotNull(((android.widget.ImageView) sticker.findViewById(R.id.sticker)).getDrawable());
        assertTrue(coins.getText().toString(), Screens.idleUntil(() -> "10".equals(coins.getText().toString()), 5000));
        assertEquals(pointsBefore, points.getText().toString());
        Screens.tap(sticker.findViewById(R.id.close_button));
        Screens.frames(missions, 2100); // the draw control takes no tap for two seconds
        Screens.tap(missions.findViewById(R.id.pump_card_btn));
        assertTrue(String.valueOf(toast()), Screens.idleUntil(() -> "学习币不足".equals(toast()), 5000));
        assertEquals("10", coins.getText().toString());
        dropStarted();
        Screens.tap(missions.findViewById(R.id.sticker_handbook));
        Activity books = next();
        assertNotNull(books);
        assertTrue(Screens.texts(books).toString(), Screens.idleUntil(() -> Screens.texts(books).contains("2024年"), 10000));
        dropStarted();
        tap(books, "Autumn sticker hunt");
        Activity book = next();
        assertTrue(String.valueOf(book), book instanceof StickerHandbookDetailActivity);
    }

    @Test
    public void studyRewards_aLearnerAtTheTopLevelSeesAFullBarAndDraws() {
        Activity main = main("13800000004", "Scholar2024", R.id.tab_mine_layout);
        Screens.tap(main.findViewById(R.id.banner_view));
        Activity missions = next();
        assertNotNull(missions);
        // 1040 points, past Scholar (1000), the top level: the bar names that level and is full
        View bar = missions.findViewById(R.id.progress_view_back);
        TextView cost = missions.findViewById(R.id.coin_cost); // the draw's cost shows once its activity has come
        assertTrue(Screens.texts(missions).toString(), Screens.idleUntil(() -> Screens.texts(missions).contains("Scholar")
                && bar.getLayoutParams().width == DensityUtil.dp2px(11) + DensityUtil.dp2px(230) && "20".equals(cost.getText().toString()), 10000));
        Screens.tap(missions.findViewById(R.id.pump_card_btn));
        assertTrue(toast(), Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Owl sticker") != null, 10000));
    }

    /** A photo picked, back to the folders, then "cancel": the album hands back no photo, and nothing is uploaded. */
    @Test
    public void papers_cAPhotoPickedThenCancelledInTheAlbumIsNotUploaded() throws Exception {
        Activity quiz = startPaper(main(R.id.tab_discovery), "English Grammar Check");
        android.content.Intent albumIntent = openAlbum(quiz, 2); // the essay
        Activity albums = Screens.show(albumIntent);
        ListView folders = albums.findViewById(R.id.list);
        assertTrue(Screens.idleUntil(() -> folders.getChildCount() > 0, 5000));
        Screens.tap(folders.getChildAt(0));
        Activity photos = next();
        assertNotNull(photos);
        Screens.tap(photos.findViewById(R.id.v_selected));
        Screens.tap(photos.findViewById(R.id.title_finish)); // back to the folders
        assertTrue(photos.isFinishing());
        Screens.tap(albums.findViewById(R.id.cancel));
        assertTrue(albums.isFinishing());
        android.content.Intent result = shadowOf(albums).getResultIntent();
        assertTrue(String.valueOf(result.getStringArrayListExtra("paths")), result.getStringArrayListExtra("paths").isEmpty());
        shadowOf(quiz).receiveResult(albumIntent, shadowOf(albums).getResultCode(), result);
        Screens.idleUntil(() -> false, 2000);
        assertTrue(String.valueOf(toast()), !toasted("图片上传成功"));
    }

    @Test
    public void studyLists_bATitleRefusedInTheAddPanelCanBeChangedAndSaved() {
        Activity main = main(R.id.tab_discovery);
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> Screens.find(main.getWindow().getDecorView(), "English Grammar Check") != null, 10000));
        dropStarted();
        tap(main, "English Grammar Check");
        Activity detail = next();
        assertTrue(String.valueOf(detail), detail instanceof DetailPageActivity);
        // the title bar's study list button opens the panel with the user's lists
        Screens.tap(detail.findViewById(R.id.resource_add_to_collect_icon));
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(() -> Screens.texts(detail).contains("Python revision"), 10000));
        Screens.tap(detail.findViewById(R.id.create_btn));
        Screens.frames(detail, 300);
        EditText title = detail.findViewById(R.id.title_et);
        title.setText("spam and eggs");
        Screens.tap(detail.findViewById(R.id.complete_btn));
        assertTrue(String.valueOf(toast()), Screens.idleUntil(() -> "已有名为“spam”的学习清单".equals(toast()), 10000));
        // the user changes the title and taps the button again
        title.setText("Grammar notes");
        Screens.touch(detail.findViewById(R.id.complete_btn));
        // the panel is back on the lists, the new one among them
        assertTrue(Screens.texts(detail).toString(), Screens.idleUntil(() -> detail.findViewById(R.id.study_list_container).isShown()
                && Screens.listRow(detail.findViewById(R.id.study_list_recycler_view), "Grammar notes") != null, 10000));
    }
}
