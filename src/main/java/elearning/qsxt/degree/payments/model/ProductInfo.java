/*
 * Plain bean for one payable item, with its scope ids, two amounts, creator details, a status
 * code, a paid flag and the PayType options for paying it. Setters store values as given with no
 * checks, so ints and longs read 0, strings and the list null, and paid false until set.
 */
package elearning.qsxt.degree.payments.model;

import java.util.List;

/**
 * 代缴费项；金额以分为单位
 */
public class ProductInfo {
    private int productId;
    private String productName;
    private String description;
    /**
     * url and imageUrl are plain strings whose form is not checked here.
     */
    private String url;
    private String imageUrl;
    /**
     * publishedTime and expiredTime are unparsed strings, so any expiry test has to parse them
     * first.
     */
    private String publishedTime;
    private String expiredTime;
    /**
     * feeTypeId and feeTypeName are stored separately and can disagree if only one is set.
     */
    private int feeTypeId;
    private String feeTypeName;
    /**
     * centerId, majorId, enrollSemesterId and the teaching-plan year and term are plain ints that
     * read 0 when unset.
     */
    private int centerId;
    private int majorId;
    private int enrollSemesterId;
    private int teachingPlanYear;
    private int teachingPlanTerm;
    /**
     * studentId is an int here, while ChildOrder and HistoryOrder hold it as a String, so matching
     * an item to an order needs a conversion.
     */
    private int studentId;
    /**
     * totalAmount and payAmount are long fen, so 99.00 yuan is 9900; the two are independent, and
     * neither is derived from the other here.
     */
    private long totalAmount;
    private long payAmount;
    private String creatorId;
    private int creatorType;
    private String creatorUserName;
    /**
     * productStatus is a raw int code and paid is a separate flag; setting one does not change the
     * other.
     */
    private int productStatus;
    private boolean paid;
    /**
     * Null until set; the getter hands back the stored list itself, so edits made through it
     * change this object.
     */
    private List<PayType> payTypeList;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public int getFeeTypeId() {
        return feeTypeId;
    }

    public void setFeeTypeId(int feeTypeId) {
        this.feeTypeId = feeTypeId;
    }

    public String getFeeTypeName() {
        return feeTypeName;
    }

    public void setFeeTypeName(String feeTypeName) {
        this.feeTypeName = feeTypeName;
    }

    public int getCenterId() {
        return centerId;
    }

    public void setCenterId(int centerId) {
        this.centerId = centerId;
    }

    public int getMajorId() {
        return majorId;
    }

    public void setMajorId(int majorId) {
        this.majorId = majorId;
    }

    public int getEnrollSemesterId() {
        return enrollSemesterId;
    }

    public void setEnrollSemesterId(int enrollSemesterId) {
        this.enrollSemesterId = enrollSemesterId;
    }

    public int getTeachingPlanYear() {
        return teachingPlanYear;
    }

    public void setTeachingPlanYear(int teachingPlanYear) {
        this.teachingPlanYear = teachingPlanYear;
    }

    public int getTeachingPlanTerm() {
        return teachingPlanTerm;
    }

    public void setTeachingPlanTerm(int teachingPlanTerm) {
        this.teachingPlanTerm = teachingPlanTerm;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public long getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(long payAmount) {
        this.payAmount = payAmount;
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

    public String getCreatorUserName() {
        return creatorUserName;
    }

    public void setCreatorUserName(String creatorUserName) {
        this.creatorUserName = creatorUserName;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public List<PayType> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<PayType> payTypeList) {
        this.payTypeList = payTypeList;
    }
}
