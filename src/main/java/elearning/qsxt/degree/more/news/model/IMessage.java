/*
 * Read-only contract for list messages: title, display time, read flag and position index.
 */
package elearning.qsxt.degree.more.news.model;

public interface IMessage 
{
    public String getTitle();
    
    public String getTime();
    
    public boolean hasRead();
    
    public int getIndex();
}
