/*
 * Describes a purchasable offer for a course catalog entry: school, validity window, original and
 * current price, accepted payment types and an offer type. The boolean helpers classify the offer
 * by comparing getType() with fixed values, or by inspecting allowPayType. Getters unwrap the
 * boxed numeric fields through DomainUtil. The class is Serializable, so an offer can be passed
 * whole, for instance between components.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.ListUtil;

import java.io.Serializable;
import java.util.List;

public class Offer implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized offers readable after the class changes; altering
     * it breaks deserialization of already serialized instances.
     */
    private static final long serialVersionUID = 3997909701967167032L;

    /**
     * Numeric payment-type codes. isOnlyAllowCodePay inspects this list, and order matters, since
     * only the first element is compared.
     */
    private List<Integer> allowPayType;//支持的支付方式
    private String catalogId;//课程的catalogId
    private String description;//描述
    private String iconImg;//图片链接
    private Integer id;//id
    private String name;//名称
    private Integer schoolId;//学校id
    private String schoolName;//学校名称
    private Long startTime;//开始时间
    private Long endTime;//结束时间
    /**
     * originPrice and price are kept as boxed Longs and returned as primitive longs through
     * DomainUtil.
     */
    private Long originPrice;//原价
    private Long price; //现价
    private Integer type;
    private Integer termOfValidity;// 有效期

    public List<Integer> getAllowPayType() {
        return allowPayType;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return DomainUtil.getSafeLong(endTime);
    }

    public String getIconImg() {
        return iconImg;
    }

    public int getId() {
        return DomainUtil.getSafeInteger(id);
    }

    public String getName() {
        return name;
    }

    public long getOriginPrice() {
        return DomainUtil.getSafeLong(originPrice);
    }

    public long getPrice() {
        return DomainUtil.getSafeLong(price);
    }

    public int getSchoolId() {
        return DomainUtil.getSafeInteger(schoolId);
    }

    public String getSchoolName() {
        return schoolName;
    }

    public long getStartTime() {
        return DomainUtil.getSafeLong(startTime);
    }

    public int getTermOfValidity() {
        return DomainUtil.getSafeInteger(termOfValidity);
    }

    public int getType() {
        return DomainUtil.getSafeInteger(type);
    }

    /**
     * Compares the unwrapped getType() value with 3; isFullPayType and isShareGainType do the same
     * with 2 and 4.
     */
    public boolean isDiscountType() {
        return getType() ==3;
    }

    public boolean isFullPayType() {
        return getType() ==2;
    }

    /**
     * True only when the list has exactly one entry and that entry equals 2. For example, [2]
     * gives true, while [2, 1], [1] and an empty or null list give false. The null or empty case
     * is rejected by ListUtil before size() is called. The comparison with 2 unboxes the Integer.
     */
    public boolean isOnlyAllowCodePay() {
        return !ListUtil.isEmpty(allowPayType) && allowPayType.size() == 1 && allowPayType.get(0) == 2;
    }

    public boolean isShareGainType() {
        return getType() == 4;
    }

    public void setAllowPayType(List<Integer> allowPayType) {
        this.allowPayType = allowPayType;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginPrice(Long originPrice) {
        this.originPrice = originPrice;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setTermOfValidity(Integer termOfValidity) {
        this.termOfValidity = termOfValidity;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
