/*
 * Builds a card for one of the user's schools that shows the school name and opens a topics,
 * course-score or news screen when the matching row is tapped. The constructor inflates the layout
 * and binds it with ButterKnife, which fills schoolNameTv and routes row taps to click. Each open
 * method fills the intent with the school id and a class id from putSchoolAndClass before starting
 * the activity.
 */
package elearning.qsxt.mine.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.ListUtil;

import elearning.disposable.R;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.GetUserInfoResponse;
import elearning.qsxt.common.view.ShadowLinearLayout;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.mine.activity.MyCourseScoreActivity;
import elearning.qsxt.mine.activity.MyTopicsActivity;
import elearning.qsxt.mine.activity.NewsListActivity;

import java.util.List;

public class DegreeListItemView extends ShadowLinearLayout {

    /**
     * Supplies both the displayed name and the schoolId extra, so it must be non-null from
     * construction onward.
     */
    private GetUserInfoResponse.UserSchool userSchool;

    TextView schoolNameTv;

    public DegreeListItemView(Context context, GetUserInfoResponse.UserSchool userSchool) {
        super(context);
        this.userSchool=userSchool;
        View view = LayoutInflater.from(context).inflate(R.layout.view_degree_list_item, this);
        ButterKnife.bind(this, view);

        // schoolNameTv is only filled by ButterKnife.bind, so this call has to stay after the bind
        // above.
        schoolNameTv.setText(userSchool.getName());
    }

    private void openTopics(){
        Intent intent = new Intent(getContext(), MyTopicsActivity.class);
        putSchoolAndClass(intent);
        getContext().startActivity(intent);
    }

    private void openCourseScore(){
        Intent intent = new Intent(getContext(), MyCourseScoreActivity.class);
        putSchoolAndClass(intent);
        // The course-score screen always gets an empty course id from this card.
        intent.putExtra("teachplanCourseId", "");
        getContext().startActivity(intent);
    }
    private void openNews(){
        Intent intent=new Intent(getContext(), NewsListActivity.class);
        putSchoolAndClass(intent);
        getContext().startActivity(intent);
    }

   /**
    * Chooses the screen by the id of the tapped row; any other id does nothing.
    */
   public void click(View view ){
        switch (view.getId()){
            case R.id.topicsRl:
                openTopics();
                break;
            case R.id.courseScoreRl:
                openCourseScore();
                break;
            case R.id.newsRl:
                openNews();
                break;
        }
    }

    /**
     * The class id is taken from the first cached class whose school id matches, or -1 if there is
     * none or the cache is empty. For schoolId 7 and cached (school 3, class 11), (school 7, class
     * 42), (school 7, class 50), classId is 42.
     */
    private void putSchoolAndClass(Intent intent) {
        int schoolId = userSchool.getId();
        intent.putExtra("schoolId", schoolId);

        List<GetClassDetailResponse> list = CourseClassManager.getInstance().loadCachedClasses();
        if (ListUtil.isEmpty(list)) {
            intent.putExtra("classId", -1);
        } else {
            int classId = -1;
            // 找到对应学校的班级，并获取classId
            for (GetClassDetailResponse response : list) {
                if (schoolId == response.getSchoolId()) {
                    classId = response.getClassId();
                    break;
                }
            }

            intent.putExtra("classId", classId);
        }
    }
}
