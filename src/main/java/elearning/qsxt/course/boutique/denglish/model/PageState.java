/*
 * Holds a size, count and total given at construction, plus a position that can be reassigned.
 * Only total and position have setters.
 */
package elearning.qsxt.course.boutique.denglish.model;

import elearning.qsxt.mine.model.UserInfoManager;

public class PageState {
    private int size;
    private int count;
    private int total;
    /**
     * Initialized when the object is created, before the constructor body runs, from the user id
     * held by the UserInfoManager singleton. It keeps that value until setPosition replaces it.
     */
    private int position = UserInfoManager.getInstance().getUserId();


    public PageState(int size, int count, int total) {
        this.size = size;
        this.count = count;
        this.total = total;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }


    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }
}
