/*
 * Mutable message record with public fields; a new message starts unread.
 */
package elearning.qsxt.mine.model;

public class LineMessage
{
	public int id;
	public int type;
	public String title;
	public String typeName;
	public String content;
	public String extraContent;
	public boolean hasRead = false;
	public long publishedTime; //个人消息发布时间
}
