/*
 * Plain data for one navigation point: position index, content path, title, start time.
 */
package elearning.qsxt.utils.player.component;

public class SlideNode {
	public int index;
	public String contentPath;
	public String contentTitle;
	public int videoTimePoint;
}
