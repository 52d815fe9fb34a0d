package elearning.qsxt.degree.find.live.message;

/**
 * 描述： 自定义消息类型
 *
 */
public interface CustomAttachmentType {
	/**点赞消息*/
	public static final int ATTACH_MESSAGE_TYPE_THUMBSUP = 0;
	/**推送消息*/
	public static final int ATTACH_MESSAGE_TYPE_QUESTION_PUSH = 1;
	/**热议消息*/
	public static final int ATTACH_MESSAGE_TYPE_HOT_SPEAK = 2;
}
