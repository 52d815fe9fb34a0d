/*
 * Pairs a page of items with totalCount; the count is held apart from the list, so it need not
 * match infoList's size, and callers have to null-check infoList.
 */
package elearning.qsxt.degree.payments.model;

import java.util.List;

/**
 * 一页代缴费项及总数；infoList 未解析到时为 null
 */
public class ProductInfoList {
    private int totalCount;
    private List<ProductInfo> infoList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ProductInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<ProductInfo> infoList) {
        this.infoList = infoList;
    }
}
