/*
 * Pairs a page of orders with totalCount; the count is held apart from the list, so it can differ
 * from infoList's size, and infoList is null until set.
 */
package elearning.qsxt.degree.payments.model;

import java.util.List;

/**
 * 一页历史订单及订单总数
 */
public class HistoryOrderList {
    private int totalCount;
    private List<HistoryOrder> infoList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<HistoryOrder> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<HistoryOrder> infoList) {
        this.infoList = infoList;
    }
}
