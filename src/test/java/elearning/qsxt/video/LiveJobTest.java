package elearning.qsxt.video;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import edu.zalteno.qsxt.R;
import elearning.Login;
import elearning.Screens;
import elearning.qsxt.course.boutique.zk.ZKPublicCourseActivity;
import elearning.qsxt.discover.component.openclass.OpenClassFragment;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Open classes, the live class with its chat and quizzes, the course's live timetable and replay. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LiveJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    static Activity main() {
        Login.signIn("13800000001", "Study2024");
        Activity main = Screens.next(15000);
        assertNotNull("not signed in: " + ShadowToast.getTextOfLatestToast(), main);
        return main;
    }

    static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static String dump(List<Fragment> fs) {
        StringBuilder b = new StringBuilder();
        for (Fragment f : fs) {
            b.append(f.getClass().getSimpleName()).append(f.getView() == null ? "-" : f.getView().getVisibility()).append("(");
            if (f.isAdded()) b.append(dump(f.getChildFragmentManager().getFragments()));
            b.append(") ");
        }
        return b.toString();
    }

    /** The discover tab's open-class block: its "more" lists every open class, by status. */
    @Test
    public void a_openClassesAreListedUnderMore() {
        FragmentActivity main = (FragmentActivity) main();
        Screens.idleUntil(() -> false, 3000); // the first load selects its own tab
        main.findViewById(R.id.tab_discovery).performClick();
        OpenClassFragment[] block = new OpenClassFragment[1];
        boolean shown = Screens.idleUntil(() -> (block[0] = fragment(main.getSupportFragmentManager().getFragments(), OpenClassFragment.class)) != null
                && block[0].getView().getVisibility() == View.VISIBLE, 15000);
        assertTrue(dump(main.getSupportFragmentManager().getFragments()) + Screens.texts(main), shown);
        block[0].getView().findViewById(R.id.text_more).performClick();
        Activity list = Screens.next(5000);
        assertEquals(ZKPublicCourseActivity.class, list.getClass());
        assertTrue(Screens.texts(list).toString(), Screens.idleUntil(() -> Screens.texts(list).contains("Open class: Study skills that work")
                && Screens.texts(list).contains("Live Q&A: Introduction to Programming"), 15000));
    }
}
