/*
 * Plain data for one tab: name, id, flags, and resource ids for normal and pressed looks; Index
 * defaults to -1.
 */
package elearning.qsxt.utils.config.features.model;

public class TabItem
{
	public String Name;
	public int Id;
	public boolean Default = false;
	public boolean NeedLoginInfo = false;

	public int resBg;
	public int resBgPressed;
	public int resIcon;
	public int resIconPressed;
	public int resTextColor;
	public int resTextColorPressed;

	public int Index = -1;
}
