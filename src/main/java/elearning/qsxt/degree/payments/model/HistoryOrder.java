/*
 * Plain bean for one past order: student details, several status codes, six amounts and the
 * order's lines in childOrderList. Each setter stores its argument as given with no validation, so
 * ints and longs read 0 and strings and the list read null until set. HistoryOrderList groups
 * these into a page with a total count.
 */
package elearning.qsxt.degree.payments.model;

import java.util.List;

/**
 * 历史订单；金额以分为单位
 */
public class HistoryOrder {
    private int orderId;
    /**
     * Two identifiers sit side by side, an int and a string, and nothing here derives one from the
     * other or checks that they match.
     */
    private String orderNum;
    private String orderContent;
    /**
     * The student fields are independent strings, so an order can be filled with a name but no id
     * card or phone, and each must be null-checked on its own.
     */
    private String studentId;
    private String studentUserName;
    private String studentName;
    private String studentCenterName;
    private String studentIdCard;
    private String studentPhone;
    /**
     * payStatus is the raw code and payStatusDesc its text; they are set separately, so a caller
     * that changes one has to change the other or the two will disagree.
     */
    private int payStatus;
    private String payStatusDesc;
    /**
     * Review, delivery and invoice statuses are raw int codes with no named constants here, and an
     * unset one reads 0, which cannot be told apart from a real code of 0.
     */
    private int reviewStatus;
    private int deliveryStatus;
    private int invoiceStatus;
    /**
     * All six amounts are long counts of fen, so 12.50 yuan is stored as 1250; nothing here checks
     * how they relate, such as whether total minus discount equals receipt.
     */
    private long totalAmount;
    private long receiptAmount;
    private long discountAmount;
    private long buyerPayAmount;
    private long buyerDiscountAmount;
    private long invoiceAmount;
    private String payeeAccount;
    private String payeeName;
    /**
     * orderType, creatorType and clientType are raw int codes whose meanings are not defined in
     * this class.
     */
    private int orderType;
    /**
     * orderTime, createdTime and updatedTime are unparsed strings, so sorting by them is textual
     * unless the caller parses them first.
     */
    private String orderTime;
    private String creatorId;
    private int creatorType;
    private int clientType;
    private String createdTime;
    private String updatedTime;
    /**
     * Null until set, so callers have to check it before iterating.
     */
    private List<ChildOrder> childOrderList;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentUserName() {
        return studentUserName;
    }

    public void setStudentUserName(String studentUserName) {
        this.studentUserName = studentUserName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentCenterName() {
        return studentCenterName;
    }

    public void setStudentCenterName(String studentCenterName) {
        this.studentCenterName = studentCenterName;
    }

    public String getStudentIdCard() {
        return studentIdCard;
    }

    public void setStudentIdCard(String studentIdCard) {
        this.studentIdCard = studentIdCard;
    }

    public String getStudentPhone() {
        return studentPhone;
    }

    public void setStudentPhone(String studentPhone) {
        this.studentPhone = studentPhone;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayStatusDesc() {
        return payStatusDesc;
    }

    public void setPayStatusDesc(String payStatusDesc) {
        this.payStatusDesc = payStatusDesc;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public long getReceiptAmount() {
        return receiptAmount;
    }

    public void setReceiptAmount(long receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    public long getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(long discountAmount) {
        this.discountAmount = discountAmount;
    }

    public long getBuyerPayAmount() {
        return buyerPayAmount;
    }

    public void setBuyerPayAmount(long buyerPayAmount) {
        this.buyerPayAmount = buyerPayAmount;
    }

    public long getBuyerDiscountAmount() {
        return buyerDiscountAmount;
    }

    public void setBuyerDiscountAmount(long buyerDiscountAmount) {
        this.buyerDiscountAmount = buyerDiscountAmount;
    }

    public long getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(long invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public int getCreatorType() {
        return creatorType;
    }

    public void setCreatorType(int creatorType) {
        this.creatorType = creatorType;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public List<ChildOrder> getChildOrderList() {
        return childOrderList;
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list show through
     * getChildOrderList.
     */
    public void setChildOrderList(List<ChildOrder> childOrderList) {
        this.childOrderList = childOrderList;
    }
}
