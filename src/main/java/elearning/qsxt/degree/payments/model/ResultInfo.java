/*
 * Plain holder for an order reply: the order number, a numeric status with its message, and two
 * opaque strings, thirdPartyPayInfo and sign, which this class stores without reading or checking.
 * When unset, orderStatus reads 0 and each string reads null.
 */
package elearning.qsxt.degree.payments.model;

/**
 * 下单或查询订单的结果
 */
public class ResultInfo {
    private String orderNum;
    /**
     * orderStatus and orderStatusMsg are set separately and can disagree.
     */
    private int orderStatus;
    private String orderStatusMsg;
    private String thirdPartyPayInfo;
    private String sign;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusMsg() {
        return orderStatusMsg;
    }

    public void setOrderStatusMsg(String orderStatusMsg) {
        this.orderStatusMsg = orderStatusMsg;
    }

    public String getThirdPartyPayInfo() {
        return thirdPartyPayInfo;
    }

    public void setThirdPartyPayInfo(String thirdPartyPayInfo) {
        this.thirdPartyPayInfo = thirdPartyPayInfo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
