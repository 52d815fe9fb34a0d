/*
 * MVP contract for a teacher course page built from CourseKnowledgeResponse nodes. The presenter
 * loads the knowledge data and adds text views, leaf views and dotted lines between parent and
 * child nodes into a RelativeLayout. It also maps list positions and fetches share info with a
 * CourseDetailRequest. The view opens sharing, toggles a loading dialog and shows messages.
 */
package elearning.qsxt.course.boutique.qsdx.contract;

import android.widget.RelativeLayout;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.GetShareInfoResponse;

import java.util.List;

public interface TeacherCourseContract {
    interface Presenter extends BasePresenter {
        void addTextView(CourseKnowledgeResponse response, RelativeLayout layout);

        void addDottedLine(CourseKnowledgeResponse fatherResponse, CourseKnowledgeResponse sonResponse, RelativeLayout layout);

        void initKnowlData();

        void addLeafView(final CourseKnowledgeResponse response, RelativeLayout layout);

        List<CourseKnowledgeResponse> getLeafRescourseList();

        int getRealPosition(int position);

        void getShareInfo(CourseDetailRequest getShareInfoRequest);
    }

    interface View extends BaseView<Presenter> {

        void turnToShare(GetShareInfoResponse response);

        void showLoadingDialog(boolean isShow);

        void showMessage(String msg);
    }
}
