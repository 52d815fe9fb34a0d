/*
 * Read-only view of a message: its index, time, title and read state.
 */
package elearning.qsxt.mine.model;

public interface IMessage
{
	public int getIndex();
	public String getTime();
	public String getTitle();
	public boolean hasRead();
}
