package elearning.qsxt.common.studyrecord;

import android.content.Context;

import elearning.qsxt.common.studyrecord.manager.DRecordManager;
import elearning.qsxt.common.studyrecord.manager.URecordCollManager;
import elearning.qsxt.common.studyrecord.manager.URecordManager;
import elearning.qsxt.common.studyrecord.model.DRecord;
import elearning.qsxt.common.studyrecord.model.URecord;
import elearning.qsxt.common.studyrecord.model.URecordColl;

import java.util.List;

/**
 * 学习记录接口实现类
 */
public class StudyRecordAction implements IStudyRecordAction
{

	/**
	 * 上传学习记录
	 *
	 * @param context    上下文环境
	 * @param courseId 要上传数据的课程ID
	 */
	@Override
	public boolean uploadRecords(Context context, String courseId)
	{
		// 调用上传学习记录接口
		return URecordManager.uploadURecords(context, courseId);
	}

	/**
	 * 保存学习记录
	 *
	 * @param context 上下文环境
	 */
	@Override
	public void saveRecord(Context context)
	{
		// No record is passed in, so what gets saved is decided entirely inside URecordManager.
		URecordManager.saveURecord(context);
	}

	/**
	 * 下载学习记录
	 *
	 * @param context    上下文环境
	 * @param courseId 下载指定课程ID的学习记录到本地
	 */
	@Override
	public boolean downloadRecords(Context context, String courseId)
	{
		return DRecordManager.downloadDRecords(context, courseId);
	}

	/**
	 * 创建学习周期记录
	 *
	 * @param courseType courseType
	 * @param nid        nid
	 * @param title      title
	 */
	@Override
	public void createRecord(String courseType, String nid, String title)
	{
		// Creating a record and saving it are separate calls on this interface.
		URecordManager.createURecord(courseType, nid, title);
	}

	/**
	 * 获取学习记录
	 *
	 * @param context  context
	 * @param courseId courseId
	 * @return DRecord List
	 */
	@Override
	public List<DRecord> getDRecords(Context context, String courseId)
	{
		return DRecordManager.getDRecords(context, courseId);
	}

	/**
	 * 根据资源type获取学习记录
	 *
	 * @param context  context
	 * @param courseId courseId
	 * @param type     type
	 * @return DRecord list
	 */
	@Override
	public List<DRecord> getDRecordsByType(Context context, String courseId, String type)
	{
		return DRecordManager.getDRecordsByType(context, courseId, type);
	}

	/**
	 * 获取本地学习记录汇总
	 *
	 * @param context  context
	 * @param courseId courseId
	 * @return URecordColl list
	 */
	@Override
	public List<URecordColl> getURecordColls(Context context, String courseId)
	{
		return URecordCollManager.getURecordColls(context, courseId);
	}

	/**
	 * 根据资源type获取本地学习记录汇总
	 *
	 * @param context  context
	 * @param courseId courseId
	 * @param type     type
	 * @return URecordColl list
	 */
	@Override
	public List<URecordColl> getURecordCollsByType(Context context, String courseId, String type)
	{
		// Routes to getURecordCollsWithType, whose name differs from this method's.
		return URecordCollManager.getURecordCollsWithType(context, courseId, type);
	}

	/**
	 * 获取学习时间
	 *
	 * @param context  context
	 * @param courseId courseId
	 * @param type     type
	 * @return 学习时间
	 */
	@Override
	public int getStudyTime(Context context, String courseId, String type)
	{
		// The int returned is whatever DRecordManager.getStudyTimes computes; this layer does no
		// conversion.
		return DRecordManager.getStudyTimes(context, courseId, type);
	}

	/**
	 * 获取上传的学习记录个数
	 *
	 * @param context  context
	 * @param courseId courseId
	 * @return 学习记录个数
	 */
	@Override
	public int getURecordCount(Context context, String courseId)
	{
		// Counts by loading the whole list, so the manager must return an empty list rather than
		// null.
		List<URecord> list = URecordManager.getURecords(context, courseId);
		return list.size();
	}

	/**
	 * 获取下载学习记录个数
	 *
	 * @param context  context
	 * @param courseId courseId
	 * @return 学习记录个数
	 */
	@Override
	public int getDRecordCount(Context context, String courseId)
	{
		// Same call as getDRecords, so the count always equals that list's size.
		List<DRecord> list = DRecordManager.getDRecords(context, courseId);
		return list.size();
	}
}
