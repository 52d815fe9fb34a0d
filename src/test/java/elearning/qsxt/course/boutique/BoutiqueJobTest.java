package elearning.qsxt.course.boutique;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import com.obrario.libplayer.views.IjkVideoView;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.qsxt.course.boutique.denglish.activity.CourseLessonDetailActivity;
import elearning.qsxt.course.boutique.denglish.activity.DECourseStudyActivity;
import elearning.qsxt.course.boutique.denglish.activity.DEnglishWordActivity;
import elearning.qsxt.course.boutique.denglish.activity.WordBookActivity;
import elearning.qsxt.course.boutique.denglish.fragment.DEnglishMaterialFrag;
import elearning.qsxt.course.boutique.teachercert.activity.ExerciseInterviewListActivity;
import elearning.qsxt.course.boutique.teachercert.activity.ExerciseInterviewMainActivity;
import elearning.qsxt.course.boutique.teachercert.activity.ExerciseInterviewPrepareActivity;
import elearning.qsxt.course.boutique.teachercert.activity.ExerciseInterviewResultActivity;
import elearning.qsxt.course.boutique.teachercert.activity.ImageZoomActivity;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherCourseMainActivity;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherKnowlContentActivity;
import elearning.qsxt.course.boutique.teachercert.activity.VideoRecorderActivity;
import server.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The boutique courses (English, teacher certificate), reached from the course tab's class popup. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingDevice.class)
public class BoutiqueJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The main screen the last {@link #openCourse} went through. */
    public static Activity mainScreen;

    /** Signs in, opens the course tab, picks {@code className} in the class popup and taps the row of {@code course}. */
    public static Activity openCourse(String className, String course) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull(main);
        mainScreen = main;
        Screens.tap(main.findViewById(R.id.tab_course));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.iconContainer).isShown(), 15000));
        Screens.idleUntil(() -> false, 1100);
        Screens.tap(main.findViewById(R.id.iconContainer));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the class popup opens", popup);
        assertTrue("the popup lists " + className, Screens.idleUntil(() -> pick(popup.getContentView(), className), 5000));
        boolean shown = Screens.idleUntil(() -> row(main, course) != null, 15000);
        assertTrue(Screens.texts(main).toString(), shown);
        Screens.tap(row(main, course));
        Activity screen = next(20000);
        assertNotNull(screen);
        return screen;
    }

    /** The next screen the app opens; the main screen's own InitActivity (started at its creation) aside. */
    public static Activity next(long timeoutMs) {
        Activity screen = Screens.next(timeoutMs);
        while (screen != null && screen.getClass().getName().equals("common.InitActivity")) {
            screen = Screens.next(timeoutMs);
        }
        return screen;
    }

    private static boolean pick(View view, String name) {
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (Screens.holds(grid.getChildAt(i), name)) {
                    Screens.tap(grid.getChildAt(i));
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (pick(group.getChildAt(i), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The course row (a child of the course list) that shows {@code title}; scrolls the list on when none does. */
    private static View row(Activity main, String title) {
        RecyclerView list = main.findViewById(R.id.courseCatalog);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.holds(list.getChildAt(i), title)) {
                return list.getChildAt(i);
            }
        }
        // Rows below the screen are laid out once the list scrolls to them, as a user scrolls.
        list.scrollBy(0, list.getHeight() / 2);
        return null;
    }

    /** Whether a view of the activity shows {@code text} (line breaks the app puts in aside). */
    public static boolean shows(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the view showing {@code text} (or the nearest clickable view holding it), once the screen has laid it out. */
    public static void tap(Activity activity, String text) {
        View view = shown(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + Screens.texts(activity), view);
        Screens.idleUntil(() -> view.getWidth() > 0 && view.getHeight() > 0, 3000);
        Screens.tap(view);
    }

    private static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().replace("\n", ""))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void englishCourseShowsThisWeeksLessons() {
        Activity home = openCourse("Spoken English Programme", "Everyday Conversations");
        assertEquals(DECourseStudyActivity.class, home.getClass());
        assertTrue(Screens.texts(home).toString(), Screens.idleUntil(() -> shows(home, "1.1 Saying hello"), 15000));
        assertTrue(Screens.texts(home).toString(), shows(home, "第1周"));
        // the lesson opens its tabs; the learner owns the class, so no pay bar stands under them
        tap(home, "1.1 Saying hello");
        Activity lesson = next(10000);
        assertEquals(CourseLessonDetailActivity.class, lesson.getClass());
        assertTrue(Screens.texts(lesson).toString(), Screens.idleUntil(() -> shows(lesson, "视频") && shows(lesson, "练习") && shows(lesson, "资料"), 10000));
        assertFalse(lesson.findViewById(R.id.pay_container).isShown());
        assertFalse(lesson.findViewById(R.id.pay_bottom_layout).isShown());
        assertFalse(shows(lesson, "购买课程"));
        // the lesson's material: its list fills the page, one row wrapping its name
        tap(lesson, "资料");
        Screens.frames(lesson, 1000); // the pages slide to it
        RecyclerView materials = ((FragmentActivity) lesson).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DEnglishMaterialFrag).findFirst().get().getView().findViewById(R.id.item_list);
        assertTrue(Screens.texts(lesson).toString(), Screens.idleUntil(() -> materials.isShown() && Screens.holds(materials, "Greeting phrases"), 10000));
        int page = lesson.findViewById(R.id.coursedetail_viewpager).getHeight();
        assertTrue(page > 0);
        assertEquals(page, materials.getHeight());
        assertTrue(materials.getChildAt(0).getHeight() < page / 2);
    }

    @Test
    public void aWordAddedToTheWordBookShowsUnderNewWords() {
        Activity home = openCourse("Spoken English Programme", "Everyday Conversations");
        assertTrue(Screens.texts(home).toString(), Screens.idleUntil(() -> shows(home, "已解锁1个单词"), 20000));
        tap(home, "已解锁1个单词");
        Activity words = next(10000);
        assertEquals(DEnglishWordActivity.class, words.getClass());
        assertTrue(Screens.texts(words).toString(), Screens.idleUntil(() -> shows(words, "hello"), 10000));
        // the one unlocked word's card stands on the page the pager shows, not on a page beside it
        Screens.frames(words, 200);
        assertNotNull(Screens.onShownPage(words.findViewById(R.id.viewPager), "hello"));
        TextView mark = words.findViewById(R.id.word_mark);
        Screens.tap(mark);
        assertTrue(Screens.idleUntil(() -> "已加入生词本".contentEquals(mark.getText()), 10000));
        tap(words, "单词表");
        Activity book = next(10000);
        assertEquals(WordBookActivity.class, book.getClass());
        tap(book, "生词本");
        assertTrue(Screens.texts(book).toString(), Screens.idleUntil(() -> shows(book, "hello") && shows(book, "共1个生词"), 10000));
        // the new word's row (the pager slides to it as the screen draws): its button opens the word's card
        Screens.frames(book, 600);
        View word = shown(book.findViewById(R.id.recycler_view), "hello");
        while (word.findViewById(R.id.item_word_book_mark) == null) {
            word = (View) word.getParent();
        }
        Screens.tap(word.findViewById(R.id.item_word_book_mark));
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("hello", ((TextView) card.findViewById(R.id.word)).getText().toString());
        assertEquals("我会了", ((TextView) card.findViewById(R.id.join_or_remove_word)).getText().toString());
    }

    @Test
    public void teacherCourseKnowledgePointOpensItsLessonAndExercise() {
        Activity main = openCourse("Teacher Certificate Programme", "Teacher Certificate: Pedagogy");
        assertEquals(TeacherCourseMainActivity.class, main.getClass());
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> shows(main, "Teaching principles"), 20000));
        tap(main, "Teaching principles");
        Activity content = next(10000);
        assertEquals(TeacherKnowlContentActivity.class, content.getClass());
        assertTrue(Screens.texts(content).toString(), Screens.idleUntil(() -> shows(content, "练习"), 10000));
        assertTrue(Screens.texts(content).toString(), shows(content, "Principles of teaching"));
        // the exercise tab's row is named by its quiz's tag
        tap(content, "练习");
        assertTrue(Screens.texts(content).toString(), Screens.idleUntil(() -> shows(content, "Pedagogy basics"), 10000));
    }

    @Test
    public void interviewPracticeAnswersRecordedFromTheSprintCourseShowOnTheResult() {
        Activity main = openCourse("Teacher Certificate Programme", "Teacher Certificate: Exam Sprint");
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.tab_quiz_exercise).isShown(), 20000));
        Screens.tap(main.findViewById(R.id.tab_quiz_exercise));
        Activity list = next(10000);
        assertEquals(ExerciseInterviewListActivity.class, list.getClass());
        assertTrue(Screens.texts(list).toString(), Screens.idleUntil(() -> shows(list, "Interview: explain a rule of grammar"), 10000));
        tap(list, "Interview: explain a rule of grammar");
        Activity prepare = next(10000);
        assertEquals(ExerciseInterviewPrepareActivity.class, prepare.getClass());
        Screens.idleUntil(() -> false, 3000);
        Screens.tap(prepare.findViewById(R.id.start_btn));
        Activity interview = next(10000);
        assertEquals(ExerciseInterviewMainActivity.class, interview.getClass());
        ViewPager pager = interview.findViewById(R.id.view_pager);
        assertTrue(Screens.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4, 10000));
        recordingDevice();
        // the answer steps' backgrounds pulse for ever while recording: from here frames come as the clock runs
        ShadowChoreographer.setPaused(true);
        List<View> steps = new ArrayList<>();
        for (Fragment page : ((FragmentActivity) interview).getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getView().getParent() == pager) {
                steps.add(page.getView());
            }
        }
        assertEquals(4, steps.size());
        Screens.tap(steps.get(0).findViewById(R.id.next_step_button));
        assertTrue(run(() -> pager.getCurrentItem() == 1, 2000));
        Screens.frames(interview, 600); // the pager slides to the step as the screen draws
        recordVoice(steps.get(1));
        Screens.tap(steps.get(1).findViewById(R.id.next_step));
        assertTrue(run(() -> pager.getCurrentItem() == 2, 2000));
        Screens.frames(interview, 600); // the pager slides to the step as the screen draws

        // the trial lesson: the menu's 录制视频 records a video with the camera, which is uploaded
        View teaching = steps.get(2);
        Screens.tap(teaching.findViewById(R.id.close));
        assertTrue(run(() -> teaching.findViewById(R.id.video_recorder).isShown(), 2000));
        Screens.tap(teaching.findViewById(R.id.video_recorder));
        Intent recording = started(3000);
        Activity recorder = Screens.show(recording);
        assertEquals(VideoRecorderActivity.class, recorder.getClass());
        assertTrue(run(() -> recorder.findViewById(R.id.record).getWidth() > 0, 2000)); // the screen lays out at its first frame
        SurfaceView surface = recorder.findViewById(R.id.surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Screens.tap(recorder.findViewById(R.id.record));
        assertTrue(run(() -> recorder.findViewById(R.id.timer).isShown(), 2000));
        run(() -> false, 1500);
        Screens.tap(recorder.findViewById(R.id.record));
        assertTrue(run(() -> recorder.findViewById(R.id.upload).isShown(), 2000));
        Screens.tap(recorder.findViewById(R.id.upload));
        assertTrue(recorder.isFinishing());
        shadowOf(interview).receiveResult(recording, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        TextView uploaded = teaching.findViewById(R.id.uploading_process_text);
        assertTrue(uploaded.getText().toString(), run(() -> "已上传100%".contentEquals(uploaded.getText()), 10000));
        Screens.tap(teaching.findViewById(R.id.next_step));
        assertTrue(run(() -> pager.getCurrentItem() == 3, 2000));
        Screens.frames(interview, 600); // the pager slides to the step as the screen draws

        recordVoice(steps.get(3));
        // the last step's 下一步 submits the paper
        Screens.tap(steps.get(3).findViewById(R.id.next_step));
        Activity result = Screens.show(started(10000));
        assertEquals(ExerciseInterviewResultActivity.class, result.getClass());
        assertTrue(Screens.texts(result).toString(), run(() -> shows(result, "答案已提交，等待老师批改"), 10000));
        // each answer is fetched back from the server and plays: the two talks and the video
        assertTrue(Screens.texts(result).toString(), run(() -> ((TextView) result.findViewById(R.id.structured_audio_answer).findViewById(R.id.totalTime)).getText().length() > 0
                && ((TextView) result.findViewById(R.id.answer_exam_audio_answer).findViewById(R.id.totalTime)).getText().length() > 0, 10000));
        assertTrue(result.findViewById(R.id.structured_audio_answer).isShown());
        assertTrue(result.findViewById(R.id.answer_exam_audio_answer).isShown());
        assertTrue(((ViewGroup) result.findViewById(R.id.not_full_screen_video_container)).getChildAt(0).isShown());
        assertTrue(!result.findViewById(R.id.structured_audio_not_answer_text).isShown()
                && !result.findViewById(R.id.try_teaching_video_not_answer_text).isShown()
                && !result.findViewById(R.id.answer_exam_not_answer_text).isShown());

        // the lesson-preparation question's picture, tapped where the page shows it, opens full size
        WebView question = result.findViewById(R.id.structured_question_text);
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(shadowOf(question).getLastLoadData().data);
        assertTrue(shadowOf(question).getLastLoadData().data, img.find());
        shadowOf(question).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, img.group(1)));
        // a finger on the picture: no Screens.touch, as a web view gets no frame under this host
        // (its engine, absent here, sets it), so it never shows at a size
        long now = SystemClock.uptimeMillis();
        question.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        question.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Activity zoom = Screens.show(started(3000));
        assertEquals(ImageZoomActivity.class, zoom.getClass());
        assertTrue(img.group(1), img.group(1).endsWith("media/interview-topic.png"));
        assertTrue(Screens.texts(zoom).toString(), shows(zoom, "1/1"));
        assertTrue(run(() -> zoom.findViewById(R.id.target_img) != null
                && ((ImageView) zoom.findViewById(R.id.target_img)).getDrawable() != null, 10000));
    }

    /** Records a talk on an interview step (点击开始录音, then 录音中，点击结束录音 once the clock has run) and waits for its upload. */
    private static void recordVoice(View step) {
        TextView tip = step.findViewById(R.id.operation_tip);
        Screens.tap(step.findViewById(R.id.start_or_stop_button));
        assertTrue(tip.getText().toString(), run(() -> "录音中，点击结束录音".contentEquals(tip.getText()), 3000));
        run(() -> false, 1500);
        Screens.tap(step.findViewById(R.id.start_or_stop_button));
        assertTrue(tip.getText().toString(), run(() -> "录音完成，点击重新录音".contentEquals(tip.getText()), 3000));
        // the take uploads while the loading sign shows
        View loading = step.findViewById(R.id.loading_img);
        assertTrue(run(() -> !loading.isShown(), 10000));
        assertTrue(!step.findViewById(R.id.retry_upload).isShown());
    }

    /**
     * The device the interview records with: microphone and camera allowed, storage mounted, a back
     * camera that records video sizes, a recorder that writes its take ({@link RecordingDevice}) and a
     * player that knows every take.
     */
    private static void recordingDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera camera = Camera.open(0);
        camera.getParameters().set("video-size-values", "1280x720,640x480");
        camera.release();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The next activity the app starts (the main screen's InitActivity aside), the main looper running as the clock goes on. */
    private static Intent started(long timeoutMs) {
        Intent[] started = new Intent[1];
        assertTrue(run(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !String.valueOf(started[0].getComponent()).contains("common.InitActivity"), timeoutMs));
        return started[0];
    }

    /** Runs the main looper as the clock goes on (frames included) until the condition holds. */
    private static boolean run(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    @Test
    public void aLessonVideoWatchedInPartGoesOnWhereItWasLeft() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/media/video-1004.mp4";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, 100);
        info.scheduleInfoAtOffset(500, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url), null), info);
        Activity home = openCourse("Spoken English Programme", "Everyday Conversations");
        assertTrue(Screens.texts(home).toString(), Screens.idleUntil(() -> shows(home, "1.1 Saying hello"), 15000));
        // the lesson's video plays as it opens; watched for half a minute, the user leaves with the back key
        tap(home, "1.1 Saying hello");
        ActivityController<? extends Activity> first = Robolectric.buildActivity(
                CourseLessonDetailActivity.class, started(10000)).setup();
        IjkVideoView player = first.get().findViewById(R.id.video_view);
        assertTrue(run(player::isPlaying, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        first.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        first.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        run(() -> false, 1000);
        // opened again, the video goes on from there
        tap(home, "1.1 Saying hello");
        Activity again = next(10000);
        assertEquals(CourseLessonDetailActivity.class, again.getClass());
        IjkVideoView resumed = again.findViewById(R.id.video_view);
        assertTrue(run(resumed::isPlaying, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(String.valueOf(resumed.getCurrentPosition()), resumed.getCurrentPosition() >= 29000);
    }
}
