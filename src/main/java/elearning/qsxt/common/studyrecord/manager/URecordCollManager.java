/*
 * Reads URecordColl lists for a course from DatabaseAction. getURecordColls and
 * getUpdatedURecordColls run the same query with false and true respectively, and
 * getURecordCollsWithType filters by courseware type.
 */
package elearning.qsxt.common.studyrecord.manager;

import android.content.Context;

import elearning.qsxt.common.studyrecord.db.DatabaseAction;
import elearning.qsxt.common.studyrecord.model.URecordColl;

import java.util.List;

public class URecordCollManager {

    public static List<URecordColl> getURecordColls(Context context, String courseId) {
        return DatabaseAction.getInstance(context).getURecordColls(courseId, false);
    }


    public List<URecordColl> getUpdatedURecordColls(Context context, String courseId) {
        return DatabaseAction.getInstance(context).getURecordColls(courseId, true);
    }


    public static List<URecordColl> getURecordCollsWithType(Context context, String curCourseId, String courseWare) {
        return DatabaseAction.getInstance(context).getURecordCollsByType(curCourseId, courseWare);
    }
}
