/*
 * Plain mutable holder for the ids of a default class: school, class, period, user class and
 * catalog, plus a class type. It has no logic or validation, and the values are read and written
 * only through the getters and setters.
 */
package elearning.qsxt.course.coursecommon.model;

public class DefaultClassInfo {
    private int schoolId;
    private int classId;
    /**
     * Starts at -1 while the other ints start at 0, so a type that was never set can be told apart
     * from type 0.
     */
    private int classType = -1;
    /**
     * A String, unlike the other ids, and null until set.
     */
    private String catalogId;
    private int periodId;
    private int userClassId;

    public String getCatalogId() {
        return catalogId;
    }

    public int getClassId() {
        return classId;
    }

    public int getClassType() {
        return classType;
    }

    public int getPeriodId() {
        return periodId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public int getUserClassId() {
        return userClassId;
    }

    public void setCatalogId( String catalogId ) {
        this.catalogId = catalogId;
    }

    public void setClassId( int classId ) {
        this.classId = classId;
    }

    public void setClassType( int classType ) {
        this.classType = classType;
    }

    public void setPeriodId( int periodId ) {
        this.periodId = periodId;
    }

    public void setSchoolId( int schoolId ) {
        this.schoolId = schoolId;
    }

    public void setUserClassId( int userClassId ) {
        this.userClassId = userClassId;
    }
}
