package elearning.qsxt.common.studyrecord.model;

/**
 * 上传的学习记录集合对象
 *<p>
 *
 */
public class URecordColl {
	
	public String studentId; //学生id
	
	public String nid;//站点id	
	
	public String courseId;//课程的resourceId
	
	public String courseWareType;//课件类型
	
	public String title;//资源的title（一般和course name字段一样）
	
	public int duration;//本次学习持续的时长
	
	public String courseVersion;//课程的版本号
	
	public String teachplanCourseId;//课程的teachplanCourseId（课程表里的id）（区分不同版本的是这个id，而不是courseId）
	
	public int studyTimes;//这个课程存在的资源在其他版本中是否存在？？？？

}
