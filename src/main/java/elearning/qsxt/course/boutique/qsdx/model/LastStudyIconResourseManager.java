/*
 * A lazily created shared holder that remembers the current and the previous studied id, so
 * callers can ask whether the id moved.
 */
package elearning.qsxt.course.boutique.qsdx.model;

/**
 * Keeps the id of the last studied item and tells whether it changed.
 */
public class LastStudyIconResourseManager {
    private static LastStudyIconResourseManager instance;

    private int lastStudyId = -1;//上次学习视频id
    private int originStudyId;//之前学习视频id

    public static LastStudyIconResourseManager getInstance(){
        if (instance == null){
            instance = new LastStudyIconResourseManager();
        }
        return instance;
    }

    public void setLastStudyId(int id){
        originStudyId = lastStudyId;
        lastStudyId = id;

    }

    public int getLastStudyId(){
        return lastStudyId;
    }

    /**
     * Before any set, the previous id is 0 and the current is -1, so this returns true; after
     * setting 5 then 7 it is true, and setting 7 again makes it false.
     */
    public boolean isNeedToRefresh(){
        return originStudyId != lastStudyId;
    }

    public void clearInstance(){
        if (instance != null){
            instance = null;
        }
    }

}
