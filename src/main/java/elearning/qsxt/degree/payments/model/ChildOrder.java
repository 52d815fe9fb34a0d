/*
 * Plain bean for one line of an order, as held in a HistoryOrder's childOrderList. Setters store
 * values as given with no checks, so unset ints and longs read 0 and unset strings read null.
 */
package elearning.qsxt.degree.payments.model;

/**
 * 子订单：订单里的一项代缴费项
 */
public class ChildOrder {
    private int childId;
    private int parentId;
    /**
     * The student id is a String here and in HistoryOrder but an int in ProductInfo, so matching
     * across them needs a conversion.
     */
    private String studentId;
    private int productId;
    private String productName;
    /**
     * The four status codes are raw ints with no named constants in this code, and 0 is also what
     * an unset field reads.
     */
    private int payStatus;
    private int reviewStatus;
    private int deliveryStatus;
    private int invoiceStatus;
    /**
     * Times are held as strings and never parsed here, so any ordering or expiry check has to
     * parse them first.
     */
    private String publishedTime;
    private String expiredTime;
    /**
     * The numeric moneyType and the string moneyTypeValue are stored separately, and setting one
     * does not update the other.
     */
    private int moneyType;
    private String moneyTypeValue;
    /**
     * A long integer that cannot hold a fractional value; this class does not state its unit.
     */
    private long amount;
    private String code;

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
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

    public String getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public String getMoneyTypeValue() {
        return moneyTypeValue;
    }

    public void setMoneyTypeValue(String moneyTypeValue) {
        this.moneyTypeValue = moneyTypeValue;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
