/*
 * Represents one entry in the purchase-history list and doubles as a multi-type list item:
 * getItemType returns orderItemType so a BaseRecyclerViewAdapterHelper adapter can pick a row
 * layout. On top of raw server codes it layers derived checks: offerType decides trial, paid,
 * discount, share and per-resource payment cases; payStatus decides paid versus waiting;
 * allowPayType decides the payment label and whether only code payment is allowed. offerType,
 * payStatus and payType are read with -1 passed as the fallback, a value none of the checks tests
 * for. Two methods read localized strings, through the application context or ResourceUtils, so
 * they need Android resources at runtime.
 */
package elearning.bean.response;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obrario.libcommon.utils.DomainUtil;

import elearning.CApplication;
import elearning.qsxt.utils.misc.ResourceUtils;

/**
 * 购物历史BEAN
 */
public class HistoryResponse implements MultiItemEntity {

    /**
     * Allowed payment method codes; a null array or a single-element array changes the results of
     * getPayTypeName, isOnlyAllowCodePay and invalidOffer.
     */
    private Integer[] allowPayType;
    private String belongCat; //'查看版本'的分类名称
    private String catalogId; //'查看版本'的Id
    private String catalogName; //'查看版本'的名称
    private Integer catalogType; //'查看版本'的Type
    private Long expiredTime;
    private String iconImg;
    private String id;
    private String message;
    private Integer offerId; //优惠ID
    private String offerName; //优惠名称
    private Long offerPrice;
    private Integer offerType; //优惠类型
    /**
     * Primitive unlike most fields, so it is 0 until set and feeds getItemType directly.
     */
    private int orderItemType;
    private Integer payStatus; //支付状态，0代表暂时不付款， 1代表付款
    private Integer payType;
    private Long purchaseTime;
    private Integer schoolId;
    private String schoolName;
    private String shareId;

    public static final int DEVIDE_VIEW = 3;

    @Override
    public int getItemType() {
        return getOrderItemType();
    }

    public Integer[] getAllowPayType() {
        return allowPayType;
    }

    /**
     * 分类名称为空时返回"未知"
     *
     * @return
     */
    public String getBelongCat() {
        // TextUtils.isEmpty covers both null and the empty string, so either falls back to the
        // placeholder.
        return TextUtils.isEmpty(belongCat) ? "未知" : belongCat;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public int getCatalogType() {
        return DomainUtil.getSafeInteger(this.catalogType);
    }

    public long getExpiredTime() {
        return DomainUtil.getSafeLong(expiredTime);
    }

    public String getIconImg() {
        return iconImg;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getOfferId() {
        return DomainUtil.getSafeInteger(this.offerId);
    }

    public String getOfferName() {
        return offerName;
    }

    public long getOfferPrice() {
        return DomainUtil.getSafeLong(this.offerPrice);
    }

    public int getOfferType() {
        // -1 is the fallback so a missing type never matches the codes 0 to 4 and 11 to 13 that
        // the checks below compare against.
        return DomainUtil.getSafeInteger(offerType, -1);
    }

    public int getOrderItemType() {
        return orderItemType;
    }

    private int getPayStatus() {
        // Private; only payComplete and waitToPay read it, and the -1 fallback means a missing
        // status satisfies neither.
        return DomainUtil.getSafeInteger(payStatus, -1);
    }

    public int getPayType() {
        return DomainUtil.getSafeInteger(payType, -1);
    }

    public String getPayTypeName() {
        // Starts from the default label and replaces it only when exactly one payment method is
        // allowed and it is 2 or 0; for example {2} picks the second label, while {0, 2} or a null
        // array keeps the default.
        String payTypeName = getStringById(2131755759);


        Integer[] allowPayType = getAllowPayType();
        if (allowPayType != null && allowPayType.length == 1) {
            int payType = allowPayType[0];
            if (payType == 2) {
                payTypeName = getStringById(2131755757);
            } else if (payType == 0) {
                payTypeName = getStringById(2131755770);
            }
        }
        return payTypeName;
    }

    public long getPurchaseTime() {
        return DomainUtil.getSafeLong(this.purchaseTime);
    }

    public int getSchoolId() {
        return DomainUtil.getSafeInteger(this.schoolId);
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getShareId() {
        return shareId;
    }

    /**
     * 此订单是否是无效订单
     *
     * @return
     */
    public boolean invalidOffer() {
        // Any one of four conditions marks the order invalid: offer type 0, offer type 1, a school
        // name equal to a fixed resource string, or no allowed payment types. equals is called on
        // the resource string, so a null school name just fails that test.
        return getOfferType() == 0 ||
                getOfferType() == 1 ||
                ResourceUtils.getString(2131756135).equals(getSchoolName()) ||
                allowPayType == null;
    }

    public boolean isContainPayType(int payTypeId) {
        // A null array and null elements are skipped, so the result is false unless some non-null
        // entry equals payTypeId.
        if (allowPayType != null) {
            for (Integer payType : allowPayType) {
                if (payType != null && payTypeId == payType) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCourseNeedPay() {
        return getOfferType() == 11;
    }

    public boolean isDiscountType() {
        return getOfferType() == 3;
    }

    public boolean isEBookNeedPay() {
        return getOfferType() == 12;
    }

    public boolean isOnlyAllowCodePay() {
        Integer[] allowPayType = getAllowPayType();
        // Same single-entry test as getPayTypeName, narrowed to code 2; an array of two or more
        // types, such as {2, 0}, returns false.
        return allowPayType != null
                && allowPayType.length == 1 &&
                allowPayType[0] == 2;
    }

    public boolean isPaidOffer() {
        // Type 3 also satisfies isDiscountType, so a discount offer counts as paid too.
        return getOfferType() == 2 ||
                getOfferType() == 3;
    }

    /**
     * 是否需要支付：课程、电子书和ZK需要
     *
     * @return
     */
    public boolean isResourceNeedPay() {
        // True for offer types 11, 12 or 13, one per resource kind.
        return isCourseNeedPay() || isEBookNeedPay() || isZKNeedPay();
    }

    public boolean isShareGainType() {
        return getOfferType() == 4;
    }

    public boolean isTrial() {
        // Type 1 also makes invalidOffer true.
        return getOfferType() == 1;
    }

    public boolean isZKNeedPay() {
        return getOfferType() == 13;
    }

    /**
     * 是否付款完成了
     *
     * @return
     */
    public boolean payComplete() {
        // payComplete and waitToPay test for 1 and 0, so they never both hold, and any other
        // status makes both false.
        return getPayStatus() == 1;
    }

    public void setAllowPayType(Integer[] allowPayType) {
        this.allowPayType = allowPayType;
    }

    public void setBelongCat(String belongCat) {
        this.belongCat = belongCat;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public void setExpiredTime(Long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOfferId(Integer offerId) {
        this.offerId = offerId;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public void setOfferPrice(Long offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setOfferType(Integer offerType) {
        this.offerType = offerType;
    }

    public void setOrderItemType(int orderType) {
        this.orderItemType = orderType;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setPurchaseTime(Long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /**
     * 是否等待支付.看 payStatus 是否支付
     *
     * @return
     */
    public boolean waitToPay() {
        return getPayStatus() == 0;
    }

    private String getStringById(int id) {
        // Resolves a string resource through the context held by CApplication; getPayTypeName
        // calls this up to twice per call.
        return CApplication.getAppContext().getString(id);
    }
}
