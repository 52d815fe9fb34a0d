/*
 * Plain data holder for one line message; its public fields are set directly, and hasRead starts
 * false.
 */
package elearning.qsxt.train.mine.manager.notification.model;

public class LineMessage {

	public LineMessage() {
		hasRead = false;
	}

	public int id;
	public int type;
	public String typeName;
	public String title;
	public String content;
	public String extraContent;
	public long publishedTime;
	public boolean hasRead;
}
