package elearning.qsxt.common.studyrecord.model;

/**
 * 上传的学习记录对象
 *<p>
 *
 */
public class URecord {
	
	public String guid; //显示在ByteBuffer中的标识客户端的信息

	public String studentId; //学生id
	
	public String nid;//站点id	
	
	public String courseId;//课程的resourceId
	
	public String courseWareType;//课件类型
	
	public String title;//资源的title（一般和course name字段一样）
	
	public long startTime = 0l;//播放开始的时间
	
	public long endTime = 0l;//播放结束的时间
	
	public String courseVersion = "1";//课程的版本号，（记录在该版本下所学习的内容）
	
	public String clientType = "12";//客户端类型
	
	public String teachplanCourseId;//课程的teachplanCourseId（课程表里的id）（区分不同版本的是这个id，而不是courseId）
	
	public String networkType = "1";//网络类型
	
}
