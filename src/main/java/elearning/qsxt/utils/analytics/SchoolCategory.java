/*
 * Turns a school id into a category name by looking it up in the cached user's school list, and
 * maps numeric category and plan type codes to fixed short names.
 */
package elearning.qsxt.utils.analytics;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.GetUserInfoResponse;
import elearning.qsxt.common.user.UserManager;

import java.util.List;

/**
 * 学校分类
 */
public class SchoolCategory {

    public static String getSchoolCategory(int schoolId) {
        // Id 0 is answered as "qsdx" without looking at the user's schools.
        if (schoolId == 0) {
            return "qsdx";
        }
        GetUserInfoResponse userInfoDetail = UserManager.getInstance().getUserInfoDetail();
        if (userInfoDetail != null) {
            List<GetUserInfoResponse.UserSchool> userSchools = userInfoDetail.getUserSchools();
            if (!ListUtil.isEmpty(userSchools)) {
                // The first school with a matching id decides the result; no user, no schools or
                // no match gives null.
                for (GetUserInfoResponse.UserSchool userSchool : userSchools) {
                    if (schoolId == userSchool.getId()) {
                        int category = userSchool.getCategory();
                        return toCategoryName(category);
                    }
                }
            }
        }
        return null;
    }

    public static String toCategoryName(int category) {
        // Several codes share a name: 1 and 6 both give "degree", 3 and 5 both give "qsdx"; any
        // other code, such as 4, gives null.
        switch (category) {
            case 0:
                return "px";
            case 1:
            case 6:
                return "degree";
            case 2:
                return "college";
            case 5:
            case 3:
                return "qsdx";
        }
        return null;
    }

    public static String getPlanType(int planType) {
        // Codes 1 and 9 both give "teachPlan"; an unlisted code such as 7 gives null.
        switch (planType) {
            case 8:
                return "netCourse";//网课
            case 2:
                return "preTeachPlan";//预讲
            case 1:
            case 9:
                return "teachPlan";
            case 3:
                return "trainingClass";//培训
            case 4:
                return "qsdxPreTeachPlan";
            case 6:
                return "qsdxTeacherTraining";
            case 5:
                return "qsdxEnglish";
        }
        return null;
    }
}
