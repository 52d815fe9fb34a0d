/*
 * Holds a like total and the hasThumbsup flag, filled by Gson. Absent values read as 0 and false.
 */
package elearning.qsxt.degree.find.live.model;

/**
 * 点赞详情（由 Gson 解析）
 */
public class ThumbupDetail {
    private int total;
    private boolean hasThumbsup;

    public int getTotal() {
        return total;
    }

    public boolean isHasThumbsup() {
        return hasThumbsup;
    }
}
