/*
 * News entry as an IMessage, whose display time is formatted from a millisecond timestamp and
 * which reports fixed unread and zero-index answers.
 */
package elearning.qsxt.degree.more.news.model;

import elearning.common.utils.util.DateUtil;

public class News implements IMessage
{
    public String id;
    public String title;
    public String content;
    public String host;
    public long createTime;
    public String typeId;
    public String typeName;
    public String managerName;
    public boolean isStudyCenterNews;
    public boolean isCenterTop;
    public boolean isUrl;
    
    public String getTime()
    {
        // createTime is in milliseconds, and DateUtil turns it into a date string.
        return DateUtil.getDateFromMillis(createTime);
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public boolean hasRead()
    {
        // Always false, so every News item reports as unread.
        return false;
    }
    
    @Override
    public int getIndex()
    {
        return 0;
    }
}
