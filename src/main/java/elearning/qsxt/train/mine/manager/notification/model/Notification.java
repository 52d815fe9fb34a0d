/*
 * Holds one pushed notification: its id, text, push time, read state, and a type code with a value
 * whose meaning depends on that code. These are plain fields behind accessors, and hasRead can
 * only be set, not read, through this class.
 */
package elearning.qsxt.train.mine.manager.notification.model;

/**
 * 一条推送通知；customType 取 NtfConstant.NtfType 之一，customValue 是该类型附带的值
 */
public class Notification {
    private int id;
    private String content;
    /**
     * Interpret customValue only together with this code, because the same string means different
     * things under different types.
     */
    private int customType;
    private String customValue;
    /**
     * Stored as a long without conversion; the unit is whatever the source supplies.
     */
    private long pushTime;
    private boolean hasRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public String getCustomValue() {
        return customValue;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
