/*
 * Defines the read view that open-class items expose: identity, teacher, tags, count, time window
 * and status. Only reserved and popularity can be changed, through setters that take boxed values
 * while their getters return primitives.
 */
package elearning.bean.response;

import java.util.List;

public interface OpenClassData {

    String CATEGORY_ID = "categoryId";

    String getId();

    String getName();

    String getSerialNum();

    String getTeacherName();

    List<String> getTags();

    int getCount();

    boolean getReserved();

    void setReserved(Boolean reserved);

    int getPopularity();

    void setPopularity(Integer popularity);

    long getBeginTime();

    long getEndTime();

    int getStatus();

    String getTeacherPhotoImgUrl();
}
