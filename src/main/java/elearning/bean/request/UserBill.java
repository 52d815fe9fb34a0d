/*
 * Serializable holder for one user bill record (id, type code, amount, description, creation
 * time), whose numeric getters pass the stored values through DomainUtil.
 */
package elearning.bean.request;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;

public class UserBill implements Serializable {
    private Integer id;
    private Integer type;
    private Integer amount;
    private String description;
    /**
     * Unlike the Integer fields, this is a Long, so its getter goes through getSafeLong.
     */
    private Long createdTime;

    public Integer getId() {
        return DomainUtil.getSafeInteger(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return DomainUtil.getSafeInteger(type);
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getAmount() {
        return DomainUtil.getSafeInteger(amount);
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    /**
     * Only this getter skips DomainUtil, so callers get exactly what was set, including null.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getCreatedTime() {
        return DomainUtil.getSafeLong(createdTime);
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }
}
