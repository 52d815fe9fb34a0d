package elearning.qsxt.common.studyrecord.model;

/**
 * 下载的学习记录对象
 *<p>
 *
 */
public class DRecord {

	public String studentId; //学生id
	
	public String nid;//站点id	
	
	public String courseId;//课程的resourceId
	
	public String courseName;//课程的名称
	
	public String courseVersion;//课程的版本号
	
	public String courseWareType;//课件类型
	
	public String title;//资源的title（一般和course name字段一样）
	
	public String teachplanCourseId;//课程的teachplanCourseId（课程表里的id）（区分不同版本的是这个id，而不是courseId）
	
	public int studyTimes;//这个课程存在的资源在其他版本中是否存在？
	
	public int totalStudyTimes;//一共学了多少次
	
	public int totalDuration;//一共学了多长时的，单位：秒
	
	public long lastStudyTime;//最后一次学习的时间
	
	public int duration = 0;//下载时学习的时长
	
	public int requiredTime = 0;//必修时长，单位：分钟

}
