/*
 * Card for one of the user's schools: it inflates its layout, binds views with ButterKnife and
 * shows the school name. Taps on the topics, course-score and news entries each start an activity.
 * Every Intent carries the school id, plus a class id taken from the first class in
 * ClassDetailManager's loaded list with the same school id, or -1 when there is none.
 */
package elearning.qsxt.mine.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.GetUserInfoResponse;
import elearning.qsxt.course.coursecommon.manager.ClassDetailManager;
import elearning.qsxt.mine.activity.MyCourseScoreActivity;
import elearning.qsxt.mine.activity.MyTopicsActivity;
import elearning.qsxt.mine.activity.NewsListActivity;

import java.util.List;

/**
 * 学位学校卡片
 */
public class DegreeSchoolCardView extends LinearLayout {
    @BindView(R.id.school_name)
    TextView mSchoolNameTv;

    @BindView(R.id.my_topics)
    TextView mMyTopicsTv;

    @BindView(R.id.my_course_score)
    TextView mMyCourseScoreTv;

    @BindView(R.id.my_news)
    TextView mMyNewsTv;

    private Activity activity;
    private GetUserInfoResponse.UserSchool userSchool;

    /**
     * The activity serves both as the inflation context and as the launcher for the three screens.
     * userSchool is read at once, so it must be non-null.
     */
    public DegreeSchoolCardView(Activity activity, GetUserInfoResponse.UserSchool userSchool) {
        super(activity);
        this.activity = activity;
        this.userSchool = userSchool;
        // Inflating with this card as root attaches the layout to the card. The binding must run
        // before setText, because the bound fields stay null until then.
        View view = LayoutInflater.from(activity).inflate(R.layout.degree_school_card_view, this);
        ButterKnife.bind(this, view);
        mSchoolNameTv.setText(userSchool.getName());
    }

    /**
     * Only these three ids are routed here, and an id not matched by the switch does nothing.
     */
    @OnClick(value = {R.id.my_course_score, R.id.my_topics, R.id.my_news})
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.my_topics:
                startMyTopics();
                break;

            case R.id.my_course_score:
                startCourseScore();
                break;

            case R.id.my_news:
                startNewsList();
                break;
        }
    }

    /**
     * 进入我的话题界面
     */
    private void startMyTopics() {
        Intent topicsIntent = new Intent(activity, MyTopicsActivity.class);
        putSchoolAndClassExtras(topicsIntent);
        activity.startActivity(topicsIntent);
    }

    /**
     * 进入消息界面
     */
    private void startNewsList() {
        Intent newsIntent = new Intent(activity, NewsListActivity.class);
        putSchoolAndClassExtras(newsIntent);
        activity.startActivity(newsIntent);
    }

    /**
     * 进入课程成绩界面
     */
    private void startCourseScore() {
        Intent courseScoreIntent = new Intent(activity, MyCourseScoreActivity.class);
        putSchoolAndClassExtras(courseScoreIntent);
        // The course-score screen always gets an empty teachplanCourseId extra alongside the
        // school and class ids.
        courseScoreIntent.putExtra("teachplanCourseId", "");
        activity.startActivity(courseScoreIntent);
    }

    /**
     * Example: with schoolId 5 and classes [(school 3, class 10), (school 5, class 21), (school 5,
     * class 22)], the loop stops at the second entry and puts classId 21.
     */
    private void putSchoolAndClassExtras(Intent intent) {
        int schoolId = userSchool.getId();
        intent.putExtra("schoolId", schoolId);

        List<GetClassDetailResponse> classes = ClassDetailManager.getInstance().loadClasses();
        if (!ListUtil.isEmpty(classes)) {
            for (GetClassDetailResponse classDetailResponse : classes) {
                // The first matching class wins.
                if (schoolId == classDetailResponse.getSchoolId()) {
                    int classId = classDetailResponse.getClassId();
                    intent.putExtra("classId", classId);
                    return;
                }
            }
        }
        // This line is reached when the class list is empty or no class has this school id, so
        // classId is always present on the Intent.
        intent.putExtra("classId", -1);
    }
}
