/*
 * Declares the contract for per-term course scores. The presenter fetches the scores using a dtype
 * and an expire value. It then serves the term count, the term numbers and the score lists by term
 * position, and the view shows the data, an empty state or an error hint.
 */
package elearning.qsxt.course.degree.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.StudentScoreResponse;
import elearning.qsxt.mine.contract.UserInfoContract;

import java.util.List;

public interface StudentCourseScoreContract {

    interface Presenter extends BasePresenter {

        int getTermCount();

        List<StudentScoreResponse.Score> getTermCourseScore(int position);

        int getTermNumber(int position);

        void getStudentScore(int dtype,int expire);
    }

    interface View extends BaseView<UserInfoContract.Presenter> {

        void showExceptionTips();

        void showEmptyView();

        void initDataView();

    }
}
