/*
 * Contract for study-record work on a course. It covers uploading and saving local records,
 * creating a study-period record, and downloading records for a course ID. It also covers reading
 * lists, counts and study time back by course ID. Upload and download report success as a boolean,
 * and the later queries take a Context plus a teach-plan course ID.
 */
package elearning.qsxt.common.studyrecord;

import android.content.Context;

import elearning.qsxt.common.studyrecord.model.DRecord;
import elearning.qsxt.common.studyrecord.model.URecordColl;

import java.util.List;

/**
 * 上传、下载、提交学习记录接口
 * 
 */
public interface IStudyRecordAction
{
	/**
	 * 上传学习记录
	 * 
	 * @param context
	 *            上下文环境
	 * @param courseId
	 *            上传指定课程ID的学习记录
	 */
	boolean uploadRecords(Context context, String courseId);

	/**
	 * 保存新的学习记录
	 * 
	 * @param context
	 *            上下文环境
	 */
	void saveRecord(Context context);

	/**
	 * 下载学习记录
	 * 
	 * @param context
	 *            上下文环境
	 * @param courseId
	 *            下载指定课程ID的学习记录
	 */
	boolean downloadRecords(Context context, String courseId);

	/**
	 * 创建学习周期记录
	 * 
	 * @param courseType
	 * @param nid
	 * @param title
	 */
	void createRecord(String courseType, String nid, String title);

	/**
	 * Returns the DRecord list for the given teach-plan course ID; getDRecordsByType below narrows
	 * the same kind of list by a type string.
	 */
	List<DRecord> getDRecords(Context mContext, String mTeachPlanCourseId);

	List<URecordColl> getURecordColls(Context mContext, String mTeachPlanCourseId);

	/**
	 * Returns an int study time for the course, narrowed by the type argument.
	 */
	int getStudyTime(Context mContext, String mTeachPlanCourseId, String type);

	/**
	 * The two count methods return counts for the course as ints, one for URecord data and one for
	 * DRecord data.
	 */
	int getURecordCount(Context mContext, String mTeachPlanCourseId);

	int getDRecordCount(Context mContext, String mTeachPlanCourseId);

	List<DRecord> getDRecordsByType(Context mContext, String mTeachPlanCourseId, String type);

	List<URecordColl> getURecordCollsByType(Context mContext, String mTeachPlanCourseId, String type);
}
