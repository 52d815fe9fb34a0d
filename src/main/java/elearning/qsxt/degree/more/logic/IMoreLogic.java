/*
 * Declares the four asynchronous requests of the "more" section: paged news lists, news detail,
 * the student course list and course selection.
 */
package elearning.qsxt.degree.more.logic;

import android.os.Bundle;

import elearning.qsxt.common.framwork.logic.ILogic;

public interface IMoreLogic extends ILogic {
     void getNewsListByType(Bundle bundle, String objectName, int page);

     void getNewsDetail(Bundle bundle, String objectName);

     void getStudentCourseList();

     void getSelectResult(Bundle bundle);
}
