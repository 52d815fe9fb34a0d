/*
 * Binds each quiz to a grid cell with a title, a status line and an icon. Quiz type 12 takes one
 * set of colours and icons, and every other type takes a second set. The status text depends on
 * the answer status, and so does which icon of the chosen pair is shown.
 */
package elearning.qsxt.course.adapter4;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.CourseQuizResponse;
import elearning.qsxt.utils.misc.ResourceUtils;

import java.util.List;

public class CourseQuizAdapter extends BaseQuickAdapter<CourseQuizResponse, BaseViewHolder> {
    public CourseQuizAdapter(List<CourseQuizResponse> quizes) {super(2131493191, quizes);}

    @Override protected void convert(BaseViewHolder helper, CourseQuizResponse quiz) {
        helper.setText(2131297624, quiz.getTitle());
        // The title and status colours are chosen in pairs by the same type test, so type 12 and
        // all other types each need two colour resources.
        helper.setTextColor(2131297624, ResourceUtils.getColor(12 == quiz.getType() ? 2131099985 : 2131099950));
        TextView textView = helper.getView(2131298235);
        textView.setTextColor(ResourceUtils.getColor(12 == quiz.getType() ? 2131099986 : 2131099951));
        // Status 0 asks to continue and 1 to 3 show the student's score. Any other value, -1
        // included, clears the text.
        switch(quiz.getAnswerStatus()) {
            case 0: textView.setText("继续做题"); break;
            // The score is turned into a string and passed as the single argument of a format
            // resource, so a score of 85 fills the placeholder with "85".
            case 1: case 2: case 3: textView.setText(ResourceUtils.getFormattedString(2131755735, new Object[]{String.valueOf(quiz.getStudentScore())})); break;
            default: textView.setText(""); break;
        }
        ImageView imageVie = helper.getView(2131297205);
        // Status -1 takes the first icon of each pair, and any other status takes the second.
        if (12 == quiz.getType())
            imageVie.setImageResource(quiz.getAnswerStatus() == -1 ? 2131231387 : 2131231388);
        else
            imageVie.setImageResource(quiz.getAnswerStatus() == -1 ? 2131231411 : 2131231412);
    }
}
