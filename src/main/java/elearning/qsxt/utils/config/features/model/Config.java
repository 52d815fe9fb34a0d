/*
 * Holds the three courseware button lists parsed from the Config XML root.
 */
package elearning.qsxt.utils.config.features.model;

public class Config
{
	public ImgTextBtnInfo[] CoursewaresFinding;
	public ImgTextBtnInfo[] Coursewares;
	public ImgTextBtnInfo[] CoursewaresDegreeHelp;
}
