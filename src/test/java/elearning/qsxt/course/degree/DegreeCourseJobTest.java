package elearning.qsxt.course.degree;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import edu.zalteno.qsxt.R;
import elearning.Screens;
import elearning.qsxt.course.coursecommon.CourseRowJobTest;
import elearning.qsxt.course.degree.activity.ExamSprintActivity;
import elearning.qsxt.course.degree.activity.FaceIdentifyActivity;
import elearning.qsxt.course.degree.activity.PreCourseModuleActivity;
import elearning.qsxt.quiz.activity.analysis.DegreeAllAnalysisActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A degree course (school category 1) reached from the course tab: its modules and what they open. */
@RunWith(RobolectricTestRunner.class)
public class DegreeCourseJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Signs in, taps the degree course (it fetches its Course.xml first) and shows its module screen. */
    static Activity modules() {
        Activity main = CourseRowJobTest.courseTab("本学期", "Introduction to Programming");
        View row = CourseRowJobTest.row(main, R.id.course_item_layout, "Introduction to Programming");
        row.performClick();
        View cover = row.findViewById(R.id.cover);
        assertTrue(Screens.idleUntil(() -> cover.getAlpha() == 1f && row.isEnabled(), 60000));
        CourseRowJobTest.drain();
        row.performClick();
        Activity module = Screens.next(20000);
        assertNotNull(module);
        Screens.idleUntil(() -> false, 3000);
        return module;
    }

    /** Scrolls the module list to the module titled {@code name} and taps it; shows the screen it opens. */
    static Activity tapModule(Activity module, String name) {
        ListView list = module.findViewById(R.id.mooc_module_list_view);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (CourseRowJobTest.listRowIn(adapter.getView(i, null, list), name)) {
                list.setSelection(i);
                Screens.idleUntil(() -> false, 300);
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                CourseRowJobTest.drain();
                list.performItemClick(row, i, adapter.getItemId(i));
                Activity next = Screens.next(10000);
                assertNotNull(name, next);
                Screens.idleUntil(() -> false, 2000);
                return next;
            }
        }
        throw new AssertionError("no module " + name);
    }

    @Test
    public void aFaceCheckExamAsksForTheCheckFirstAndAClosedExamShowsItsAnalysis() {
        Activity exams = tapModule(modules(), "课程考试");
        assertTrue(Screens.texts(exams).toString(), Screens.idleUntil(() -> Screens.texts(exams).contains("Programming Final Exam (face check)"), 10000));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CourseRowJobTest.drain();
        CourseRowJobTest.listRow(exams.getWindow().getDecorView(), "Programming Final Exam (face check)").performClick();
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(CourseRowJobTest.listRowIn(confirm.getWindow().getDecorView(), "需要先进行人脸验证才能进入考试"));
        CourseRowJobTest.textView(confirm.getWindow().getDecorView(), "去验证").performClick();
        Activity face = Screens.next(5000);
        assertNotNull(face);
        assertEquals(FaceIdentifyActivity.class, face.getClass());
        // before a check only the check can be started; the button that opens the exam is hidden
        List<String> texts = Screens.texts(face);
        assertTrue(texts.toString(), texts.contains("开始验证"));
        assertFalse(texts.toString(), texts.contains("开始考试"));

        Activity closed = CourseRowJobTest.open(exams, "Programming Midterm (closed)");
        assertEquals(DegreeAllAnalysisActivity.class, closed.getClass());
        assertTrue(Screens.texts(closed).toString(), Screens.idleUntil(() -> Screens.texts(closed).contains("正确答案：")
                && Screens.texts(closed).contains("Programming Midterm (closed)"), 10000));
    }

    @Test
    public void thePreCourseOpensItsExamSprintWithVideosAndChapterExams() {
        Activity main = CourseRowJobTest.courseTab("网络课程", "Study Skills Foundation");
        View row = CourseRowJobTest.row(main, R.id.course_item_layout, "Study Skills Foundation");
        row.performClick(); // the first tap fetches the course's Course.xml, the next opens it
        View cover = row.findViewById(R.id.cover);
        assertTrue(Screens.idleUntil(() -> cover.getAlpha() == 1f && row.isEnabled(), 60000));
        CourseRowJobTest.drain();
        row.performClick();
        Activity module = Screens.next(20000);
        assertEquals(PreCourseModuleActivity.class, module.getClass());
        assertTrue(Screens.texts(module).toString(), Screens.idleUntil(() -> Screens.texts(module).contains("考前冲刺"), 10000));
        CourseRowJobTest.drain();
        module.findViewById(R.id.exam_sprint).performClick();
        Activity sprint = Screens.next(10000);
        assertEquals(ExamSprintActivity.class, sprint.getClass());
        assertTrue(Screens.texts(sprint).toString(), Screens.idleUntil(() -> Screens.texts(sprint).contains("视频")
                && Screens.texts(sprint).contains("章节模考"), 10000));
    }
}
