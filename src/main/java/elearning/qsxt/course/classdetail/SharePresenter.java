/*
 * Presenter behind ShareView. loadShareInfo takes a class id and a course id, submitShare passes
 * the chosen offers, share gain info, type and coupon flag on, and getShareModel exposes the
 * current CourseStudyInfo.
 */
package elearning.qsxt.course.classdetail;

import com.obrario.libcommon.interfaces.BasePresenter;

import elearning.bean.response.Offer;
import elearning.bean.response.ShareGainInfo;
import elearning.qsxt.course.coursecommon.model.CourseStudyInfo;

public interface SharePresenter extends BasePresenter {

    void loadShareInfo(int classId, String courseId);

    void submitShare(Offer offerList, Offer followerList, ShareGainInfo info, int type, String giveCouponsFlag);

    CourseStudyInfo getShareModel();
}
