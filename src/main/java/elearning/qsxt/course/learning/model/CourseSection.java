/*
 * Immutable title, position and count, all set once in the constructor.
 */
package elearning.qsxt.course.learning.model;

public class CourseSection{

    private  String title;
    private   int  count;
    private   int  position;

    /**
     * The parameter order is title, position, count, which differs from the field order, so
     * passing (t, 3, 10) gives position 3 and count 10.
     */
    public CourseSection(String title,int position,int count) {
         this.title=title;
         this.count=count;
         this.position=position;
    }
    public  String getTitle(){
        return title;
    }

    public  int getCount(){
        return count;
    }

    public  int getPosition(){
        return position;
    }

}
