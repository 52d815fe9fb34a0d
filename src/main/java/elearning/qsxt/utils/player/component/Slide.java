/*
 * One slide: title, content, start time point and list position.
 */
package elearning.qsxt.utils.player.component;

public class Slide
{
    public String title;
    public String content;
    public int timePoint;
    public int index;
}
